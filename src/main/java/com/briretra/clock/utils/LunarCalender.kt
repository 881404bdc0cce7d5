package com.briretra.clock.utils

/**
 * Solar to Chinese lunar date for lunar years 1919–2049 (1919-02-01 to 2050-01-22), so every day of the
 * calendar's 1920–2049 range.
 */
class LunarCalender {

    /**
     * {lunar year, month 1-12, day 1-30, 1 if leap month else 0}, or null outside the table.
     */
    fun solarToLunar(year: Int, month: Int, day: Int): IntArray? {
        var offset = epochDay(year, month, day) - epochDay(FIRST_YEAR, 2, 1)
        if (offset < 0) return null
        for ((i, info) in LUNAR_INFO.withIndex()) {
            val leapMonth = info and 0xf
            for (m in 1..12) {
                val days = if (info and (0x10000 shr m) != 0) 30 else 29
                if (offset < days) return intArrayOf(FIRST_YEAR + i, m, offset.toInt() + 1, 0)
                offset -= days
                if (m == leapMonth) {
                    val leapDays = if (info and 0x10000 != 0) 30 else 29
                    if (offset < leapDays) return intArrayOf(FIRST_YEAR + i, m, offset.toInt() + 1, 1)
                    offset -= leapDays
                }
            }
        }
        return null
    }

    /**
     * Lunar month and day, e.g. "闰二月初五", or "" outside the table.
     */
    fun getLunarString(year: Int, month: Int, day: Int): String {
        val lunar = solarToLunar(year, month, day) ?: return ""
        return monthName(lunar) + dayName(lunar[2])
    }

    companion object {
        private const val FIRST_YEAR = 1919
        private val MONTHS = arrayOf("正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊")
        private const val DIGITS = "一二三四五六七八九"
        private const val ZODIAC = "鼠牛虎兔龙蛇马羊猴鸡狗猪"

        /**
         * One entry per lunar year from 1919: bits 15..4 tell whether months 1..12 have 30 days,
         * bits 3..0 the leap month (0 = none), bit 16 whether the leap month has 30 days.
         */
        private val LUNAR_INFO = intArrayOf(
            0x14977,
            0x04970, 0x0a4b0, 0x0b4b5, 0x06a50, 0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2, 0x04970,
            0x06566, 0x0d4a0, 0x0ea50, 0x16a95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950,
            0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557,
            0x06ca0, 0x0b550, 0x15355, 0x04da0, 0x0a5b0, 0x14573, 0x052b0, 0x0a9a8, 0x0e950, 0x06aa0,
            0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0,
            0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b6a0, 0x195a6,
            0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50, 0x06d40, 0x0af46, 0x0ab60, 0x09570,
            0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58, 0x05ac0, 0x0ab60, 0x096d5, 0x092e0,
            0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5,
            0x0a950, 0x0b4a0, 0x0baa4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x052b0, 0x0a930,
            0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4e0, 0x0d260, 0x0ea65, 0x0d530,
            0x05aa0, 0x076a3, 0x096d0, 0x04afb, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520, 0x0dd45,
            0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0
        )

        /**
         * Days since 1970-01-01 of a Gregorian date (year > 0).
         */
        private fun epochDay(year: Int, month: Int, day: Int): Long {
            val y = (if (month <= 2) year - 1 else year).toLong()
            val era = y / 400
            val yearOfEra = y - era * 400
            val dayOfYear = (153 * (if (month > 2) month - 3 else month + 9) + 2) / 5 + day - 1
            val dayOfEra = yearOfEra * 365 + yearOfEra / 4 - yearOfEra / 100 + dayOfYear
            return era * 146097 + dayOfEra - 719468
        }

        /** "闰九月" for {…, 9, …, 1}. */
        fun monthName(lunar: IntArray): String = (if (lunar[3] == 1) "闰" else "") + MONTHS[lunar[1] - 1] + "月"

        /** 初一 … 初十, 十一 … 二十, 廿一 … 三十. */
        fun dayName(day: Int): String = when (day) {
            10 -> "初十"
            20 -> "二十"
            30 -> "三十"
            else -> "初十廿"[day / 10].toString() + DIGITS[day % 10 - 1]
        }

        /** "兔年" for lunar year 2023. */
        fun zodiacYear(lunarYear: Int): String = ZODIAC[(lunarYear - 4) % 12] + "年"
    }
}
