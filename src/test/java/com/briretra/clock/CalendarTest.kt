/*
 * Tests the calendar tab and the day-count dialog through real clicks, and checks the shown texts
 * against the lunar and constellation helpers they are built from. The helper assertShows derives
 * every expected header text from a LocalDate, so the same check works for today, for a tapped
 * cell, and for a picked date. Day cells are found as clickable TextViews whose first line is the
 * day number. Their second line carries a holiday or workday mark. Pure tests pin the lunar
 * table's edges and the constellation boundaries.
 */
package com.briretra.clock

import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import android.widget.TextView
import com.briretra.clock.helper.ConstellationHelper
import com.briretra.clock.utils.LunarCalender
import com.briretra.clock.utils.MyLunarUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.time.LocalDate

/** The calendar tab and the day count, and the lunar and constellation rules they rest on. */
@RunWith(RobolectricTestRunner::class)
class CalendarTest {
    private val start = AppStart()


    /**
     * The main screen's second tab is the calendar, which is page 1 of the ViewPager.
     */
    private fun calendarTab() {
        start.main()
        start.click(R.id.second_layout)
    }

    /**
     * This always searches the current activity, not a dialog, so it fits views of the calendar
     * page only.
     */
    private fun view(id: Int) = start.current!!.findViewById<View>(id)

    private fun text(id: Int) = (view(id) as TextView).text.toString()

    /** The day cell of the shown month whose first line is [day]. */
    private fun cell(day: Int) = cells(start.current!!.findViewById(R.id.mCalendarView)).first { it.text.split("\n")[0] == "$day" }

