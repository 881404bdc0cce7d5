/*
 * Records mono 16-bit PCM from the microphone or, given a MediaProjection, from other apps'
 * playback, and feeds it to DataEncodeThread. prepare only stores the file, rate, projection and
 * options; startRecording builds the AudioRecord, LAME settings and encode thread, then runs a
 * read loop on a new thread. The loop and the control methods share the volatile flags
 * mIsRecording and mPause. When stopRecording clears them, the loop stops and releases the
 * AudioRecord and sends the encode thread its stop or error message. Failures reach the caller
 * through the Handler given to setErrorHandler.
 */
package com.czt.mp3recorder.old;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioPlaybackCaptureConfiguration;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.BaseRecorder;
import com.jalrovik.speexnoisecancel.Speex;
import com.czt.mp3recorder.mp3.DataEncodeThread;
import com.czt.mp3recorder.util.LameUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * <p>MP3 录音器</p>
 * The recorder reads mono 16-bit PCM on its own thread, can denoise it with Speex, hands the
 * samples to DataEncodeThread for MP3 encoding, and updates the volume as it goes.
 */
public class MP3Recorder3 extends BaseRecorder  implements Recorder {

    public static final PCMFormat DEFAULT_AUDIO_FORMAT = PCMFormat.PCM_16BIT;  //录音的采样格式
    public static final int DEFAULT_CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_MONO; //录音的声道，单声道
    private static final int DEFAULT_LAME_IN_CHANNEL = 1;   //LAME的MP3输入声道数量
    private static final int DEFAULT_LAME_MP3_BIT_RATE = 32;    //MP3的比特率
    private static final int DEFAULT_LAME_MP3_QUALITY = 5;  //MP3的编码质量
    /**
     * Used twice: the read buffer is rounded up to a whole multiple of this many frames, and the
     * encode thread is notified every FRAME_COUNT frames.
     */
    private static final int FRAME_COUNT = 160;

    /**
     * Set by prepare from the scene and only used when no MediaProjection is given.
     */
    private int default_audio_source = MediaRecorder.AudioSource.MIC;

    /**
     * Also passed to LAME as both input and output rate, so the MP3 keeps the capture rate.
     */
    private int default_sampling_rate = 44100;
    /**
     * Upper bound in bytes on the read buffer, applied after the rounding in initAudioRecorder.
     */
    private final int mMaxBufferSize = 4096;

    private File mRecordFile;
    private AudioRecord mAudioRecord = null;
    private int mBufferSize;    //最小缓冲区大小
    private byte[] mPCMBuffer; //存储pcm音频的缓冲
    /**
     * Set by startRecording and cleared by stopRecording or sendErrorMsg; the read thread loops
     * while it is true.
     */
    private volatile boolean mIsRecording = false;   //录音状态
    private DataEncodeThread mEncodeThread; //录音数据编码线程
    private Handler errorHandler;   //录音失败的消息回调
    /**
     * While set, the loop keeps draining AudioRecord but drops each read, so nothing is encoded
     * and the volume is not updated.
     */
    private volatile boolean mPause;     //暂停录音


    private Context mContext;
    private boolean mSendError;
    /**
     * A non-null projection selects playback capture of other apps instead of a microphone source.
     */
    private MediaProjection mMediaProjection;
    /**
     * Non-null only while denoising is active; the read thread destroys it when it ends.
     */
    private Speex mSpeex;
    private boolean isDenoise = false;
    private boolean isAppAndMic = false;

    public AudioRecord getmAudioRecord() {
        return mAudioRecord;
    }

    public int getmBufferSize() {
        return mBufferSize;
    }

    @Override
    public void prepare(Context context,File targetFile,MediaProjection mediaProjection, int sample,int scene,int source, boolean appAndMic,boolean isNoiseReduction) {
        mContext = context;
        mRecordFile = targetFile;
        default_sampling_rate = sample;
        mMediaProjection = mediaProjection;
        isDenoise = isNoiseReduction;
        isAppAndMic = appAndMic;
        if(isAppAndMic){
            isDenoise = false;  //应用和麦克同时录音时，必须取消降噪
        }

        if (scene == RecorderFactory3.RECORD_SCENE_MEETING){
            default_audio_source = MediaRecorder.AudioSource.VOICE_COMMUNICATION;   //AGC+AEC
        }else {
            default_audio_source = MediaRecorder.AudioSource.MIC;
        }
    }


