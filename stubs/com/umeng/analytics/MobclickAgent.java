// Stand-in for Umeng's MobclickAgent: events and page starts/ends are kept in memory (recordedEvents()), nothing is sent.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MobclickAgent {

    public enum PageMode {
        LEGACY_AUTO
    }

    private static final List<String> EVENTS = new ArrayList<>();

    public static void setPageCollectionMode(PageMode mode) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String page) {
        record("page start " + page);
    }

    public static void onPageEnd(String page) {
        record("page end " + page);
    }

    public static void onEvent(Context context, String eventId) {
        record(eventId);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
        record(eventId + " " + attributes);
    }

    /** The events reported so far, oldest first, as "id", "id {key=value}" or "page start|end name". */
    public static synchronized List<String> recordedEvents() {
        return new ArrayList<>(EVENTS);
    }

    private static synchronized void record(String event) {
        EVENTS.add(event);
    }
}
