// Stand-in for the GDT ad SDK's privacy settings: the stand-in collects nothing, so there is nothing to switch.
package com.qq.e.comm.managers.setting;

import java.util.Map;

public class GlobalSetting {
    public static void setEnableCollectAppInstallStatus(boolean enable) {
    }

    public static void setAgreeReadPrivacyInfo(Map<String, Boolean> info) {
    }

    public static void setPersonalizedState(int state) {
    }
}
