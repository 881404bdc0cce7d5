/*
 * Streams PCM chunks into an AudioTrack on its own worker thread. The queue and the two volatile
 * flags are the state the caller and the worker share. releaseAudioTrack, called from either side,
 * clears mPlaying and so stops the loop. A player serves one playback, since release frees the
 * track built in the constructor.
 */
package com.briretra.clock.utils;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.briretra.clock.listener.AudioPlayerCallback;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Plays 16 kHz mono 16-bit PCM through an AudioTrack. Data is queued with setAudioData; after
 * isFinishSend(true) the player drains the queue, waits for the track to finish, calls playOver
 * and releases the track.
 */
public class AudioPlayer {
    private static final int SAMPLE_RATE = 16000;

    private final AudioPlayerCallback mCallback;
    private final LinkedBlockingQueue<byte[]> mQueue = new LinkedBlockingQueue<>();
    private final AudioTrack mAudioTrack;
    private volatile boolean mPlaying;
    private volatile boolean mFinishSend;

    public AudioPlayer(AudioPlayerCallback callback) {
        mCallback = callback;
        int minBuffer = AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        // The buffer is at least 16000 / 5 = 3200 bytes, which is 0.1 s of 16-bit mono, whenever
        // the platform minimum is smaller.
        mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, Math.max(minBuffer, SAMPLE_RATE / 5), AudioTrack.MODE_STREAM);
    }

    public void setAudioData(byte[] data) {
        mQueue.offer(data);
    }

    public void isFinishSend(boolean finish) {
        mFinishSend = finish;
    }

    public void play() {
        // A second play call is ignored while the loop runs, so only one worker writes to the
        // track.
        if (mPlaying) return;
        mPlaying = true;
        new Thread(this::playLoop, "AudioPlayer").start();
    }

    private void playLoop() {
        long written = 0;
        try {
            mAudioTrack.play();
            if (mCallback != null) mCallback.playStart();
            while (mPlaying) {
                byte[] data = mQueue.poll(20, TimeUnit.MILLISECONDS);
                if (data != null) {
                    mAudioTrack.write(data, 0, data.length);
                    written += data.length;
                } else if (mFinishSend) {
                    break;
                }
            }
            // Wait (at most the clip length plus 0.5 s) until the track has played what was written.
            long frames = written / 2;
            for (long i = (frames * 1000 / SAMPLE_RATE + 500) / 20;
                 i > 0 && mPlaying && mAudioTrack.getPlaybackHeadPosition() < frames; i--) {
                Thread.sleep(20);
            }
        } catch (InterruptedException | IllegalStateException e) {
            return;
        }
        // When release already ran elsewhere, playOver is not reported and the track is not
        // released twice.
        if (!mPlaying) return;
        releaseAudioTrack();
        if (mCallback != null) mCallback.playOver();
    }

    public void releaseAudioTrack() {
        mPlaying = false;
        mQueue.clear();
        try {
            mAudioTrack.stop();
        } catch (IllegalStateException ignored) {
        }
        mAudioTrack.release();
    }
}
