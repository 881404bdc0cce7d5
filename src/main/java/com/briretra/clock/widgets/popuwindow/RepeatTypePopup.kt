/*
 * Shows a popup for choosing how a clock repeats: a RecyclerView of RepeatOptions plus seven day
 * toggles, which are shown only when the last option is selected. The toggles and a shared
 * ClockInfoData are linked through seven day flags. Each toggle change sets its flag and rebuilds
 * ClockInfoData.weeks as a comma-ended list of day numbers. The Builder must hand over the options
 * and the ClockInfoData before the view is built. setOnClickListener must be called before OK is
 * tapped, since OK passes the edited ClockInfoData to that listener and then dismisses.
 */
package com.briretra.clock.widgets.popuwindow

import android.app.Activity
import android.view.View
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ToggleButton

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.briretra.baseproject.base.popuwindow.BasePopWindow
import com.briretra.baseproject.utils.ToastUtil
import com.briretra.baseproject.utils.nodoubleclick.AntiShake
import com.briretra.clock.R
import com.briretra.clock.bean.ClockInfoData
import com.briretra.clock.bean.RepeatOptions
import com.briretra.clock.mvvm.ui.adapter.RepeatTypePopupAdapter

class RepeatTypePopup private constructor() : BasePopWindow(), CompoundButton.OnCheckedChangeListener {
    /**
     * The day flags run from Monday to Sunday. setRepeatDescribe reads all seven on each call, so
     * the weeks string reflects every toggle, not only the one just changed.
     */
    private var isMondayChecked: Boolean = false
    private var isTuesdayChecked: Boolean = false
    private var isWednesdayChecked: Boolean = false
    private var isThursdayChecked: Boolean = false
    private var isFridayChecked: Boolean = false
    private var isSaturdayChecked: Boolean = false
    private var isSundayChecked: Boolean = false
    /**
     * This is set through setOnClickListener. Because it is lateinit, tapping OK before it is set
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var mListener: OnClickListener
    private lateinit var view: View
    var repeatTypeAdapter: RepeatTypePopupAdapter? = null
    var mData: MutableList<RepeatOptions> = mutableListOf()
    /**
     * Builder.create assigns the caller's own object here, so writes to weeks and repeatType are
     * seen through the caller's reference too.
     */
    private lateinit var mClockInfoData: ClockInfoData
    /**
     * This buffer is created in getContentViewCus and cleared at the start of every
     * setRepeatDescribe call.
     */
    private var mRepeatStr: StringBuilder? = null
    private var weeks: String? = null

    /**
     * Builds the content view from mData and mClockInfoData, so both must be set first. mData must
     * not be empty, because last() throws NoSuchElementException on an empty list.
     */
    override fun getContentViewCus(mContext: Activity): View {
        view = mContext.layoutInflater.inflate(R.layout.popu_clock_repeat_type, null).apply {
            mRepeatStr = StringBuilder().apply {  }
            val rvRepeatType = findViewById<RecyclerView>(R.id.rv_repeat_type).apply {
            }
            findViewById<FrameLayout>(R.id.ly_ic_close).apply { setOnClickListener { this@RepeatTypePopup.dismiss() } }
            rvRepeatType.layoutManager = LinearLayoutManager(mContext)
            repeatTypeAdapter = RepeatTypePopupAdapter(mData)
            rvRepeatType.adapter = repeatTypeAdapter
            val btMonday = findViewById<ToggleButton>(R.id.tog_btn_monday).apply { setOnCheckedChangeListener(this@RepeatTypePopup) }
            val btTuesday = findViewById<ToggleButton>(R.id.tog_btn_tuesday).apply { setOnCheckedChangeListener(this@RepeatTypePopup) }
            val btWednesday = findViewById<ToggleButton>(R.id.tog_btn_wednesday).apply { setOnCheckedChangeListener(this@RepeatTypePopup) }
            val btThursday = findViewById<ToggleButton>(R.id.tog_btn_thursday).apply { setOnCheckedChangeListener(this@RepeatTypePopup) }
            val btFriday = findViewById<ToggleButton>(R.id.tog_btn_friday).apply { setOnCheckedChangeListener(this@RepeatTypePopup) }
            val btSaturday = findViewById<ToggleButton>(R.id.tog_btn_saturday).apply { setOnCheckedChangeListener(this@RepeatTypePopup) }
            val btSunday = findViewById<ToggleButton>(R.id.tog_btn_sunday).apply { setOnCheckedChangeListener(this@RepeatTypePopup) }
            // Index order matches the day flags, with 0 for Monday through 6 for Sunday; the
            // mapping below relies on this.
            val mList = arrayOf(btMonday, btTuesday, btWednesday, btThursday, btFriday, btSaturday, btSunday)

            // Only when the last repeat option is selected are the day toggles shown and
            // pre-checked from the stored weeks. Otherwise the row is made INVISIBLE, so it still
            // takes up its space.
            if (mData.last().isSelected) {
                findViewById<LinearLayout>(R.id.ly_repeat_days).visibility = View.VISIBLE
                // Trailing empty entries are dropped, since the stored string ends with ","
                if (mClockInfoData.weeks != null) for (i in mClockInfoData.weeks!!.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()) when (i.toInt()) {
                    // Numbers 2 to 7 select Monday to Saturday, and 1 selects Sunday. Other
                    // numbers match no branch and are skipped, and a non-numeric entry makes toInt
                    // throw. Setting isChecked fires onCheckedChanged, so weeks is rewritten after
                    // each step. For example, a stored "1,3," checks Sunday, giving "1,", then
                    // Tuesday, giving "3,1,".
                    2 -> mList[0].isChecked = true
                    3 -> mList[1].isChecked = true
                    4 -> mList[2].isChecked = true
                    5 -> mList[3].isChecked = true
                    6 -> mList[4].isChecked = true
                    7 -> mList[5].isChecked = true
                    1 -> mList[6].isChecked = true
                }
            } else {
                findViewById<LinearLayout>(R.id.ly_repeat_days).visibility = View.INVISIBLE
            }
            findViewById<TextView>(R.id.tv_ok).setOnClickListener {
                // A tap is dropped when AntiShake.check returns true for this view's id.
                if (AntiShake.check(view.id)) return@setOnClickListener
                // The listener receives the same ClockInfoData instance that the toggles edited.
                mListener.OnSure(mClockInfoData)
                this@RepeatTypePopup.dismiss()
            }
        }
        return view
    }

