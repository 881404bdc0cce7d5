/*
 * Dialog with one sure button, shown when a countdown ends. Tapping sure stops the shared
 * AudioPlayer and dismisses the dialog. The dismiss hook stops the player as well.
 */
package com.briretra.clock.widgets.dialog

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.briretra.baseproject.base.dialog.BaseDialog
import com.briretra.baseproject.utils.AudioPlayer
import com.briretra.baseproject.utils.nodoubleclick.AntiShake
import com.briretra.clock.R
import com.briretra.clock.bean.ClockInfoData
import java.lang.ref.WeakReference

class CountdownTimeOverDialog : BaseDialog(), View.OnClickListener {
    private lateinit var mClockInfoData: ClockInfoData
    private lateinit var mSure: TextView


    override fun getContentViewCus(mContext: Activity?): View {
        return mContext?.layoutInflater?.inflate(R.layout.dialog_countdown_time_over, null)!!
            .apply {
                // Only the sure button gets a listener; nothing else in the layout reacts to
                // clicks here.
                mSure = findViewById(R.id.dialog_sure)
                mSure.setOnClickListener(this@CountdownTimeOverDialog)
            }
    }


    override fun onClick(v: View) {
        // Repeated taps that AntiShake.check flags are ignored, so stop and dismiss run once per
        // accepted tap.
        if (AntiShake.check(v.id)) {
            return
        }
        when (v.id) {
            R.id.dialog_sure -> {
                // Stop comes before dismiss so the sound ends together with the dialog.
                AudioPlayer.getInstance(mContext).stop()
                dismiss()
            }
        }

    }

    override fun onShowListener() {

    }

    override fun onDissMissListener() {
        // Stopping here as well covers any dismissal that runs this hook without going through
        // onClick.
        AudioPlayer.getInstance(mContext).stop()
    }


    /**
     * Takes only the activity and passes no data to the dialog.
     */
    class Builder(context: Activity) {
        private val mAtyRef = WeakReference(context)
        private val mDialog = CountdownTimeOverDialog()

        fun build(): CountdownTimeOverDialog {
            mDialog.initDialog(mAtyRef.get())
            return mDialog
        }
    }


}
