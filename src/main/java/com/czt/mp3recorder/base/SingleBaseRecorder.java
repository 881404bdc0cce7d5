/*
 * Captures 16-bit PCM, either from a microphone source or from other apps' playback through a
 * MediaProjection, on a dedicated thread, and hands each read buffer to a subclass for encoding.
 * prepare only copies settings from RecordConfig. startRecord then builds the AudioRecord and the
 * subclass encoder, starts capture and runs a loop that reads, optionally denoises with Speex, and
 * calls encodePcmBuffer unless paused. The volatile mIsRecording flag is shared between callers
 * and that loop: stopRecord and sendErrorMsg clear it, and the loop then stops and releases the
 * recorder itself. Subclasses supply initEncoder and encodePcmBuffer and can use the volume and
 * byte helpers.
 */
package com.czt.mp3recorder.base;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioPlaybackCaptureConfiguration;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.os.Handler;
import android.os.Process;
import android.util.Log;

import com.jalrovik.speexnoisecancel.Speex;
import com.czt.mp3recorder.IRecorder;
import com.czt.mp3recorder.RecordConfig;
import com.czt.mp3recorder.RecorderFactory;
import com.czt.mp3recorder.mp3.DataEncodeThread;

import java.io.File;

public abstract class SingleBaseRecorder implements IRecorder {

    private final String mTag = "SingleBaseRecorder";

    /**
     * 默认的音频源 - 麦克风
     */
    protected int mAudioSource = MediaRecorder.AudioSource.MIC;
    /**
     * 默认的采样率
     */
    protected int mSamplingRate = 44100;
    /**
     * 默认的通道
     */
    protected int mAudioChannel = AudioFormat.CHANNEL_IN_STEREO;
    /**
     * 默认的音频格式--PCM-16位
     */
    public static final int DEFAULT_AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;

    /**
     * 默认帧大小
     */
    private static final int FRAME_COUNT = 160;

    /**
     * 默认最大缓存
     */
    private final int mMaxBufferSize = 4096;
    /**
     * 缓存区大小
     */
    protected int mBufferSize;

    /**
     * 音频采集对象
     */
    private AudioRecord mAudioRecord = null;
    /**
     * 录音文件
     */
    protected File mRecordFile;

    /*=========================================控制变量========================================*/
    /**
     * 是否正在录音
     */
    private volatile boolean mIsRecording = false;

    /**
     * 录音线程
     */
    private Thread mRecordThread;

    /**
     * 是否暂停录音
     */
    protected boolean mPause;

    /**
     * 录音类型, 1002 为内录(播放捕获)
     */
    private int mRecordType = RecorderFactory.RECORD_SOURCE_MIC;

    /**
     * Set from the config in prepare; playback capture is used only when this is non-null and the
     * record type is RECORD_SOURCE_APP.
     */
    private MediaProjection mMediaProjection;


    /*=========================================数据处理========================================*/
    /**
     * PCM数据Buffer
     */
    private byte[] mPCMBuffer;

    /**
     * 最大音量
     */
    private static final int MAX_VOLUME = 2000;
    /**
     * 实时音量
     */
    protected int mVolume;


    /*=========================================回调========================================*/

    private Handler mErrorHandler;

    private boolean mSendError;    //防止多处一起调用回调,造成重复多次回调错误

    /**
     * When true, Speex state is created for each AudioRecord in initAudioRecorder and destroyed
     * when the read loop ends.
     */
    protected boolean isDenoise = false;

