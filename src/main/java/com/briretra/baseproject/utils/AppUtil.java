package com.briretra.baseproject.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.core.content.pm.PackageInfoCompat;

import com.briretra.baseproject.base.app.BaseApp;

public class AppUtil {

    private static PackageInfo getPackageInfo() throws PackageManager.NameNotFoundException {
        Context context = BaseApp.getInstance();
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    }

    /**
     * Null when the package cannot be read.
     */
    public static String getAppVersionName() {
        try {
            return getPackageInfo().versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * 0 when the package cannot be read.
     */
    public static long getAppVersionCode() {
        try {
            return PackageInfoCompat.getLongVersionCode(getPackageInfo());
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * True only the first time it is called after install; it records the run.
     */
    public static boolean isFirstRun(Context context) {
        boolean first = (boolean) SPUtils.get("is_first_run", true);
        if (first) {
            SPUtils.put("is_first_run", false);
        }
        return first;
    }
}
