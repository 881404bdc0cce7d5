/*
 * Feeds the recorders simulated microphone data through ShadowAudioRecord sources and checks the
 * outcome: MP3 files whose frames account for the samples read, messages posted to a Handler on
 * the main looper, and the recording flag after failures. The tests cover the RecorderFactory
 * MP3Recorder, prepared with a RecordConfig and a Handler before startRecord, as well as
 * MP3Recorder3 and the AMR and AAC media recorders. Encoding runs on threads named
 * DataEncodeThread, so a test joins them after a stop before reading the file, and idles the main
 * looper before reading any collected messages.
 */
package com.czt.mp3recorder

import android.media.AudioRecord
import android.media.MediaRecorder
import android.os.Handler
import android.os.Looper
import com.czt.mp3recorder.mp3.MP3Recorder
import com.czt.mp3recorder.old.MP3Recorder3
import com.czt.mp3recorder.old.RecorderFactory3
import com.czt.mp3recorder.old.aac.AacMediaRecorder
import com.czt.mp3recorder.old.amr.AmrMediaRecorder
import com.shuyu.waveview.FileUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowMediaRecorder
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.nio.ByteBuffer
import java.nio.file.Files
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread

/**
 * The microphone path: PCM that AudioRecord delivers ends up as an MP3 file of the same length.
 */
@RunWith(RobolectricTestRunner::class)
class Mp3RecorderTest {
    /**
     * Sample rate given to the old recorders and used in the frame length formula of
     * countMp3Frames.
     */
    private val rate = 44100
    /**
     * Fails every read with ERROR_INVALID_OPERATION, so a recording never gets data.
     */
    private val failingMicrophone = object : ShadowAudioRecord.AudioRecordSource {
        override fun readInByteArray(audioData: ByteArray, offsetInBytes: Int, sizeInBytes: Int, isBlocking: Boolean) =
            AudioRecord.ERROR_INVALID_OPERATION
    }

    /**
     * Resets the shared AudioRecord source so one test's microphone does not feed the next.
     */
    @After
    fun clearSource() = ShadowAudioRecord.clearSource()

    @Test
    fun microphonePcmBecomesMp3OfTheSameLength() {
        val microphone = ToneMicrophone() // 43 reads of the recorder's 2048-sample buffer: just under 2 s
        val messages = mutableListOf<Int>()
        // Collects each message's what; a good recording must post none.
        val handler = Handler(Looper.getMainLooper()) { messages.add(it.what); true }
        val file = File.createTempFile("record", ".mp3")

        val recorder = RecorderFactory.newRecorder(RecorderFactory.FORMAT_MP3, false)
        assertTrue(recorder is MP3Recorder)
        recorder.prepare(RecordConfig.Builder().setRecordPath(file.path).create(), handler)
        recorder.startRecord()
        assertTrue(recorder.isRecording)
        // Waits at most 10 s for the tone microphone to report all of its samples handed out.
        assertTrue(microphone.drained.await(10, TimeUnit.SECONDS))
        assertTrue(recorder.recordVolume > 0)
        // The stop comes before release: release lets the read that blocked after the last samples
        // return, and only after that can the encode threads be joined and the file read in full.
        recorder.stopRecord()
        microphone.release()
        joinEncodeThreads()
        // Messages posted from the recorder threads reach the list only when the main looper runs.
        ShadowLooper.idleMainLooper()

        assertFalse(recorder.isRecording)
        assertEquals(emptyList<Int>(), messages)
        val frames = countMp3Frames(Files.readAllBytes(file.toPath()))
        // The encoder adds its delay and padding (under 3 frames); at most one buffer read after
        // the stop may also be encoded.
        val decodedSamples = frames * 1152
        // Worked example: if the microphone hands out 43 × 2048 = 88064 samples, the bounds run up
        // to 93568 samples, so the file must hold 77 to 81 frames.
        assertTrue("$decodedSamples samples", decodedSamples >= microphone.samples && decodedSamples <= microphone.samples + 2048 + 3 * 1152)
    }

