/*
 * Holds two string switches, security_center and delete_account, each starting as "1", so an
 * object whose values were never set still reports "1".
 */
package com.briretra.baseproject.bean.ad;

public class Cancellation {
    /**
     * security_center : 1
     * delete_account : 1
     */
    private String security_center="1";
    private String delete_account="1";
    public String getSecurity_center() {
        return security_center;
    }
    public void setSecurity_center(String security_center) {
        this.security_center = security_center;
    }
    public String getDelete_account() {
        return delete_account;
    }
    public void setDelete_account(String delete_account) {
        this.delete_account = delete_account;
    }

    /**
     * Wraps both values in single quotes, so an empty string is still visible in the printed
     * output.
     */
    @Override
    public String toString() {
        return "Cancellation{" +
                "security_center='" + security_center + '\'' +
                ", delete_account='" + delete_account + '\'' +
                '}';
    }
}
