/*
 * Drives a calendar screen whose date details follow the selected day, plus a year view and two
 * date pickers. initDatas reads today from the CalendarView, attaches the festival scheme map and
 * shows today's details; setListener then wires the calendar callbacks and buttons. Each selection
 * runs showDateChange, which fills the lunar, day-of-year and constellation labels. Opening or
 * closing the year view swaps panels and resizes the container using heights measured in a posted
 * callback, so both stay 0 until first layout. One picker feeds start and end dates into
 * DayCountDialog and reopens it afterwards; the other jumps the calendar.
 */
package com.briretra.clock.mvvm.ui.fragment

import android.content.Context
import android.util.Log
import android.view.View
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import com.briretra.baseproject.base.fragment.BaseFragment
import com.briretra.baseproject.utils.Arith
import com.briretra.baseproject.utils.DisplayUtil
import com.briretra.clock.R
import com.briretra.clock.helper.ConstellationHelper
import com.briretra.clock.helper.FestivalHelper
import com.briretra.clock.utils.MyLunarUtil
import com.briretra.clock.widgets.dialog.DayCountDialog
import com.briretra.picker.builder.TimePickerBuilder
import com.briretra.picker.view.TimePickerView
import kotlinx.android.synthetic.main.fragment_calender.*
import java.text.SimpleDateFormat
import java.util.Date

class CalenderFragment : BaseFragment() {

    companion object {
        fun newInstance(): CalenderFragment {
            return CalenderFragment()
        }
    }

    /**
     * Today's date as read from the calendar, with a 1-based month (the pickers subtract 1 for
     * java.util.Calendar); used by the today button, the day-count dialog and both pickers.
     */
    private var mYear: Int = 0
    private var mMonth: Int = 0
    private var mDay: Int = 0

    /**
     * Year of the last selected date, so the year view opens on that year rather than on today.
     */
    private var mCalendarYear = 0

    private lateinit var mTodayCal: Calendar

    /**
     * Measured height of the month view, set only inside the posted callback in initDatas.
     */
    private var mMonthViewHeight = 0

    private var mYearViewHeight = 0;
    private var dp5 = 0;

    /**
     * Created on first use and then reused, so its initial date is the one passed at that first
     * call.
     */
    private var mDayCountDialog: DayCountDialog? = null

    private var mPvTime: TimePickerView? = null
    private var mSelectPicker: TimePickerView? = null

    override fun bindLayout(): Int {
        return R.layout.fragment_calender
    }

    override fun initView(view: View?) {
        initDatas()
        setListener()
    }


    private fun setListener() {

        mCalendarView.setOnCalendarSelectListener(object : CalendarView.OnCalendarSelectListener {
            override fun onCalendarOutOfRange(calendar: Calendar?) {

            }

            override fun onCalendarSelect(calendar: Calendar?, isClick: Boolean) {
                if (calendar != null) {
                    showDateChange(calendar)
                    mCalendarYear = calendar.year
                }
            }
        })

        // Builds a placeholder date, day 1 of month 6 of the new year, so the lunar labels follow
        // the year being scrolled.
        mCalendarView.setOnYearChangeListener { year ->
            mSelectYear.text = "${year}年"
            val cal = Calendar()
            cal.year = year
            cal.month = 6
            cal.day = 1
            showLunarDay(cal)
        }

        // isClose is true when the year view has just closed and the month panel returns.
        mCalendarView.setOnYearViewChangeListener { isClose ->
            if (isClose) {
                // 显示日历面板
                this.mCurrentDayLayout.visibility = View.VISIBLE // 显示日期选择
                this.mConstellationLayout.visibility = View.VISIBLE // 显示日期选择下面的星座面板
                mSelectDay.visibility = View.VISIBLE // 显示天选择框
                mSelectYear.visibility = View.GONE
                // 计算日期布局的高度
                val params = mCalendarParent.layoutParams
                // Container is the calendar height plus 5dp, e.g. a measured 900px month view with
                // dp5 of 15px gives 915px.
                params.height = mMonthViewHeight + dp5
                // 日期控件，只设置高度
                val calenderParams = mCalendarView.layoutParams
                calenderParams.height = mMonthViewHeight
                Log.e("calendar", "日历控件高度,关闭：${mCalendarView.height}")

            } else {
                // 显示年视图面板
                this.mCurrentDayLayout.visibility = View.GONE // 隐藏日期选择
                this.mConstellationLayout.visibility = View.GONE // 隐藏日期选择下面的星座面板
                mSelectDay.visibility = View.GONE // 隐藏天选择框
                mSelectYear.visibility = View.VISIBLE

                // 计算日期布局的高度
                val params = mCalendarParent.layoutParams
                params.height = mYearViewHeight + dp5

                // 日期控件，只设置高度
                val calenderParams = mCalendarView.layoutParams
                calenderParams.height = mYearViewHeight
                Log.e("calendar", "日历控件高度,打开：${mCalendarView.height}")
            }
        }

        // Toggles the year view, opening it on the year of the last selection.
        mYearShow.setOnClickListener {
            // 点击切换年视图面板
            if (mCalendarView.isYearSelectLayoutVisible()) {
                mCalendarView.closeYearSelectLayout()
            } else {
                mCalendarView.showYearSelectLayout(mCalendarYear)
            }
        }

        // Closes the year view first so the jump back to today lands in the month view.
        mCurrentDay.setOnClickListener {
            if (mCalendarView.isYearSelectLayoutVisible()) {
                mCalendarView.closeYearSelectLayout()
            }
            mCalendarView.scrollToCalendar(mYear, mMonth, mDay)
        }

        this.mMonthCount.setOnClickListener {
            // Zero-pads month and day, e.g. 2023, 5, 7 becomes "2023-05-07".
            val month = if (mMonth < 10) "0$mMonth" else mMonth.toString()
            val day = if (mDay < 10) "0$mDay" else mDay.toString()
            val date = "$mYear-$month-$day"
            showDayCountDialog(date)
        }

        this.mSelectDayLayout.setOnClickListener {
            showSelectDayDialog()
        }

    }

