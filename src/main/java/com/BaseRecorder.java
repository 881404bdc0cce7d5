package com;

/**
 * Volume of the PCM a recorder reads.
 */
public abstract class BaseRecorder {
    protected int mVolume;

    public abstract int getRealVolume();

    /**
     * RMS of the samples divided by 15.
     */
    protected void calculateRealVolume(short[] buffer, int readSize) {
        double sum = 0;
        for (int i = 0; i < readSize; i++) {
            sum += buffer[i] * buffer[i];
        }
        if (readSize > 0) {
            mVolume = (int) Math.sqrt(sum / readSize) / 15;
        }
    }
}
