/*
 * Runs one countdown whose length in seconds comes from the CountdownData passed as the "data"
 * extra, drawn by a CountdownTimerView. The view reports back through its DataCallback: an Int
 * carries the elapsed time, and a String marks the end, which shows the time-over dialog and
 * starts the ringtone through the shared AudioPlayer. One button toggles pause and resume, with
 * its label following isPause. onDestroy pauses the view and stops the player so nothing keeps
 * running after the screen closes.
 */
package com.briretra.clock.mvvm.ui.activity

import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.widget.TextView
import com.briretra.baseproject.utils.AudioPlayer
import com.briretra.clock.R
import com.briretra.clock.bean.CountdownData
import com.briretra.clock.mvvm.ui.view.CountdownTimerView
import com.briretra.clock.utils.ClockUtils
import com.briretra.clock.widgets.dialog.CountdownTimeOverDialog

/**
 * 倒计时进行中
 *
 */
class CountdownProgressActivity : BaseActivity() {

    private var mCountdownTimerView: CountdownTimerView? = null
    private lateinit var mCountdownData: CountdownData
    private var mElapsedTime: Int = 0
    private var isPause: Boolean = false
    private lateinit var mAudioManager: AudioManager
    private var mCurrentVolume: Int = 0

    override fun initDatas() {
        // The cast throws if the activity is started without a CountdownData under "data"; start()
        // below always supplies one.
        mCountdownData = intent.getSerializableExtra("data") as CountdownData

        mCountdownTimerView = findViewById(R.id.countdownTimerView)
        mCountdownTimerView?.duration = mCountdownData.time
        mCountdownTimerView?.startCountDown()

        findViewById<TextView>(R.id.tv_start_or_pause).setOnClickListener {
            // isPause starts false, so the first tap pauses the countdown and relabels the button
            // to resume.
            if (isPause) {
                mCountdownTimerView?.resumeCountDown()
                isPause = false
                findViewById<TextView>(R.id.tv_start_or_pause).text = "暂停"
            } else {
                mCountdownTimerView?.pauseCountDown()
                isPause = true
                findViewById<TextView>(R.id.tv_start_or_pause).text = "继续"
            }
        }

        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            finish() // 关闭当前Activity
        }

        mCountdownTimerView?.setDataCallback(object : CountdownTimerView.DataCallback {
            override fun onDataReceived(data: Any) {
                when (data) {
                    is Int -> mElapsedTime = data
                    // 倒计时结束
                    is String -> {
                        // Skipped while the activity is finishing, so no dialog or ring starts on
                        // a screen that is closing.
                        if (!isFinishing) {
                            CountdownTimeOverDialog.Builder(this@CountdownProgressActivity).build().show()
                            playRing()
                        }
                    }
                }
            }

        })
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_countdown_progress
    }

    private fun playRing() {
        mAudioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        mCurrentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mCurrentVolume, 0);
        // An empty stored uri means no ringtone was chosen, so the system default ringtone from
        // ClockUtils is played instead.
        if (mCountdownData.ringtoneUri == "") {
            AudioPlayer.getInstance(this).play(ClockUtils.getDefaultRingtoneUri(this).toString(), true, true)
        } else {
            AudioPlayer.getInstance(this).play(mCountdownData.ringtoneUri, true, true)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The timer is paused before its reference is dropped, and the player is stopped, so a
        // ring started by playRing ends with the screen.
        mCountdownTimerView?.pauseCountDown()
        mCountdownTimerView = null
        AudioPlayer.getInstance(this).stop()
    }

    companion object {
        //传入倒计时的时间
        fun start(context: Context, data: CountdownData) = context.startActivity(Intent(context, CountdownProgressActivity::class.java).apply {
            putExtra("data", data)
        })
    }

}
