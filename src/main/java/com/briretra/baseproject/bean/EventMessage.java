/*
 * Carries an event type plus optional payload fields (message, image path, group position, puzzle
 * type, source directory name, record flag) in one mutable object. It is built with or without a
 * type and then filled through setters. The string getters return an empty string instead of null,
 * so readers need no null checks.
 */
package com.briretra.baseproject.bean;

import android.graphics.Canvas;

public class EventMessage {
    /**
     * Set by the int constructor or setEventType; stays 0 when the no-arg constructor is used and
     * no type is set.
     */
    private int eventType;
    private boolean isRecord=false;
    private String msg;
    private String imagePath;
    private int imageGroupPosition;
    private int puzzleType;
    private String sourceDirName;
    private Canvas canvas;

    public EventMessage(){}

    public EventMessage(int eventType) {
        this.eventType = eventType;
    }


    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public boolean isRecord() {
        return isRecord;
    }

    public void setRecord(boolean record) {
        isRecord = record;
    }

    public String getMsg() {
        // Null is read back as "", so an unset message cannot be told apart from one set to an
        // empty string.
        return msg == null ? "" : msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getImagePath() {
        return imagePath == null ? "" : imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public int getImageGroupPosition() {
        return imageGroupPosition;
    }

    public void setImageGroupPosition(int imageGroupPosition) {
        this.imageGroupPosition = imageGroupPosition;
    }

    public int getPuzzleType() {
        return puzzleType;
    }

    public void setPuzzleType(int puzzleType) {
        this.puzzleType = puzzleType;
    }

    public void setSourceDirName(String sourceDirName) {
        this.sourceDirName = sourceDirName;
    }

    public String getSourceDirName(){
        return sourceDirName == null ? "" :sourceDirName;
    }

}
