/*
 * Dialog for renaming a clock. The Builder stores the ClockInfoData and the inflated view fills
 * the name field from it. Cancel dismisses the dialog, while sure hands the field's text to the
 * listener given to setOnClickListener.
 */
package com.briretra.clock.widgets.dialog

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.briretra.baseproject.base.dialog.BaseDialog
import com.briretra.baseproject.utils.nodoubleclick.AntiShake
import com.briretra.clock.R
import com.briretra.clock.bean.ClockInfoData
import java.lang.ref.WeakReference

class ClockNameDialog : BaseDialog(), View.OnClickListener {
    /**
     * lateinit, so setOnClickListener has to run before sure is tapped.
     */
    private lateinit var mListener: OnClickListener
    private lateinit var mClockInfoData: ClockInfoData
    private lateinit var mCancel: TextView
    private lateinit var mSure: TextView


    override fun getContentViewCus(mContext: Activity?): View {
        return mContext?.layoutInflater?.inflate(R.layout.dialog_clock_name_layout, null)!!.apply {
            findViewById<EditText>(R.id.ed_clock_name).setText(mClockInfoData.name)
            mCancel = findViewById<TextView>(R.id.dialog_cancel)
            mSure = findViewById<TextView>(R.id.dialog_sure)
            mCancel.setOnClickListener(this@ClockNameDialog)
            mSure.setOnClickListener(this@ClockNameDialog)
        }
    }


    override fun onClick(v: View) {
        // Taps that AntiShake.check flags as repeats for this view id are dropped.
        if (AntiShake.check(v.id)){
            return
        }
        when (v.id) {
            R.id.dialog_cancel -> {
                dismiss()
            }

            R.id.dialog_sure -> {
                // The field is looked up through mAlertDialog at click time. Its text, even when
                // empty, goes to the listener without checks, and the dialog is not dismissed
                // here.
                mAlertDialog.run {
                    findViewById<EditText>(R.id.ed_clock_name).run {
                        mListener.OnSure(
                            this?.text.toString()
                        )
                    }
                }
            }
        }

    }

    fun setOnClickListener(listener: OnClickListener) {
        mListener = listener
    }

    override fun onShowListener() {

    }

    override fun onDissMissListener() {

    }


    class Builder(context: Activity, mClockInfoData: ClockInfoData) {
        private val mAtyRef = WeakReference(context)
        private val mDialog = ClockNameDialog()

        /**
         * Assigned before build because getContentViewCus reads mClockInfoData.name when the view
         * is created.
         */
        init {
            mDialog.mClockInfoData = mClockInfoData
        }


        fun build(): ClockNameDialog {
            mDialog.initDialog(mAtyRef.get())
            return mDialog
        }
    }


    interface OnClickListener {

        fun OnSure(clockName: String)

        fun OnRefuse()

    }
}
