/*
 * Maps a format code and a mix flag to a concrete IRecorder, choosing the Mix variant of MP3, WAV
 * or AAC when the flag is set. It also holds the source, scene and format codes and the message
 * codes for errors and completion. Source and scene codes reuse the values 1001 to 1003, so the
 * two kinds cannot be told apart by value alone.
 */
package com.czt.mp3recorder;

import com.czt.mp3recorder.aac.AACRecorder;
import com.czt.mp3recorder.aac.MixAACRecorder;
import com.czt.mp3recorder.mp3.MP3Recorder;
import com.czt.mp3recorder.mp3.MixMP3Recorder;
import com.czt.mp3recorder.wav.MixWAVRecorder;
import com.czt.mp3recorder.wav.WAVRecorder;

/**
 * 录音工厂类
 */
public class RecorderFactory {
    //录音来源：麦克风
    public static final int RECORD_SOURCE_MIC = 1001;
    //录音来源：app
    public static final int RECORD_SOURCE_APP = 1002;
    //录音来源：麦克风+app
    public static final int RECORD_SOURCE_MIC_APP = 1003;
    //录音来源：蓝牙
    public static final int RECORD_SOURCE_BLUETOOTH = 1004;
    //录音场景：默认
    public static final int RECORD_SCENE_DEFAULT = 1001;
    //录音场景：音乐
    public static final int RECORD_SCENE_MUSIC = 1002;
    //录音场景：会议
    public static final int RECORD_SCENE_MEETING = 1003;
    //格式：MP3
    public static final int FORMAT_MP3 = 1;
    //格式：WAV
    public static final int FORMAT_WAV = 2;
    //格式：AAC
    public static final int FORMAT_AAC = 3;
    //格式：AMR
    public static final int FORMAT_AMR = 4;
    //录音抛出异常
    public static final int RECORD_TYPE_ERROR = 22;
    //录音完成
    public static final int RECORD_TYPE_COMPLETE = 23;

    /**
     * FORMAT_AMR and any unknown code fall through both branches to a plain MP3Recorder, even when
     * mixRecorder is true; for example, newRecorder(FORMAT_AMR, true) returns MP3Recorder, not
     * MixMP3Recorder.
     */
    public static IRecorder newRecorder(int format, boolean mixRecorder) {
        if (mixRecorder) {
            if (format == FORMAT_MP3) {
                return new MixMP3Recorder();
            } else if (format == FORMAT_WAV) {
                return new MixWAVRecorder();
            } else if (format == FORMAT_AAC) {
                return new MixAACRecorder();
            }
        } else {
            if (format == FORMAT_MP3) {
                return new MP3Recorder();
            } else if (format == FORMAT_WAV) {
                return new WAVRecorder();
            } else if (format == FORMAT_AAC) {
                return new AACRecorder();
            }
        }
        return new MP3Recorder();
    }

}
