/*
 * Lets the user pick a ring interval and a ring count for an alarm on two circular seek bars, and
 * writes each pick straight into the ClockInfoData passed to the Builder. The Builder assigns that
 * data before initPopWindow is called, because getContentViewCus and both seek bar setups read it.
 * Tapping save passes the same, already edited object to the listener and dismisses the popup. A
 * listener must be set through setOnClickListener before save is tapped.
 */
package com.briretra.clock.widgets.popuwindow

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.SeekBar
import android.widget.TextView
import com.briretra.baseproject.base.popuwindow.BasePopWindow
import com.briretra.baseproject.utils.LogUtil
import com.briretra.clock.R
import com.briretra.clock.bean.ClockInfoData
import com.briretra.clock.widgets.CircleSeekBar

class RingIntervalPopup private constructor() : BasePopWindow() {
    private lateinit var mSeekBar: CircleSeekBar
    private lateinit var mCountSeekBar: CircleSeekBar
    lateinit var mClockInfoData: ClockInfoData
    private lateinit var mListener:OnClickListener
    /**
     * Not read or assigned anywhere in this class.
     */
    private var textView: TextView? = null
    private lateinit var view: View

    override fun getAnimStyleCus(): Int {
        return R.style.PauseDialogAnimation
    }

    override fun getShowAlphaCus(): Float {
        return  0.5F
    }

    override  fun getContentViewCus(mContext: Activity): View? {
        // fails early if the builder has not set the clock data
        mClockInfoData

        view = mContext.layoutInflater.inflate(R.layout.popu_clock_interval, null)
        // Closing here dismisses without calling the listener, but any slider moves have already
        // been written into mClockInfoData.
        view.findViewById<FrameLayout>(R.id.ly_ic_close).setOnClickListener(){
           dismiss()
        }
        initRingTimeSeekBar()
        initRingCountSeekBar()

        view.findViewById<TextView>(R.id.button_save).setOnClickListener{
            mListener.OnSure(mClockInfoData)
            dismiss()
        }

        return view
    }


    private fun initRingTimeSeekBar() {
        val mScales = arrayListOf(1, 5, 10, 15, 20, 30)
        mSeekBar = view.findViewById(R.id.ring_interval_seek_bar)
        mSeekBar.setDrawStyle(0)
        mSeekBar.count = 6
        mSeekBar.setDrawText(true)
        mSeekBar.setAllColor(Color.WHITE, R.color.color_line_ccc)
        mSeekBar.setShowTopOfThumb(false)
        mSeekBar.setmTextList(mScales)
        val  leng = mScales.size -1

        // The stored value becomes a scale index, so 15 minutes gives progress 3 of max 5. A value
        // not in the list makes indexOf return -1.
        mSeekBar.progress = mScales.indexOf(mClockInfoData.ringIntervalTime)
        mSeekBar.max = leng
        mSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(
                seekBar: SeekBar,
                progress: Int,
                fromUser: Boolean
            ) {
                LogUtil.i(progress.toString())
                println("当前值：" + mScales[seekBar.progress])
                // The thumb index maps back to minutes, so index 4 stores 20. The object is edited
                // on every change, not only on save.
                mClockInfoData.ringIntervalTime = mScales[seekBar.progress]

            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }

        })
    }

    private fun initRingCountSeekBar() {
        val mScales = arrayListOf(1, 3, 5, 10)
        mCountSeekBar = view.findViewById(R.id.ring_count_seek_bar)
        mCountSeekBar.setDrawStyle(0)
        // The count of 4 must match the size of mScales for the labels to line up with the stops.
        mCountSeekBar.count = 4
        mCountSeekBar.setDrawText(true)
        mCountSeekBar.setAllColor(Color.WHITE, R.color.color_line_ccc)
        mCountSeekBar.setShowTopOfThumb(false)
        mCountSeekBar.setmTextList(mScales)
        val  leng = mScales.size -1
        // Same index mapping as the interval bar: a count of 5 gives progress 2 of max 3.
        mCountSeekBar.progress = mScales.indexOf(mClockInfoData.ringIntervalCount)
        mCountSeekBar.max = leng
        mCountSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(
                seekBar: SeekBar,
                progress: Int,
                fromUser: Boolean
            ) {
                LogUtil.i(progress.toString())
                println("当前值：" + mScales[seekBar.progress])
                // Index 3 stores a ring count of 10.
                mClockInfoData.ringIntervalCount = mScales[seekBar.progress]

            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }

        })
    }

    /**
     * OnSure receives the object the Builder was given, with the user's changes already applied.
     */
    interface OnClickListener {
        fun OnSure(clockInfoData: ClockInfoData)
    }
    fun setOnClickListener(  listener: OnClickListener) {
        mListener = listener
    }
    class Builder(private  val mContext: Activity, private val mData: ClockInfoData){
        private val mPopu: RingIntervalPopup = RingIntervalPopup()

        fun getMData(): ClockInfoData {
            return mData
        }

        /**
         * Data is set before initPopWindow so the lateinit field is ready when the content view is
         * built.
         */
        fun create(): RingIntervalPopup {
            mPopu.mClockInfoData = mData
            mPopu.initPopWindow(mContext)
            return mPopu
        }

    }
}
