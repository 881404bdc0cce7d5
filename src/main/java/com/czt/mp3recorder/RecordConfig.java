/*
 * Holds recording settings that are filled through the nested Builder, which writes straight into
 * one private RecordConfig instance and returns that same instance from create(). Getters apply
 * fallbacks when read: a null path reads as an empty string, and an out-of-range sampling rate is
 * reset to 44100. Defaults select the microphone source, 44100 Hz stereo input, the default
 * encoding, the normal voice type, no denoising and a bluetooth volume of zero.
 */
package com.czt.mp3recorder;

import android.media.AudioFormat;
import android.media.projection.MediaProjection;

public class RecordConfig {
    /**
     * Stays null unless the builder sets it; its getter returns it with no fallback.
     */
    private MediaProjection mediaProjection;
    //录制的声音文件路径
    private String recordPath;
    //录制类型
    private int recordType = RecorderFactory.RECORD_SOURCE_MIC;
    //录制场景：RecorderFactory.RECORD_SCENE_DEFAULT、RecorderFactory.RECORD_SCENE_MUSIC、RecorderFactory.RECORD_SCENE_MEETING
    private int recordScene;
    //采样率：[11025,48000]
    private int samplingRate = 44100;
    //比特率
    private int biteRate = 2;
    //声道
    private int channel = AudioFormat.CHANNEL_IN_STEREO;
    //音频格式；AudioFormat
    private int format = AudioFormat.ENCODING_DEFAULT;
    //音色编号
    private int beautifierType = VoiceType.VOICE_BEAUTIFIER_TYPE_NORMAL;
    //蓝牙录制音量
    private float bluetoothVolume = 0F;
    //是否降噪
    private boolean isDenoise = false;

    /**
     * Private, so instances come only from Builder; the field initializers give the defaults, and
     * recordScene is left at 0, which matches none of the RECORD_SCENE constants.
     */
    private RecordConfig() {

    }

    public MediaProjection getMediaProjection() {
        return mediaProjection;
    }

    /**
     * A null path comes back as an empty string, so callers need no null check; toString still
     * prints the raw field, which shows null.
     */
    public String getRecordPath() {
        if (recordPath == null) {
            return "";
        }
        return recordPath;
    }

    public int getRecordType() {
        return recordType;
    }

    public int getRecordScene() {
        return recordScene;
    }

    public int getSamplingRate() {
        // The check runs on every read and overwrites the field. For example,
        // setSamplingRate(8000) reads back as 44100, and toString shows the corrected value only
        // after this getter has run once.
        if (samplingRate < 11025 || samplingRate > 48000) {
            samplingRate = 44100;
        }
        return samplingRate;
    }

    public int getBiteRate() {
        return biteRate;
    }

    public int getChannel() {
        return channel;
    }

    public int getFormat() {
        return format;
    }

    public int getBeautifierType() {
        return beautifierType;
    }

    public float getBluetoothVolume() {
        return bluetoothVolume;
    }

    public boolean isDenoise() {
        return isDenoise;
    }

    @Override
    public String toString() {
        return "RecordConfig{" +
                "mediaProjection=" + mediaProjection +
                ", recordPath='" + recordPath + '\'' +
                ", recordType=" + recordType +
                ", recordScene=" + recordScene +
                ", samplingRate=" + samplingRate +
                ", biteRate=" + biteRate +
                ", channel=" + channel +
                ", format=" + format +
                ", beautifierType=" + beautifierType +
                ", bluetoothVolume=" + bluetoothVolume +
                ", isDenoise=" + isDenoise +
                '}';
    }

    public static class Builder {
        private RecordConfig recordConfig;

        /**
         * The config object is created up front, and every setter below changes it in place and
         * returns this for chaining.
         */
        public Builder() {
            recordConfig = new RecordConfig();
        }

        public Builder setMediaProjection(MediaProjection mediaProjection) {
            recordConfig.mediaProjection = mediaProjection;
            return this;
        }

        public Builder setRecordPath(String recordPath) {
            recordConfig.recordPath = recordPath;
            return this;
        }

        public Builder setRecordType(int recordType) {
            recordConfig.recordType = recordType;
            return this;
        }

        public Builder setRecordScene(int recordScene) {
            recordConfig.recordScene = recordScene;
            return this;
        }

        public Builder setSamplingRate(int samplingRate) {
            recordConfig.samplingRate = samplingRate;
            return this;
        }

        public Builder setBiteRate(int biteRate) {
            recordConfig.biteRate = biteRate;
            return this;
        }

        public Builder setChannel(int channel) {
            recordConfig.channel = channel;
            return this;
        }

        public Builder setFormat(int format) {
            recordConfig.format = format;
            return this;
        }

        public Builder setBeautifierType(int beautifierType) {
            recordConfig.beautifierType = beautifierType;
            return this;
        }

        public Builder setBluetoothVolume(float bluetoothVolume) {
            recordConfig.bluetoothVolume = bluetoothVolume;
            return this;
        }

        public Builder setDenoise(boolean denoise) {
            recordConfig.isDenoise = denoise;
            return this;
        }

        /**
         * Returns the builder's own instance, not a copy, so setters called on this builder after
         * create() still change the config that was handed out.
         */
        public RecordConfig create() {
            return recordConfig;
        }
    }
}