    @Test
    fun readErrorsEndEveryRecordingOfTheRecorder() {
        ShadowAudioRecord.setSource(failingMicrophone)
        val messages = mutableListOf<Int>()
        val handler = Handler(Looper.getMainLooper()) { messages.add(it.what); true }
        val recorder = RecorderFactory.newRecorder(RecorderFactory.FORMAT_MP3, false)
        recorder.prepare(RecordConfig.Builder().setRecordPath(File.createTempFile("record", ".mp3").path).create(), handler)
        // The same prepared recorder is started twice, and each start must end by itself within 10
        // s once its read fails.
        for (start in 1..2) {
            recorder.startRecord()
            val deadline = System.currentTimeMillis() + 10000
            while (recorder.isRecording && System.currentTimeMillis() < deadline) Thread.sleep(10)
            assertFalse("start $start", recorder.isRecording)
            recorder.stopRecord()
            joinEncodeThreads()
        }
        ShadowLooper.idleMainLooper()
        // Across both starts, exactly one message is expected, with what 22.
        assertEquals(listOf(22), messages)
    }

    @Test
    fun startsThatCannotOpenTheFileLeaveTheRecorderStopped() {
        val recorder = RecorderFactory.newRecorder(RecorderFactory.FORMAT_MP3, false)
        // The test never creates the missing directory, so the file cannot be opened and both
        // starts must leave isRecording false.
        val file = File(Files.createTempDirectory("record").toFile(), "missing/record.mp3")
        recorder.prepare(RecordConfig.Builder().setRecordPath(file.path).create(), Handler(Looper.getMainLooper()) { true })
        for (start in 1..2) {
            recorder.startRecord()
            assertFalse("start $start", recorder.isRecording)
        }
    }

    @Test
    fun startRightAfterStopWaitsForTheOldRecordingThread() {
        val first = ToneMicrophone(2048) // one read, then the next read blocks until release
        val file = File.createTempFile("record", ".mp3")
        val recorder = RecorderFactory.newRecorder(RecorderFactory.FORMAT_MP3, false)
        recorder.prepare(RecordConfig.Builder().setRecordPath(file.path).create(), Handler(Looper.getMainLooper()) { true })
        // The threads alive before the start, so that the recording thread can be told apart
        // afterwards.
        val threads = Thread.getAllStackTraces().keys
        recorder.startRecord()
        assertTrue(first.drained.await(10, TimeUnit.SECONDS))
        // single() fails unless exactly one new thread other than the encoder appeared.
        val oldThread = (Thread.getAllStackTraces().keys - threads).single { it.name != "DataEncodeThread" }
        recorder.stopRecord()
        joinEncodeThreads()

        val second = ToneMicrophone()
        // Until release, 300 ms later, the old thread stays stuck in its read.
        thread { Thread.sleep(300); first.release() } // the old thread's blocked read returns only now
        recorder.startRecord()
        // startRecord must wait for that thread, so the thread is already dead when startRecord
        // returns.
        assertFalse(oldThread.isAlive)
        assertTrue(second.drained.await(10, TimeUnit.SECONDS))
        recorder.stopRecord()
        second.release()
        joinEncodeThreads()
        val decodedSamples = countMp3Frames(Files.readAllBytes(file.toPath())) * 1152
        // The bounds use only the second microphone's samples, because the file must hold only the
        // second recording.
        assertTrue("$decodedSamples samples", decodedSamples >= second.samples && decodedSamples <= second.samples + 2048 + 3 * 1152)
    }

    /** Waits for the encode threads, which flush the MP3 file after a stop. */
    private fun joinEncodeThreads() =
        Thread.getAllStackTraces().keys.filter { it.name == "DataEncodeThread" }.forEach { it.join(10000) }

