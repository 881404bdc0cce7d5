/*
 * Reads MSB-first bit fields of any width from a byte array, moving the bit cursor position
 * forward past each field it reads.
 */
package com.czt.mp3recorder.old.aac;

public class BitReader {

    public byte[] buffer;
    public int position;

    public BitReader(byte[] buffer) {
        this.buffer = buffer;
    }

    // Reads count bits MSB-first, splitting the read when it crosses a byte boundary
    public int readBits(int count) {
        int value = this.buffer[this.position / 8];
        if (value < 0) {
            value += 256;
        }
        int bitsLeftInByte = 8 - (this.position % 8);
        if (count <= bitsLeftInByte) {
            // At position 3 with count 2: shifting left 3 and masking drops the bits already read,
            // then shifting right 6 keeps bits 3 and 4.
            value = ((value << (this.position % 8)) & 255) >> ((bitsLeftInByte - count) + (this.position % 8));
            this.position += count;
        } else {
            value = (readBits(bitsLeftInByte) << (count - bitsLeftInByte)) + readBits(count - bitsLeftInByte);
        }
        return value;
    }
}
