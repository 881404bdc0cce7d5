package com.czt.mp3recorder.old.aac.pcm2aac;

import com.czt.mp3recorder.RecorderFactory;
import com.czt.mp3recorder.old.RecorderAdapter;

/**
 * AAC recorder of the old interface.
 */
public class AACRecorder3 extends RecorderAdapter {
    public AACRecorder3() {
        super(RecorderFactory.FORMAT_AAC);
    }
}