    /**
     * Walks the file frame by frame from the headers; every frame must be MPEG-1 Layer III,
     * 32 kbps, 44.1 kHz, mono like the microphone's capture, and the frames must fill the file
     * exactly.
     */
    private fun countMp3Frames(bytes: ByteArray): Int {
        var position = 0
        var frames = 0
        while (position < bytes.size) {
            // The header is read big-endian; when fewer than four bytes remain, the read throws
            // BufferUnderflowException.
            val header = ByteBuffer.wrap(bytes, position, 4).int
            assertEquals("sync at $position", 0x7FF, header ushr 21)
            assertEquals("MPEG-1", 3, (header shr 19) and 3)
            assertEquals("Layer III", 1, (header shr 17) and 3)
            assertEquals("32 kbps", 1, (header shr 12) and 15)
            assertEquals("44.1 kHz", 0, (header shr 10) and 3)
            assertEquals("mono", 3, (header shr 6) and 3)
            // Frame length is 144 × bitrate / sample rate plus the padding bit; 4608000 / 44100
            // truncates to 104, so each frame is 104 or 105 bytes.
            position += 144 * 32000 / rate + ((header shr 9) and 1)
            frames++
        }
        // The last frame must end exactly at the end of the file, with no partial frame or
        // trailing bytes.
        assertEquals(bytes.size, position)
        return frames
    }

    @Test
    fun recordingAgainRightAfterAStopFinishesTheFirstFile() {
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInByteArray(audioData: ByteArray, offsetInBytes: Int, sizeInBytes: Int, isBlocking: Boolean): Int {
                Thread.sleep(20) // a buffer of silence every 20 ms
                return sizeInBytes
            }
        })
        val files = List(2) { File.createTempFile("record", ".mp3") }
        // One MP3Recorder3 is prepared again for each file and stopped after 200 ms, so the second
        // recording starts right after the first stops.
        val recorder = MP3Recorder3()
        for (file in files) {
            recorder.prepare(RuntimeEnvironment.getApplication(), file, null, rate, RecorderFactory3.RECORD_SCENE_DEFAULT, RecorderFactory3.RECORD_SOURCE_MIC, false, false)
            recorder.startRecording()
            Thread.sleep(200)
            recorder.stopRecording(false)
        }
        joinEncodeThreads()

        // Each file must parse as whole frames and hold at least one.
        for (file in files) assertTrue(file.name, countMp3Frames(Files.readAllBytes(file.toPath())) > 0)
    }

    @Test
    fun everyRecordingThatCannotReadEndsWithAnError() {
        ShadowAudioRecord.setSource(failingMicrophone)
        val messages = mutableListOf<Int>()
        val recorder = MP3Recorder3()
        recorder.setErrorHandler(Handler(Looper.getMainLooper()) { messages.add(it.what); true })
        recorder.prepare(RuntimeEnvironment.getApplication(), File.createTempFile("record", ".mp3"), null, rate, RecorderFactory3.RECORD_SCENE_DEFAULT, RecorderFactory3.RECORD_SOURCE_MIC, false, false)
        repeat(2) {
            recorder.startRecording()
            // Polls for at most 100 × 50 ms = 5 s for the recording to stop.
            for (i in 0 until 100) if (recorder.isRecording) Thread.sleep(50)
            assertFalse(recorder.isRecording)
        }
        ShadowLooper.idleMainLooper()

        // One RECORD_TYPE_ERROR is expected for each start.
        assertEquals(listOf(RecorderFactory3.RECORD_TYPE_ERROR, RecorderFactory3.RECORD_TYPE_ERROR), messages)
    }

    @Test
    fun stoppingAPausedMediaRecorderStopsIt() {
        FileUtils.initCreateExternalFilesDir(RuntimeEnvironment.getApplication())
        val states = listOf(AmrMediaRecorder(), AacMediaRecorder()).map { recorder ->
            recorder.setErrorHandler(Handler(Looper.getMainLooper()))
            recorder.prepare(RuntimeEnvironment.getApplication(), File.createTempFile("record", ".tmp"), null, rate, RecorderFactory3.RECORD_SCENE_DEFAULT, RecorderFactory3.RECORD_SOURCE_MIC, false, false)
            recorder.startRecording()
            recorder.pauseRecording()
            recorder.stopRecording(false)
            // getDeclaredField looks only at the class itself, so AmrMediaRecorder and
            // AacMediaRecorder each declare mAacRecorder.
            val mediaRecorder = recorder.javaClass.getDeclaredField("mAacRecorder").apply { isAccessible = true }.get(recorder)
            shadowOf(mediaRecorder as MediaRecorder).state
        }

        // Stopping from the paused state must take each MediaRecorder back to STATE_INITIAL.
        assertEquals(listOf(ShadowMediaRecorder.STATE_INITIAL, ShadowMediaRecorder.STATE_INITIAL), states)
    }
}