    private fun showConstellation(calendar: Calendar) {
        // Key is month*100+day, e.g. March 21 gives 321; the text is used only when it splits into
        // exactly two parts, otherwise the labels stay as they were.
        val key = calendar.month*100+calendar.day
        val constellationInfo = ConstellationHelper.getInstance().getConstellationInfo(key)
        val arr = constellationInfo.split("-")
        if (arr.size==2){
            mClTime.text = arr[0]
            mClIntro.text = arr[1]
        }
    }

    private fun initDatas() {
        mYear = mCalendarView.curYear
        mMonth = mCalendarView.curMonth
        mDay = mCalendarView.curDay

        mCalendarYear = mYear

        mTodayCal = Calendar()
        mTodayCal.year = mYear
        mTodayCal.month = mMonth
        mTodayCal.day = mDay

        // Fills today's details before any listener exists, since the initial date fires no select
        // callback here.
        showDateChange(mTodayCal)

        // 获取节假日
        val schemes = FestivalHelper.getInstance().mSchemeMap
        mCalendarView.setSchemeDate(schemes)

        // Posted so the height is read after layout; before that, CalendarView.height is 0.
        mCalendarView.post {
            mMonthViewHeight = mCalendarView.height // 月模式下的布局高度
            mYearViewHeight = DisplayUtil.dip2px(mContext, 600f) // 年视图高度，控件任意设置一个足够的高度即可
            dp5 = DisplayUtil.dip2px(mContext, 5f)
        }
    }



    /**
     * Refreshes every date-dependent label for the given day.
     */
    private fun showDateChange(calendar: Calendar) {
        // 展示农历
        showLunarDay(calendar)

        // 展示距离本年年初年尾天数
        showCurrentDayContent(calendar)

        // 展示星座
        showConstellation(calendar)
    }

    /**
     * The lunar string is used only when it splits on "-" into exactly three parts: the first is
     * the lunar year label, the third the month label, and the first two go into the intro text;
     * the day labels are set whatever the lunar result.
     */
    private fun showLunarDay(calendar: Calendar) {
        val dateStr = MyLunarUtil.getLunar(calendar.year,calendar.month,calendar.day)
        val month = if (calendar.month < 10) "0${calendar.month}" else calendar.month.toString()
        val day = if (calendar.day < 10) "0${calendar.day}" else calendar.day.toString()
        if (!dateStr.isNullOrBlank()) {
            if (dateStr.contains("-")) {
                val arr = dateStr.split("-")
                if (arr.size == 3) {
                    mSelectLunarYear.text = arr[0] // 兔年
                    mLunarMonth.text = arr[2] // 闰九月
                    mCurrentDayIntro.text = getString(
                        R.string.calender_current_day_info,
                        arr[0],
                        arr[1],
                        calendar.year.toString(),
                        month
                    )
                }
            }
        }
        mDayIntro.text = day

        mSelectDay.text = getString(
            R.string.calender_current_day,
            calendar.year.toString(),
            month,
            day
        )
    }

