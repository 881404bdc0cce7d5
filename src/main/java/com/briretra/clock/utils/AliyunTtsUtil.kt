package com.briretra.clock.utils

import android.content.Context
import android.util.Log
import com.briretra.baseproject.utils.FileUtils
import com.briretra.clock.bean.BroadcastSoundOptions
import com.briretra.clock.listener.AudioPlayerCallback
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import kotlin.math.roundToInt

/**
 * Speech synthesis over the speech service's REST endpoint (GET stream/v1/tts): the PCM answer
 * (16 kHz, mono, 16 bit) is saved to <file root>/tts.pcm and played through AudioPlayer. The
 * service address and app key come from the settings "clock.tts.url" and "clock.tts.appkey".
 */
class AliyunTtsUtil private constructor() {
    private var mVoice = BroadcastSoundOptions.map.values.first()
    private var mSpeechRate = 0
    private var mToken = ""
    private var mCallback: AudioPlayerCallback? = null
    private var mPlayer: AudioPlayer? = null
    @Volatile
    private var mTask: Thread? = null

    /**
     * An empty voice (a clock never given one) means the first, preselected voice.
     */
    fun setBroadcastSoundParam(voice: String) {
        mVoice = voice.ifEmpty { BroadcastSoundOptions.map.values.first() }
    }

    /**
     * Maps a speed factor to the service's speech_rate: 0.5x → -500, 1x → 0, 2x → 500.
     */
    fun setSpeechRate(speed: Float) {
        val rate = if (speed >= 1f) (speed - 1f) * 500 else (speed - 1f) * 1000
        mSpeechRate = rate.roundToInt().coerceIn(-500, 500)
    }

    fun setToken(token: String) {
        mToken = token
    }

    fun setAudioPlayerCallback(callback: AudioPlayerCallback) {
        mCallback = callback
    }

    fun ttsSynthesis(text: String) {
        val url = requestUrl(text)
        val callback = mCallback
        val task = Thread {
            try {
                val pcm = request(url) ?: return@Thread
                File("${FileUtils.getFileRoot()}/tts.pcm").apply { parentFile?.mkdirs() }.writeBytes(pcm)
                val player = AudioPlayer(callback)
                synchronized(this) {
                    if (mTask !== Thread.currentThread()) {
                        player.releaseAudioTrack()
                        return@Thread
                    }
                    mPlayer = player
                }
                player.setAudioData(pcm)
                player.play()
                player.isFinishSend(true)
            } catch (e: Exception) {
                Log.e(TAG, "tts failed: $e")
            }
        }
        mTask = task
        task.start()
    }

    private fun requestUrl(text: String): String {
        val base = System.getProperty("clock.tts.url", "https://nls-gateway-cn-shanghai.aliyuncs.com/stream/v1/tts")
        val appKey = System.getProperty("clock.tts.appkey", "YOUR_ALIYUN_APP_KEY")
        return "$base?appkey=${encode(appKey)}&token=${encode(mToken)}&text=${encode(text)}" +
                "&format=pcm&sample_rate=16000&voice=${encode(mVoice)}&speech_rate=$mSpeechRate"
    }

    /**
     * RFC 3986 percent-encoding, as the service asks for GET parameters.
     */
    private fun encode(value: String): String = URLEncoder.encode(value, "UTF-8")
        .replace("+", "%20").replace("*", "%2A").replace("%7E", "~")

    /**
     * The audio bytes, or null when the service answers with an error (a JSON body).
     */
    private fun request(url: String): ByteArray? {
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.connectTimeout = 10000
        connection.readTimeout = 20000
        try {
            val type = connection.contentType ?: ""
            if (connection.responseCode != HttpURLConnection.HTTP_OK || type.contains("json")) {
                Log.e(TAG, "tts error: ${connection.responseCode} $type")
                return null
            }
            return connection.inputStream.use { it.readBytes() }
        } finally {
            connection.disconnect()
        }
    }

    fun destroy() {
        synchronized(this) {
            mTask = null
            mCallback = null
            mPlayer?.releaseAudioTrack()
            mPlayer = null
        }
    }

    companion object {
        private const val TAG = "AliyunTtsUtil"

        @Volatile
        private var sInstance: AliyunTtsUtil? = null

        @Suppress("UNUSED_PARAMETER")
        fun getInstance(context: Context): AliyunTtsUtil =
            sInstance ?: synchronized(this) { sInstance ?: AliyunTtsUtil().also { sInstance = it } }
    }
}