    /**
     * 配置录音参数, 不开始录音, 此配置通过{@code RecordConfig} 进行.
     *
     * @param config 录音参数配置类
     * @param errorHandler ERROR 回调
     */
    @Override
    public void prepare(RecordConfig config, Handler errorHandler) {
        // With a null argument nothing is stored. On a first call mErrorHandler is still unset, so
        // sendErrorMsg sends no message and only clears mIsRecording.
        if (config == null || errorHandler == null) {
            sendErrorMsg();
            return;
        }
        Log.e(mTag, "录音参数：" + config);
        //获取文件
        mRecordFile = new File(config.getRecordPath());
        //获取录音类型
        mRecordType = config.getRecordType();
        //设置回调
        mErrorHandler = errorHandler;

        mMediaProjection = config.getMediaProjection();

        /*======================参数初始化========================*/
        mAudioChannel = config.getChannel();
        mSamplingRate = config.getSamplingRate();

        isDenoise = config.isDenoise();
        // 内录不做降噪
        if(config.getRecordType() == RecorderFactory.RECORD_SOURCE_APP){
            isDenoise = false;
        }

        // The meeting scene selects the voice-communication source; every other scene falls back
        // to the plain microphone.
        if(config.getRecordScene() == RecorderFactory.RECORD_SCENE_MEETING){
            mAudioSource = MediaRecorder.AudioSource.VOICE_COMMUNICATION;
        }else {
            mAudioSource = MediaRecorder.AudioSource.MIC;
        }
    }

    /**
     * 根据资料假定的录音参数 初始化 AudioRecord
     */
    protected void initAudioRecorder() {
        // A recorder left from an earlier start is stopped and released before a new one is built,
        // so one instance does not hold two AudioRecord objects.
        if(mAudioRecord!=null){
            mAudioRecord.stop();
            mAudioRecord.release();
            mAudioRecord=null;
        }
        //计算最小缓冲区
        mBufferSize = AudioRecord.getMinBufferSize(mSamplingRate,
                mAudioChannel, DEFAULT_AUDIO_FORMAT);
        Log.e(mTag,"mBufferSize=" +mBufferSize);

        //缓冲区按帧大小对齐
        int sampleCount = mBufferSize / 2;
        int remainder = sampleCount % FRAME_COUNT;
        if(remainder != 0){
            mBufferSize = (sampleCount + (FRAME_COUNT - remainder)) * 2;
        }
        // The 4096-byte cap is applied after alignment, so a large minimum size ends at 4096.
        mBufferSize = Math.min(mMaxBufferSize, mBufferSize);
        Log.e("AAC","mBufferSize=" +mBufferSize);

        //创建AudioRecorder对象
        if(mMediaProjection != null && mRecordType == RecorderFactory.RECORD_SOURCE_APP){
            initAppRecord();
        }else {
            mAudioRecord = new AudioRecord(mAudioSource, mSamplingRate,
                    mAudioChannel, DEFAULT_AUDIO_FORMAT, mBufferSize);
        }
        mPCMBuffer = new byte[mBufferSize];
        // 设置定时回调
        mAudioRecord.setPositionNotificationPeriod(FRAME_COUNT);
        initEncoder();
        if(isDenoise){
            // Speex is set up with the same buffer size that each read fills.
            Speex.CancelNoiseInit(mBufferSize, mSamplingRate);
        }
    }

    private void initAppRecord() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            // Only playback tagged with one of the four usages below is captured.
            AudioPlaybackCaptureConfiguration.Builder builder = new AudioPlaybackCaptureConfiguration.Builder(mMediaProjection);
            //录制未知用途
            builder.addMatchingUsage(AudioAttributes.USAGE_UNKNOWN);
            //录制音乐
            builder.addMatchingUsage(AudioAttributes.USAGE_MEDIA);
            //录制闹钟
            builder.addMatchingUsage(AudioAttributes.USAGE_ALARM);
            //录制游戏
            builder.addMatchingUsage(AudioAttributes.USAGE_GAME);
            AudioPlaybackCaptureConfiguration audioPlaybackCaptureConfiguration = builder.build();

