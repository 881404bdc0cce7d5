/*
 * Dialog for renaming an audio recording. The Builder stores the AudioBean and the inflated view
 * fills the text field with its title. The sure button checks the entered text before passing it
 * to the listener given to setOnClickListener. Cancel dismisses the dialog, but the sure path
 * leaves it open.
 */
package com.briretra.clock.widgets.dialog

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.briretra.baseproject.base.dialog.BaseDialog
import com.briretra.baseproject.utils.nodoubleclick.AntiShake
import com.briretra.clock.R
import com.briretra.clock.bean.AudioBean
import java.lang.ref.WeakReference

class AudioRecorderNameDialog : BaseDialog(), View.OnClickListener {
    /**
     * Because it is lateinit, setOnClickListener must be called before sure is tapped, or reading
     * it throws.
     */
    private lateinit var mListener: OnClickListener
    private lateinit var mData: AudioBean
    private lateinit var mCancel: TextView
    private lateinit var mSure: TextView


    override fun getContentViewCus(mContext: Activity?): View {
        // The !! turns a null activity or a null inflate result into a NullPointerException.
        return mContext?.layoutInflater?.inflate(R.layout.dialog_audio_name_layout, null)!!.apply {
            findViewById<EditText>(R.id.ed_content).setText(mData.title)
            mCancel = findViewById<TextView>(R.id.dialog_cancel)
            mSure = findViewById<TextView>(R.id.dialog_sure)
            mCancel.setOnClickListener(this@AudioRecorderNameDialog)
            mSure.setOnClickListener(this@AudioRecorderNameDialog)
        }
    }


    override fun onClick(v: View) {
        // When AntiShake.check reports a repeated click on this view id, the tap is ignored.
        if (AntiShake.check(v.id)) {
            return
        }
        when (v.id) {
            R.id.dialog_cancel -> {
                dismiss()
            }

            R.id.dialog_sure -> {
                mAlertDialog.findViewById<EditText>(R.id.ed_content).run {
                    // Checks run in order: empty text first, then length. For example, a
                    // 21-character name shows the length toast and exactly 20 passes. Length
                    // counts UTF-16 chars, so each Chinese character counts as one.
                    if (this?.text.toString().isEmpty()) {
                        ToastUtils.showShort("请输入名称")
                    } else if (this?.text.toString().length > 20) {
                        ToastUtils.showShort("名称不能超过20个字符")
                    } else {
                        // Only text that passes both checks reaches the listener.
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


    class Builder(context: Activity, mData: AudioBean) {
        private val mAtyRef = WeakReference(context)
        private val mDialog = AudioRecorderNameDialog()

        /**
         * mData is set at construction because getContentViewCus reads mData.title, so it must
         * exist before build.
         */
        init {
            mDialog.mData = mData
        }


        fun build(): AudioRecorderNameDialog {
            // mAtyRef.get() yields null once the activity has been collected, and that null is
            // what initDialog receives.
            mDialog.initDialog(mAtyRef.get())
            return mDialog
        }
    }


    interface OnClickListener {

        fun OnSure(content: String)

        fun OnRefuse()

    }
}
