/*
 * Mutable message that carries recording, sharing, translation, progress and volume details.
 * eventType says which kind of message it is, and the other fields are filled only as that kind
 * needs. Getters return fields as they were set, except getAudioType, getTranslateFilePath and
 * getAudioTempId, which turn null into "". Position fields start at -1 and counters at 0, so a
 * receiver can tell an unset position from index 0.
 */
package com.briretra.clock.bean;

/**
 * descriptor: eventbus的可读对象
 **/
public class EventMessage {

    /**
     * Only the one-argument constructor sets eventType; the no-argument constructor leaves it at 0
     * until setEventType is called.
     */
    private int eventType;
    private String filePath;
    private String fileName;
    private String targetNum;
    private int duration;
    private String recordTime;

    private boolean isNeedShare;
    private String msg;
    /**
     * -1 marks "no list position", since a real index starts at 0.
     */
    private int shareItemPosition = -1;
    private int translatePosition = -1;

    private String openType;
    /**
     * Defaults to "1"; getAudioType returns "" only after setAudioType(null).
     */
    private String audioType = "1";
    private boolean isTranFail = false;
    private String translateFilePath;
    private String audioTempId;
    private boolean isMain = false;
    private boolean isRecord = false;
    private boolean isOpenVolumeRecord=false;
    /**
     * The sub-recording count and time, the progress and the record volume all start at 0, and
     * their setters accept any int.
     */
    private int mSubRecordCount=0;
    private int mSubRecordTime=0;
    private int progress=0;
    private int recordVolume = 0;

    /**
     * The no-argument constructor leaves every field at its declared default.
     */
    public EventMessage() {
    }

    public EventMessage(int eventType) {
        this.eventType = eventType;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }


    public String getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(String recordTime) {
        this.recordTime = recordTime;
    }

    public boolean isNeedShare() {
        return isNeedShare;
    }

    public void setNeedShare(boolean needShare) {
        isNeedShare = needShare;
    }

    /**
     * setSharePosition and setShareItemPosition write the same field, and getSharePosition and
     * getShareItemPosition both read it, so the two pairs can be used interchangeably.
     */
    public void setSharePosition(int mSharePosition){ this.shareItemPosition = mSharePosition;}

    public int getSharePosition() {
        return shareItemPosition;
    }

    public int getShareItemPosition() {
        return shareItemPosition;
    }

    public void setShareItemPosition(int shareItemPosition) {
        this.shareItemPosition = shareItemPosition;
    }

    public String getTargetNum() {
        return targetNum;
    }

    public void setTargetNum(String targetNum) {
        this.targetNum = targetNum;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getOpenType() {
        return openType;
    }

    public void setOpenType(String openType) {
        this.openType = openType;
    }

    public int getTranslatePosition() {
        return translatePosition;
    }

    public void setTranslatePosition(int translatePosition) {
        this.translatePosition = translatePosition;
    }

    public String getAudioType() {
        return audioType == null ? "" : audioType;
    }

    public void setAudioType(String audioType) {
        this.audioType = audioType;
    }

    public String getTranslateFilePath() {
        return translateFilePath == null ? "" : translateFilePath;
    }

    public void setTranslateFilePath(String translateFilePath) {
        this.translateFilePath = translateFilePath;
    }

    public boolean isTranFail() {
        return isTranFail;
    }

    public void setTranFail(boolean tranFail) {
        isTranFail = tranFail;
    }

    public String getAudioTempId() {
        return audioTempId == null ? "" : audioTempId;
    }

    public void setAudioTempId(String audioTempId) {
        this.audioTempId = audioTempId;
    }

    public boolean isMain() {
        return isMain;
    }

    public void setMain(boolean main) {
        isMain = main;
    }

    public boolean isRecord() {
        return isRecord;
    }

    public void setRecord(boolean record) {
        isRecord = record;
    }

    public int getmSubRecordCount() {
        return mSubRecordCount;
    }

    public void setmSubRecordCount(int mSubRecordCount) {
        this.mSubRecordCount = mSubRecordCount;
    }

    public int getmSubRecordTime() {
        return mSubRecordTime;
    }

    public void setmSubRecordTime(int mSubRecordTime) {
        this.mSubRecordTime = mSubRecordTime;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getRecordVolume() {
        return recordVolume;
    }

    public void setRecordVolume(int recordVolume) {
        this.recordVolume = recordVolume;
    }

    public boolean isOpenVolumeRecord() {
        return isOpenVolumeRecord;
    }

    public void setOpenVolumeRecord(boolean openVolumeRecord) {
        isOpenVolumeRecord = openVolumeRecord;
    }
}
