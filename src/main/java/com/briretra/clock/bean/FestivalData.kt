package com.briretra.clock.bean

/**
 * Every field, dates and times included, is a plain String. Nothing here parses or checks them.
 */
data class FestivalData (
    var holiday: String, // 节假日名称
    var name: String,  // 节假日名称
    var vacation: String,// 节假日假期说明
    var remark: String, // 节假日备注
    var wage: String, // 节假日加班打工费用
    var start: String, // 假期开始事件
    var now: String,  // 当天时间
    var end: String, // 假期结束时间
    var tip: String, // 相距离假期提示
    var rest: String // 当年假期安排
)
