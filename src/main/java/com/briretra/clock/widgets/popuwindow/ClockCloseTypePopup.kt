/*
 * Shows a popup for choosing how an alarm in a ClockInfoData is dismissed: by hand, by shaking a
 * chosen number of times, or by solving math questions at a chosen difficulty. The Builder hands
 * the popup its data, and the content view then preloads the current choice into the controls.
 * User picks go into the tmp fields first. Only the save button copies them back onto the same
 * ClockInfoData object and hands it to the listener set through setOnClickListener.
 */
package com.briretra.clock.widgets.popuwindow

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import com.github.gzuliyujiang.wheelview.contract.OnWheelChangedListener
import com.github.gzuliyujiang.wheelview.widget.WheelView
import com.briretra.baseproject.base.popuwindow.BasePopWindow
import com.briretra.baseproject.utils.DisplayUtil
import com.briretra.clock.R
import com.briretra.clock.bean.ClockInfoData
import com.briretra.clock.mvvm.ui.adapter.RingDurationPopupAdapter

/**
 * The constructor is private, so instances come only from Builder, which also sets mData.
 */
class ClockCloseTypePopup private constructor(

) : BasePopWindow() {

    /**
     * This is lateinit and is read only when save is tapped, so setOnClickListener must be called
     * before then or the access throws.
     */
    private lateinit var mListener: OnClickListener
    private lateinit var mData: ClockInfoData

    private lateinit var view: View

    var ringDurationPopupAdapter: RingDurationPopupAdapter? = null
    /**
     * These are the wheel's items as strings, five values apart; a wheel position indexes straight
     * into this list, so position 2 gives "15".
     */
    val shakeCount = arrayListOf("5", "10", "15", "20", "25", "30")
    /**
     * The tmp fields hold the unsaved choice and become defaults that save writes back if the user
     * changes nothing.
     */
    var tmpCloseType = ClockInfoData.CLOSE_TYPE_MANUAL
    var tmpShakeCount = shakeCount[0]
    var tmpMathQuestionLevel = ClockInfoData.LEVEL_EASY

    override fun getContentViewCus(mContext: Activity): View {
        val view: View = mContext.layoutInflater.inflate(R.layout.popu_clock_close_type, null)
        this.view = view
        view.findViewById<FrameLayout>(R.id.ly_ic_close)
                .setOnClickListener { dismiss() }




        val wheelView = this.view.findViewById<WheelView>(R.id.wheelView)
        wheelView.setData(shakeCount)
        wheelView.setCurtainCorner(1)
        wheelView.curtainRadius = DisplayUtil.dip2px(mContext, 8f)
        wheelView.setOnWheelChangedListener(object : OnWheelChangedListener {
            override fun onWheelScrolled(wheelView: WheelView?, offset: Int) {}
            override fun onWheelLoopFinished(wheelView: WheelView?) {}
            override fun onWheelSelected(wheelView: WheelView, position: Int) {
                // This keeps the string form, which save later turns into an Int.
                tmpShakeCount = shakeCount[position]
                Toast.makeText(
                        mContext,
                        "选中了：${shakeCount[position].toInt()}",
                        Toast.LENGTH_SHORT
                ).show()
            }

            override fun onWheelScrollStateChanged(wheelView: WheelView?, state: Int) {}
        })


        val difficultyOptions: RadioGroup = view.findViewById(R.id.difficultyOptions)
        // Each radio id maps to one level; an id not listed leaves tmpMathQuestionLevel unchanged.
        difficultyOptions.setOnCheckedChangeListener { group, checkedId ->

            when (checkedId) {

                R.id.difficulty_easy -> tmpMathQuestionLevel = ClockInfoData.LEVEL_EASY
                R.id.difficulty_normal -> tmpMathQuestionLevel = ClockInfoData.LEVEL_MIDDLE
                R.id.difficulty_hard -> tmpMathQuestionLevel = ClockInfoData.LEVEL_HARD
            }

        }



        val linearLayout1 = this.view.findViewById<LinearLayout>(R.id.linear_layout_1)
        val linearLayout2 = this.view.findViewById<LinearLayout>(R.id.linear_layout_2)
        val linearLayout3 = this.view.findViewById<LinearLayout>(R.id.linear_layout_3)
        val taskOff = this.view.findViewById<RadioButton>(R.id.task_off)
        val taskShake = this.view.findViewById<RadioButton>(R.id.task_shake)
        val icMath = this.view.findViewById<RadioButton>(R.id.ic_math)
        val allRadioButtons = listOf(taskOff, taskShake, icMath)
        val difficultySelection = this.view.findViewById<LinearLayout>(R.id.difficultySelection)
        val usageCountSelection = this.view.findViewById<LinearLayout>(R.id.usageCountSelection)

        // The three row listeners keep the same rule: set the close type, show only the options
        // panel that fits it, and check just its radio button.
        linearLayout1.setOnClickListener {
            tmpCloseType = ClockInfoData.CLOSE_TYPE_MANUAL
            difficultySelection.visibility = View.GONE
            usageCountSelection.visibility = View.GONE
            handleRadioButtonClick(taskOff, allRadioButtons)
        }
        linearLayout2.setOnClickListener {
            tmpCloseType = ClockInfoData.CLOSE_TYPE_SHAKE
            difficultySelection.visibility = View.GONE
            usageCountSelection.visibility = View.VISIBLE
            handleRadioButtonClick(taskShake, allRadioButtons)
        }
        linearLayout3.setOnClickListener {
            tmpCloseType = ClockInfoData.CLOSE_TYPE_MATH
            usageCountSelection.visibility = View.GONE
            difficultySelection.visibility = View.VISIBLE
            handleRadioButtonClick(icMath, allRadioButtons)
        }

            // This preloads the saved choice by firing the row click handlers, so the tmp type,
            // panel visibility and radio state match the data. It reads mData, so mData must be
            // set before the view is built.
            when (mData.closeType) {
                ClockInfoData.CLOSE_TYPE_MANUAL -> linearLayout1.performClick()
                ClockInfoData.CLOSE_TYPE_SHAKE -> {
                    linearLayout2.performClick()
                    // tmpShakeCount is set after performClick because the click handler does not
                    // touch it. A stored count of 15 becomes "15", and the wheel starts there.
                    tmpShakeCount = mData.shakeCount.toString()
                    wheelView.setDefaultValue(tmpShakeCount)
                }

                ClockInfoData.CLOSE_TYPE_MATH -> {
                    linearLayout3.performClick()
                    // difficultyOptions.check fires the checked-change listener above, which sets
                    // tmpMathQuestionLevel. An unknown level falls back to the easy button.
                    when(mData.mathQuestionLevel) {
                        ClockInfoData.LEVEL_EASY -> difficultyOptions.check(R.id.difficulty_easy)
                        ClockInfoData.LEVEL_MIDDLE -> difficultyOptions.check(R.id.difficulty_normal)
                        ClockInfoData.LEVEL_HARD -> difficultyOptions.check(R.id.difficulty_hard)
                        else -> difficultyOptions.check(R.id.difficulty_easy)
                    }

                }

                else -> {
                    // Any close type not listed is logged and treated as manual.
                    println("Invalid closeType value: ${mData.closeType}")
                    linearLayout1.performClick()
                }
            }



        view.findViewById<TextView>(R.id.tv_save)
                .setOnClickListener {
                    // All three tmp values are written whatever type was chosen, so a manual
                    // choice still stores the current shake count and level.
                    mData.closeType = tmpCloseType
                    // toInt works because tmpShakeCount only ever comes from the wheel list or
                    // from an Int converted to a string.
                    mData.shakeCount = tmpShakeCount.toInt()
                    mData.mathQuestionLevel = tmpMathQuestionLevel
                    mListener.OnSure(mData)
                    dismiss()
                }

        return view
    }

    private fun handleRadioButtonClick(
            clickedRadioButton: RadioButton,
            allRadioButtons: List<RadioButton>
    ) {
        // Clearing every button before checking the clicked one leaves exactly one of the three
        // checked.
        allRadioButtons.forEach { it.isChecked = false }
        clickedRadioButton.isChecked = true
    }

    fun setOnClickListener(listener: OnClickListener) {
        mListener = listener
    }

    interface OnClickListener {
        fun OnSure(data: ClockInfoData)
    }

    private fun initializeViews(view: View) {
    }


    override fun getAnimStyleCus(): Int {
        return R.style.PauseDialogAnimation
    }

    override fun getShowAlphaCus(): Float {
        return 0.5f;
    }

    class Builder(private val mContext: Activity, val data: ClockInfoData) {
        private val mPopu: ClockCloseTypePopup = ClockCloseTypePopup()
        /**
         * mData is assigned before initPopWindow because building the content view reads it.
         */
        fun create(): ClockCloseTypePopup {
            mPopu.mData = data
            mPopu.initPopWindow(mContext)
            return mPopu
        }
    }
}
