package com.czt.mp3recorder.old.wav;

import com.czt.mp3recorder.RecorderFactory;
import com.czt.mp3recorder.old.RecorderAdapter;

/**
 * WAV recorder of the old interface.
 */
public class WavRecorder2 extends RecorderAdapter {
    public WavRecorder2() {
        super(RecorderFactory.FORMAT_WAV);
    }
}
