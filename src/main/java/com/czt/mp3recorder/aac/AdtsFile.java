/*
 * Encodes PCM into an AAC-LC file through MediaCodec, writing each encoded frame behind a 7-byte
 * ADTS header so the raw stream is playable. write() pushes PCM into the encoder's input buffers
 * and collects ready output after each step; close() queues end of stream and collects output
 * until the encoder returns it, then releases the codec and the file. Both are synchronized and
 * share mInputBytes, which sets the timestamps; after close() writes are ignored.
 */
package com.czt.mp3recorder.aac;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * AAC-LC through MediaCodec, written as ADTS frames (a 7-byte header before each frame).
 */
final class AdtsFile {
    /**
     * The order follows the ADTS sampling-frequency index, so a rate's position here is the value
     * written into the header.
     */
    private static final int[] SAMPLE_RATES = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350};
    private static final long TIMEOUT_US = 10000;

    private final MediaCodec mCodec;
    private final FileOutputStream mOut;
    private final MediaCodec.BufferInfo mInfo = new MediaCodec.BufferInfo();
    private final int mRateIndex;
    private final int mChannels;
    private final int mBytesPerSecond;
    private long mInputBytes;
    private boolean mClosed;

    AdtsFile(File file, int sampleRate, int channels) throws IOException {
        MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, sampleRate, channels);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_BIT_RATE, 64000);
        mCodec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
        mCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        mCodec.start();
        mOut = new FileOutputStream(file);
        // A rate missing from the table falls back to index 4, 44100 Hz.
        int rateIndex = 4;
        for (int i = 0; i < SAMPLE_RATES.length; i++) {
            if (SAMPLE_RATES[i] == sampleRate) {
                rateIndex = i;
            }
        }
        mRateIndex = rateIndex;
        mChannels = channels;
        // 16-bit PCM is 2 bytes per sample per channel, e.g. 44100 Hz mono gives 88200 bytes per
        // second.
        mBytesPerSecond = sampleRate * channels * 2;
    }

    synchronized void write(byte[] pcm) {
        if (mClosed) {
            return;
        }
        try {
            int offset = 0;
            // One buffer may span several encoder inputs; if no input buffer frees within the
            // timeout, the loop collects output and tries again.
            while (offset < pcm.length) {
                int index = mCodec.dequeueInputBuffer(TIMEOUT_US);
                if (index >= 0) {
                    ByteBuffer input = mCodec.getInputBuffer(index);
                    input.clear();
                    int length = Math.min(input.remaining(), pcm.length - offset);
                    input.put(pcm, offset, length);
                    mCodec.queueInputBuffer(index, 0, length, presentationTimeUs(), 0);
                    mInputBytes += length;
                    offset += length;
                }
                // Collecting output on each pass frees encoder buffers so input keeps flowing.
                drain(0);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    synchronized void close() {
        if (mClosed) {
            return;
        }
        // Marked closed first so writes arriving after this point return at once.
        mClosed = true;
        try {
            int index;
            // The end-of-stream marker needs a free input buffer, so output is collected until one
            // frees up.
            while ((index = mCodec.dequeueInputBuffer(TIMEOUT_US)) < 0) {
                drain(0);
            }
            mCodec.queueInputBuffer(index, 0, 0, presentationTimeUs(), MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            // Waits with a timeout until the end-of-stream output comes out, so the last frames
            // reach the file.
            while (!drain(TIMEOUT_US)) {
                // waits for the encoder's last frames
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            mCodec.stop();
            mCodec.release();
            try {
                mOut.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private long presentationTimeUs() {
        // Time follows the PCM fed in so far, e.g. 88200 bytes at 88200 bytes per second gives
        // 1000000 µs.
        return mInputBytes * 1000000L / mBytesPerSecond;
    }

    /**
     * Writes every frame the encoder has ready; true once the end of stream came out.
     */
    private boolean drain(long timeoutUs) throws IOException {
        int index;
        // A negative index (no output ready yet, or a format or buffer change) ends this pass.
        while ((index = mCodec.dequeueOutputBuffer(mInfo, timeoutUs)) >= 0) {
            // The codec-config buffer is skipped because the ADTS header already carries profile,
            // rate and channels.
            if ((mInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && mInfo.size > 0) {
                // The length field covers header plus payload, e.g. a 200-byte frame gives 207.
                int length = mInfo.size + 7;
                byte[] frame = new byte[length];
                frame[0] = (byte) 0xFF;
                // Sync bits, MPEG-4, and no CRC, which is why the header is 7 bytes.
                frame[1] = (byte) 0xF1;
                // Profile field 1 means AAC LC, then the rate index and the high channel bit.
                frame[2] = (byte) ((1 << 6) | (mRateIndex << 2) | (mChannels >> 2));
                frame[3] = (byte) (((mChannels & 3) << 6) | (length >> 11));
                frame[4] = (byte) (length >> 3);
                // Continuing the example, 207 splits into 207 >> 3 = 25 here and (207 & 7) << 5 =
                // 224 below, and the trailing bits start the all-ones buffer fullness.
                frame[5] = (byte) (((length & 7) << 5) | 0x1F);
                // Ends the buffer fullness and sets one raw data block per frame.
                frame[6] = (byte) 0xFC;
                ByteBuffer output = mCodec.getOutputBuffer(index);
                output.position(mInfo.offset);
                output.get(frame, 7, mInfo.size);
                mOut.write(frame);
            }
            mCodec.releaseOutputBuffer(index, false);
            if ((mInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                return true;
            }
        }
        return false;
    }
}