    /**
     * 开始录音
     */
    @Override
    public void startRecording() {
        // A second call while recording is ignored.
        if(mIsRecording){
            return;
        }
        // A recording stopped just before ends first: its encode thread quits only after the
        // recording thread has released the AudioRecord and sent it the last message.
        if (mEncodeThread != null) {
            try {
                mEncodeThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Set before initialisation so the read thread enters its loop; sendErrorMsg clears it
        // again on failure when a handler is set.
        mIsRecording = true;
        mSendError = false;

        //初始化录音工具
        try {
            initAudioRecorder();
            Log.e("tag_mp3","当前状态："+mAudioRecord.getState());
            //开始录音
            mAudioRecord.startRecording();
            if(mRecordFile != null){
                Log.e("tag_mp3","初始化成功开始录音！，文件位置："+mRecordFile.getPath());
            }
        } catch (Exception e) {
            Log.e("tag_mp3","初始化失败111！");
            e.printStackTrace();
        }
        // Initialisation throws before this point if no AudioRecord was built, for example for app
        // capture below Android Q. That case ends up here, ends the encode thread and is reported
        // as an error.
        if (mAudioRecord == null){
            Log.e("tag_mp3","初始化失败222！");
            if (mEncodeThread != null) {
                mEncodeThread.sendErrorMessage();
            }
            sendErrorMsg();
            return;
        }

        new Thread() {
            boolean isError;
            @Override
            public void run() {
                isError = false;
                //设置线程权限
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
                while (mIsRecording) {
                    // Asks for the whole buffer; readSize is a byte count.
                    int readSize = mAudioRecord.read(mPCMBuffer,0,mBufferSize);
                    if (readSize == AudioRecord.ERROR_INVALID_OPERATION || readSize == AudioRecord.ERROR_BAD_VALUE) {
                        Log.e("tag_mp3","MP3数据转换失败！readSize="+readSize);
                        sendErrorMsg();
                        isError = true;
                        // continue re-checks mIsRecording, which sendErrorMsg has cleared when a
                        // handler is set.
                        continue;
                    }
                    if(readSize > 0) {
                        if(mPause){
                            continue;
                        }
                        if(mSpeex != null){
                            // Denoises the whole buffer in place before conversion, so the encoder
                            // and the volume both see the processed samples.
                            Speex.CancelNoisePreprocess(mPCMBuffer);
                        }
                        // Two bytes per sample: a read of 3840 bytes gives 1920 shorts.
                        short[] newData = byteArray2ShortArrayLittle(mPCMBuffer, readSize / 2);
                        // A new array is handed over for each read, so the next read into
                        // mPCMBuffer does not touch data already queued.
                        mEncodeThread.addTask(newData, newData.length);

                        calculateRealVolume(newData, newData.length);
                    }else {
                        // A read returning 0 bytes is also treated as an error.
                        sendErrorMsg();
                        isError = true;
                    }
                }
                //录音结束
                try {
                    // Reached once the loop ends; stop can throw, so release still runs in finally
                    // and mAudioRecord is nulled for the next start.
                    mAudioRecord.stop();
                    Log.e("tag_mp3","录音停止成功！");
                } catch (Exception e) {
                    Log.e("tag_mp3","录音停止失败！");
                    e.printStackTrace();
                }finally {
                    Log.e("tag_mp3","无论失败与否mAudioRecord属性："+mAudioRecord);
                    if (mAudioRecord != null) {
                        mAudioRecord.release(); //释放资源
                        Log.e("tag_mp3","释放录音资源！");
                        mAudioRecord = null;
                    }
                    if(mSpeex != null){
                        Speex.CancelNoiseDestroy();
                        mSpeex = null;
                    }
                }
                // The encode thread gets exactly one closing message: error if any read failed,
                // otherwise stop.
                if(isError){
                    if (mEncodeThread != null){
                        Log.e("tag_mp3","发送错误信息！");
                        mEncodeThread.sendErrorMessage();
                    }
                }else {
                    if (mEncodeThread != null){
                        mEncodeThread.sendStopMessage();    //发送录音结束标志 准备生成文件
                    }
                }


            }
        }.start();
    }

    /**
     * 音频字节数转short（小端）
     * @param arg 音频字节
     * @param nOff 要转换的short个数
     * @return 转换后的short数组
     */
    private short[] byteArray2ShortArrayLittle(byte[] arg, int nOff) {
        // Example: bytes 0x34, 0x12 give 0x1234, and bytes 0xFF, 0xFF give -1 after the cast. nOff
        // must not exceed arg.length / 2.
        short[] res = new short[nOff];
        for (int i = 0; i < nOff; i++) {
            int first = arg[2 * i] & 0xff;  //取低字节，如果不是负数，则此值便是低字节值，如果为负数，则此值加上256便是真正的低字节值，下一句同理，用于消除负号
            int second = arg[2 * i + 1] & 0xff;  //取高字节
            res[i] = (short) (first | second << 8);    //拼接，从后往前
        }
        return res;
    }

    /**
     * The error is reported at most once per recording; startRecording resets mSendError. Without
     * a handler nothing is sent and mIsRecording stays set.
     */
    private void sendErrorMsg() {
        if(errorHandler != null && !mSendError){
            mSendError = true;
            errorHandler.sendEmptyMessage(RecorderFactory3.RECORD_TYPE_ERROR);
            mIsRecording = false;
        }
    }

    /**
     * 初始化 录音工具
     * @throws Exception
     * @see android.media.MediaRecorder
     */
    @SuppressLint("MissingPermission")
    private void initAudioRecorder() throws Exception {
        if(mAudioRecord != null){   //销毁先前的录音工具
            mAudioRecord.stop();
            mAudioRecord.release();
            mAudioRecord = null;
        }
        //最小缓冲区大小
        mBufferSize = AudioRecord.getMinBufferSize(default_sampling_rate,
                DEFAULT_CHANNEL_CONFIG,
                DEFAULT_AUDIO_FORMAT.getAudioFormat());
        Log.e("tag_mp3","mBufferSize="+(mBufferSize));
        int bytesPerFrame = DEFAULT_AUDIO_FORMAT.getBytesPerFrame();
        // Example with 2 bytes per frame: a minimum of 3584 bytes is 1792 frames, 1792 % 160 = 32,
        // so 128 frames are added, giving 1920 frames or 3840 bytes.
        int frameSize = mBufferSize / bytesPerFrame;
        if (frameSize % FRAME_COUNT != 0) { //取 FRAME_COUNT 的整数倍
            frameSize += (FRAME_COUNT - frameSize % FRAME_COUNT);
            mBufferSize = frameSize * bytesPerFrame;
        }
        // The cap wins over the rounding: 4000 bytes would round to 4160 and then be cut to 4096,
        // which is not a whole multiple of FRAME_COUNT frames.
        mBufferSize = Math.min(mMaxBufferSize,mBufferSize);

        if (mMediaProjection == null){
            //初始化AudioRecord
            mAudioRecord = new AudioRecord(default_audio_source, default_sampling_rate,
                    DEFAULT_CHANNEL_CONFIG, DEFAULT_AUDIO_FORMAT.getAudioFormat(),
                    mBufferSize);
        }else {
            initAppRecord();
        }

        //存储pcm音频的缓冲,设置录音数据初始读取大小
        mPCMBuffer = new byte[mBufferSize];
        /*
         * 初始化Lame中的各种参数
         */
        LameUtil.init(default_sampling_rate, DEFAULT_LAME_IN_CHANNEL, default_sampling_rate, DEFAULT_LAME_MP3_BIT_RATE, DEFAULT_LAME_MP3_QUALITY);
        //初始化录音数据编码线程
        mEncodeThread = new DataEncodeThread(mRecordFile, mBufferSize);
        mEncodeThread.start();
        // Position notifications every FRAME_COUNT frames go to the encode thread through its own
        // Handler.
        mAudioRecord.setRecordPositionUpdateListener(mEncodeThread, mEncodeThread.getHandler());
        mAudioRecord.setPositionNotificationPeriod(FRAME_COUNT);

        if(isDenoise){
            mSpeex = new Speex();
            // Set up with the same byte size and rate as each read, matching the whole-buffer call
            // in the read loop.
            Speex.CancelNoiseInit(mBufferSize,default_sampling_rate);
        }
    }

    private void initAppRecord() {
        // Playback capture exists only from Android Q; below it mAudioRecord stays null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            AudioPlaybackCaptureConfiguration.Builder builder = new AudioPlaybackCaptureConfiguration.Builder(mMediaProjection);
            // Only playback with these four usages is captured.
            builder.addMatchingUsage(AudioAttributes.USAGE_UNKNOWN);
            builder.addMatchingUsage(AudioAttributes.USAGE_MEDIA);
            builder.addMatchingUsage(AudioAttributes.USAGE_ALARM);
            builder.addMatchingUsage(AudioAttributes.USAGE_GAME);
            AudioPlaybackCaptureConfiguration configuration = builder.build();
            mAudioRecord = new AudioRecord.Builder()
                    .setAudioFormat(new AudioFormat.Builder().setEncoding(AudioFormat.ENCODING_PCM_16BIT).setSampleRate(default_sampling_rate).setChannelMask(AudioFormat.CHANNEL_IN_MONO).build())
                    .setBufferSizeInBytes(mBufferSize)
                    .setAudioPlaybackCaptureConfig(configuration)
                    .build();
        }
    }

    /**
     * Probes the microphone with a throwaway 44100 Hz recorder: it must start out stopped and
     * reach the recording state after startRecording, and it is released in finally even if a call
     * throws.
     */
    private boolean validateMicAvailability(){
        Boolean available = true;
        AudioRecord recorder =
                new AudioRecord(MediaRecorder.AudioSource.MIC, 44100,
                        AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_DEFAULT, 44100);
        try{
            if(recorder.getRecordingState() != AudioRecord.RECORDSTATE_STOPPED ) {
                available = false;
            }
            recorder.startRecording();
            if(recorder.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING ) {
                recorder.stop();
                available = false;
            }
            recorder.stop();
        } finally{
            recorder.release();
        }
        return available;
    }

    /**
     * Adds one value per block of mWaveSpeed samples; with readSize 1920 and mWaveSpeed 300 that
     * is 6 values, and the last 120 samples are left out. The value is the block's largest
     * positive sample; a block with none repeats the previous value, or 0 for the first.
     */
    private void sendData(short[] newData, int readSize) {
        if(dataList == null){
            return;
        }

        short peak = 0;
        short start = 0;
        int blockCount = readSize/mWaveSpeed;
        //每 mWaveSpeed 个采样取一个峰值加入波形数据
        for (short j = 0; j < blockCount; j++) {
            short min = 1000;
            short max = 0;
            for (short i = start; i < mWaveSpeed + start; i++) {
                if (newData[i] > max){
                    peak = newData[i];
                    max = peak;
                }else if (newData[i] < min){
                    min = newData[i];
                }
            }
            // Removes the oldest value once the list is over mMaxSize, so it holds at most
            // mMaxSize + 1 values.
            if(dataList.size()>mMaxSize){
                dataList.remove(0);
            }
            dataList.add(peak);
            start += mWaveSpeed;
        }
    }

    private ArrayList<Short> dataList;
    private int mMaxSize;
    /**
     * The caller's list is kept by reference and sendData appends to it; with no list set,
     * sendData returns at once.
     */
    public void setDataList(ArrayList<Short> list,int maxSize){
        this.dataList = list;
        this.mMaxSize = maxSize;
    }

    @Override
    public void setErrorHandler(Handler errorHandler) {
        this.errorHandler = errorHandler;
    }

    @Override
    public void release() {
    }

    @Override
    public boolean isRecording() {
        return mIsRecording;
    }

    @Override
    public boolean isPauseing() {
        return mPause;
    }

    @Override
    public void pauseRecording() {
        mPause = true;
    }

    @Override
    public void resumeRecording() {
        mPause = false;
    }

    @Override
    public void stopRecording(boolean flag) {
        mPause = false;
        // Only clears the flags; the read thread notices on its next pass and then stops the
        // recorder and ends the encode thread, so the file is not finished when this returns.
        // Clearing mPause keeps the next recording from starting paused.
        mIsRecording = false;
    }

    @Override
    public void setRecordVolume(float volume) {
    }

    @Override
    public int getRecordVolume() {
        // Capped at 2000, the same value getMaxVolume returns, while getRealVolume gives mVolume
        // uncapped.
        if(mVolume >= 2000){
            return 2000;
        }else{
            return mVolume;
        }
    }

    @Override
    public int getRealVolume() {
        return mVolume;
    }

    public int getVolume() {
        if(mVolume >= 2000){
            return 2000;
        }else{
            return mVolume;
        }
    }

    public int getMaxVolume() {
        return 2000;
    }

    //录音间隔
    private int mWaveSpeed = 15*20;
    public int getWaveSpeed() {
        return mWaveSpeed;
    }
    /**
     * Zero or negative values are ignored; zero would make the block count in sendData divide by
     * zero.
     */
    public void setWaveSpeed(int waveSpeed) {
        if(waveSpeed <= 0){
            return;
        }
        this.mWaveSpeed = waveSpeed;
    }

    /**
     * 删除指定文件或目录（包括目录本身）
     * @param strPath  指定路径
     */
    public static void deleteFile(String strPath) {
        File dir = new File(strPath);
        if (!dir.exists()) {
            return;
        }
        if (dir.isFile()) {
            dir.delete();
        }else {
            // Children are deleted first, so each directory is empty by the time its own delete
            // runs.
            for (String name : dir.list()) {
                deleteFile(strPath + File.separator + name);
            }
            dir.delete();
        }
    }
}
