// Stand-in for the CSJ ad SDK's privacy controller: by default the app allows everything and supplies no ids.
package com.bytedance.sdk.openadsdk;

import java.util.Map;

public abstract class TTCustomController {
    public boolean alist() {
        return true;
    }

    public boolean isCanUsePhoneState() {
        return true;
    }

    public boolean isCanUseWifiState() {
        return true;
    }

    public boolean isCanUseWriteExternal() {
        return true;
    }

    public boolean isCanUseLocation() {
        return true;
    }

    public boolean isCanUseAndroidId() {
        return true;
    }

    public String getDevOaid() {
        return null;
    }

    public String getAndroidId() {
        return null;
    }

    public String getMacAddress() {
        return null;
    }

    public Map<String, Object> userPrivacyConfig() {
        return null;
    }
}
