/*
 * Drives the alarm app under Robolectric the way a user would, then checks what the ringing screen
 * plays. AppStart supplies the application, the activity being clicked and a server whose request
 * list the tests read. listen() runs before each test and installs a ShadowMediaPlayer info
 * provider and an AudioTrack data listener, which fill the fields below with what is heard. The
 * choice tests walk the alarm's set screen, the ringtone and voice screen and its popups, handing
 * each result back through returnTo. The ringing tests save and fire an alarm through ring(), then
 * compare the heard order and the server requests.
 */
package com.briretra.clock

import android.app.Activity
import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.briretra.baseproject.utils.FileUtils
import com.briretra.clock.bean.ClockInfoData
import com.briretra.clock.mvvm.ui.activity.AudioAlarmConfActivity
import com.briretra.clock.mvvm.ui.activity.ClockOntimeActivity
import com.briretra.clock.mvvm.ui.activity.ClockSetActivity
import com.briretra.clock.room.SqliteUtil
import com.briretra.clock.utils.ClockUtils
import com.briretra.clock.utils.LunarCalender
import com.xw.repo.BubbleSeekBar
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAudioTrack
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.net.URLDecoder
import java.text.SimpleDateFormat
import java.time.Duration
import java.time.Instant
import java.util.Calendar
import java.util.Collections
import java.util.Locale

/** The ringtone and voice choices and the spoken part of a ringing alarm (its voice queue). */
@RunWith(RobolectricTestRunner::class)
class VoiceBroadcastTest {
    private val start = AppStart()
    /** What is heard, in order: RING (the built-in ring), TTS (speech through an AudioTrack), EN (a clip), REC (the recording). */
    private val heard = Collections.synchronizedList(mutableListOf<String>())
    /**
     * Bytes of each AudioTrack write, in order; the ringing test compares them with the speech
     * file saved on disk.
     */
    private val spoken = Collections.synchronizedList(mutableListOf<ByteArray>())
    /**
     * AudioTracks already seen, so that each track counts once in heard.
     */
    private val tracks = Collections.synchronizedSet(mutableSetOf<Any>())
    /**
     * The recording an alarm points at; listen() writes 64 zero bytes to it so the file exists and
     * its path can be matched as a media source.
     */
    private val record = File(FileUtils.getAudioRecordPath(), "wake.mp3")
    /**
     * Request count before the test starts; requests() drops those entries so only this test's
     * traffic is checked.
     */
    private val firstRequest = start.server.requests.size
    /**
     * Set only by ring(); close() tears it down when present.
     */
    private var ringing: ActivityController<ClockOntimeActivity>? = null
    /**
     * Called on every AudioTrack write: TTS goes into heard once per track, however many writes
     * that track gets, while every write's bytes go into spoken.
     */
    private val onAudio = ShadowAudioTrack.OnAudioDataWrittenListener { track, data, _ ->
        if (tracks.add(track)) heard += "TTS"
        spoken += data
    }

    @Before
    fun listen() {
        record.writeBytes(ByteArray(64))
        val ring = DataSource.toDataSource(start.app, Uri.parse("android.resource://${start.app.packageName}/${R.raw.ring_weac_alarm_clock_default}"))
        // The English clips are matched by their server URLs under files/; any other source is
        // still prepared but adds nothing to heard.
        val clips = listOf("good_morning", "time_to_get_up").map { DataSource.toDataSource(start.server.base() + "files/$it.wav") }
        val rec = DataSource.toDataSource(record.path)
        ShadowMediaPlayer.setMediaInfoProvider { source ->
            when (source) {
                ring -> heard += "RING"
                in clips -> heard += "EN"
                rec -> heard += "REC"
            }
            // Every source reports a 500 ms duration and no preparation delay, so each clip ends
            // quickly in looper time and the next item can start.
            ShadowMediaPlayer.MediaInfo(500, 0)
        }
        // Removed again in close() so the listener does not outlive the test.
        ShadowAudioTrack.addAudioDataListener(onAudio)
        // No speech token cached yet, so the ringing screen asks the API server for one.
        DataManger.getInstance().aliTtsTokenExpireTime = 0
    }

    @After
    fun close() {
        // The activity is paused, stopped and destroyed in the order the system tears one down.
        ringing?.pause()?.stop()?.destroy()
        ShadowAudioTrack.removeAudioDataListener(onAudio)
    }

