/*
 * Serializable because User holds one; end_time is kept as an unparsed string.
 */
package com.briretra.baseproject.bean.user;

import java.io.Serializable;

public class VipInfo implements Serializable {

    private String end_time;

    public String getEnd_time() {
        return end_time;
    }
}
