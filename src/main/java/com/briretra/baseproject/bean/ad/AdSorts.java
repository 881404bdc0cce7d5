/*
 * Describes one location entry: an id, a name, an isOnly flag and an ordered queue of strings.
 */
package com.briretra.baseproject.bean.ad;

import java.util.ArrayList;
import java.util.List;

public class AdSorts {
    private String adver_location_id;
    private String locationName;
    private boolean isOnly;
    private List<String> adQueue;

    public String getLocationName(){
        return locationName == null ? "" : locationName;
    }

    public void setLocationName(String locationName){
        this.locationName = locationName;
    }

    public String getAdver_location_id(){
        return adver_location_id == null ? "" : adver_location_id;
    }

    public void setAdver_location_id(String adver_location_id){
        this.adver_location_id = adver_location_id;
    }

    public boolean isOnly(){
        return isOnly;
    }

    public void setOnly(boolean only){
        isOnly = only;
    }

    /**
     * A null queue yields a fresh empty ArrayList on every call that is not kept, so adding to it
     * stores nothing; only setAdQueue changes the held list.
     */
    public List<String> getAdQueue(){
        return adQueue == null ? new ArrayList<>() : adQueue;
    }

    public void setAdQueue(List<String> adQueue){
        this.adQueue = adQueue;
    }
}
