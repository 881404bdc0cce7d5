/*
 * Wraps android.util.Log at three levels, each checking one static switch before writing.
 */
package com.briretra.baseproject.utils;

import android.util.Log;

/**
 * Logs under one tag; initLogger(false) silences it.
 */
public class LogUtil {

    private static final String TAG = "LogUtil";
    /**
     * Starts true, so anything logged before initLogger runs is written.
     */
    private static boolean sEnabled = true;

    public static void initLogger(boolean isDebug) {
        sEnabled = isDebug;
    }

    public static void e(String msg) {
        // String.valueOf logs a null msg as the text "null".
        if (sEnabled) Log.e(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        if (sEnabled) Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        if (sEnabled) Log.i(TAG, String.valueOf(msg));
    }
}
