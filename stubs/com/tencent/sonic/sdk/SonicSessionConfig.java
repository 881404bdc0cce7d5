// Stand-in for the Tencent VasSonic SDK's SonicSessionConfig (session settings; this stand-in has none).
package com.tencent.sonic.sdk;

public class SonicSessionConfig {

    private SonicSessionConfig() {
    }

    public static class Builder {
        public SonicSessionConfig build() {
            return new SonicSessionConfig();
        }
    }
}
