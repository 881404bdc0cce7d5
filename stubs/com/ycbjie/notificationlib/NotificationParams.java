// Stand-in for YCNotificationLib's NotificationParams: options of one notification.
package com.ycbjie.notificationlib;

import android.net.Uri;

/**
 * Keeps only the ongoing flag and a sound, where the library's class carries further notification
 * options.
 */
public class NotificationParams {

    boolean ongoing;
    Uri sound;

    public NotificationParams setOngoing(boolean ongoing) {
        this.ongoing = ongoing;
        return this;
    }

    public NotificationParams setSound(Uri sound) {
        this.sound = sound;
        return this;
    }
}
