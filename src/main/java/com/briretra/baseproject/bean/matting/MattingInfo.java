/*
 * Holds one result record: a log id, a person count, foreground, labelmap and scoremap strings,
 * and a list of PersonInfo entries. Every getter maps null to an empty value, so code reading a
 * partly filled record sees "" or an empty list instead of null.
 */
package com.briretra.baseproject.bean.matting;

import java.util.ArrayList;
import java.util.List;

public class MattingInfo {

    private String log_id;
    private String person_num;
    private String foreground;
    private List<PersonInfo> person_info;
    private String labelmap;
    private String scoremap;

    public String getLog_id(){
        return log_id == null ? "" : log_id;
    }

    public void setLog_id(String log_id){
        this.log_id = log_id;
    }

    /**
     * The count is held as a string and is not compared with person_info's size, so the two values
     * can differ.
     */
    public String getPerson_num() {
        return person_num == null ? "" : person_num;
    }

    public void setPerson_num(String person_num) {
        this.person_num = person_num;
    }

    public String getForeground() {
        return foreground == null ? "" : foreground;
    }

    public void setForeground(String foreground) {
        this.foreground = foreground;
    }

    public List<PersonInfo> getPerson_info() {
        // The empty list is new on each call and is not stored, so adding to it has no effect on
        // this object.
        return person_info == null ? new ArrayList<>() : person_info;
    }

    public void setPerson_info(List<PersonInfo> person_info) {
        this.person_info = person_info;
    }

    public String getLabelmap() {
        return labelmap == null ? "" : labelmap;
    }

    public void setLabelmap(String labelmap) {
        this.labelmap = labelmap;
    }

    public String getScoremap() {
        return scoremap == null ? "" : scoremap;
    }

    public void setScoremap(String scoremap) {
        this.scoremap = scoremap;
    }

    /**
     * Prints only person_info, so the other five fields never appear in the output; a null list
     * prints as null.
     */
    @Override
    public String toString() {
        return "MattingInfo{" +
                "person_info=" + person_info +
                '}';
    }
}