    @Test
    fun choicesComeBackThroughCompleteAndAreSavedWithTheAlarm() {
        // set stays the caller that later receives the ringtone and voice screen's result.
        val set = openNewAlarmsRingtoneAndVoice()
        var conf = start.next() as AudioAlarmConfActivity

        val ringtones = openRingtones()
        // Tapping position 0 previews it, so the built-in ring is the only sound heard so far.
        clickItem(ringtones, R.id.rv_ringtone, 0)
        assertEquals(listOf("RING"), heard)
        // Position 1 is the choice kept; the saved row later shows it with the path
        // no_ringtone_url.
        clickItem(ringtones, R.id.rv_ringtone, 1)
        ringtones.findViewById<View>(R.id.tv_sure).performClick()

        start.click(R.id.ly_recording_playback)
        val recorder = start.next()
        // The recorder screen fills its list asynchronously; its first item is the file written in
        // listen(), saved later as recordName wake.
        waitFor { recorder.findViewById<RecyclerView>(R.id.rv_audio_recorder).adapter!!.itemCount > 0 }
        clickItem(recorder.window.decorView, R.id.rv_audio_recorder, 0)
        start.click(R.id.tv_recording_complete)
        returnTo(conf, recorder)

        // After these clicks time, lunar, customize and English are checked, while solar and week
        // are not, as the reopened screen and the saved map both show.
        for (id in listOf(R.id.checkboxTime, R.id.checkboxLunar, R.id.checkboxCustomize, R.id.checkboxEnglish)) start.click(id)
        conf.findViewById<EditText>(R.id.et_customize_broadcast).setText("起床喝水")
        start.click(R.id.ly_broadcast_sound)
        val sounds = shadowOf(start.app).latestPopupWindow.contentView
        // Sound position 1 is saved as soundType zhishuo, and repeat position 2 below as
        // broadcastRepeatCount 2.
        clickItem(sounds, R.id.rv_broadcast_sound, 1)
        sounds.findViewById<View>(R.id.broadcast_sure).performClick()
        start.idle(Duration.ofSeconds(1))
        start.click(R.id.ly_broadcast_repeat)
        val repeats = shadowOf(start.app).latestPopupWindow.contentView
        clickItem(repeats, R.id.rv_broadcast_repeat, 2)
        repeats.findViewById<View>(R.id.broadcast_sure).performClick()
        // Spinner position 1 is saved as broadcastOrder 1.
        conf.findViewById<Spinner>(R.id.spinner).setSelection(1)
        // A drag to the far end gives voiceBroadcastSpeed 2.0f; the half-way volume drag gives
        // half the music stream maximum, rounded, so a maximum of 15 would give 8.
        drag(conf.findViewById(R.id.voice_broadcast_speed_seekbar), 1f)
        drag(conf.findViewById(R.id.volume_seekbar), 0.5f)
        start.click(R.id.tv_complete)
        returnTo(set, conf)
        // The set screen shows the choices only after returnTo has handed over the result.
        assertEquals("无铃声", set.findViewById<TextView>(R.id.tv_ringtone_name).text.toString())
        assertEquals("普通话男声", set.findViewById<TextView>(R.id.tv_broadcast_sound).text.toString())

        // Opened again, the screen shows what was chosen.
        start.click(R.id.fl_ringtone)
        conf = start.next() as AudioAlarmConfActivity
        fun text(id: Int) = conf.findViewById<TextView>(id).text.toString()
        assertEquals(listOf("无铃声", "wake", "普通话男声", "2次", "起床喝水"),
            listOf(text(R.id.tv_ringtone_name), text(R.id.tv_recording_playback), text(R.id.tv_broadcast_sound),
                text(R.id.tv_broadcast_repeat), text(R.id.et_customize_broadcast)))
        assertEquals(listOf(true, false, true, false, true, true), listOf(R.id.checkboxTime, R.id.checkboxSolar,
            R.id.checkboxLunar, R.id.checkboxWeek, R.id.checkboxCustomize, R.id.checkboxEnglish).map { conf.findViewById<CheckBox>(it).isChecked })
        assertEquals(1, conf.findViewById<Spinner>(R.id.spinner).selectedItemPosition)
        start.click(R.id.tv_complete)
        returnTo(set, conf)

        start.click(R.id.mClockSave)
        // The row with the highest uid is taken as the one just saved.
        val saved = SqliteUtil.getInstance().mDatabase.clockInfoDao().getAll().maxBy { it.uid!! }
        val volume = (start.app.getSystemService(Context.AUDIO_SERVICE) as AudioManager).getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        saved.run {
            assertEquals(listOf("无铃声", "no_ringtone_url", "wake", record.path, "起床喝水", "zhishuo", 2, 1, 2.0f, Math.round(volume / 2f)),
                listOf(ringtoneName, ringtonePath, recordName, recordPath, customBroadcastContent, soundType, broadcastRepeatCount,
                    broadcastOrder, voiceBroadcastSpeed, voiceBroadcastVolume))
            // broadcastItem is stored as JSON; only the checked items appear, each mapped to true.
            assertEquals(mapOf("时间" to true, "农历" to true, "自定义" to true, "新东方英语" to true), ClockUtils.convertJsonToMap(broadcastItem))
        }
    }

