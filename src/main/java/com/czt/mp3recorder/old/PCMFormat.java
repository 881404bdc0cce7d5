/*
 * Pairs the single 16-bit PCM format with its bytes per frame and its AudioFormat encoding
 * constant; both getters only return the values fixed by the constructor.
 */
package com.czt.mp3recorder.old;

import android.media.AudioFormat;

/**
 * Sample format of the PCM read from AudioRecord.
 */
public enum PCMFormat {
    PCM_16BIT(2, AudioFormat.ENCODING_PCM_16BIT);

    private final int mBytesPerFrame;
    private final int mAudioFormat;

    PCMFormat(int bytesPerFrame, int audioFormat) {
        mBytesPerFrame = bytesPerFrame;
        mAudioFormat = audioFormat;
    }

    public int getBytesPerFrame() {
        return mBytesPerFrame;
    }

    public int getAudioFormat() {
        return mAudioFormat;
    }
}
