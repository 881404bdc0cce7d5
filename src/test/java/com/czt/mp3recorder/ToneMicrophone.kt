package com.czt.mp3recorder

import org.robolectric.shadows.ShadowAudioRecord
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.CountDownLatch
import kotlin.math.PI
import kotlin.math.sin

/**
 * The microphone for recording tests: AudioRecord delivers a 440 Hz tone of [samples] (16-bit, 44.1 kHz), then
 * reads block until [release]. [drained] opens when the whole tone has been read.
 */
class ToneMicrophone(val samples: Int = 43 * 2048) {
    val drained = CountDownLatch(1)
    private val released = CountDownLatch(1)

    init {
        val pcm = ByteBuffer.allocate(samples * 2).order(ByteOrder.LITTLE_ENDIAN)
        for (i in 0 until samples) pcm.putShort((8000 * sin(2 * PI * 440 * i / 44100)).toInt().toShort())
        pcm.flip()
        val source = object : ShadowAudioRecord.AudioRecordSource {
            override fun readInByteArray(audioData: ByteArray, offsetInBytes: Int, sizeInBytes: Int, isBlocking: Boolean): Int {
                if (!pcm.hasRemaining()) {
                    drained.countDown()
                    released.await()
                    return sizeInBytes
                }
                val size = minOf(sizeInBytes, pcm.remaining())
                pcm.get(audioData, offsetInBytes, size)
                return size
            }
        }
        ShadowAudioRecord.setSourceProvider { source }
    }

    fun release() = released.countDown()
}
