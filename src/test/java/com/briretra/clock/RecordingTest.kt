/*
 * Drives the voice-clip recorder for an alarm under Robolectric, reaching it through
 * `openRecorder`, which walks from the main screen through a new alarm's ringtone settings to the
 * recorder screen. The first test records from a `ToneMicrophone`, runs the `RecordService` that
 * the screen asked the system to start, and checks the foreground notification. It then decodes
 * the saved MP3 to count its samples and follows the chosen clip back into the alarm settings. The
 * second test seeds two MP3 files and deletes and renames them through the list. `played` collects
 * every data source the shadow media player is asked about, and the `@After` hook clears the
 * source set on `ShadowAudioRecord` after each test.
 */
package com.briretra.clock

import android.Manifest.permission.RECORD_AUDIO
import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.net.Uri
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.briretra.baseproject.utils.FileUtils
import com.briretra.clock.mvvm.ui.activity.AudioAlarmConfActivity
import com.briretra.clock.mvvm.ui.activity.AudioRecorderActivity
import com.briretra.clock.mvvm.ui.activity.ClockSetActivity
import com.briretra.clock.service.RecordService
import com.czt.mp3recorder.ToneMicrophone
import com.briretra.clock.widgets.dialog.PermissionListDialog
import de.sciss.jump3r.Main
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.io.RandomAccessFile
import java.util.concurrent.TimeUnit