    private fun showCurrentDayContent(calendar: Calendar) {
        // Week number rounds up dayidx/7, e.g. 15 gives 2.14 and so week 3, while 14 gives 2.0 and
        // stays week 2; rounding to 2 decimals cannot hide a fraction, since a remainder is at
        // least 1/7.
        val dayCount = FestivalHelper.getInstance().getDifferDay(calendar.year,1,1,calendar.year,12,31) // 今年总天数
        val dayidx = FestivalHelper.getInstance().getDifferDay(calendar.year,1,1,calendar.year,calendar.month,calendar.day) // 今天是今年第几天
        val weekidx = Arith.div(dayidx.toDouble(),7.0,2)
        var week = weekidx.toInt()
        if (weekidx!=week.toDouble()){ // 有小数
            week +=1 // 加一周
        }
        mCurrentDayContent.text = getString(
            R.string.calender_current_day_content,
            dayCount,
            dayidx,
            week,
        )
    }

    private fun showDayCountDialog(date: String) {
        val activity = activity
        if (activity != null) {
            if (mDayCountDialog == null) mDayCountDialog = DayCountDialog(activity, date)
            mDayCountDialog?.show()
            mDayCountDialog?.setOnPickerDateListener(object :
                DayCountDialog.OnPickerDateListener {
                // Hides the count dialog while its picker is showing; the picker's dismiss
                // listener brings the dialog back.
                override fun onClickDatePick(isStart: Boolean) {
                    mDayCountDialog?.dismiss()
                    showTimePickDialog(isStart)
                }

                override fun onCompleted() {
                }
            })
        }
    }


    private fun showTimePickDialog(isStart: Boolean) {
        val selectedDate = java.util.Calendar.getInstance()
        val startDate = java.util.Calendar.getInstance()
        val endDate = java.util.Calendar.getInstance()
        // java.util.Calendar months are 0-based, hence mMonth-1; the picker range runs from
        // 1920-01-01 to 2049-12-31.
        selectedDate[mYear,mMonth-1] = mDay
        startDate[1920, 0] = 1
        endDate[2049, 11] = 31
        // The picked date is formatted as yyyy-MM-dd and sent to the start or end field depending
        // on which one was tapped.
        mPvTime = TimePickerBuilder(activity) { date, v ->
            mPvTime?.dismiss()
            val dateStr = getTime(date)
            if (isStart) {
                mDayCountDialog?.updateStartTime(dateStr)
            } else {
                mDayCountDialog?.updateEndTime(dateStr)
            }
        }
            .setContentTextSize(15)
            .setDate(selectedDate)
            .setRangDate(startDate, endDate)
            .setItemVisibleCount(5)
            .isAlphaGradient(true)
            .isDialog(true)
            .build()

        mPvTime?.show()
        // Clearing pending callbacks first means repeated dismissals queue only one reopen, 200ms
        // later.
        mPvTime?.setOnDismissListener { mHandler.removeCallbacksAndMessages(null)
            mHandler.postDelayed({
                mDayCountDialog?.show()
            },200)
        }
    }

    private fun showSelectDayDialog() {
        val selectedDate = java.util.Calendar.getInstance()
        val startDate = java.util.Calendar.getInstance()
        val endDate = java.util.Calendar.getInstance()
        selectedDate[mYear,mMonth-1] = mDay
        startDate[1920, 0] = 1
        endDate[2049, 11] = 31
        // Splits the picked yyyy-MM-dd into year, month and day; while the year view is open, only
        // the year is used, and any parse failure is printed and ignored.
        mSelectPicker = TimePickerBuilder(activity) { date, v ->
            mSelectPicker?.dismiss()
            try{
                val dateStr = getTime(date)
                val arr  = dateStr.split("-")
                if (mCalendarView.isYearSelectLayoutVisible()) {
                    mCalendarView.showYearSelectLayout(arr[0].toInt())
                } else {
                    mCalendarView.scrollToCalendar(arr[0].toInt(),arr[1].toInt(),arr[2].toInt())
                }
            }catch (e:Exception){
                e.printStackTrace()
            }
        }
            .setContentTextSize(15)
            .setDate(selectedDate)
            .setRangDate(startDate, endDate)
            .setItemVisibleCount(5)
            .isAlphaGradient(true)
            .isDialog(true)
            .build()

        mSelectPicker?.show()
    }

    private fun getTime(date: Date): String {
        val s = SimpleDateFormat("yyyy-MM-dd").format(date)
        // Falls back to a fixed date string if formatting yields nothing.
        return if(s.isEmpty())"2023-5-15" else s
    }

    override fun doBusiness(mContext: Context?) {

    }

    /**
     * Releases the lunar helper before the base class tears down the fragment.
     */
    override fun onDestroy() {
        MyLunarUtil.release()
        super.onDestroy()
    }

}
