// Stand-in for AndroidAutoSize: no design size is configured for this app, so screens keep the platform's density.
package me.jessyan.autosize;

import android.app.Application;

public final class AutoSize {

    private AutoSize() {
    }

    public static void checkAndInit(Application application) {
    }
}
