/*
 * Holds an icon string and four further contact strings, with plain accessors and a toString that
 * prints every field.
 */
package com.briretra.baseproject.bean.ad;

public class Qq {
    private String icon;
    private String qq_number;
    private String qq_key;
    private String qq_online_service;
    private String service_53kf;
    public void setIcon(String icon) {
        this.icon = icon;
    }
    public String getIcon() {
        return icon;
    }

    public void setQq_number(String qq_number) {
        this.qq_number = qq_number;
    }
    public String getQq_number() {
        return qq_number;
    }

    public void setQq_key(String qq_key) {
        this.qq_key = qq_key;
    }
    public String getQq_key() {
        return qq_key;
    }

    public void setQq_online_service(String qq_online_service) {
        this.qq_online_service = qq_online_service;
    }
    public String getQq_online_service() {
        return qq_online_service;
    }

    /**
     * Only this getter maps null to an empty string; getIcon, getQq_number, getQq_key and
     * getQq_online_service return null when unset.
     */
    public String getService_53kf(){
        return service_53kf == null ? "" : service_53kf;
    }

    public void setService_53kf(String service_53kf){
        this.service_53kf = service_53kf;
    }

    /**
     * Prints the raw fields, so an unset service_53kf shows as null here although its getter would
     * return "".
     */
    @Override
    public String toString() {
        return "Qq{" +
                "icon='" + icon + '\'' +
                ", qq_number='" + qq_number + '\'' +
                ", qq_key='" + qq_key + '\'' +
                ", qq_online_service='" + qq_online_service + '\'' +
                ", service_53kf='" + service_53kf + '\'' +
                '}';
    }
}
