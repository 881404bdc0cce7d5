/*
 * Writes each PCM buffer that SingleBaseRecorder passes to encodePcmBuffer into a WAV file and
 * feeds the same samples to the volume calculation. initEncoder opens the file, and stopRecord
 * completes its header sizes.
 */
package com.czt.mp3recorder.wav;

import android.media.AudioFormat;

import com.czt.mp3recorder.base.SingleBaseRecorder;
import com.czt.mp3recorder.util.BytesTransUtil;

import java.io.IOException;

/**
 * WAV 格式录音, 继承{@code SingleBaseRecorder} 将 PCM 写入 WAV 文件
 */
public class WAVRecorder extends SingleBaseRecorder {
    private WavFile mWavFile;

    @Override
    protected void initEncoder() {
        try {
            // CHANNEL_IN_MONO gives one channel, and every other mask gives two.
            mWavFile = new WavFile(mRecordFile, mSamplingRate, mAudioChannel == AudioFormat.CHANNEL_IN_MONO ? 1 : 2);
        } catch (IOException e) {
            e.printStackTrace();
            // A failed open leaves mWavFile null, so encodePcmBuffer then writes nothing and skips
            // the volume as well.
            sendErrorMsg();
        }
    }

    @Override
    protected void encodePcmBuffer(byte[] buffer) {
        if (mWavFile != null) {
            mWavFile.write(buffer);
            short[] samples = BytesTransUtil.getInstance().Bytes2Shorts(buffer);
            // The volume is computed over all converted samples; for example, a 1920-byte buffer
            // gives 960 samples.
            calculateRealVolume(samples, samples.length);
        }
    }

    @Override
    public void stopRecord() {
        super.stopRecord();
        if (mWavFile != null) {
            // The file's header only gets its true sizes on this call.
            mWavFile.close();
        }
    }
}
