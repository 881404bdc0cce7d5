/*
 * Common contract for the recorders the factory returns: prepare stores settings, startRecording
 * and stopRecording bracket a recording, pause and resume gate it, and failures go to the Handler
 * set here.
 */
package com.czt.mp3recorder.old;

import android.content.Context;
import android.media.projection.MediaProjection;
import android.os.Handler;

import java.io.File;

public interface Recorder {

    void prepare(Context context, File targetFile,MediaProjection mediaProjection, int sample, int scene,int source,boolean appAndMic,boolean isNoiseReduction);

    void startRecording();

    void pauseRecording();

    void resumeRecording();

    void stopRecording(boolean flag);

    void release();

    boolean isRecording();

    boolean isPauseing();

    void setRecordVolume(float volume);
    int getRecordVolume();

    void setErrorHandler(Handler handler);
}
