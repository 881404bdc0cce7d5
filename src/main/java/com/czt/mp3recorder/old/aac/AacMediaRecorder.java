/*
 * Records microphone audio to AAC ADTS through MediaRecorder, writing each recording segment to
 * its own timestamped temp file and sending completion or error to a Handler. prepare stores the
 * target file, sample rate and audio source, and startRecording reads them. From API 24, pause and
 * resume act on the running recorder; on older versions, pausing stops the recorder and queues the
 * segment, and resuming starts a new temp file. stopRecording queues the last segment and then
 * deletes all segments on cancel, copies a single segment to the target, or joins several segments
 * on a background task.
 */
package com.czt.mp3recorder.old.aac;

import android.content.Context;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.czt.mp3recorder.old.Recorder;
import com.czt.mp3recorder.old.RecorderFactory3;
import com.czt.mp3recorder.old.aac.pcmtoaac.AacFileUtils;
import com.shuyu.waveview.FileUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AacMediaRecorder implements Recorder {

    /**
     * Segments in recording order, which is the order they are joined in; before API 24 each pause
     * appends one.
     */
    private List<File> mFileList;
    private final MediaRecorder mAacRecorder;
    private boolean isPause = false;

    private boolean isRecording = false;

    private File mTargetFile;
    /**
     * The segment currently being written; each startRecording replaces it with a new file.
     */
    private File mTempFile;
    /**
     * Used without a null check by startRecording, stopRecording and the merge task, so
     * setErrorHandler must be called before recording.
     */
    private Handler mHandler;

    private int mRecordSource;
    private int mCustomHz;


    public AacMediaRecorder() {
        this.mFileList = new ArrayList<>();
        this.mRecordSource = MediaRecorder.AudioSource.MIC;
        this.mAacRecorder = new MediaRecorder();
    }

    @Override
    public void prepare(Context context, File file, MediaProjection mediaProjection, int customHz, int scene, int source, boolean appAndMic, boolean isNoiseReduction) {
        mTargetFile = file;
        this.mCustomHz = customHz;
        // 1003 records through VOICE_COMMUNICATION (7), anything else through MIC (1)
        if (scene == RecorderFactory3.RECORD_SCENE_MEETING) {
            mRecordSource = MediaRecorder.AudioSource.VOICE_COMMUNICATION;
        } else {
            mRecordSource = MediaRecorder.AudioSource.MIC;
        }
    }

    @Override
    public void setErrorHandler(Handler handler) {
        mHandler = handler;
    }

    @Override
    public void startRecording() {
        isRecording = true;
        mTempFile = new File(getTempFilePath());
        try {
            // reset returns the recorder to its initial state so it can be configured again on
            // every start, including restarts from resumeRecording; MediaRecorder needs this
            // order: source, then format, then encoder, then output, then prepare.
            mAacRecorder.reset();
            mAacRecorder.setAudioSource(mRecordSource);
            //设置双声道录制(立体声)
            mAacRecorder.setAudioChannels(2);
            mAacRecorder.setAudioSamplingRate(mCustomHz);
            mAacRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            mAacRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            // Encoder bit rate in bits per second.
            mAacRecorder.setAudioEncodingBitRate(96000);
            // The File overload of setOutputFile exists only from API 26, so older versions pass
            // the path string.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mAacRecorder.setOutputFile(mTempFile);
            } else {
                mAacRecorder.setOutputFile(mTempFile.getPath());
            }
            mAacRecorder.prepare();

        } catch (IOException e) {
            // On failure the recorder is not started, the recording flag is cleared and only the
            // error message is sent.
            e.printStackTrace();
            isRecording = false;
            mHandler.sendEmptyMessage(RecorderFactory3.RECORD_TYPE_ERROR);
            return;
        }
        mAacRecorder.start();
    }

    @Override
    public boolean isRecording() {
        return isRecording;
    }

    @Override
    public boolean isPauseing() {
        return isPause;
    }

    @Override
    public void pauseRecording() {
        isPause = true;
        // MediaRecorder.pause and resume exist only from API 24.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mAacRecorder.pause();
        } else {
            // Stopping finalizes the segment file so it can be queued and later joined.
            mAacRecorder.stop();
            mFileList.add(mTempFile);
        }
    }

    @Override
    public void resumeRecording() {
        isPause = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mAacRecorder.resume();
        } else {
            // Starts a new segment in a new file whose name has millisecond precision, so it does
            // not overwrite the queued one.
            startRecording();
        }
    }

    @Override
    public void stopRecording(boolean isCancel) {
        // Before API 24, pauseRecording already stopped a paused recorder.
        if ((!isPause || Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) && isRecording) {
            try {
                mAacRecorder.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        isRecording = false;
        isPause = false;

        // Skips the current file if pause already queued it: before API 24, start writes A, pause
        // queues [A], and stop finds A last and does not add it again.
        if (mFileList.size() == 0 || !mFileList.get(mFileList.size() - 1).getName().equals(mTempFile.getName())) {
            mFileList.add(mTempFile);
        }

        if (isCancel) {
            // Cancel deletes every segment and then the temp directory.
            if (mFileList != null && mFileList.size() > 0) {
                for (int i = 0; i < mFileList.size(); i++) {
                    mFileList.get(i).delete();
                }
                mFileList.clear();
                deleteTempAacDir();
            }
        } else {
            if (mFileList != null && mFileList.size() > 0) {
                if (mFileList.size() == 1) {
                    // With one segment the file is copied instead of joined, and completion is
                    // sent right away.
                    FileUtils.copyFile(mFileList.get(0), mTargetFile);
                    mFileList.get(0).delete();
                    mFileList.clear();
                    mHandler.sendEmptyMessage(RecorderFactory3.RECORD_TYPE_COMPLETE);
                    deleteTempAacDir();
                } else {
                    // The merge runs asynchronously, so the result message arrives after
                    // stopRecording returns.
                    mergePcmFiles();
                }
            }
        }
    }

    @Override
    public void release() {
        mAacRecorder.release();
    }

    @Override
    public void setRecordVolume(float volume) {

    }

    @Override
    public int getRecordVolume() {
        return 0;
    }

    private void mergePcmFiles() {
        new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... voids) {
                // Runs off the main thread; the Boolean result chooses the message in
                // onPostExecute.
                return FileUtils.connectAACFile(mFileList, mTargetFile);
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                super.onPostExecute(aBoolean);
                // On failure the error message is sent and the temp directory is kept.
                if (aBoolean) {
                    mHandler.sendEmptyMessage(RecorderFactory3.RECORD_TYPE_COMPLETE);
                    deleteTempAacDir();
                } else {
                    Log.e("recorder", "合并失败");
                    mHandler.sendEmptyMessage(RecorderFactory3.RECORD_TYPE_ERROR);
                }
            }
        }.execute();
    }

    private void deleteTempAacDir() {
        // Removes the whole temp directory, taking any remaining segment files with it.
        FileUtils.deleteFile(FileUtils.getTempRecordAacDir());
    }

    private String getTempFilePath() {
        String fileBasePath = FileUtils.getTempRecordAacDir();
        if (!AacFileUtils.createOrExistsDir(fileBasePath)) {
            Log.e("recorder", "文件夹创建失败：%s" + fileBasePath);
        }

        // The timestamp goes down to milliseconds, so segments started in the same second still
        // get separate names.
        String fileName = String.format(Locale.getDefault(), "record_tmp_%s",
                AacFileUtils.getNowString(new SimpleDateFormat("yyyyMMdd_HH_mm_ss_SSS", Locale.SIMPLIFIED_CHINESE)));
        // The directory and file name are joined with no separator in between.
        return String.format(Locale.getDefault(), "%s%s.aac", fileBasePath, fileName);
    }
}