    @Test
    fun aRingtoneTabLeftWithoutSureOrWithNoFilesKeepsTheRingtone() {
        openNewAlarmsRingtoneAndVoice()
        start.next()
        // The alarm being edited is held in a static field of ClockSetActivity; its ringtone
        // fields are compared before and after each visit to the tab.
        val alarm = ClockSetActivity.mClockInfoData
        val chosen = listOf(alarm.ringtoneType, alarm.ringtoneName, alarm.ringtonePath)
        // the local tab lists no music here; it is left by the close button, then by Sure
        for (leave in listOf(R.id.ly_ic_close, R.id.tv_sure)) {
            val ringtones = openRingtones()
            // radioButton2 switches the popup to the local tab.
            ringtones.findViewById<View>(R.id.radioButton2).performClick()
            ringtones.findViewById<View>(leave).performClick()
            start.idle()
            assertEquals(chosen, listOf(alarm.ringtoneType, alarm.ringtoneName, alarm.ringtonePath))
        }
    }

    @Test
    fun ringingAlarmSpeaksTimeDateAndTextThenClipAndRecordingInOrder() {
        // With order 1 and count 2, each of two rounds plays the recording, then the speech, then
        // the English clip, all after the ring.
        ring(order = 1, count = 2, items = """{"时间":true,"阳历":true,"农历":true,"自定义":true,"新东方英语":true}""")
        val expected = listOf("RING", "REC", "TTS", "EN", "REC", "TTS", "EN")
        waitFor { heard.size >= expected.size }
        // Five more seconds of running, followed by an exact comparison, checks that nothing plays
        // after the second round.
        start.idle(Duration.ofSeconds(5))
        assertEquals(expected, heard)

        assertTrue(requests().any { it.startsWith("/api/Voice_Token/getToken") })
        val tts = requests().filter { it.startsWith("/stream/v1/tts") }
        // Both rounds speak, yet only one tts request is made; the second round replays the speech
        // that was saved.
        assertEquals(1, tts.size)
        val now = Calendar.getInstance()
        val lunar = LunarCalender().getLunarString(now[Calendar.YEAR], now[Calendar.MONTH] + 1, now[Calendar.DAY_OF_MONTH])
        // The spoken text is the text parameter of the decoded request.
        val text = Regex("text=([^&]*)").find(tts[0])!!.groupValues[1]
        // The expected text is time, solar date, lunar date and the custom text, each followed by
        // a space; the English item adds no text.
        assertTrue(text, text.matches(Regex("现在是 \\S+ \\d\\d点\\d\\d分。 " +
                SimpleDateFormat("今天是 yyyy年MM月dd日。 ", Locale.CHINA).format(now.time) + "农历$lunar。 起床喝水。 ")))
        // Speed 1.5f is expected to arrive as speech_rate=250, and soundType as the voice
        // parameter.
        assertTrue(tts[0].contains("voice=zhishuo") && tts[0].contains("speech_rate=250"))
        val pcm = File(FileUtils.getFileRoot(), "tts.pcm").readBytes()
        // The saved speech holds more than 16000 bytes, so a real stretch of audio was written.
        assertTrue(pcm.size > 16000)
        // Each round writes the whole saved file to its AudioTrack in a single write.
        assertArrayEquals(pcm, spoken[0])
        assertArrayEquals(pcm, spoken[1])
        val music = (start.app.getSystemService(Context.AUDIO_SERVICE) as AudioManager).getStreamVolume(AudioManager.STREAM_MUSIC)
        // The alarm's voiceBroadcastVolume of 6 is expected on the music stream.
        assertEquals(6, music)
    }

    @Test
    fun speechFirstOrderRepeatsUntilClosedFromTheSavedSpeech() {
        // Order 0 puts the speech before the recording; count 0 keeps repeating, so only the first
        // seven sounds are checked.
        ring(order = 0, count = 0, items = """{"星期":true}""")
        waitFor { heard.size >= 7 }
        assertEquals(listOf("RING", "TTS", "REC", "TTS", "REC", "TTS", "REC"), heard.take(7))
        // Three spoken rounds come from a single tts request.
        assertEquals(1, requests().count { it.startsWith("/stream/v1/tts") })
    }

