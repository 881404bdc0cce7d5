/*
 * Turns little-endian 16-bit PCM bytes into shorts through one shared instance; a trailing odd
 * byte is dropped.
 */
package com.czt.mp3recorder.util;

/**
 * Turns 16-bit little-endian PCM bytes into samples.
 */
public class BytesTransUtil {
    private static final BytesTransUtil INSTANCE = new BytesTransUtil();

    public static BytesTransUtil getInstance() {
        return INSTANCE;
    }

    public short[] Bytes2Shorts(byte[] buf) {
        short[] shorts = new short[buf.length / 2];
        for (int i = 0; i < shorts.length; i++) {
            // The low byte is masked so its sign does not spread, and the high byte keeps its
            // sign; for example, bytes 0x34 and 0xFF give 0xFF34, which is -204.
            shorts[i] = (short) ((buf[2 * i] & 0xff) | (buf[2 * i + 1] << 8));
        }
        return shorts;
    }
}
