/*
 * Holds one permission prompt: the permission string, flags for special permissions and whether
 * they can be ignored, and the icon and texts shown at the top and bottom. The permission flags
 * are public fields, while the texts and icon go through setters whose names differ from the field
 * names.
 */
package com.briretra.clock.bean;

public class PermissionSimpleEntity {

    private boolean isEnable = false;

    public String permissionString;//需要的权限

    public boolean isScreenPermission = false;//是否是特殊权限(相对于其他实时生效的权限，比如麦克风读写等)

    public boolean isHadIgnore = false;//如果是特殊权限，判断集合-是否有无忽略机制

    public boolean isIgnore = false;//如果是特殊权限，忽略集合项是否已添加

    private int src;//顶部图标资源
    private String topTipString;//顶部内容
    private String topTipDetialString;//顶部内容
    private String topTipMainString;//顶部内容

    private String bottomTipString;//底部内容

    private int action;//跳转到对应的intent id


    public void setIgnore(boolean ignore) {
        this.isIgnore = ignore;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    public PermissionSimpleEntity() {

    }

    /**
     * Sets the icon and the top and bottom texts; the detail and main texts stay null, and action
     * stays 0.
     */
    public PermissionSimpleEntity(int src,String topTipString,String bottomTipString) {
        this.src=src;
        this.topTipString=topTipString;
        this.bottomTipString=bottomTipString;
    }

    public String getTopTipDetialString() {
        return topTipDetialString;
    }

    public void setTopTipDetialString(String topTipDetialString) {
        this.topTipDetialString = topTipDetialString;
    }

    public void setTopTipIcon(int src){
        this.src=src;
    }

    public void setTopTip(String topTipString){
        this.topTipString = topTipString;
    }

    public void setBottomTip(String bottomTipString) {
        this.bottomTipString = bottomTipString;
    }

    /**
     * Returns the stored String as a CharSequence, or null when it was never set.
     */
    public CharSequence getBottomTip() {
        return bottomTipString;
    }

    public CharSequence getTopTip() {
        return topTipString;
    }

    public int getTopTipIcon(){
        return src;
    }

    public String getTopMainTip() {
        return topTipMainString;
    }

    public void setTopMainTip(String topTipMainString) {
        this.topTipMainString = topTipMainString;
    }
}
