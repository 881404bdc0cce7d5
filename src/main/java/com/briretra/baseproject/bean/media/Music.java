/*
 * Represents one audio track with descriptive metadata plus mutable display and playback state,
 * and orders tracks by a pinyin key. The seven-argument constructor derives that key from the name
 * through PinyinUtils.getPinyin, and compareTo compares the keys, so sorting a list orders tracks
 * by key. The no-arg constructor leaves every field at its default, and most string getters turn
 * null into "", so such a track still compares without error.
 */
package com.briretra.baseproject.bean.media;

import com.briretra.baseproject.utils.PinyinUtils;
import com.briretra.baseproject.utils.TextUtil;

import java.io.Serializable;

/**
 * 本地音乐的实体类，实现了Comparable<Music>接口（自定义单个的排序）和Serializable接口（序列化）
 */
public class Music implements Comparable<Music>, Serializable {
    private String checkoutPath;
    private String name;// 名字
    private String path; // 路径
    private String album; // 专辑
    private String artist; // 艺术家
    private long size; // 大小
    private long duration; // 播放时长
    private int albumId; // 专辑ID
    /**
     * Sort key: filled by the full constructor from name, or later by setPinyin; setName does not
     * change it.
     */
    private String pinyin; // 名字拼音（用于列表排序）
    /**
     * Both progress values start at 0 and are stored as given.
     */
    private int playProgress=0;
    private int maxProgress=0;
    /**
     * Display state flags, all false until set, and printed by toString along with the metadata.
     */
    private boolean isCheckined=false;
    private boolean isClicked=false;
    private boolean isPlaying=false;


    public Music(){}

    public Music(String name, String path, String album, String artist, long size, long duration, int albumId) {
        this.name = name;
        this.path = path;
        this.album = album;
        this.artist = artist;
        this.size = size;
        this.duration = duration;
        this.albumId = albumId;
        // Computed once here, so a track renamed later keeps the key derived from its first name.
        this.pinyin = PinyinUtils.getPinyin(name);
    }


    public String getName() {
        // Returns the placeholder literal whenever TextUtil.isEmpty accepts the name, so display
        // code never receives null; toString still prints the raw field.
        return TextUtil.isEmpty(name) ? "未知" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path == null ? "" : path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getAlbum() {
        return album == null ? "" : album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getArtist() {
        return artist == null ? "" : artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getAlbumId() {
        return albumId;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public String getPinyin() {
        return pinyin == null ? "" : pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getCheckoutPath() {
        return checkoutPath == null ? "" : checkoutPath;
    }

    public void setCheckoutPath(String checkoutPath) {
        this.checkoutPath = checkoutPath;
    }

    public int getPlayProgress(){
        return playProgress;
    }

    public void setPlayProgress(int playProgress){
        this.playProgress=playProgress;
    }

    public int getMaxProgress(){
        return maxProgress;
    }

    public void setMaxProgress(int maxProgress){
        this.maxProgress = maxProgress;
    }

    public boolean isCheckined(){
        return isCheckined;
    }

    public void setCheckined(boolean isCheckined){
        this.isCheckined = isCheckined;
    }

    public boolean isClicked(){
        return isClicked;
    }

    public void setClicked(boolean isClicked){
        this.isClicked = isClicked;
    }

    public boolean isPlaying(){
        return isPlaying;
    }

    public void setPlaying(boolean isPlaying){
        this.isPlaying = isPlaying;
    }

    @Override
    public int compareTo(Music o) {
        // Plain String.compareTo on the keys, so order is by UTF-16 code units and case-sensitive:
        // "Abc" sorts before "abc" because 'A' is 65 and 'a' is 97. A track with no key compares
        // as "" and sorts ahead of every non-empty key.
        return getPinyin().compareTo(o.getPinyin());
    }

    @Override
    public String toString() {
        return "Music{" +
                "name='" + name + '\'' +
                ", path='" + path + '\'' +
                ", album='" + album + '\'' +
                ", artist='" + artist + '\'' +
                ", size=" + size +
                ", duration=" + duration +
                ", albumId=" + albumId +
                ", pinyin='" + pinyin + '\'' +
                ", checkoutPath='" + checkoutPath + '\'' +
                ", playProgress=" + playProgress +
                ", maxProgress=" + maxProgress +
                ", isCheckined=" + isCheckined +
                ", isClicked=" + isClicked +
                ", isPlaying=" + isPlaying +
                '}';
    }
}
