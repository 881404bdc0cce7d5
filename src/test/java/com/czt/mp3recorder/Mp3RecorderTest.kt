package com.czt.mp3recorder

import android.os.Handler
import android.os.Looper
import com.czt.mp3recorder.mp3.MP3Recorder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.nio.ByteBuffer
import java.nio.file.Files
import java.util.concurrent.TimeUnit

/**
 * The microphone path: PCM that AudioRecord delivers ends up as an MP3 file of the same length.
 */
@RunWith(RobolectricTestRunner::class)
class Mp3RecorderTest {
    private val rate = 44100

    @After
    fun clearSource() = ShadowAudioRecord.clearSource()

    @Test
    fun microphonePcmBecomesMp3OfTheSameLength() {
        val microphone = ToneMicrophone() // 43 reads of the recorder's 2048-sample buffer: just under 2 s
        val messages = mutableListOf<Int>()
        val handler = Handler(Looper.getMainLooper()) { messages.add(it.what); true }
        val file = File.createTempFile("record", ".mp3")

        val recorder = RecorderFactory.newRecorder(RecorderFactory.FORMAT_MP3, false)
        assertTrue(recorder is MP3Recorder)
        recorder.prepare(RecordConfig.Builder().setRecordPath(file.path).create(), handler)
        recorder.startRecord()
        assertTrue(recorder.isRecording)
        assertTrue(microphone.drained.await(10, TimeUnit.SECONDS))
        assertTrue(recorder.recordVolume > 0)
        recorder.stopRecord()
        microphone.release()
        Thread.getAllStackTraces().keys.filter { it.name == "DataEncodeThread" }.forEach { it.join(10000) }
        ShadowLooper.idleMainLooper()

        assertFalse(recorder.isRecording)
        assertEquals(emptyList<Int>(), messages)
        val frames = countMp3Frames(Files.readAllBytes(file.toPath()))
        // The encoder adds its delay and padding (under 3 frames); at most one buffer read after
        // the stop may also be encoded.
        val decodedSamples = frames * 1152
        assertTrue("$decodedSamples samples", decodedSamples >= microphone.samples && decodedSamples <= microphone.samples + 2048 + 3 * 1152)
    }

    /**
     * Walks the file frame by frame from the headers; every frame must be MPEG-1 Layer III,
     * 32 kbps, 44.1 kHz, and the frames must fill the file exactly.
     */
    private fun countMp3Frames(bytes: ByteArray): Int {
        var position = 0
        var frames = 0
        while (position < bytes.size) {
            val header = ByteBuffer.wrap(bytes, position, 4).int
            assertEquals("sync at $position", 0x7FF, header ushr 21)
            assertEquals("MPEG-1", 3, (header shr 19) and 3)
            assertEquals("Layer III", 1, (header shr 17) and 3)
            assertEquals("32 kbps", 1, (header shr 12) and 15)
            assertEquals("44.1 kHz", 0, (header shr 10) and 3)
            position += 144 * 32000 / rate + ((header shr 9) and 1)
            frames++
        }
        assertEquals(bytes.size, position)
        return frames
    }
}