    /** Saves an alarm with these voice settings and the recording, arms it and lets it fire; the ringing screen opens. */
    private fun ring(order: Int, count: Int, items: String) {
        val dao = SqliteUtil.getInstance().mDatabase.clockInfoDao()
        dao.insert(ClockInfoData().apply {
            isOpen = true
            broadcastItem = items
            customBroadcastContent = "起床喝水"
            soundType = "zhishuo"
            voiceBroadcastSpeed = 1.5f
            voiceBroadcastVolume = 6
            broadcastOrder = order
            broadcastRepeatCount = count
            recordName = "wake"
            recordPath = record.path
        })
        // startAlarmClock registers the alarm with AlarmManager; its PendingIntent is then taken
        // from the shadow and sent at once instead of waiting for the alarm time.
        ClockUtils.startAlarmClock(start.app, dao.getAll().maxBy { it.uid!! })
        val alarms = start.app.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        shadowOf(alarms).nextScheduledAlarm!!.operation!!.send()
        var intent: Intent? = null
        // Robolectric records started activities rather than launching them, so the ringing
        // screen's intent is caught here and used to build the activity.
        waitFor { shadowOf(start.app).nextStartedActivity?.also { intent = it } != null }
        ringing = Robolectric.buildActivity(ClockOntimeActivity::class.java, intent).setup()
    }

    /**
     * The paths are URL-decoded so the Chinese text and the query parameters can be matched as
     * written.
     */
    private fun requests() = start.server.requests.drop(firstRequest).map { URLDecoder.decode(it, "UTF-8") }

    /** From the main screen, as a user: + makes a new alarm, whose ringtone row is tapped; returns the alarm's screen. */
    private fun openNewAlarmsRingtoneAndVoice(): ClockSetActivity {
        shadowOf(start.app).grantPermissions("android.permission.READ_MEDIA_AUDIO", "android.permission.READ_MEDIA_VIDEO",
            "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VISUAL_USER_SELECTED")
        ShadowSettings.setCanDrawOverlays(true)
        start.main()
        start.click(R.id.img_add_clock)
        val set = start.next() as ClockSetActivity
        start.click(R.id.fl_ringtone)
        return set
    }

    /** Opens the ringtone popup on the ringtone and voice screen and waits for its system list. */
    private fun openRingtones(): View {
        start.click(R.id.ly_clock_ringtone)
        return shadowOf(start.app).latestPopupWindow.contentView.also { ringtones ->
            waitFor { ringtones.findViewById<RecyclerView>(R.id.rv_ringtone).adapter!!.itemCount >= 2 }
        }
    }

    /** Runs the main looper and real time (the app's network and audio threads) until done. */
    private fun waitFor(done: () -> Boolean) {
        // The two-minute limit is wall-clock time, because the awaited work runs on real threads.
        val end = Instant.now().plusSeconds(120)
        while (!done()) {
            if (Instant.now() > end) throw AssertionError("timed out; heard $heard")
            // Each pass runs 100 ms on the looper and then sleeps 20 ms so those threads can
            // progress.
            start.idle(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    /** Hands the finished activity's result to the one that started it, as the system does. */
    private fun returnTo(caller: Activity, finished: Activity) {
        // The finished screen must have called finish before its result code and intent reach the
        // caller's onActivityResult.
        assertTrue(finished.isFinishing)
        shadowOf(caller).receiveResult(finished.intent, shadowOf(finished).resultCode, shadowOf(finished).resultIntent)
        // The caller becomes start.current again, and one second of looper time lets it update its
        // views.
        start.current = caller
        start.idle(Duration.ofSeconds(1))
    }

    private fun clickItem(root: View, list: Int, position: Int) {
        // A popup or decor view that was never laid out has no view holders, so it is measured at
        // 720 wide and at most 1520 high, then laid out; the !! fails the test if the position has
        // no holder.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1520, View.MeasureSpec.AT_MOST))
        root.layout(0, 0, root.measuredWidth, root.measuredHeight)
        root.findViewById<RecyclerView>(list).findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        start.idle()
    }

    /**
     * Sends a down and an up at the same point, at fraction of the width from the left and half
     * the height, so 1f lands on the right end and 0.5f in the middle.
     */
    private fun drag(bar: BubbleSeekBar, fraction: Float) {
        val t = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t, action, bar.width * fraction, bar.height / 2f, 0))
    }
}
