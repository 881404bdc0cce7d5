/*
 * Lets the user count the days between two dates, with both date fields first set to mTodayDate.
 * Tapping a date field only tells the listener whether the start or the end was tapped, so the
 * caller must pick the date itself and write it back through updateStartTime or updateEndTime.
 * Tapping the count button parses both texts and shows the result. setOnPickerDateListener must be
 * called before those taps, or they do nothing. Update calls made before onCreate has run are
 * silently dropped, because the views are still null.
 */
package com.briretra.clock.widgets.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarUtil
import com.briretra.baseproject.utils.nodoubleclick.AntiShake
import com.briretra.clock.R

class DayCountDialog constructor(var mContext: Context,var mTodayDate:String) : Dialog(mContext, R.style.dialog),View.OnClickListener {

    /**
     * Stays null until initViews runs, which is why every access goes through a safe call.
     */
    private var mTimeStart: TextView? = null
    private var mTimeEnd: TextView? = null
    private var mResultTv: TextView? = null

    private var mListener:OnPickerDateListener? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_day_count_layout)
        initViews()
    }

    private fun initViews() {
        val dialogClose = findViewById<ImageView>(R.id.dialog_close)
        mTimeStart = findViewById(R.id.dialog_start_time)
        mTimeEnd = findViewById(R.id.dialog_end_time)
        val dialogCountDay = findViewById<TextView>(R.id.dialog_count)
        mResultTv = findViewById(R.id.dialog_result)
        mTimeStart?.text = mTodayDate
        mTimeEnd?.text = mTodayDate
        dialogClose.setOnClickListener(this)
        dialogCountDay.setOnClickListener(this)
        mTimeStart?.setOnClickListener(this)
        mTimeEnd?.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Applies to all four buttons, including close, so a fast second tap is dropped before the
        // switch below is reached.
        if (AntiShake.check(v?.getId())) {    //判断是否多次点击
            return
        }
        when (v?.id) {
            R.id.dialog_close->{
                dismiss()
            }
            R.id.dialog_start_time-> {
                mListener?.onClickDatePick(true)
            }
            R.id.dialog_end_time-> {
                mListener?.onClickDatePick(false)
            }
            R.id.dialog_count-> {
                countDayDif()
            }
        }
    }

    /**
     * Expects each field to read as year-month-day numbers joined by "-". If a part is missing or
     * not a number, the exception skips both differ and onCompleted, but the result view is still
     * shown with 0.
     */
    private fun countDayDif() {
        var dayDiffer = 0
        try {
            val startDateStr = mTimeStart?.text.toString().trim()
            val endDateStr = mTimeEnd?.text.toString().trim()
            // The split is on "-" only, so text in another format gives too few parts or
            // non-numeric parts, and the parse fails into the catch block.
            val startDateArr = startDateStr.split("-")

            val startDate = Calendar()
            startDate.year = startDateArr.get(0).toInt()
            startDate.month = startDateArr.get(1).toInt()
            startDate.day = startDateArr.get(2).toInt()
            val endDateArr = endDateStr.split("-")
            val endDate = Calendar()
            endDate.year = endDateArr.get(0).toInt()
            endDate.month = endDateArr.get(1).toInt()
            endDate.day = endDateArr.get(2).toInt()
            // The end date is passed first and the start date second; the returned count is shown
            // as-is, with no absolute value applied.
            dayDiffer = CalendarUtil.differ(endDate, startDate)
            mListener?.onCompleted()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        mResultTv?.visibility = View.VISIBLE
        mResultTv?.text = mContext.getString(R.string.calender_day_differ,dayDiffer)
    }

    /**
     * Called by the listener owner once its picker returns; this only replaces the text, and
     * nothing is counted until the count button is tapped.
     */
    fun updateStartTime(time: String) {
        mTimeStart?.text = time
    }

    fun updateEndTime(time: String) {
        mTimeEnd?.text = time
    }

    /**
     * onCompleted fires only after both dates parse and the difference is computed.
     */
    interface OnPickerDateListener{
        fun onClickDatePick(isStart: Boolean)
        fun onCompleted()
    }
    fun setOnPickerDateListener(listener:OnPickerDateListener)
    {
        mListener = listener
    }
}
