/*
 * Shows a full-screen clock of the time and date that keeps the screen on. A runnable redraws it
 * and re-posts itself on the main looper. onDestroy removes that runnable so the loop stops with
 * the activity.
 */
package com.briretra.clock.mvvm.ui.activity

import android.os.Handler
import android.os.Looper
import android.view.WindowManager
import android.widget.TextView
import com.briretra.clock.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * "时光屏": a full-screen clock of the current time, updated every second, screen kept on.
 */
class TimeScreenActivity : BaseActivity() {
    private val mHandler = Handler(Looper.getMainLooper())
    private val mTimeFormat = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
    private val mDateFormat = SimpleDateFormat("yyyy年M月d日 EEEE", Locale.CHINA)
    private val mTick = object : Runnable {
        override fun run() {
            val now = System.currentTimeMillis()
            findViewById<TextView>(R.id.tv_screen_time).text = mTimeFormat.format(Date(now))
            findViewById<TextView>(R.id.tv_screen_date).text = mDateFormat.format(Date(now))
            // The delay lands the next tick on the next whole second: at 12:00:00.300 it is 700
            // ms, so the shown seconds change close to when the real second does.
            mHandler.postDelayed(this, 1000 - now % 1000)
        }
    }

    override fun getLayoutRes(): Int = R.layout.activity_time_screen

    override fun initDatas() {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or WindowManager.LayoutParams.FLAG_FULLSCREEN)
        mHandler.post(mTick)
    }

    override fun onDestroy() {
        super.onDestroy()
        mHandler.removeCallbacks(mTick)
    }
}
