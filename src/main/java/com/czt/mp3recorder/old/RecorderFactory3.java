/*
 * Maps a format code to a Recorder implementation and holds the message, scene and source codes
 * that recorders and their callers share.
 */
package com.czt.mp3recorder.old;

import com.czt.mp3recorder.old.aac.pcm2aac.AACRecorder3;
import com.czt.mp3recorder.old.amr.AmrMediaRecorder;
import com.czt.mp3recorder.old.wav.WavRecorder2;

/**
 * Scene and source codes both use the values 1001 to 1003, so they are told apart only by which
 * prepare argument carries them.
 */
public class RecorderFactory3 {

    public static final int FORMAT_MP3 = 1;
    public static final int FORMAT_WAV = 2;
    public static final int FORMAT_AAC = 3;
    public static final int FORMAT_AMR = 4;

    //录音完成
    public static final int RECORD_TYPE_COMPLETE = 23;
    //录音失败
    public static final int RECORD_TYPE_ERROR = 22;

    //默认录音
    public static final int RECORD_SCENE_DEFAULT = 1001;
    //音乐录音
    public static final int RECORD_SCENE_MUSIC = 1002;
    //会议录音
    public static final int RECORD_SCENE_MEETING = 1003;

    //麦克风录音
    public static final int RECORD_SOURCE_MIC = 1001;
    //应用声录音
    public static final int RECORD_SOURCE_APP = 1002;
    //应用声和麦克同时录音
    public static final int RECORD_SOURCE_MIC_APP = 1003;
    //蓝牙录音
    public static final int RECORD_SOURCE_BLUETOOTH = 1004;

    /**
     * With appAndMic set, AMR is not offered and, like any unknown format, falls through to
     * MP3Recorder3: newRecorder(FORMAT_AMR, true) returns an MP3 recorder. Callers therefore never
     * get null.
     */
    public static Recorder newRecorder(int format,boolean appAndMic){
        if(appAndMic){
            if (format == FORMAT_MP3) {
                return new MP3Recorder3();
            } else if (format == FORMAT_WAV) {
                return new WavRecorder2();
            } else if (format == FORMAT_AAC) {
                return new AACRecorder3();
            }
        }else {
            if (format == FORMAT_MP3) {
                return new MP3Recorder3();
            } else if (format == FORMAT_WAV) {
                return new WavRecorder2();
            }else if (format == FORMAT_AAC) {
                return new AACRecorder3();
            }else if (format == FORMAT_AMR) {
                return new AmrMediaRecorder();
            }
        }
        return new MP3Recorder3();
    }

}
