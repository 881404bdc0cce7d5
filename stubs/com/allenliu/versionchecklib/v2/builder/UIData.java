// Stand-in for AllenVersionChecker's UIData: what is to be downloaded.
package com.allenliu.versionchecklib.v2.builder;

public class UIData {

    String downloadUrl;

    public static UIData create() {
        return new UIData();
    }

    public UIData setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
        return this;
    }
}
