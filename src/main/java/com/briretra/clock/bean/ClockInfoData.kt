/*
 * Stores one alarm's settings as a Serializable bean and builds the option lists and lookup maps
 * the settings screens offer. Each companion getter builds a new mutable collection on every
 * access, so callers can flip selected flags on their copy without affecting later copies. Option
 * labels are paired with the values the fields store, such as minutes for ring duration or counts
 * for broadcast repeats. The defaults of several fields match the option each list preselects.
 */
package com.briretra.clock.bean

import com.briretra.clock.R
import java.io.Serializable

class ClockInfoData : Serializable {

    /**
     * Transient fields are skipped by Java serialization, so a deserialized instance has isPreview
     * false whatever it held before.
     */
    @Transient
    var isPreview: Boolean = false  // 是否是预览窗口(预览则为true)

    var uid: Int? = null  // 闹钟ID
    var hour: Int = 0  // 设置的小时数
    var minute: Int = 0  // 设置的分钟数
    var isOpen: Boolean = false // 当前闹钟是否打开
    var name: String = ""  // 闹钟名字

    /**
     * Holds one of the CLOSE_TYPE_* constants, and the shake and math fields below only matter for
     * their matching type.
     */
    var closeType: Int = CLOSE_TYPE_MANUAL  // 关闭闹钟的方式
    var shakeCount: Int = 5  // 摇一摇关闭闹钟次数(关闭方式为摇一摇关闭时生效)
    var mathQuestionCount: Int =
        1  // 数学题题目数目(关闭方式为数学题关闭时生效)
    /**
     * Takes one of LEVEL_EASY, LEVEL_MIDDLE or LEVEL_HARD, that is 0 to 2.
     */
    var mathQuestionLevel: Int = LEVEL_EASY

    var vibrationEnabled: Boolean = true  // 开启闹钟时是否震动(true:开启震动; false: 关闭震动)
    var ringDuration: Int =
        5  // 响铃时长(单位:分钟)
    var ringIntervalTime: Int =
        5    // 响铃间隔时间
    var ringIntervalCount: Int =
        3    // 响铃间隔次数

    var ringtoneType: Int = 1 // 响铃类型
    var ringtonePath: String = "ringtone_url"  // 铃声路径
    var ringtoneName: String = "默认铃声"  // 铃声名称

    /**
     * Stores a label rather than a code; the default is the same title that initRepeatType
     * preselects.
     */
    var repeatType: String = "仅一次"  // 选择重复类型(如: 仅一次, 周末, 每天等)

    var weeks: String? =
        null   // 设置闹钟在一周内哪几天执行

    var broadcastOrder: Int = 0 // 语音播报顺序

    //语音播报项目Options
    var broadcastItem: String = ""
    //重复次数
    var broadcastRepeatCount: Int = 0
    //语音播放内容
    var customBroadcastContent: String = ""
    //音色
    var soundType: String = ""
    //录音
    var recordName: String = ""
    var recordPath: String = ""
    //播放速度
    var voiceBroadcastSpeed = 1.0f
    //播放音量
    var voiceBroadcastVolume: Int = 1

    companion object {
        const val LEVEL_EASY = 0
        const val LEVEL_MIDDLE = 1
        const val LEVEL_HARD = 2

        /**
         * These values are the keys of the closeType map, so a stored closeType can be looked up
         * there for its label.
         */
        const val CLOSE_TYPE_MANUAL = 1
        const val CLOSE_TYPE_SHAKE = 2
        const val CLOSE_TYPE_MATH = 3

        /**
         * 初始重复类型选项, 默认选中"仅一次"
         */
        val initRepeatType: MutableList<RepeatOptions> get() {
            // Only the first option is selected, matching the repeatType default.
            return mutableListOf(
                RepeatOptions("仅一次", true),
                RepeatOptions("每天", false),
                RepeatOptions("周末", false),
                RepeatOptions("法定工作日", false),
                RepeatOptions("自定义", false)
            )
        }

        /**
         * The 5-minute entry is preselected, matching the ringDuration default of 5.
         */
        val initRingDuration: MutableList<RingDurationOptions> get() {
            return mutableListOf(
                RingDurationOptions("1分钟", false, 1),
                RingDurationOptions("5分钟", true, 5),
                RingDurationOptions("10分钟", false, 10),
                RingDurationOptions("15分钟", false, 15),
                RingDurationOptions("20分钟", false, 20),
                RingDurationOptions("30分钟", false, 30)
            )
        }

        val initBroadcastSoundOptions: MutableList<BroadcastSoundOptions> get() {
            return mutableListOf<BroadcastSoundOptions>().apply {
                // Only index 0 is selected, so the first map entry ("普通话女声" to "zhixiaobai")
                // starts checked and every other voice starts unchecked.
                BroadcastSoundOptions.map.entries.forEachIndexed { index, it ->
                    add(
                        BroadcastSoundOptions(
                            it.key,
                            it.value,
                            index == 0
                        )
                    )
                }
            }
        }

        /**
         * Maps each broadcast item label to the ID of its checkbox view; unlike the instance field
         * of the same name, this returns a map, not a String.
         */
        val broadcastItem: MutableMap<String, Int> get() {
            return mutableMapOf(
                "时间" to R.id.checkboxTime,
                "阳历" to R.id.checkboxSolar,
                "农历" to R.id.checkboxLunar,
                "星期" to R.id.checkboxWeek,
                "自定义" to R.id.checkboxCustomize,
                "新东方英语" to R.id.checkboxEnglish
            )
        }

        /**
         * 播报重复次数选项, 0 表示一直重复
         */
        val initBroadcastRepeatCount: MutableList<BroadcastRepeatOptions> get() {
            // The third number is the count saved to broadcastRepeatCount, so choosing THREE_TIMES
            // stores 3 and KEEP_REPEATING stores 0.
            return mutableListOf(
                BroadcastRepeatOptions(BroadcastRepeatOptions.KEEP_REPEATING, true, 0),
                BroadcastRepeatOptions(BroadcastRepeatOptions.ONCE, false, 1),
                BroadcastRepeatOptions(BroadcastRepeatOptions.TWICE, false, 2),
                BroadcastRepeatOptions(BroadcastRepeatOptions.THREE_TIMES, false, 3),
                BroadcastRepeatOptions(BroadcastRepeatOptions.FOUR_TIMES, false, 4),
                BroadcastRepeatOptions(BroadcastRepeatOptions.FIVE_TIMES, false, 5),
                BroadcastRepeatOptions(BroadcastRepeatOptions.SIX_TIMES, false, 6)
            )
        }


        /**
         * 关闭闹钟方式设置
         */
        val closeType: MutableMap<Int, String> get() {
            // Keyed by the CLOSE_TYPE_* constants, so a closeType of CLOSE_TYPE_MATH (3) gives
            // "数学题".
            return mutableMapOf(
                CLOSE_TYPE_MANUAL to "关闭",
                CLOSE_TYPE_SHAKE to "甩一甩",
                CLOSE_TYPE_MATH to "数学题"
            )
        }

    }

}
