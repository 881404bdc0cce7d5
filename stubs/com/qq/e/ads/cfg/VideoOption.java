// Stand-in for the GDT ad SDK's video options; no video ad is ever served, so they are not kept.
package com.qq.e.ads.cfg;

public class VideoOption {
    public static class Builder {
        public Builder setAutoPlayMuted(boolean muted) {
            return this;
        }

        public Builder setAutoPlayPolicy(int policy) {
            return this;
        }

        public VideoOption build() {
            return new VideoOption();
        }
    }
}
