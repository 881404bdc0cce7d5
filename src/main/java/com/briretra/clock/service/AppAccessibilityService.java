package com.briretra.clock.service;

import android.accessibilityservice.AccessibilityService;
import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.accessibility.AccessibilityEvent;

/**
 * Helps with the lock-in-recents step of the permission guide: the guide sends a bare click event
 * (no source class), and the service answers by opening the recent-apps screen.
 */
public class AppAccessibilityService extends AccessibilityService {

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_CLICKED && event.getClassName() == null) {
            performGlobalAction(GLOBAL_ACTION_RECENTS);
        }
    }

    @Override
    public void onInterrupt() {
    }

    /**
     * Opens the system settings, where the guide tells the user to search for "自启动".
     */
    public void startPermissionActivity(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
    }
}
