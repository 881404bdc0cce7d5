/*
 * Recording lifecycle contract: prepare with a RecordConfig and Handler, then start, pause,
 * resume, stop and release.
 */
package com.czt.mp3recorder;

import android.os.Handler;

public interface IRecorder {

    void prepare(RecordConfig config, Handler handler);

    void startRecord();

    void pauseRecord();

    void resumeRecord();

    void stopRecord();

    boolean isPause();

    boolean isRecording();

    int getRecordVolume();

    void release();
}
