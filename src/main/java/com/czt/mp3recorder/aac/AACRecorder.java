/*
 * Records to an AAC file: initEncoder opens an AdtsFile on the inherited record file, sample rate
 * and channel setting, and each PCM buffer is encoded and also used to compute the current volume.
 * If the encoder cannot be opened, an error message is sent and later buffers are ignored.
 */
package com.czt.mp3recorder.aac;

import android.media.AudioFormat;

import com.czt.mp3recorder.base.SingleBaseRecorder;
import com.czt.mp3recorder.util.BytesTransUtil;

/**
 * AAC 格式录音, 继承{@code SingleBaseRecorder} 将 PCM 编码为 AAC(ADTS) 文件
 */
public class AACRecorder extends SingleBaseRecorder {
    private AdtsFile mAacFile;

    @Override
    protected void initEncoder() {
        try {
            // CHANNEL_IN_MONO gives one channel; any other setting is encoded as two.
            mAacFile = new AdtsFile(mRecordFile, mSamplingRate, mAudioChannel == AudioFormat.CHANNEL_IN_MONO ? 1 : 2);
        } catch (Exception e) {
            e.printStackTrace();
            sendErrorMsg();
        }
    }

    @Override
    protected void encodePcmBuffer(byte[] buffer) {
        // A null file means initEncoder failed, so the buffer is neither encoded nor measured.
        if (mAacFile != null) {
            mAacFile.write(buffer);
            short[] samples = BytesTransUtil.getInstance().Bytes2Shorts(buffer);
            calculateRealVolume(samples, samples.length);
        }
    }

    @Override
    public void stopRecord() {
        super.stopRecord();
        // close() ends the stream and finishes the file; AdtsFile ignores any write after it.
        if (mAacFile != null) {
            mAacFile.close();
        }
    }
}
