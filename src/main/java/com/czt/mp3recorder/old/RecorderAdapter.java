/*
 * Puts one new-API IRecorder, chosen by RecorderFactory from the format the subclass passes,
 * behind the old Recorder calls. prepare only builds the recorder and a RecordConfig from its
 * arguments. startRecording then prepares that recorder with the config and the stored error
 * handler and starts it, so prepare must run first, and setErrorHandler must run before
 * startRecording to have any effect. Every other call forwards to the recorder and throws a
 * NullPointerException if prepare has not run.
 */
package com.czt.mp3recorder.old;

import android.content.Context;
import android.media.projection.MediaProjection;
import android.os.Handler;

import com.czt.mp3recorder.IRecorder;
import com.czt.mp3recorder.RecordConfig;
import com.czt.mp3recorder.RecorderFactory;

import java.io.File;

/**
 * Runs the recorder of the new API (RecorderFactory) for one format behind the old Recorder interface.
 */
public abstract class RecorderAdapter implements Recorder {
    private final int mFormat;
    private IRecorder mRecorder;
    private RecordConfig mConfig;
    private Handler mErrorHandler;

    protected RecorderAdapter(int format) {
        mFormat = format;
    }

    @Override
    public void prepare(Context context, File targetFile, MediaProjection mediaProjection, int sample, int scene, int source, boolean appAndMic, boolean isNoiseReduction) {
        // The format together with appAndMic decides which recorder the factory returns; calling
        // prepare again replaces both the recorder and the config.
        mRecorder = RecorderFactory.newRecorder(mFormat, appAndMic);
        mConfig = new RecordConfig.Builder()
                .setRecordPath(targetFile.getPath())
                .setMediaProjection(mediaProjection)
                .setSamplingRate(sample)
                .setRecordScene(scene)
                .setRecordType(source)
                .setDenoise(isNoiseReduction)
                .create();
    }

    @Override
    public void startRecording() {
        // The handler is read here at start time, not in prepare, so a handler set later does not
        // reach a recorder that is already running.
        mRecorder.prepare(mConfig, mErrorHandler);
        mRecorder.startRecord();
    }

    @Override
    public void pauseRecording() {
        mRecorder.pauseRecord();
    }

    @Override
    public void resumeRecording() {
        mRecorder.resumeRecord();
    }

    @Override
    public void stopRecording(boolean flag) {
        mRecorder.stopRecord();
    }

    @Override
    public void release() {
        mRecorder.release();
    }

    @Override
    public boolean isRecording() {
        // isRecording and isPauseing report the new recorder's own state, so they stay in step
        // with pause, resume and stop made through this adapter.
        return mRecorder.isRecording();
    }

    @Override
    public boolean isPauseing() {
        return mRecorder.isPause();
    }

    @Override
    public void setRecordVolume(float volume) {
    }

    @Override
    public int getRecordVolume() {
        return mRecorder.getRecordVolume();
    }

    @Override
    public void setErrorHandler(Handler handler) {
        mErrorHandler = handler;
    }
}
