package com.briretra.clock.utils

/**
 * Lunar labels for the calendar tab, backed by LunarCalender.
 */
object MyLunarUtil {
    private var sCalender: LunarCalender? = null

    /**
     * "A-B-C": A the zodiac year ("兔年"), B the lunar day ("初三"), C the lunar month ("闰九月");
     * null outside LunarCalender's table.
     */
    fun getLunar(year: Int, month: Int, day: Int): String? {
        val calender = sCalender ?: LunarCalender().also { sCalender = it }
        val lunar = calender.solarToLunar(year, month, day) ?: return null
        return LunarCalender.zodiacYear(lunar[0]) + "-" + LunarCalender.dayName(lunar[2]) + "-" +
                LunarCalender.monthName(lunar)
    }

    fun release() {
        sCalender = null
    }
}
