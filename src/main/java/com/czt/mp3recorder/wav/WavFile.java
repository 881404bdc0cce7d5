/*
 * Writes a 44-byte little-endian RIFF/WAVE header for 16-bit PCM with both size fields as
 * placeholders, then appends raw PCM bytes through write. On close it seeks back and patches the
 * RIFF and data sizes from the running byte count. write and close are synchronized, and once
 * close has run, both do nothing.
 */
package com.czt.mp3recorder.wav;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * A 16-bit PCM WAV file: header first, sizes filled in on close.
 */
final class WavFile {
    private RandomAccessFile mFile;
    private int mDataSize;

    WavFile(File file, int sampleRate, int channels) throws IOException {
        mFile = new RandomAccessFile(file, "rw");
        // Truncating first removes any earlier content, so the header starts the file.
        mFile.setLength(0);
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        // The byte rate and block align assume 2 bytes per sample; for example, 44100 Hz stereo
        // gives 176400 bytes per second and 4 bytes per frame.
        header.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36)
                .put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16)
                .putShort((short) 1).putShort((short) channels)
                .putInt(sampleRate).putInt(sampleRate * channels * 2)
                .putShort((short) (channels * 2)).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(0);
        mFile.write(header.array());
    }

    synchronized void write(byte[] pcm) {
        if (mFile == null) {
            return;
        }
        try {
            mFile.write(pcm);
            // Only bytes whose write did not throw are counted.
            mDataSize += pcm.length;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    synchronized void close() {
        if (mFile == null) {
            return;
        }
        try {
            mFile.seek(4);
            // RandomAccessFile writes big-endian, so reverseBytes gives the little-endian order
            // the header needs. Offset 4 holds 36 plus the data bytes; for example, 1000 PCM bytes
            // give 1036.
            mFile.writeInt(Integer.reverseBytes(36 + mDataSize));
            mFile.seek(40);
            // Offset 40 is the data chunk's size field.
            mFile.writeInt(Integer.reverseBytes(mDataSize));
            mFile.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // This is cleared even after an IOException, so later write and close calls return at
        // once.
        mFile = null;
    }
}
