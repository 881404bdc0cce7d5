/*
 * Describes one audio recording, local or remote, and is stored through LitePal by extending
 * LitePalSupport; it is also Serializable. Most string getters return "" or "0" for null, so
 * callers can use them without null checks. The uptime and calendar getters also pad 10-digit
 * timestamps to 13 digits and write the result back into the field. compareTo relies on that
 * padded calendar to order lists newest first, and isPlayable ignores the playable flag for local
 * files.
 */
package com.briretra.clock.bean;

import android.text.TextUtils;

import com.briretra.baseproject.utils.TextUtil;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

/**
 * descriptor: 音频实体
 **/
public class AudioBean extends LitePalSupport implements Serializable, Comparable<AudioBean> {

    /**
     * String forms of a boolean, "1" for true and "0" for false, for the fields that store flags
     * as strings.
     */
    public static final String BOOLEAN_TRUE = "1";
    public static final String BOOLEAN_FALSE = "0";


    //录音状态本地标记start
    public static final int TAG_TYPE_EMPTY = 0;
    /**
     * tagType holds one of these three values; TAG_TYPE_EMPTY is its default.
     */
    public static final int TAG_TYPE_DENOISE = 1;//降噪
    public static final int TAG_TYPE_REALTIME = 2;//实时转写
    //录音状态本地标记end


    public static final String TYPE_AD = "ad";

    /**
     * Starts as "-1"; getAudio_id rewrites only null to "", so an id that was never set reads back
     * as "-1".
     */
    private String audio_id = "-1";
    private String filePath;
    private String fromPath;// 全路径 - 裁剪前文件路径
    private String checkoutPath;// 全路径 - 裁剪后文件路径
    private String title;
    private String qn_key;
    /**
     * uptime starts as "" rather than null because getUptime checks its length directly, so it
     * needs a non-null value.
     */
    private String uptime = "";
    private String calendar="";
    private String time_length;
    private String state;
    private String audioUrl;
    private String topTag;
    private String size;
    private String type = "MP3";
    private String userId;
    private String recordType = "0";
    /**
     * Both progress values start at 0, and their setters enforce no range.
     */
    private int downloadProgress = 0;
    private int playProgress = 0;
    private String tranPath;//获取转写文件接口地址返回addr显示值
    private String translate = "0";//1已转写，0未转写 2转写中
    private String translateFilePath;//解析后的J原对象序列化存储

    private String downloaded = "0";
    /**
     * New beans count as local; while this stays true, isPlayable returns true.
     */
    private boolean isLocal = true;
    private boolean isClick = false;
    private boolean isCheckouted = false;//是否裁剪过
    private boolean isOpen = false;//列表是否展开了
    private boolean isChecked ;//是否处于选中状态

    private boolean isHasEdit = false;
    private boolean isResumeRecord = false;
    private boolean isAudioPlaying = false;
    private boolean playable = true;//标记当前播放状态,false=不允许播放,true=允许播放


    //录音状态本地标记start
    private String tipPath;//提示音文件路径
    private String realtimePath; //实时转写文件路径
    private int tagType = TAG_TYPE_EMPTY;
    //录音状态本地标记end

    private String pcmPath;


    /**
     * The no-argument constructor tags the bean "nor". The other constructor stores the tag as
     * given, even null, which getTopTag then returns as "".
     */
    public AudioBean() {
        topTag = "nor";
    }

    public AudioBean(String topTag) {
        this.topTag = topTag;
    }

    public String getAudio_id() {
        return audio_id == null ? "" : audio_id;
    }

    public void setAudio_id(String audio_id) {
        this.audio_id = audio_id;
    }

    public String getFilePath() {
        return filePath == null ? "" : filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }


    public String getFromPath() {
        return fromPath == null ? "" : fromPath;
    }

    public void setFromPath(String fromPath) {
        this.fromPath = fromPath;
    }

