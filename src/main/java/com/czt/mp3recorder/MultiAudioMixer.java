package com.czt.mp3recorder;

/**
 * Mixes 16-bit little-endian PCM buffers into one, each source scaled by its weight.
 */
public class MultiAudioMixer {
    private final float[] mWeights;

    private MultiAudioMixer(float[] weights) {
        mWeights = weights;
    }

    public static MultiAudioMixer createWeightAudioMixer(float[] weights) {
        return new MultiAudioMixer(weights);
    }

    /**
     * Source i takes weight i; the result is as long as the shortest source.
     */
    public byte[] mixRawAudioBytes(byte[][] sources) {
        int length = sources[0].length;
        for (byte[] audio : sources) {
            length = Math.min(length, audio.length);
        }
        byte[] mixed = new byte[length];
        for (int i = 0; i + 1 < length; i += 2) {
            float sum = 0;
            for (int r = 0; r < sources.length; r++) {
                short sample = (short) ((sources[r][i] & 0xff) | (sources[r][i + 1] << 8));
                sum += sample * mWeights[r];
            }
            int value = Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, (int) sum));
            mixed[i] = (byte) value;
            mixed[i + 1] = (byte) (value >> 8);
        }
        return mixed;
    }
}
