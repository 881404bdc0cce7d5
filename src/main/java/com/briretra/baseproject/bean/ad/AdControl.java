/*
 * Holds one string value for each named page or section, read and written through plain getters
 * and setters. The four fields with Chinese labels return an empty string when null. launch,
 * audioList, studio and myPage return whatever is stored, so callers of those four must handle
 * null themselves.
 */
package com.briretra.baseproject.bean.ad;

public class AdControl {
    //作品管理
    private String work_management;
    //关于我们
    private String about_us;
    //隐私协议
    private String privacy;
    //个人信息管理
    private String personal;

    /**
     * Unlike the labelled fields above, these four have no empty-string fallback in their getters.
     */
    private String launch;
    private String audioList;
    private String studio;
    private String myPage;

    public String getMyPage(){
        return myPage;
    }

    public void setMyPage(String myPage){
        this.myPage = myPage;
    }

    public String getStudio(){
        return studio;
    }

    public void setStudio(String studio){
        this.studio = studio;
    }

    public String getAudioList(){
        return audioList;
    }

    public void setAudioList(String audioList){
        this.audioList = audioList;
    }

    public String getLaunch(){
        return launch;
    }

    public void setLaunch(String launch){
        this.launch = launch;
    }

    public String getWork_management() {
        return work_management == null ? "" : work_management;
    }

    public void setWork_management(String work_management) {
        this.work_management = work_management;
    }

    public String getAbout_us() {
        return about_us == null ? "" : about_us;
    }

    public void setAbout_us(String about_us) {
        this.about_us = about_us;
    }

    public String getPrivacy() {
        return privacy == null ? "" : privacy;
    }

    public void setPrivacy(String privacy) {
        this.privacy = privacy;
    }

    public String getPersonal() {
        return personal == null ? "" : personal;
    }

    public void setPersonal(String personal) {
        this.personal = personal;
    }
}