    public String getCheckoutPath() {
        return checkoutPath == null ? "" : checkoutPath;
    }

    public void setCheckoutPath(String checkoutPath) {
        this.checkoutPath = checkoutPath;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getQn_key() {
        return qn_key == null ? "" : qn_key;
    }

    public void setQn_key(String qn_key) {
        this.qn_key = qn_key;
    }

    /**
     * Pads a 10-digit value to 13 digits by appending "000" and stores the result, so later calls
     * and toString see the padded form. Example: "1234567890" becomes "1234567890000", while ""
     * and 13-digit values come back unchanged.
     */
    public String getUptime() {
        if (uptime.length() == 10) {
            uptime = uptime + "000";
        }
        return uptime;
    }

    public void setUptime(String uptime) {
        this.uptime = uptime;
    }

    /**
     * When calendar is empty, it copies the raw uptime field (not getUptime), then pads a 10-digit
     * result the same way and stores it. Example: calendar "" and uptime "1234567890" give
     * "1234567890000", and calendar keeps that value, so a later setUptime no longer affects it.
     * When both are empty the result is "".
     */
    public String getCalendar() {
        if (TextUtils.isEmpty(calendar)) {
            calendar = uptime;
        }
        if (this.calendar.length() == 10) {
            this.calendar = this.calendar + "000";
        }
        return calendar;
    }

    public void setCalendar(String calendar) {
        this.calendar = calendar;
    }

    /**
     * Falls back to "0" whenever TextUtil.isEmpty reports time_length empty, so a numeric parse of
     * the result gets zero instead of failing on an empty string.
     */
    public String getTime_length() {
        return TextUtil.isEmpty(time_length) ? "0" : time_length;
    }

    public void setTime_length(String time_length) {
        this.time_length = time_length;
    }

    /**
     * Only null maps to "0"; an empty string is returned as it is.
     */
    public String getState() {
        return state == null ? "0" : state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getAudioUrl() {
        return audioUrl == null ? "" : audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getTopTag() {
        return topTag == null ? "" : topTag;
    }

    public void setTopTag(String topTag) {
        this.topTag = topTag;
    }

    public String getSize() {
        return size == null ? "" : size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getType() {
        if (type == null) return "";
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUserId() {
        return userId == null ? "" : userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * downloaded starts as "0", but a null set later reads back as "", unlike getState, which maps
     * null to "0".
     */
    public String getDownloaded() {
        return downloaded == null ? "" : downloaded;
    }

    public void setDownloaded(String downloaded) {
        this.downloaded = downloaded;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    public boolean isClick() {
        return isClick;
    }

    public void setClick(boolean click) {
        isClick = click;
    }

    public boolean isCheckouted() {
        return isCheckouted;
    }

    public void setCheckouted(boolean checkouted) {
        isCheckouted = checkouted;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    /**
     * recordType starts as "0", and a null set later reads back as "".
     */
    public String getRecordType() {
        return recordType == null ? "" : recordType;
    }

    public void setRecordType(String recordType) {
        this.recordType = recordType;
    }

    public int getDownloadProgress() {
        return downloadProgress;
    }

    public void setDownloadProgress(int downloadProgress) {
        this.downloadProgress = downloadProgress;
    }

    public int getPlayProgress() {
        return playProgress;
    }

    public void setPlayProgress(int playProgress) {
        this.playProgress = playProgress;
    }

    public String getTranPath() {
        return tranPath == null ? "" : tranPath;
    }

    public void setTranPath(String tranPath) {
        this.tranPath = tranPath;
    }

    public boolean isHasEdit() {
        return isHasEdit;
    }

    public void setHasEdit(boolean hasEdit) {
        isHasEdit = hasEdit;
    }

    public String getTranslate() {
        return translate == null ? "" : translate;
    }

    public void setTranslate(String translate) {
        this.translate = translate;
    }

    public String getTranslateFilePath() {
        return translateFilePath == null ? "" : translateFilePath;
    }

    public void setTranslateFilePath(String translateFilePath) {
        this.translateFilePath = translateFilePath;
    }

    public String getTipPath() {
        return tipPath == null ? "" : tipPath;
    }

    public void setTipPath(String tipPath) {
        this.tipPath = tipPath;
    }

    public String getRealtimePath() {
        return realtimePath == null ? "" : realtimePath;
    }

    public void setRealtimePath(String realtimePath) {
        this.realtimePath = realtimePath;
    }

    public boolean isResumeRecord() {
        return isResumeRecord;
    }

    public void setResumeRecord(boolean resumeRecord) {
        isResumeRecord = resumeRecord;
    }

    public boolean isAudioPlaying() {
        return isAudioPlaying;
    }

    public void setAudioPlaying(boolean audioPlaying) {
        isAudioPlaying = audioPlaying;
    }


    public int getTagType() {
        return tagType;
    }

    public void setTagType(int tagType) {
        this.tagType = tagType;
    }

    public String getPcmPath() {
        return pcmPath == null ? "" : pcmPath;
    }

    public void setPcmPath(String pcmPath) {
        this.pcmPath = pcmPath;
    }

    /**
     * Local beans are always playable. For remote ones the playable flag decides, so
     * setPlayable(false) has no effect while isLocal is true.
     */
    public boolean isPlayable() {
        if(isLocal){
            return true;
        }
        return playable;
    }

    public void setPlayable(boolean playable) {
        this.playable = playable;
    }

    @Override
    public int compareTo(AudioBean o) {
        // Sorts newest first: a larger calendar gives -1 and equal values give 0. Both
        // calendars must parse as long, so an empty calendar with an empty uptime throws
        // NumberFormatException.
        return Long.compare(Long.parseLong(o.getCalendar()), Long.parseLong(getCalendar()));
    }

    /**
     * Prints the raw fields rather than getter results, so nulls show as null, and uptime or
     * calendar appear padded only if their getter has already run.
     */
    @Override
    public String toString() {
        return "AudioBean{" +
                "audio_id='" + audio_id + '\'' +
                ", filePath='" + filePath + '\'' +
                ", fromPath='" + fromPath + '\'' +
                ", checkoutPath='" + checkoutPath + '\'' +
                ", title='" + title + '\'' +
                ", qn_key='" + qn_key + '\'' +
                ", uptime='" + uptime + '\'' +
                ", calendar='" + calendar + '\'' +
                ", time_length='" + time_length + '\'' +
                ", state='" + state + '\'' +
                ", audioUrl='" + audioUrl + '\'' +
                ", topTag='" + topTag + '\'' +
                ", size='" + size + '\'' +
                ", type='" + type + '\'' +
                ", userId='" + userId + '\'' +
                ", recordType='" + recordType + '\'' +
                ", downloadProgress=" + downloadProgress +
                ", playProgress=" + playProgress +
                ", tranPath='" + tranPath + '\'' +
                ", translate='" + translate + '\'' +
                ", translateFilePath='" + translateFilePath + '\'' +
                ", downloaded='" + downloaded + '\'' +
                ", isLocal=" + isLocal +
                ", isClick=" + isClick +
                ", isCheckouted=" + isCheckouted +
                ", isOpen=" + isOpen +
                ", isHasEdit=" + isHasEdit +
                ", isResumeRecord=" + isResumeRecord +
                ", isAudioPlaying=" + isAudioPlaying +
                ", playable=" + playable +
                ", tipPath='" + tipPath + '\'' +
                ", realtimePath='" + realtimePath + '\'' +
                ", tagType=" + tagType +
                ", pcmPath='" + pcmPath + '\'' +
                ", isChecked='" + isChecked + '\'' +
                '}';
    }

    /**
     * isChecked has no initialiser, so it starts false.
     */
    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
