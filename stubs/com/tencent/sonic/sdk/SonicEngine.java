// Stand-in for the Tencent VasSonic SDK's SonicEngine: no cache, each session just lets the page load.
package com.tencent.sonic.sdk;

public class SonicEngine {

    private static SonicEngine sInstance;

    private SonicEngine() {
    }

    public static synchronized boolean isGetInstanceAllowed() {
        return sInstance != null;
    }

    public static synchronized SonicEngine createInstance(SonicRuntime runtime, SonicConfig config) {
        if (sInstance == null) {
            sInstance = new SonicEngine();
        }
        return sInstance;
    }

    /**
     * Throws IllegalStateException until createInstance has run.
     */
    public static synchronized SonicEngine getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("createInstance must run before getInstance");
        }
        return sInstance;
    }

    public SonicSession createSession(String url, SonicSessionConfig sessionConfig) {
        return new SonicSession(url);
    }
}
