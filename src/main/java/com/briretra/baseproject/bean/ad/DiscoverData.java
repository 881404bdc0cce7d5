/*
 * Groups several sections into one object: a Qq block, a Bug object, a list of DiscoverNew items,
 * a Cancellation, an AdControl and an ordered list of strings in start_ad_sort. Nested objects and
 * the discover_new list are returned as stored and may be null. Only getStart_ad_sort substitutes
 * an empty list.
 */
package com.briretra.baseproject.bean.ad;

import java.util.ArrayList;
import java.util.List;

public class DiscoverData {
    private Qq qq;
    private Bug bug;
    private List<DiscoverNew> discover_new;
    private Cancellation cancellation;
    private AdControl ads_control;
    private List<String> start_ad_sort;

    public void setQq(Qq qq) {
        this.qq = qq;
    }
    public Qq getQq() {
        return qq;
    }

    public void setBug(Bug bug) {
        this.bug = bug;
    }
    public Bug getBug() {
        return bug;
    }

    public void setDiscover_new(List<DiscoverNew> discover_new) {
        this.discover_new = discover_new;
    }
    public List<DiscoverNew> getDiscover_new() {
        return discover_new;
    }

    public Cancellation getCancellation() {
        return cancellation;
    }

    public void setCancellation(Cancellation cancellation) {
        this.cancellation = cancellation;
    }

    public AdControl getAds_control(){
        return ads_control;
    }

    public void setAds_control(AdControl ads_control){
        this.ads_control = ads_control;
    }

    /**
     * The substituted list is created anew on each call and never stored, so writes to it are
     * lost; call setStart_ad_sort to keep a list.
     */
    public List<String> getStart_ad_sort(){
        return start_ad_sort == null ? new ArrayList<>() : start_ad_sort;
    }

    public void setStart_ad_sort(List<String> start_ad_sort){
        this.start_ad_sort = start_ad_sort;
    }

    @Override
    public String toString() {
        return "DiscoverData{" +
                "qq=" + qq +
                ", bug=" + bug +
                ", discover_new=" + discover_new +
                ", cancellation=" + cancellation +
                '}';
    }
}
