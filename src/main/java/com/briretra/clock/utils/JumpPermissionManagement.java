/*
 * Picks a manufacturer-specific settings intent by matching Build.MANUFACTURER against three brand
 * names, then starts it. When no brand matches, or starting it throws (for example because the
 * target activity does not exist), it opens the app's details page instead.
 */
package com.briretra.clock.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * Opens the vendor page where the lock-screen and background-popup permissions are granted,
 * falling back to the app's details page.
 */
public class JumpPermissionManagement {

    public static boolean check(String brand) {
        // The match ignores case, so a manufacturer name reported in capitals or lower case still
        // matches.
        return brand.equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static void GoToSetting(Activity activity) {
        String pkg = activity.getPackageName();
        Intent intent = null;
        if (check("Xiaomi")) {
            intent = new Intent("miui.intent.action.APP_PERM_EDITOR").putExtra("extra_pkgname", pkg);
        } else if (check("vivo")) {
            intent = new Intent().setClassName("com.vivo.permissionmanager",
                    "com.vivo.permissionmanager.activity.SoftPermissionDetailActivity").putExtra("packagename", pkg);
        } else if (check("HUAWEI")) {
            intent = new Intent().setClassName("com.huawei.systemmanager",
                    "com.huawei.permissionmanager.ui.MainActivity");
        }
        if (intent != null) {
            try {
                activity.startActivity(intent);
                // Returning here keeps the details page from opening on top of the vendor page.
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", pkg, null)));
    }
}