/** Record a voice clip for an alarm. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
class RecordingTest {
    /**
     * JUnit builds a new test-class object for every test method, so each test starts with its own
     * helper and its own `played` list.
     */
    private val start = AppStart()
    /**
     * Filled by the media-info provider installed in `openRecorder`, so a test can assert exactly
     * which clips were handed to a MediaPlayer, in order.
     */
    private val played = mutableListOf<DataSource>()

    @After
    fun stop() = ShadowAudioRecord.clearSource()

    /** New alarm → ringtone and voice → recording row. */
    private fun openRecorder(): Pair<AudioAlarmConfActivity, AudioRecorderActivity> {
        // Any data source gets a 2000 ms media info with no preparation delay, so every clip can
        // be prepared, and each lookup is also appended to `played`.
        ShadowMediaPlayer.setMediaInfoProvider { played += it; ShadowMediaPlayer.MediaInfo(2000, 0) }
        start.main()
        start.click(R.id.img_add_clock)
        // The screen opened by the add button is only moved to; its ringtone row is what leads on.
        start.next()
        start.click(R.id.fl_ringtone)
        val conf = start.next() as AudioAlarmConfActivity
        // Both screens are returned: the first test needs the settings screen to receive the
        // recorder's result, and the second uses only the recorder.
        start.click(R.id.ly_recording_playback)
        return conf to start.next() as AudioRecorderActivity
    }

    /**
     * Reads the titles of the rows currently laid out as children, top to bottom; with one or two
     * files that is the whole list.
     */
    private fun rows(a: Activity): List<String> {
        val list = a.findViewById<RecyclerView>(R.id.rv_audio_recorder)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_audio_recorder_title).text.toString() }
    }

    /**
     * Clicks the i-th laid-out row, then idles so the work the click posts has run before the
     * caller asserts.
     */
    private fun tapRow(a: Activity, i: Int) {
        a.findViewById<RecyclerView>(R.id.rv_audio_recorder).getChildAt(i).performClick()
        start.idle()
    }

    /**
     * Decodes the MP3 to a WAV beside it with jump3r's command-line entry point and returns
     * samples per channel: data bytes after the 44-byte header, divided by 2 bytes per sample and
     * by the channel byte. For example, a 176,444-byte stereo file gives (176444 − 44) / 2 / 2 =
     * 44,100. The WAV is deleted afterwards so it does not stay in the recording directory.
     */
    private fun decodedSamples(mp3: File): Int {
        val wav = File(mp3.parentFile, "decoded.wav")
        Main().run(arrayOf("--quiet", "--decode", mp3.path, wav.path))
        // 16-bit PCM after a 44-byte header; the channel count is at byte 22 (little-endian).
        return RandomAccessFile(wav, "r").use { it.seek(22); (it.length() - 44).toInt() / 2 / it.read() }.also { wav.delete() }
    }

    @Test
    fun recordedClipIsListedAndTheChosenOneHandedBack() {
        val microphone = ToneMicrophone() // just under 2 s: 43 reads of the recorder's buffer
        val (conf, recorder) = openRecorder()

        // The first tap on start only shows the explanation dialog. Submitting it makes the screen
        // request RECORD_AUDIO alone, and only the second tap, after the grant, starts the
        // service.
        start.click(R.id.btn_start)
        assertTrue(start.dialog() is PermissionListDialog)
        start.click(R.id.mDialogSubmit)
        assertEquals(listOf(RECORD_AUDIO), shadowOf(recorder).lastRequestedPermission.requestedPermissions.toList())
        shadowOf(start.app).grantPermissions(RECORD_AUDIO)
        start.click(R.id.btn_start)
        // The system's part: run the service the screen started.
        val service = Robolectric.buildService(RecordService::class.java, shadowOf(start.app).nextStartedService).create().startCommand(0, 1)
        // Right after the service's start command, both the screen and the notification's remote
        // view still read zero elapsed time.
        assertEquals("00:00:00", recorder.findViewById<TextView>(R.id.tv_recording_time).text.toString())
        assertEquals(200, shadowOf(service.get()).lastForegroundNotificationId)
        val nm = start.app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The notification posted under the same id 200 is inflated into a throwaway FrameLayout
        // so its time text can be read.
        val notified = shadowOf(nm).getNotification(200).contentView.apply(start.app, FrameLayout(start.app))
        assertEquals("00:00:00", notified.findViewById<TextView>(R.id.notify_record_time).text.toString())

        // Waits at most 10 s for `drained`, so the whole tone has been read before stop is
        // pressed.
        assertTrue(microphone.drained.await(10, TimeUnit.SECONDS))
        start.click(R.id.btn_stop)
        // The stop button asks the system to stop the service; the test then plays the system's
        // part and destroys it itself.
        assertNotNull(shadowOf(start.app).nextStoppedService)
        service.destroy()
        microphone.release()
        // Joins every thread named DataEncodeThread, each for up to 10 s, so the MP3 is fully
        // written before the directory is listed.
        Thread.getAllStackTraces().keys.filter { it.name == "DataEncodeThread" }.forEach { it.join(10000) }
        start.idle()
        assertTrue(shadowOf(service.get()).isForegroundStopped)

        // `single()` fails if the recording directory holds no file or more than one.
        val clip = File(FileUtils.getAudioRecordPath()).listFiles()!!.single()
        assertTrue(clip.name.endsWith(".mp3"))
        assertEquals(listOf(clip.name.removeSuffix(".mp3")), rows(recorder))
        // The encoder's delay and padding add under 3 frames; one buffer read after the stop may be encoded too.
        val decoded = decodedSamples(clip)
        // For example, with 80,000 tone samples the decoded count must lie in 80,000..85,504, that
        // is 80,000 + 2,048 + 3 × 1,152.
        assertTrue("$decoded samples", decoded >= microphone.samples && decoded <= microphone.samples + 2048 + 3 * 1152)

        // Tapping the row plays it, so `played` must hold exactly the clip's file URI and nothing
        // looked up before it.
        tapRow(recorder, 0)
        assertEquals(listOf(DataSource.toDataSource(start.app, Uri.fromFile(clip))), played)
        start.click(R.id.tv_recording_complete)
        // The recorder's result code and intent are delivered to the settings screen by hand, with
        // the recorder's own intent standing as the request.
        shadowOf(conf).receiveResult(recorder.intent, shadowOf(recorder).resultCode, shadowOf(recorder).resultIntent)
        start.idle()
        assertEquals(clip.name.removeSuffix(".mp3"), conf.findViewById<TextView>(R.id.tv_recording_playback).text.toString())
        // The chosen path also lands in the static `mClockInfoData` held on ClockSetActivity.
        assertEquals(clip.path, ClockSetActivity.mClockInfoData.recordPath)
    }

    @Test
    fun renameAndDeleteWorkOnFileAndList() {
        val dir = File(FileUtils.getAudioRecordPath())
        // The modification times are one minute apart (1,000,000,000,000 and 1,000,000,060,000
        // ms), and the list shows the newer file, 午休, first.
        val older = File(dir, "早安.mp3").apply { writeBytes(ByteArray(2048)); setLastModified(1_000_000_000_000) }
        val newer = File(dir, "午休.mp3").apply { writeBytes(ByteArray(2048)); setLastModified(1_000_000_060_000) }
        val (_, recorder) = openRecorder()
        assertEquals(listOf("午休", "早安"), rows(recorder))

        tapRow(recorder, 0)
        // Deleting the selected row, once confirmed, removes the file and the row and clears the
        // view model's recorded path.
        start.click(R.id.tv_audio_recorder_delete)
        start.click(R.id.dialog_ask_sure)
        assertFalse(newer.exists())
        assertEquals(listOf("早安"), rows(recorder))
        assertEquals("", recorder.viewModel.recordPath.value)

        tapRow(recorder, 0)
        start.click(R.id.tv_audio_recorder_rename)
        // The dialog's text field takes the new name without its extension; the file is renamed to
        // that name plus .mp3 and the old file is gone.
        start.dialog()!!.findViewById<EditText>(R.id.ed_content).setText("起床")
        start.click(R.id.dialog_sure)
        val renamed = File(dir, "起床.mp3")
        assertTrue(renamed.exists() && !older.exists())
        assertEquals(listOf("起床"), rows(recorder))
        // Completing hands back the renamed file's path under recordPath and its name without
        // extension under recordName.
        start.click(R.id.tv_recording_complete)
        val result = shadowOf(recorder).resultIntent
        assertEquals(renamed.path, result.getStringExtra("recordPath"))
        assertEquals("起床", result.getStringExtra("recordName"))
    }
}