    /**
     * Maps the toggle's view id to its day flag and rebuilds the weeks string on every change,
     * whether checked or unchecked. Ids not listed here leave all state untouched.
     */
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        when (buttonView.id) {
            R.id.tog_btn_monday -> if (isChecked) {
                isMondayChecked = true
                setRepeatDescribe()
            } else {
                isMondayChecked = false
                setRepeatDescribe()
            }
            R.id.tog_btn_tuesday -> if (isChecked) {
                isTuesdayChecked = true
                setRepeatDescribe()
            } else {
                isTuesdayChecked = false
                setRepeatDescribe()
            }
            R.id.tog_btn_wednesday -> if (isChecked) {
                isWednesdayChecked = true
                setRepeatDescribe()
            } else {
                isWednesdayChecked = false
                setRepeatDescribe()
            }
            R.id.tog_btn_thursday -> if (isChecked) {
                isThursdayChecked = true
                setRepeatDescribe()
            } else {
                isThursdayChecked = false
                setRepeatDescribe()
            }
            R.id.tog_btn_friday -> if (isChecked) {
                isFridayChecked = true
                setRepeatDescribe()
            } else {
                isFridayChecked = false
                setRepeatDescribe()
            }
            R.id.tog_btn_saturday -> if (isChecked) {
                isSaturdayChecked = true
                setRepeatDescribe()
            } else {
                isSaturdayChecked = false
                setRepeatDescribe()
            }
            R.id.tog_btn_sunday -> if (isChecked) {
                isSundayChecked = true
                setRepeatDescribe()
            } else {
                isSundayChecked = false
                setRepeatDescribe()
            }

        }
    }

    /**
     * Rebuilds weeks from scratch in a fixed order: Monday (2) through Saturday (7), then Sunday
     * (1), each followed by a comma. For example, Monday and Sunday checked gives "2,1,", and
     * nothing checked gives an empty string rather than null.
     */
    private fun setRepeatDescribe() {
        mRepeatStr?.setLength(0)
        if (isMondayChecked) mRepeatStr?.append("2,")
        if (isTuesdayChecked) mRepeatStr?.append("3,")
        if (isWednesdayChecked) mRepeatStr?.append("4,")
        if (isThursdayChecked) mRepeatStr?.append("5,")
        if (isFridayChecked) mRepeatStr?.append("6,")
        if (isSaturdayChecked) mRepeatStr?.append("7,")
        if (isSundayChecked) mRepeatStr?.append("1,")
        mClockInfoData.weeks=mRepeatStr?.toString()
        ToastUtil.s(mRepeatStr.toString())
    }

    /**
     * 此处传递监听
     */
    fun setOnClickListener(listener: OnClickListener) {
        this.mListener = listener
    }

    /**
     * 监听回调
     */
    interface OnClickListener {
        fun OnSure(clockInfoData: ClockInfoData)
    }

    override fun getAnimStyleCus(): Int {
        return R.style.PauseDialogAnimation
    }

    override fun getShowAlphaCus(): Float {
        return 0.5f
    }

    /**
     * Writes straight into the shared ClockInfoData, replacing whatever the toggles produced. It
     * needs create to have run first, since mClockInfoData is lateinit.
     */
    fun setWeek(weeks: String?) {
        mClockInfoData.weeks=weeks
    }

    /**
     * Like setWeek, this edits the caller's ClockInfoData directly, and that same object is later
     * handed to OnSure.
     */
    fun setRepeatType(repeatType: String){
        mClockInfoData.repeatType=repeatType
    }

    /**
     * Makes one popup instance when the Builder is constructed. create fills that instance with
     * the options and the ClockInfoData before calling initPopWindow, and a second create call
     * reuses and re-initialises the same instance.
     */
    class Builder(
        private val mContext: Activity,
        val data: MutableList<RepeatOptions>,
        val mClockInfoData: ClockInfoData
    ) {
        private val mPopu: RepeatTypePopup = RepeatTypePopup()

        fun create(): RepeatTypePopup {
            mPopu.mData = data
            mPopu.mClockInfoData = mClockInfoData
            mPopu.initPopWindow(mContext)
            return mPopu
        }
    }
}
