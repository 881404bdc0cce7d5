package com.briretra.baseproject.utils.nodoubleclick;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * Guards against double taps: check(id) is true when the same id (a view id, or null) was
 * checked less than 1000 ms before, and the caller then drops the click.
 */
public class AntiShake {

    private static final long INTERVAL = 1000;
    private static final Map<Object, Long> sLastTimes = new HashMap<>();

    public static synchronized boolean check(Object id) {
        long now = SystemClock.elapsedRealtime();
        Long last = sLastTimes.put(id, now);
        return last != null && now - last < INTERVAL;
    }
}
