/*
 * Turns holiday records into a map of marked days for the com.haibin calendar view. One lazily
 * created instance parses the list in the built-in JSON into FestivalData objects and passes them
 * to getServerSchemeDate. That method clears mSchemeMap and refills it with one Calendar per rest
 * day and per working day. Calling it again with new records replaces every earlier mark.
 * getDifferDay is a separate day-counting helper.
 */
package com.briretra.clock.helper

import android.graphics.Color
import com.haibin.calendarview.Calendar
import com.briretra.clock.bean.FestivalData
import com.google.gson.Gson
import com.google.gson.JsonParser

class FestivalHelper private constructor(){
    companion object {
        /**
         * The JVM initializes the holder object only on first access, so the JSON is parsed the
         * first time getInstance is called.
         */
        @JvmStatic
        fun getInstance() = FestivalInstance.instance
    }

    private object FestivalInstance {

        val instance = FestivalHelper()
    }

    private var mFestivalDatas:List<FestivalData>?= null

    /**
     * Each list item holds pipe-separated year-month-day dates: vacation lists rest days and
     * remark lists working days. Other fields are not read here.
     */
    private var mFestivalJson="""
        {"update":true,"list":[{"holiday":"1月1号","name":"元旦节","vacation":"2022-12-31|2023-01-01|2023-01-02","remark":"","wage":"2023-01-01","start":0,"now":0,"end":2,"tip":"2022年12月31日至2023年1月2日放假调休，共3天。","rest":"1月3日到1月6日请假4天， 与周末连休可获得9天的长假。"},{"holiday":"1月21号","name":"除夕","vacation":"2023-01-21","remark":"","wage":"","start":0,"now":0,"end":6,"tip":"今日除夕，为春节七天假期的起点。","rest":"祝您岁岁平安！"},{"holiday":"1月22号","name":"春节","vacation":"2023-01-21|2023-01-22|2023-01-23|2023-01-24|2023-01-25|2023-01-26|2023-01-27","remark":"2023-01-28|2023-01-29","wage":"2023-01-22|2023-01-23|2023-01-24","start":0,"now":0,"end":6,"tip":"1月21日至27日放假调休，共7天。1月28日（星期六）、1月29日（星期日）上班。","rest":"1月28日-2月3日请假7天，与周末连休，可拼16天的豪华长假。"},{"holiday":"4月5号","name":"清明节","vacation":"2023-04-05","remark":"","wage":"2023-04-05","start":0,"now":0,"end":1,"tip":"4月5日放假，共1天。","rest":"4月3日至4月4日和4月6日至4月7日请假4天，加上前后两个周末连休，可拼9天长假。"},{"holiday":"5月1号","name":"劳动节","vacation":"2023-04-29|2023-04-30|2023-05-01|2023-05-02|2023-05-03","remark":"2023-04-23|2023-05-06","wage":"2023-05-01","start":0,"now":0,"end":4,"tip":"4月29日至5月3日放假调休，共5天。4月23日（星期日）、5月6日（星期六）上班。","rest":"5月4日到5月6日请假3天，加上5月7日周日连休可拼9天长假。"},{"holiday":"6月22号","name":"端午节","vacation":"2023-06-22|2023-06-23|2023-06-24","remark":"2023-06-25","wage":"2023-06-22","start":0,"now":0,"end":2,"tip":"6月22日至24日放假调休，共3天。6月25日（星期日）上班。","rest":"6月19日到6月21日请假3天，与周末连休可拼8天长假。"},{"holiday":"9月29号","name":"中秋节","vacation":"2023-09-29|2023-09-30","remark":"","wage":"2023-09-29","start":0,"now":0,"end":1,"tip":"9月29日至9月30日放假，为中秋和国庆假期的起点。","rest":"10月7日至10月8日请假两天，与国庆节连休，可拼10天长假。"},{"holiday":"10月1号","name":"国庆节","vacation":"2023-10-01|2023-10-02|2023-10-03|2023-10-04|2023-10-05|2023-10-06","remark":"2023-10-07|2023-10-08","wage":"2023-10-01|2023-10-02|2023-10-03","start":0,"now":0,"end":6,"tip":"9月29日至10月6日放假调休，共8天。10月7日（星期六）、10月8日（星期日）上班。","rest":"10月7日至10月8日请假两天，与中秋节连休，可拼10天长假。"}]}
    """.trimIndent()
    /**
     * getServerSchemeDate returns this same map, so any reference a caller kept is cleared and
     * refilled on the next call.
     */
    var mSchemeMap= mutableMapOf<String,Calendar>()
    init {
        // Parsing happens outside the try in getServerSchemeDate, so malformed built-in JSON makes
        // construction itself throw.
        getServerSchemeDate(Gson().fromJson(JsonParser.parseString(mFestivalJson).asJsonObject["list"], Array<FestivalData>::class.java).toList())
    }
    fun getServerSchemeDate(datas:List<FestivalData>): Map<String,Calendar> {
        mFestivalDatas=datas
        mSchemeMap.clear()
        // A date part that is not a number makes toInt throw. The catch only prints the error, so
        // later items are skipped and the map keeps what was added before.
        try {
            mFestivalDatas?.forEach {
                //增加放假提示
                it.vacation.split("|").forEach {date->
                    val dateStrings = date.split("-")
                    // An empty field such as remark "" splits to one empty string, which has one
                    // part and is skipped.
                    if (dateStrings.size>=3){
                        // The key is the string form of a calendar built from the same arguments,
                        // so a repeated date replaces the earlier entry.
                        mSchemeMap.put(getSchemeCalendar(dateStrings[0].toInt(),dateStrings[1].toInt(),dateStrings[2].toInt(), Color.parseColor("#00D455"),"假").toString(),
                            getSchemeCalendar(dateStrings[0].toInt(),dateStrings[1].toInt(),dateStrings[2].toInt(), Color.parseColor("#00D455"),"假"))
                    }
                }
                //增加上班提示
                it.remark.split("|").forEach {date->
                    val dateStrings = date.split("-")
                    if (dateStrings.size>=3){
                        // Remark dates are added after the vacation dates of the same item, so a
                        // date in both lists ends up with this color and text.
                        mSchemeMap.put(getSchemeCalendar(dateStrings[0].toInt(),dateStrings[1].toInt(),dateStrings[2].toInt(), Color.parseColor("#ef6a78"),"班").toString(),
                            getSchemeCalendar(dateStrings[0].toInt(),dateStrings[1].toInt(),dateStrings[2].toInt(), Color.parseColor("#ef6a78"),"班"))
                    }
                }
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
        return mSchemeMap
    }
    private fun getSchemeCalendar(year: Int, month: Int, day: Int, color: Int, text: String): Calendar {
        val calendar = Calendar()
        calendar.year = year
        calendar.month = month
        calendar.day = day
        calendar.schemeColor = color //如果单独标记颜色、则会使用这个颜色
        calendar.scheme = text
        // Every calendar gets these three schemes, whatever color and text were passed in.
        calendar.addScheme(Calendar.Scheme())
        calendar.addScheme(0xFF008800.toInt(), "假")
        calendar.addScheme(0xFF008800.toInt(), "节")
        return calendar
    }

    /** 求两个时间段相差的天数，精确到天 */
    fun getDifferDay(
        startYear: Int, startMonth: Int, startDay: Int,
        endYear: Int, endMonth: Int, endDay: Int
    ): Int {
        val calendar = Calendar()
        calendar.year = startYear
        calendar.month = startMonth
        calendar.day = startDay
        val calendar1 = Calendar()
        calendar1.year = endYear
        calendar1.month = endMonth
        calendar1.day = endDay
        // Adds one to end.differ(start); a differ result of 2 gives 3.
        return calendar1.differ(calendar) + 1
    }
}
