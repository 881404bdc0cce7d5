/*
 * Records audio as AMR-NB with MediaRecorder into timestamped temporary files, then delivers one
 * target file. prepare stores the target and picks the audio source, and startRecording configures
 * the recorder and starts writing a fresh temporary segment. Below API 24, pause stops the
 * recorder and queues the segment, and resume starts a new segment. stopRecording either deletes
 * every segment, copies a lone segment, or joins several in the background. Results go to the
 * handler as COMPLETE or ERROR messages, so setErrorHandler must be called before recording.
 */
package com.czt.mp3recorder.old.amr;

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
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AmrMediaRecorder implements Recorder {

    private MediaRecorder mAacRecorder;//amr录制者
    private int mRecordSource = MediaRecorder.AudioSource.MIC;
    private File mTargetFile;

    private boolean isPause = false;//是否暂停录制
    private boolean isRecording = false;//是否正在录制中

    /**
     * Finished segments in recording order; uniteAMRFile concatenates them in this order.
     */
    private List<File> mFileList = new ArrayList<>();

    /**
     * Segment currently being written; each startRecording call replaces it.
     */
    private File mTempFile;

    private int mCustomHz;
    private Handler mHandler;

    public AmrMediaRecorder() {
        mAacRecorder = new MediaRecorder();
    }


    @Override
    public void prepare(Context context, File saveFile, MediaProjection mediaProjection, int hz, int scene, int source, boolean appAndMic, boolean isNoiseReduction) {
        // The source depends only on the scene: RECORD_SCENE_MEETING selects VOICE_COMMUNICATION,
        // and every other scene selects MIC.
        this.mTargetFile = saveFile;
        this.mCustomHz = hz;
        if (scene == RecorderFactory3.RECORD_SCENE_MEETING) {
            this.mRecordSource = MediaRecorder.AudioSource.VOICE_COMMUNICATION;
        } else {
            this.mRecordSource = MediaRecorder.AudioSource.MIC;
        }
    }

    @Override
    public void setErrorHandler(Handler handler) {
        this.mHandler = handler;
    }

    @Override
    public void startRecording() {
        // Each call writes to a new file, so resuming below API 24 never overwrites a segment
        // already queued in mFileList.
        mTempFile = new File(getTempFilePath());

        try {
            // reset lets the same recorder be configured again after an earlier stop. The source
            // must be set before the output format, and the format before the encoder, all before
            // prepare.
            mAacRecorder.reset();
            mAacRecorder.setAudioSource(mRecordSource);
            mAacRecorder.setAudioChannels(1);
            mAacRecorder.setAudioSamplingRate(8000);
            //AMR_NB 的采样率为8000Hz，AMR_WB 为16000Hz
            mAacRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mAacRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);//AMR_NB
            mAacRecorder.setAudioEncodingBitRate(96000);
            // The File overload of setOutputFile exists only from API 26; older versions take the
            // path string.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mAacRecorder.setOutputFile(mTempFile);
            } else {
                mAacRecorder.setOutputFile(mTempFile.getPath());
            }
            mAacRecorder.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            // On failure isRecording stays false and start is skipped, so stopRecording will not
            // call stop.
            mHandler.sendEmptyMessage(RecorderFactory3.RECORD_TYPE_ERROR);
            return;
        }

        isRecording = true;
        mAacRecorder.start();
    }

    @Override
    public boolean isRecording() {
        return isRecording;
    }

    @Override
    public boolean isPauseing() {
        return this.isPause;
    }


    @Override
    public void pauseRecording() {
        this.isPause = true;
        // MediaRecorder.pause exists from API 24. Older versions end the segment here instead and
        // queue it for merging.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mAacRecorder.pause();
        } else {
            mAacRecorder.stop();
            mFileList.add(mTempFile);
        }
    }

    @Override
    public void resumeRecording() {
        this.isPause = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mAacRecorder.resume();
        } else {
            // Below API 24, resuming records into a new temporary file rather than continuing the
            // old one.
            startRecording();
        }
    }

    @Override
    public void stopRecording(boolean delete) {
        // Below API 24 pause already stopped the recorder; any exception from stop is ignored.
        if ((!isPause || Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) && isRecording) {
            try {
                mAacRecorder.stop();
            } catch (Exception e) {
            }
        }
        isRecording = false;
        isPause = false;
        // Queues the current segment unless it is already last. Below API 24 a pause has queued it
        // already; names differ per segment because of the millisecond timestamp.
        if (mFileList.size() == 0 || !mFileList.get(mFileList.size() - 1).getName().equals(mTempFile.getName())) {
            mFileList.add(mTempFile);
        }
        if (delete) {
            // Discards all segments, including the current one, without writing the target file.
            if (mFileList != null && mFileList.size() > 0) {
                int size = mFileList.size();
                for (int i = 0; i < size; i++) {
                    mFileList.get(i).delete();
                }
                mFileList.clear();
            }
        } else {
            if (mFileList != null && mFileList.size() > 0) {
                // With a single segment no merging is needed: it is copied, deleted, and
                // completion is reported synchronously.
                if (mFileList.size() == 1) {
                    FileUtils.copyFile(mFileList.get(0), mTargetFile);
                    mFileList.get(0).delete();
                    mFileList.clear();
                    mHandler.sendEmptyMessage(RecorderFactory3.RECORD_TYPE_COMPLETE);
                } else {
                    // With two or more segments, completion is reported later from the background
                    // merge.
                    mergePcmFiles();
                }
            }
        }
    }

    /**
     * 合并amr文件
     */
    private void mergePcmFiles() {
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                // Works on the shared mFileList, which uniteAMRFile empties after a successful
                // merge.
                return uniteAMRFile(mFileList, mTargetFile);
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                super.onPostExecute(aBoolean);
                if (aBoolean) {
                    mHandler.sendEmptyMessage(RecorderFactory3.RECORD_TYPE_COMPLETE);
                } else {
                    Log.e("lzr", "合并失败");
                    mHandler.sendEmptyMessage(RecorderFactory3.RECORD_TYPE_ERROR);
                }
            }
        }.execute();
    }

    /**
     * 合并AMR格式文件
     */
    public boolean uniteAMRFile(List<File> files, File newFile) {
        // Returns false for null arguments or an empty list without creating the target.
        if (newFile == null || files == null || files.size() <= 0) {
            return false;
        }
        FileOutputStream fos = null;
        RandomAccessFile ra = null;
        try {
            fos = new FileOutputStream(newFile);
            for (int i = 0; i < files.size(); i++) {
                ra = new RandomAccessFile(files.get(i), "r");
                // Every AMR file starts with the 6-byte header, so only the first file keeps it.
                // For example, segments of 1006 and 2006 bytes give 1006 + 2000 = 3006 bytes: one
                // header followed by all frames.
                if (i != 0) {
                    ra.seek(6);//跳过amr文件的前6字节，它是文件标识（0x23 0x21 0x41 0x4D 0x52 0x0A）
                }
                byte[] buffer = new byte[8192];
                int len = 0;
                while ((len = ra.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }
                ra.close();
                ra = null;
            }
        } catch (Exception e) {
            Log.e("lzr", "AMR合拼失败==" + e.getMessage());
            return false;
        } finally {
            try {
                if (fos != null) fos.close();
                if (ra != null) ra.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Sources are deleted only after every file was copied and no exception occurred.
        int size = files.size();
        for (int i = 0; i < size; i++) {
            files.get(i).delete();
        }
        files.clear();
        return true;
    }

    @Override
    public int getRecordVolume() {
        return 0;
    }


    @Override
    public void setRecordVolume(float volume) {

    }

    @Override
    public void release() {
        // After release this recorder can no longer be used for recording.
        mAacRecorder.release();
    }

    private String getTempFilePath() {
        // Segments go to a TmpAmr folder under the app path. A failed folder creation is only
        // logged.
        String folderPath = FileUtils.getAppLocalPath() + "/TmpAmr/";
        if (!AacFileUtils.createOrExistsDir(folderPath)) {
            Log.e("lzr", "文件夹创建失败：%s" + folderPath);
        }
        // Names carry a timestamp to the millisecond, e.g. "record_tmp_" plus "yyyyMMdd_HH_mm_ss_SSS"
        // plus ".amr".
        String fileName = String.format(Locale.getDefault(), "record_tmp_%s", AacFileUtils.getNowString(new SimpleDateFormat("yyyyMMdd_HH_mm_ss_SSS", Locale.SIMPLIFIED_CHINESE)));
        // Produces folder + "record_tmp_" + timestamp + ".amr".
        return String.format(Locale.getDefault(), "%s%s" + ".amr", folderPath, fileName);
    }

}
