/*
 * Plays several audio sources at once, keeping one MediaPlayer per path in a map. The play method
 * replaces any player already on that path, and finishing playback releases the player and removes
 * its entry. The pause and resume calls act only on paths that are still playing.
 */
package com.briretra.baseproject.utils

import android.content.Context
import android.media.MediaPlayer

class MultiAudioPlayer(private val context: Context) {
    private val players = mutableMapOf<String, MediaPlayer>()

    fun play(path: String) {
        // Releases any earlier player for the same path first, so playing it again does not leave
        // the old one running.
        stop(path)

        val player = MediaPlayer()
        try {
            player.setDataSource(path)
            player.prepare()
        } catch (e: Exception) {
            player.release()
            throw e
        }
        player.setOnCompletionListener {
            stop(path)
        }
        player.start()

        players[path] = player
    }

    fun pause(path: String) {
        players[path]?.pause()
    }

    fun resume(path: String) {
        players[path]?.start()
    }

    fun stop(path: String) {
        players[path]?.release()
        players.remove(path)
    }

    fun stopAll() {
        players.values.forEach {
            it.release()
        }
        players.clear()
    }

    /**
     * This replaces the completion listener set in play, so the player is no longer released when
     * it finishes unless the caller stops it.
     */
    fun setOnCompletionListener(path: String, listener: MediaPlayer.OnCompletionListener) {
        players[path]?.setOnCompletionListener(listener)
    }
}
