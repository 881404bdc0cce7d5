/*
 * Checks whether one of this app's accessibility services is enabled, and opens the system
 * accessibility settings screen so the user can turn one on.
 */
package com.briretra.clock.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

public class OpenAccessibilitySettingHelper {

    /**
     * True when accessibility is on and this app's service of that class is among the enabled ones.
     */
    public static boolean isAccessibilitySettingsOn(Context context, String serviceClassName) {
        // An unset ACCESSIBILITY_ENABLED reads as the default 0, so a device that never had
        // accessibility on counts as off.
        if (Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 0) != 1) {
            return false;
        }
        String enabled = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (enabled == null) return false;
        ComponentName target = new ComponentName(context.getPackageName(), serviceClassName);
        // The setting is a colon-separated list of flattened component names; comparing
        // ComponentName objects lets both "pkg/.Svc" and "pkg/pkg.Svc" match, and an entry that
        // fails to parse gives null, which never equals the target.
        for (String service : enabled.split(":")) {
            if (target.equals(ComponentName.unflattenFromString(service))) return true;
        }
        return false;
    }

    public static void jumpToSettingPage(Context context) {
        Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
        // NEW_TASK lets this start from a non-Activity context such as a service.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
