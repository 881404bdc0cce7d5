/*
 * Records the microphone and other apps' playback audio side by side, mixes each pair of buffers,
 * and passes the mixed 16-bit PCM to a subclass encoder. prepare stores the settings, error
 * handler and projection. startRecord then builds both AudioRecords, the buffers and the encoder,
 * and runs a background thread that reads, optionally denoises the mic data with Speex, mixes and
 * encodes until mIsRecording is cleared. That thread then stops and releases both recorders.
 * Pausing only skips encoding while reads go on, and any failure goes through sendErrorMsg, which
 * also ends the loop.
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

import androidx.annotation.RequiresApi;

import com.jalrovik.speexnoisecancel.Speex;
import com.czt.mp3recorder.IRecorder;
import com.czt.mp3recorder.MultiAudioMixer;
import com.czt.mp3recorder.RecordConfig;
import com.czt.mp3recorder.RecorderFactory;
import com.czt.mp3recorder.mp3.DataEncodeThread;

import java.io.File;

/**
 * Subclasses supply initEncoder, called once buffer sizes are final, and encodePcmBuffer, called
 * on the record thread with each mixed buffer.
 */
public abstract class MixBaseRecorder implements IRecorder {
    /**
     * 16-bit samples, so initAudioRecorder counts two bytes per unit when it aligns the buffer
     * size.
     */
    public static final int DEFAULT_AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;

    /**
     * 缓冲区对齐的帧数，也是位置通知周期
     */
    private static final int FRAME_COUNT = 160;
    /**
     * Let's make the max volume is 2000
     */
    private static final int MAX_VOLUME = 2000;


    private final String mTag = "MixBaseRecorder";
    /**
     * 录音文件
     */
    protected File mRecordFile;
    /**
     * 录音对象
     */
    protected AudioRecord mMicRecorder;
    protected AudioRecord mAppRecorder;

    /**
     * Byte size shared by both recorders, both PCM buffers and every read; it is fixed by
     * initAudioRecorder.
     */
    protected int mBufferSize;
    protected int mAudioSource = MediaRecorder.AudioSource.MIC;
    protected int mSamplingRate = 44100;
    protected int mAudioChannel = AudioFormat.CHANNEL_IN_STEREO;
    /**
     * Written by calculateRealVolume and capped at MAX_VOLUME when read.
     */
    protected int mVolume;
    protected boolean isDenoise = false;
    private MultiAudioMixer mMultiAudioMixer;
    private final int mMaxBufferSize = 4096;

    private Handler mErrorHandler;
    private boolean mSendError;
    /**
     * Volatile because caller threads and the record thread both write it, and the loop reads it
     * on each pass.
     */
    private volatile boolean mIsRecording = false;
    private Thread mRecordThread;
    /**
     * While true, the loop still reads both sources but drops the data.
     */
    protected boolean mPause;
    //录音PCM数据
    private byte[] mMicPCMBuffer;
    private byte[] mAppPCMBuffer;

    private MediaProjection mMediaProjection;

    /**
     * @param recordConfig      录音参数
     * @param handler           错误回调
     */
    @Override
    public void prepare(RecordConfig recordConfig, Handler handler) {
        // With a null handler, sendErrorMsg posts nothing and only clears the flag, and
        // mMultiAudioMixer stays null, so a later startRecord takes the failure branch.
        if (recordConfig == null || handler == null) {
            sendErrorMsg();
        } else {
            Log.e(mTag, "录音参数：" + recordConfig);
            mRecordFile = new File(recordConfig.getRecordPath());
            mErrorHandler = handler;
            mMediaProjection = recordConfig.getMediaProjection();
            mSamplingRate = recordConfig.getSamplingRate();
            isDenoise = recordConfig.isDenoise();
            // App-only capture has no mic signal to clean, so denoising is turned off.
            if (recordConfig.getRecordType() == RecorderFactory.RECORD_SOURCE_APP) {
                isDenoise = false;
            }
            if(recordConfig.getRecordScene() == RecorderFactory.RECORD_SCENE_MEETING){
                mAudioSource = MediaRecorder.AudioSource.VOICE_COMMUNICATION;
            }else {
                mAudioSource = MediaRecorder.AudioSource.MIC;
            }
            // Weights apply in the order of the array mixed in the loop: 0.6 to the mic buffer,
            // 0.4 to the app buffer.
            mMultiAudioMixer = MultiAudioMixer.createWeightAudioMixer(new float[]{0.6f, 0.4f});
        }
    }

