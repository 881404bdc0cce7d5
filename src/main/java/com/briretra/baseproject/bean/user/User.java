package com.briretra.baseproject.bean.user;

import java.io.Serializable;

/**
 * The signed-in user as the server returns it; saved to a local file, hence Serializable.
 */
public class User implements Serializable {

    private String id;
    private String vipStatus;
    private VipInfo vipInfo;

    public String getId() {
        return id;
    }

    public String getVipStatus() {
        return vipStatus;
    }

    public VipInfo getVipInfo() {
        return vipInfo;
    }
}
