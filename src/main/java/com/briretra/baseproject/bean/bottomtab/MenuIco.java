/*
 * Holds icon strings for five menu entries (index, audio, discovery, tutorial, mine), each paired
 * with a Checked variant, so every entry carries two separate values. All ten getters return the
 * stored value unchanged, null included, so a caller picking an icon must handle a missing one
 * itself.
 */
package com.briretra.baseproject.bean.bottomtab;

public class MenuIco {
    private String index;
    private String indexChecked;
    private String audio;
    private String audioChecked;
    private String discovery;
    private String discoveryChecked;
    private String tutorial;
    private String tutorialChecked;
    private String mine;
    private String mineChecked;

    public void setIndex(String index) {
        this.index = index;
    }
    public String getIndex() {
        return index;
    }

    /**
     * indexChecked is independent of index; setting one never fills in the other, so both must be
     * set for the entry to have both values.
     */
    public void setIndexChecked(String indexChecked) {
        this.indexChecked = indexChecked;
    }
    public String getIndexChecked() {
        return indexChecked;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }
    public String getAudio() {
        return audio;
    }

    public void setAudioChecked(String audioChecked) {
        this.audioChecked = audioChecked;
    }
    public String getAudioChecked() {
        return audioChecked;
    }

    public void setDiscovery(String discovery) {
        this.discovery = discovery;
    }
    public String getDiscovery() {
        return discovery;
    }

    public void setDiscoveryChecked(String discoveryChecked) {
        this.discoveryChecked = discoveryChecked;
    }
    public String getDiscoveryChecked() {
        return discoveryChecked;
    }

    public void setTutorial(String tutorial) {
        this.tutorial = tutorial;
    }
    public String getTutorial() {
        return tutorial;
    }

    public void setTutorialChecked(String tutorialChecked) {
        this.tutorialChecked = tutorialChecked;
    }
    public String getTutorialChecked() {
        return tutorialChecked;
    }

    /**
     * mine and mineChecked follow the same pattern as the other pairs: no null fallback and no
     * link between the two fields.
     */
    public String getMine(){
        return mine;
    }

    public void setMine(String mine){
        this.mine = mine;
    }

    public String getMineChecked(){
        return mineChecked;
    }

    public void setMineChecked(String mineChecked){
        this.mineChecked = mineChecked;
    }


}
