/*
 * Builds a popup form whose confirm click validates the name and duration, turns hours and minutes
 * into seconds, and passes a CountdownData to the activity's view model. The ringtone row only
 * launches the system ringtone picker; the chosen ringtone reaches this popup through
 * setCountdownData and is read at confirm time. Each check that fails shows a toast and leaves the
 * popup open.
 */
package com.briretra.clock.widgets.popuwindow

import android.app.Activity
import android.content.Intent
import android.media.RingtoneManager
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.NumberPicker
import android.widget.TextView
import com.briretra.baseproject.base.popuwindow.BasePopWindow
import com.briretra.baseproject.utils.ToastUtil
import com.briretra.clock.R
import com.briretra.clock.bean.CountdownData
import com.briretra.clock.mvvm.ui.activity.CountdownTimerActivity

/**
 * Adds a countdown preset: name, hours and minutes, and a ringtone. The ringtone picker is started
 * from the activity with request code 0; the activity hands the pick back through
 * setCountdownData. Without a pick the preset keeps the default ring (ringtoneUri "").
 */
class CountdownAddPopup private constructor() : BasePopWindow() {
    /**
     * Set in getContentViewCus, so setCountdownData before the popup is created throws an
     * uninitialized-property error.
     */
    private lateinit var view: View
    /**
     * Stays null until a ringtone is picked.
     */
    private var mRingtoneData: CountdownData? = null

    override fun getContentViewCus(mContext: Activity): View {
        view = mContext.layoutInflater.inflate(R.layout.popu_add_countdown, null)
        // The wheels allow at most 23 h 59 min, i.e. 86340 s.
        val hours = view.findViewById<NumberPicker>(R.id.np_countdown_hours).apply {
            minValue = 0
            maxValue = 23
        }
        val minutes = view.findViewById<NumberPicker>(R.id.np_countdown_min).apply {
            minValue = 0
            maxValue = 59
        }
        view.findViewById<FrameLayout>(R.id.ly_ic_close).setOnClickListener { dismiss() }
        view.findViewById<TextView>(R.id.sc_ringtone).setOnClickListener {
            val intent = Intent(RingtoneManager.ACTION_RINGTONE_PICKER)
                .putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_ALARM)
                .putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false)
            // The result goes to the activity's onActivityResult, not to this popup.
            mContext.startActivityForResult(intent, 0)
        }
        view.findViewById<View>(R.id.cl_add_countdown).setOnClickListener {
            val name = view.findViewById<EditText>(R.id.et_countdown_name).text.toString().trim()
            // Duration in seconds, e.g. 1 h 30 min gives 3600 + 1800 = 5400.
            val time = hours.value * 60 * 60 + minutes.value * 60
            // The name is checked before the duration, so an empty name with zero time shows only
            // the name hint.
            if (name.isEmpty()) {
                ToastUtil.s(mContext.getString(R.string.tools_countdown_name_hint))
                return@setOnClickListener
            }
            if (time == 0) {
                ToastUtil.s("请设置计时时长")
                return@setOnClickListener
            }
            val data = CountdownData().apply {
                this.name = name
                this.time = time
                // ringtoneName stays null when no ringtone was picked.
                ringtoneName = mRingtoneData?.ringtoneName
                ringtoneUri = mRingtoneData?.ringtoneUri ?: ""
            }
            (mContext as CountdownTimerActivity).viewModel.addCountdown(data)
            dismiss()
        }
        return view
    }

    /**
     * Takes the picked ringtone (ringtoneName, ringtoneUri) and shows its name.
     */
    fun setCountdownData(data: CountdownData) {
        mRingtoneData = data
        // The ringtone row now shows the picked name instead of its default text.
        view.findViewById<TextView>(R.id.sc_ringtone).text = data.ringtoneName
    }

    override fun getAnimStyleCus(): Int {
        return R.style.PauseDialogAnimation
    }

    override fun getShowAlphaCus(): Float {
        return 0.5f
    }

    class Builder(private val mContext: Activity) {
        /**
         * The popup is created with the builder; create() initialises it against the activity and
         * returns that one instance.
         */
        private val mPopu: CountdownAddPopup = CountdownAddPopup()

        fun create(): CountdownAddPopup {
            mPopu.initPopWindow(mContext)
            return mPopu
        }
    }
}