    /**
     * Only TextViews with click listeners count as day cells. This keeps headers and week-day
     * labels out of the search.
     */
    private fun cells(v: View): List<TextView> = when (v) {
        is TextView -> if (v.hasOnClickListeners()) listOf(v) else emptyList()
        is ViewGroup -> (0 until v.childCount).flatMap { cells(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** Turns the showing picker's wheels as a user would, then confirms. */
    private fun pick(y: Int, m: Int, d: Int) {
        // Callers must open the picker dialog first, because this fails on null when no dialog is
        // showing.
        val dialog = start.dialog()!!
        for ((id, value) in listOf(R.id.picker_year to y, R.id.picker_month to m, R.id.picker_day to d)) {
            val p = dialog.findViewById<NumberPicker>(id)
            val old = p.value
            p.value = value
            // Setting NumberPicker.value from code does not notify its listener. The listener is
            // called by hand so that the dialog updates its linked wheels, such as the day range,
            // as a user's turn would.
            shadowOf(p).onValueChangeListener.onValueChange(p, old, value)
        }
        start.click(R.id.picker_confirm)
    }

    private fun assertShows(d: LocalDate) {
        assertEquals("%d年%02d月%02d日".format(d.year, d.monthValue, d.dayOfMonth), text(R.id.mSelectDay))
        // getLunar returns "zodiac-day-month", so the three parts are unpacked in that order.
        val (zodiac, lunarDay, lunarMonth) = MyLunarUtil.getLunar(d.year, d.monthValue, d.dayOfMonth)!!.split("-")
        assertEquals(zodiac, text(R.id.mSelectLunarYear))
        assertEquals(lunarMonth, text(R.id.mLunarMonth))
        assertEquals("%s %s · %d年%02d月".format(zodiac, lunarDay, d.year, d.monthValue), text(R.id.mCurrentDayIntro))
        // The week is (dayOfYear + 6) / 7. For example, day 22 gives 28 / 7 = 4, and day 366 gives
        // 372 / 7 = 53.
        assertEquals("本年共${d.lengthOfYear()}天，今天是第${d.dayOfYear}天，第${(d.dayOfYear + 6) / 7}周", text(R.id.mCurrentDayContent))
        // The constellation key is month * 100 + day. January 22 becomes 122. The helper's text
        // splits on "-" into a date range and an intro.
        val sign = ConstellationHelper.getInstance().getConstellationInfo(d.monthValue * 100 + d.dayOfMonth).split("-")
        assertEquals(sign, listOf(text(R.id.mClTime), text(R.id.mClIntro)))
    }

    @Test
    fun calendarTabShowsTodaySelectingADayShowsItAndTodayReturns() {
        calendarTab()
        val today = LocalDate.now()
        assertShows(today)
        // Day 15 or 16 exists in every month and always differs from today, so the click is sure
        // to change the selection.
        val other = today.withDayOfMonth(if (today.dayOfMonth == 15) 16 else 15)
        cell(other.dayOfMonth).performClick()
        start.idle()
        assertShows(other)
        start.click(R.id.mCurrentDay)
        assertShows(today)
    }

    @Test
    fun yearViewAndHeaderPickerJumpToADateWithItsHolidayMarks() {
        calendarTab()
        start.click(R.id.mYearShow)
        assertEquals("${LocalDate.now().year}年", text(R.id.mSelectYear))
        assertTrue(view(R.id.mSelectYear).isShown)
        assertFalse(view(R.id.mCurrentDayLayout).isShown)
        start.click(R.id.mYearShow)
        assertTrue(view(R.id.mSelectDay).isShown)

        start.click(R.id.mSelectDayLayout)
        // 2023-01-22 is a lunar new year's day, so it exercises the zodiac change and the holiday
        // marks on the cells.
        pick(2023, 1, 22)
        assertEquals("2023年01月22日", text(R.id.mSelectDay))
        assertEquals("兔年", text(R.id.mSelectLunarYear))
        assertEquals("正月", text(R.id.mLunarMonth))
        assertEquals("兔年 初一 · 2023年01月", text(R.id.mCurrentDayIntro))
        assertEquals("本年共365天，今天是第22天，第4周", text(R.id.mCurrentDayContent))
        assertEquals("水瓶座（1月20日~2月18日）", text(R.id.mClTime))
        assertEquals("22\n假", cell(22).text.toString())
        assertEquals("28\n班", cell(28).text.toString())
        // A day without a mark has only its number, with no second line.
        assertEquals("20", cell(20).text.toString())

        start.click(R.id.mSelectDayLayout)
        // This is the last day of a leap year, which is the largest day count and week number.
        pick(2024, 12, 31)
        assertEquals("本年共366天，今天是第366天，第53周", text(R.id.mCurrentDayContent))
        assertEquals("摩羯座（12月22日~1月19日）", text(R.id.mClTime))
    }

    @Test
    fun dayCountPicksStartAndEndAndShowsTheDaysBetween() {
        calendarTab()
        start.click(R.id.mMonthCount)
        val today = LocalDate.now().toString()
        assertEquals(today, start.dialog()!!.findViewById<TextView>(R.id.dialog_start_time).text.toString())
        start.click(R.id.dialog_start_time)
        assertTrue(start.dialog()!!.findViewById<View>(R.id.picker_year) != null)
        // After the picker confirms, the count dialog updates after a delay, so the test idles 300
        // ms before reading it.
        pick(2022, 12, 31)
        start.idle(Duration.ofMillis(300))
        val dialog = start.dialog()!!
        assertEquals("2022-12-31", dialog.findViewById<TextView>(R.id.dialog_start_time).text.toString())
        assertEquals(today, dialog.findViewById<TextView>(R.id.dialog_end_time).text.toString())
        start.click(R.id.dialog_end_time)
        pick(2024, 3, 1)
        start.idle(Duration.ofMillis(300))
        start.click(R.id.dialog_count)
        // From 2022-12-31 to 2023-12-31 is 365 days. Adding January's 31 days, February's 29 and 1
        // more to reach March 1 gives 426.
        assertEquals("相差426天", start.dialog()!!.findViewById<TextView>(R.id.dialog_result).text.toString())
    }

    @Test
    fun lunarDates() {
        fun lunar(y: Int, m: Int, d: Int) = MyLunarUtil.getLunar(y, m, d)
        // 2023 has a leap second month
        assertEquals("兔年-三十-二月", lunar(2023, 3, 21))
        assertEquals("兔年-初一-闰二月", lunar(2023, 3, 22))
        assertEquals("兔年-廿九-闰二月", lunar(2023, 4, 19))
        assertEquals("兔年-初一-三月", lunar(2023, 4, 20))
        assertEquals("闰二月初一", LunarCalender().getLunarString(2023, 3, 22))
        // the last day of a lunar year, then new year
        assertEquals("虎年-三十-腊月", lunar(2023, 1, 21))
        assertEquals("兔年-初一-正月", lunar(2023, 1, 22))
        // the picker's first and last days, and the ends of the table
        assertEquals("羊年-十一-冬月", lunar(1920, 1, 1))
        assertEquals("猴年-初一-正月", lunar(1920, 2, 20))
        assertEquals("蛇年-初七-腊月", lunar(2049, 12, 31))
        assertEquals("蛇年-廿九-腊月", lunar(2050, 1, 22))
        // A date past the end of the lunar table gives null rather than a wrapped or clamped
        // value.
        assertNull(lunar(2050, 1, 23))
    }

    @Test
    fun constellationBoundaries() {
        val helper = ConstellationHelper.getInstance()
        // Each pair is the last day of one sign and the first day of the next, written as month *
        // 100 + day. substring(0, 3) keeps only the sign's name.
        val signs = listOf(119, 120, 218, 219, 320, 321, 419, 420, 520, 521, 621, 622, 722, 723, 822, 823, 922, 923,
            1023, 1024, 1122, 1123, 1221, 1222, 1231).map { helper.getConstellationInfo(it).substring(0, 3) }
        assertEquals(listOf("摩羯座", "水瓶座", "水瓶座", "双鱼座", "双鱼座", "白羊座", "白羊座", "金牛座", "金牛座", "双子座",
            "双子座", "巨蟹座", "巨蟹座", "狮子座", "狮子座", "处女座", "处女座", "天秤座", "天秤座", "天蝎座", "天蝎座", "射手座",
            "射手座", "摩羯座", "摩羯座"), signs)
        // the tab shows a sign only when its text splits into dates and intro
        for (md in listOf(101, 120, 219, 321, 420, 521, 622, 723, 823, 923, 1024, 1123)) {
            // Each sign's first day must split into exactly two parts, the dates and the intro, or
            // the tab's text fields would not fill.
            assertEquals(2, helper.getConstellationInfo(md).split("-").size)
        }
    }
}