    protected void initAudioRecorder() {
        // Recorders left from an earlier start are stopped and released before new ones replace
        // them.
        if (mMicRecorder != null) {
            mMicRecorder.stop();
            mMicRecorder.release();
            mMicRecorder = null;
        }

        if (mAppRecorder != null) {
            mAppRecorder.stop();
            mAppRecorder.release();
            mAppRecorder = null;
        }
        // Example: a minimum of 3528 bytes gives 1764 units; 1764 % 160 = 4, so 156 are added to
        // reach 1920 units, or 3840 bytes, which stays under the 4096 cap.
        mBufferSize = AudioRecord.getMinBufferSize(mSamplingRate, mAudioChannel, DEFAULT_AUDIO_FORMAT);
        Log.e(mTag, "mBufferSize=" + mBufferSize);
        int bytesPerFrame = 2;
        int frameSize = mBufferSize / bytesPerFrame;

        if (frameSize % FRAME_COUNT != 0) {
            frameSize += (FRAME_COUNT - frameSize % FRAME_COUNT);
            mBufferSize = frameSize * bytesPerFrame;
        }
        mBufferSize = Math.min(mMaxBufferSize, mBufferSize);

        mMicRecorder = new AudioRecord(mAudioSource, mSamplingRate, mAudioChannel, DEFAULT_AUDIO_FORMAT, mBufferSize);
        // Runs after mBufferSize is final, because the app recorder is built with the same size.
        initAppRecord();
        mMicPCMBuffer = new byte[mBufferSize];
        mAppPCMBuffer = new byte[mBufferSize];
        if (mMicRecorder != null) {
            // The period is counted in frames; the listener that receives these callbacks is
            // attached by setRecordThreadListener.
            mMicRecorder.setPositionNotificationPeriod(FRAME_COUNT);
        }
        if (mAppRecorder != null) {
            mAppRecorder.setPositionNotificationPeriod(FRAME_COUNT);
        }

        // Placed after sizing so the subclass encoder can rely on mBufferSize.
        initEncoder();
        if (isDenoise) {
            // Paired with CancelNoiseDestroy at the end of the record thread.
            Speex.CancelNoiseInit(mBufferSize, mSamplingRate);
        }

    }

