/*
 * Encodes the PCM of a MixBaseRecorder to MP3 in the same way as MP3Recorder. prepare forces mono
 * input for the single-channel LAME encoder. initEncoder sets up LAME and starts a
 * DataEncodeThread on the record file. encodePcmBuffer queues converted shorts on it and updates
 * the volume.
 */
package com.czt.mp3recorder.mp3;

import android.media.AudioFormat;
import android.os.Handler;

import com.czt.mp3recorder.IProcessData;
import com.czt.mp3recorder.RecordConfig;
import com.czt.mp3recorder.base.MixBaseRecorder;
import com.czt.mp3recorder.util.BytesTransUtil;
import com.czt.mp3recorder.util.LameUtil;

/**
 * MP3 格式录音 , 继承{@code MixBaseRecorder} 实现 MP3 编码
 */
public class MixMP3Recorder extends MixBaseRecorder {

    /**
     * 默认的 LAME 输入 通道
     */
    private static final int DEFAULT_LAME_IN_CHANNEL = 1;

    private static final int DEFAULT_LAME_MP3_QUALITY = 5;

    private static final int DEFAULT_LAME_MP3_BIT_RATE = 8 * 4;

    private DataEncodeThread mEncodeThread;

    private IProcessData mProcessData;

    @Override
    public void prepare(RecordConfig config, Handler errorHandler) {
        super.prepare(config, errorHandler);
        // Placed after super.prepare so the mono setting is not replaced by the config's channel.
        mAudioChannel = AudioFormat.CHANNEL_IN_MONO;
        mProcessData = new IProcessData.ByteProcess();
    }

    @Override
    protected void initEncoder() {
        try {
            // Input and output sample rates match the capture rate. A failure here is reported
            // through sendErrorMsg.
            LameUtil.init(mSamplingRate, DEFAULT_LAME_IN_CHANNEL, mSamplingRate, DEFAULT_LAME_MP3_BIT_RATE, DEFAULT_LAME_MP3_QUALITY);
            mEncodeThread = new DataEncodeThread(mRecordFile, mBufferSize);
            mEncodeThread.start();
            setRecordThreadListener(mEncodeThread);
        } catch (Exception e) {
            e.printStackTrace();
            sendErrorMsg();
        }
    }

    @Override
    protected void encodePcmBuffer(byte[] buffer) {
        // Buffers that arrive before the encoder thread exists, or that processPcm turns to null,
        // are dropped.
        if(mEncodeThread != null && mProcessData != null){
            buffer = mProcessData.processPcm(buffer);
            if(buffer != null){
                short[] PCMBuffer = BytesTransUtil.getInstance().Bytes2Shorts(buffer);
                // 添加到录音线程处理 short[] 类型 , 定制Encoder
                mEncodeThread.addTask(PCMBuffer, PCMBuffer.length);
                // 真实时间的音量获取
                calculateRealVolume(PCMBuffer, PCMBuffer.length);
            }
        }
    }

}
