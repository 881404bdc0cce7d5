// Stand-in for the Tencent VasSonic SDK's SonicConfig (engine settings; this stand-in has none).
package com.tencent.sonic.sdk;

public class SonicConfig {

    private SonicConfig() {
    }

    public static class Builder {
        public SonicConfig build() {
            return new SonicConfig();
        }
    }
}
