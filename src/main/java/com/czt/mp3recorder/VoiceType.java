/*
 * Integer codes for voice beautifier presets, from 0 for normal through 0x0C, used by
 * RecordConfig's beautifierType, which defaults to NORMAL. The values are consecutive, so a range
 * check from 0 to 12 covers every preset declared here.
 */
package com.czt.mp3recorder;

public class VoiceType {
    //音色：普通
    public static final int VOICE_BEAUTIFIER_TYPE_NORMAL = 0;
    //音色：清脆
    public static final int VOICE_BEAUTIFIER_TYPE_CLEAR = 0x00000001;
    //音色：录音室
    public static final int VOICE_BEAUTIFIER_TYPE_THEATRE = 0x00000002;
    //音色：电话
    public static final int VOICE_BEAUTIFIER_TYPE_RECORD = 0x00000003;
    //音色：高亢明亮
    public static final int VOICE_BEAUTIFIER_TYPE_STUDIO = 0x00000004;
    //音色：嘹亮
    public static final int VOICE_BEAUTIFIER_TYPE_BROAD = 0x00000005;
    //音色：前置麦克风
    public static final int VOICE_BEAUTIFIER_TYPE_FRONT = 0x00000006;
    //音色：听筒
    public static final int VOICE_BEAUTIFIER_TYPE_LISTEN = 0x00000007;
    //音色：宏大
    public static final int VOICE_BEAUTIFIER_TYPE_GRAND = 0x00000008;
    //音色：广播
    public static final int VOICE_BEAUTIFIER_TYPE_BROADCAST = 0x00000009;
    //音色：对着耳机孔说话
    public static final int VOICE_BEAUTIFIER_TYPE_RECEIVER = 0x0000000A;
    //音色：水下
    public static final int VOICE_BEAUTIFIER_TYPE_UNDERWATER = 0x0000000B;
    //音色：唱片
    public static final int VOICE_BEAUTIFIER_TYPE_PHONOGRAPH = 0x0000000C;
}