    @RequiresApi(api = Build.VERSION_CODES.Q)
    private void initAppRecord() {
        // Below Android Q mAppRecorder stays null, so starting it throws inside startRecord and
        // recording fails with an error message.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            AudioPlaybackCaptureConfiguration.Builder configBuilder = new AudioPlaybackCaptureConfiguration.Builder(mMediaProjection);
            // Only playback tagged with one of these four usages is captured.
            configBuilder.addMatchingUsage(AudioAttributes.USAGE_UNKNOWN);
            configBuilder.addMatchingUsage(AudioAttributes.USAGE_MEDIA);
            configBuilder.addMatchingUsage(AudioAttributes.USAGE_ALARM);
            configBuilder.addMatchingUsage(AudioAttributes.USAGE_GAME);
            AudioPlaybackCaptureConfiguration configuration = configBuilder.build();
            mAppRecorder = new AudioRecord.Builder()
                    .setAudioFormat(new AudioFormat.Builder().setEncoding(DEFAULT_AUDIO_FORMAT).setSampleRate(mSamplingRate).setChannelMask(mAudioChannel).build())
                    .setBufferSizeInBytes(mBufferSize)
                    .setAudioPlaybackCaptureConfig(configuration)
                    .build();
        }
    }

    @Override
    public void startRecord() {
        if (mIsRecording) {
            return;
        }
        // A start right after a stop waits until the old thread has left its reads and released
        // its recorders, so it cannot go on with the new ones.
        if (mRecordThread != null) {
            try {
                mRecordThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Set before initialisation so the new loop runs; any failure path clears it again through
        // sendErrorMsg.
        mIsRecording = true;

        // Exceptions from building or starting the recorders are only logged; the null check below
        // decides whether recording goes ahead.
        try {
            initAudioRecorder();
            mMicRecorder.startRecording();
            mAppRecorder.startRecording();
            if (mRecordFile != null) {
                Log.e(mTag, "初始化成功开始录音！，文件位置：" + mRecordFile.getPath());
            }
        } catch (Exception e) {
            Log.e(mTag, "初始化失败111！");
            e.printStackTrace();
        }
        if (mMicRecorder != null && mAppRecorder != null && mMultiAudioMixer != null) {
            mRecordThread = new Thread() {
                boolean isError = false;

                @Override
                public void run() {
                    // Raises the thread's priority so reads keep up and the recorders' buffers do
                    // not overflow.
                    Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
                    while (mIsRecording) {
                        // Reads into the shared buffer and waits until it is filled or an error is
                        // returned.
                        int micReadSize = mMicRecorder.read(mMicPCMBuffer, 0, mBufferSize);
                        if (micReadSize == AudioRecord.ERROR_INVALID_OPERATION || micReadSize == AudioRecord.ERROR_BAD_VALUE) {
                            Log.e(mTag, "麦克风数据转换失败！readSize=" + micReadSize);
                            sendErrorMsg();
                            isError = true;
                            break;
                        }
                        int appReadSize = mAppRecorder.read(mAppPCMBuffer, 0, mBufferSize);
                        if (appReadSize == AudioRecord.ERROR_INVALID_OPERATION || appReadSize == AudioRecord.ERROR_BAD_VALUE) {
                            Log.e(mTag, "内录数据转换失败！readSize=" + appReadSize);
                            sendErrorMsg();
                            isError = true;
                            break;
                        }
                        // Only the app read count is checked further, so a zero-byte app read also
                        // ends recording.
                        if (appReadSize > 0) {
                            if (!mPause) {
                                if (isDenoise) {
                                    // Denoises the mic buffer in place before it is mixed.
                                    Speex.CancelNoisePreprocess(mMicPCMBuffer);
                                }
                                // Both buffers have mBufferSize bytes, so the mixer receives
                                // arrays of equal length.
                                byte[] finalBytes = mMultiAudioMixer.mixRawAudioBytes(new byte[][]{mMicPCMBuffer, mAppPCMBuffer});
                                encodePcmBuffer(finalBytes);
                            }
                        } else {
                            Log.e(mTag, "数据写入失败！" + appReadSize);
                            sendErrorMsg();
                            isError = true;
                        }
                    }
                    // If stopping the mic throws, the app stop is skipped, but the finally block
                    // still releases both.
                    try {
                        mMicRecorder.stop();
                        mAppRecorder.stop();
                        Log.e(mTag, "录音停止成功！");
                    } catch (Exception e) {
                        Log.e(mTag, "录音停止失败！");
                        e.printStackTrace();
                    } finally {
                        Log.e(mTag, "无论失败与否mMicRecorder属性：" + mMicRecorder + ",mAppRecorder=" + mAppRecorder);
                        if (mMicRecorder != null) {
                            mMicRecorder.release();
                            Log.e(mTag, "麦克风释放录音资源！");
                            mMicRecorder = null;
                        }
                        if (mAppRecorder != null) {
                            mAppRecorder.release();
                            Log.e(mTag, "内录释放录音资源！");
                            mAppRecorder = null;
                        }
                        if (isDenoise) {
                            Speex.CancelNoiseDestroy();
                        }
                    }
                }
            };
            mRecordThread.start();
        } else {
            // Either a recorder or the mixer is missing, so the thread is never started.
            Log.e(mTag, "初始化失败222！");
            if (mMicRecorder != null) {
                mMicRecorder.release();
                mMicRecorder = null;
            }
            //开启失败也要发送回调
            sendErrorMsg();
        }
    }

    protected abstract void initEncoder();

    protected abstract void encodePcmBuffer(byte[] buffer);

    /**
     * The message fires at most once per instance, because mSendError is never cleared, and not at
     * all with no handler set. Clearing mIsRecording, on every call, ends the record loop after its
     * current pass.
     */
    protected void sendErrorMsg() {
        if (mErrorHandler != null && !mSendError) {
            mSendError = true;
            mErrorHandler.sendEmptyMessage(RecorderFactory.RECORD_TYPE_ERROR);
        }
        mIsRecording = false;
    }

    /**
     * Only the mic recorder gets the listener, and its callbacks run on the encode thread's
     * handler. Call this after initAudioRecorder, for example from initEncoder; before that the
     * mic recorder is null or about to be replaced, and nothing is attached.
     */
    protected void setRecordThreadListener(DataEncodeThread encodeThread) {
        if (mMicRecorder != null && encodeThread != null) {
            mMicRecorder.setRecordPositionUpdateListener(encodeThread, encodeThread.getHandler());
        }
    }

    @Override
    public void pauseRecord() {
        mPause = true;
    }

    @Override
    public void resumeRecord() {
        mPause = false;
    }

    @Override
    public void stopRecord() {
        // Clearing the pause means a later start does not begin paused.
        mPause = false;
        // The loop sees this after its current pass, then the thread stops and releases the
        // recorders.
        mIsRecording = false;
    }

    @Override
    public int getRecordVolume() {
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

    @Override
    public void release() {

    }

    /**
     * Treats buf as little-endian 16-bit samples, with the high byte at i + 1, and scales each one
     * in place. Example: 20000 × 2 = 40000, which is clamped to 32767.
     */
    private byte[] changeDataWithVolume(byte[] buf, float volume) {
        int numSample = 0;
        for (int i = 0; i < buf.length; i += 2) {
            // 放大音量
            numSample = (int) (byte2Short(buf[i + 1], buf[i]) * volume);
            // 防止溢出
            if (numSample > 32767) {
                numSample = 32767;
            } else if (numSample < -32768) {
                numSample = -32768;
            }
            byte[] b = short2Byte((short) numSample);
            buf[i + 1] = b[0];
            buf[i] = b[1];
        }
        return buf;
    }

    private byte[] short2Byte(short s) {
        byte[] buf = new byte[2];
        // Puts the high byte first; the caller swaps it back into little-endian order.
        buf[0] = (byte) (s >> 8);
        buf[1] = (byte) s;
        return buf;
    }

    private short byte2Short(byte b1, byte b2) {
        // b1 is the high byte and b2 the low byte, each masked so sign bits do not spread.
        return (short) ((b1 & 0xff) << 8 | b2 & 0xff);
    }

    /**
     * Opens a temporary mic recorder and returns false if it was not idle beforehand or does not
     * reach the recording state once started. It is released in every case.
     */
    private boolean validateMicAvailability() {
        Boolean available = true;
        AudioRecord recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_DEFAULT, 44100);
        try {
            if (recorder.getRecordingState() != AudioRecord.RECORDSTATE_STOPPED) {
                available = false;
            }

            recorder.startRecording();
            if (recorder.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                recorder.stop();
                available = false;
            }
            recorder.stop();
        } finally {
            recorder.release();
        }

        return available;
    }

    /**
     * 计算音量大小
     */
    protected void calculateRealVolume(short[] buffer, int readSize) {
        // Computes the RMS of the first readSize samples and divides it by 15. Example: all
        // samples at 3000 give an RMS of 3000 and a volume of 200. If readSize is zero, mVolume is
        // left unchanged.
        double sum = 0;
        for (int i = 0; i < readSize; i++) {
            // 这里没有做运算的优化，为了更加清晰的展示代码
            sum += buffer[i] * buffer[i];
        }
        if (readSize > 0) {
            double amplitude = sum / readSize;
            mVolume = (int) Math.sqrt(amplitude);
            mVolume /= 15;
        }
    }
}