            mAudioRecord = new AudioRecord.Builder()
                    .setAudioFormat(new AudioFormat.Builder()
                            .setEncoding(DEFAULT_AUDIO_FORMAT)
                            .setSampleRate(mSamplingRate)
                            .setChannelMask(mAudioChannel)
                            .build())
                    .setBufferSizeInBytes(mBufferSize)
                    .setAudioPlaybackCaptureConfig(audioPlaybackCaptureConfiguration)
                    .build();
        }
    }

    /**
     * 初始化编码器,以便编码数据
     */
    protected abstract void initEncoder();

    /**
     * PCM 数据编码 , 不同重写实现可以 生成不同的文件格式
     * @param buffer PCM 数据
     */
    protected abstract void encodePcmBuffer(byte[] buffer);


    /**
     *  开始录音,读取,编码,存储
     */
    @Override
    public void startRecord() {
        // A second start while recording is ignored.
        if (mIsRecording) {
            return;
        }
        // A start right after a stop waits until the old thread has left its read and released
        // its recorder, so it cannot go on with the new recording.
        if (mRecordThread != null) {
            try {
                mRecordThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        //初始化 , start 的过程中初始化 获得起始状态
        mIsRecording = true;
        try {
            initAudioRecorder();
            mAudioRecord.startRecording();
            if(mRecordFile != null){
                Log.e(mTag,"初始化成功开始录音！，文件位置："+mRecordFile.getPath());
            }
        } catch (Exception e) {
            Log.e(mTag,"初始化失败111！");
            e.printStackTrace();
        }
        // Only a null recorder stops the start here. An exception thrown after mAudioRecord was
        // created is logged, and the loop still starts.
        if (null == mAudioRecord) {
            Log.e(mTag,"初始化失败222！");
            sendErrorMsg();
            return;
        }

        // 开始录音
        mRecordThread = new Thread() {
            boolean isError;

            @Override
            public void run() {
                Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
                while (mIsRecording) {
                    // Blocks until up to mBufferSize bytes are read into the shared mPCMBuffer,
                    // which each pass reuses.
                    int readSize = mAudioRecord.read(mPCMBuffer, 0, mBufferSize);
                    // An error read ends the loop through sendErrorMsg clearing mIsRecording.
                    if (readSize == AudioRecord.ERROR_INVALID_OPERATION
                            || readSize == AudioRecord.ERROR_BAD_VALUE) {
                        Log.e(mTag,"MP3数据转换失败！readSize="+readSize);
                        sendErrorMsg();
                        isError = true;
                    } else if (readSize > 0) {
                        // While paused the device is still read, but the data is dropped, so the
                        // paused time never reaches the encoder.
                        if (!mPause) {
                            if(isDenoise){
                                // Speex filters the buffer in place before it is encoded.
                                Speex.CancelNoisePreprocess(mPCMBuffer);
                            }
                            encodePcmBuffer(mPCMBuffer);
                        }

                    } else {
                        Log.e(mTag,"数据写入失败！"+readSize);
                        sendErrorMsg();
                        isError = true;
                    }
                }
                // The loop's own thread stops and releases the device after leaving the loop, so
                // stopRecord only has to clear the flag.
                try {
                    mAudioRecord.stop();
                    Log.e(mTag,"录音停止成功！");
                } catch (Exception e) {
                    Log.e(mTag,"录音停止失败！");
                    e.printStackTrace();
                } finally {
                    Log.e(mTag,"无论失败与否mAudioRecord属性："+mAudioRecord);
                    if (mAudioRecord != null) {
                        mAudioRecord.release();
                        Log.e(mTag,"释放录音资源！");
                        mAudioRecord = null;
                    }
                    if(isDenoise){
                        Speex.CancelNoiseDestroy();
                    }
                }
            }

        };
        mRecordThread.start();
    }

    protected void sendErrorMsg() {
        // mSendError is only ever set, never cleared, so each instance sends at most one error
        // message, and none without a handler; mIsRecording is cleared on every call, which ends
        // the read loop.
        if (mErrorHandler != null && !mSendError) {
            // 向调用者抛出异常，结束录音
            mSendError=true;
            mErrorHandler.sendEmptyMessage(RecorderFactory.RECORD_TYPE_ERROR);
        }
        mIsRecording = false;
    }

    /**
     * 将数据编码子线程注册为录音位置回调
     *
     * @param encodeThread 数据编码子线程
     */
    protected void setRecordThreadListener(DataEncodeThread encodeThread) {
        // Registration is skipped if either the recorder or the encoder thread is missing.
        if (null != mAudioRecord && encodeThread != null) {
            mAudioRecord.setRecordPositionUpdateListener(encodeThread, encodeThread.getHandler());
        }
    }

    @Override
    public void release() {
        
    }

    /**
     * 暂停录音
     */
    @Override
    public void pauseRecord() {
        this.mPause = true;
    }

    /**
     * 恢复录音
     */
    @Override
    public void resumeRecord() {
        this.mPause = false;
    }

    /**
     * 终止录音
     */
    @Override
    public void stopRecord() {
        // Clearing pause too means the next start does not begin paused. The loop exits after its
        // current read returns.
        mPause = false;
        mIsRecording = false;    //让录音线程结束
    }

    /**
     * 获取实时录音音量
     *
     * @return 音量
     */
    @Override
    public int getRecordVolume() {
        // RMS divided by 15 can reach about 2184 for full-scale input, so the result is capped at
        // 2000.
        return mVolume >= MAX_VOLUME ? MAX_VOLUME : mVolume;
    }

    @Override
    public boolean isRecording() {
        return mIsRecording;
    }

    @Override
    public boolean isPause() {
        return mPause;
    }

    /*===================================工具方法===================================*/

    protected byte[] changeDataWithVolume(byte[] data, float multiple) {
        // Samples are little-endian pairs with the high byte at i + 1. With multiple 2, a sample
        // of 20000 gives 40000 and is clamped to 32767.
        for (int i = 0; i < data.length; i += 2) {
            int tmpData = (int) (byte2Short(data[i + 1], data[i]) * multiple);
            tmpData = Math.max(Math.min(tmpData, Short.MAX_VALUE), Short.MIN_VALUE);
            data[i + 1] = short2Byte((short) tmpData)[0];
            data[i] = short2Byte((short) tmpData)[1];
        }
        return data;
    }

    /**
     * short to byte[]
     *
     * @param s
     * @return
     */
    private byte[] short2Byte(short s) {
        byte[] buffer = new byte[2];
        // Index 0 holds the high byte and index 1 the low byte.
        buffer[0] = (byte) (s >> 8);
        buffer[1] = (byte) s;
        return buffer;
    }

    /**
     * byte[] to short
     *
     * @param b1
     * @param b2
     * @return
     */
    private short byte2Short(byte b1, byte b2) {
        // b1 is the high byte and b2 the low byte.
        return (short) ((b1 & 0xff) << 8 | b2 & 0xff);
    }

    /**
     * 平均分贝 , 刷新周期更快
     *
     * @param buffer PCM RAW
     * @param len
     */
    protected void calculateRealVolume(short[] buffer, int len) {
        // Root mean square divided by 15: if every sample is 3000, sum / len is 9,000,000, its
        // root is 3000, and mVolume becomes 200. With len 0 the old value is kept.
        double sum = 0;
        for (int i = 0; i < len; i++) {
            // 这里没有做运算的优化，为了更加清晰的展示代码
            sum += buffer[i] * buffer[i];
        }
        if (len > 0) {
            double amplitude = sum / len;
            mVolume = (int) Math.sqrt(amplitude);
            mVolume = mVolume / 15;
        }
    }

    /**
     * 检查录音状态
     *
     * @return
     */
    private boolean validateMicAvailability() {
        // Opens a separate mono microphone recorder and reports false if it was not stopped at
        // first or cannot enter the recording state. It is released in every case.
        Boolean available = true;
        AudioRecord recorder =
                new AudioRecord(MediaRecorder.AudioSource.MIC, 44100,
                        AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_DEFAULT, 44100);
        try {
            if (recorder.getRecordingState() != AudioRecord.RECORDSTATE_STOPPED) {
                available = false;
            }
            recorder.startRecording();
            if (recorder.getRecordingState()
                    != AudioRecord.RECORDSTATE_RECORDING) {
                recorder.stop();
                available = false;
            }
            recorder.stop();
        } finally {
            recorder.release();
        }
        return available;
    }

}
