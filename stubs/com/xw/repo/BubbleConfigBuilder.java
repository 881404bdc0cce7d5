// Stand-in for BubbleSeekBar's BubbleConfigBuilder: collects range and progress, applied by build().
package com.xw.repo;

/**
 * Starts from the bar's min, max and progress; build() applies any changes.
 */
public class BubbleConfigBuilder {

    private final BubbleSeekBar bar;
    private float min;
    private float max;
    private float progress;

    BubbleConfigBuilder(BubbleSeekBar bar) {
        this.bar = bar;
        min = bar.min;
        max = bar.max;
        progress = bar.progress;
    }

    public BubbleConfigBuilder min(int min) {
        this.min = min;
        return this;
    }

    public BubbleConfigBuilder max(int max) {
        this.max = max;
        return this;
    }

    public BubbleConfigBuilder progress(int progress) {
        this.progress = progress;
        return this;
    }

    public BubbleConfigBuilder progress(float progress) {
        this.progress = progress;
        return this;
    }

    public void build() {
        bar.config(min, max, progress);
    }
}
