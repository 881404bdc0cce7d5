/*
 * Holds one jump3r LAME encoder in static fields. init links the encoder's modules, sets the
 * stream parameters and stores the encoder; encode and flush write MP3 bytes into the caller's
 * buffer, and close ends the encoder. Calls must go init, then encode any number of times, then
 * flush, then close. Any call before init throws a NullPointerException, and a second init
 * replaces the encoder for every caller.
 */
package com.czt.mp3recorder.util;

import de.sciss.jump3r.mp3.BitStream;
import de.sciss.jump3r.mp3.GainAnalysis;
import de.sciss.jump3r.mp3.ID3Tag;
import de.sciss.jump3r.mp3.Lame;
import de.sciss.jump3r.mp3.LameGlobalFlags;
import de.sciss.jump3r.mp3.Presets;
import de.sciss.jump3r.mp3.Quantize;
import de.sciss.jump3r.mp3.QuantizePVT;
import de.sciss.jump3r.mp3.Reservoir;
import de.sciss.jump3r.mp3.Takehiro;
import de.sciss.jump3r.mp3.VBRTag;
import de.sciss.jump3r.mp3.Version;
import de.sciss.jump3r.mpg.Common;
import de.sciss.jump3r.mpg.Interface;
import de.sciss.jump3r.mpg.MPGLib;

/**
 * LAME MP3 encoder (pure-Java port jump3r), one encoder at a time: init, encode..., flush, close.
 */
public class LameUtil {
    private static Lame sLame;
    private static LameGlobalFlags sFlags;

    public static void init(int inSampleRate, int inChannel, int outSampleRate, int outBitrate, int quality) {
        GainAnalysis ga = new GainAnalysis();
        BitStream bs = new BitStream();
        Presets p = new Presets();
        QuantizePVT qupvt = new QuantizePVT();
        Quantize qu = new Quantize();
        VBRTag vbr = new VBRTag();
        Version ver = new Version();
        ID3Tag id3 = new ID3Tag();
        Reservoir rv = new Reservoir();
        Takehiro tak = new Takehiro();
        MPGLib mpg = new MPGLib();
        Interface intf = new Interface();
        Common common = new Common();
        Lame lame = new Lame();
        // Every module is created before any is linked, because several refer to each other; for
        // example, bs takes vbr and vbr takes bs.
        lame.setModules(ga, bs, p, qupvt, qu, vbr, ver, id3, mpg);
        bs.setModules(ga, mpg, ver, vbr);
        id3.setModules(bs, ver);
        p.setModules(lame);
        qu.setModules(bs, rv, qupvt, tak);
        qupvt.setModules(tak, rv, lame.enc.psy);
        rv.setModules(bs);
        tak.setModules(qupvt);
        vbr.setModules(lame, bs, ver);
        mpg.setModules(intf, common);
        intf.setModules(vbr, common);

        LameGlobalFlags flags = lame.lame_init();
        flags.num_channels = inChannel;
        flags.in_samplerate = inSampleRate;
        flags.out_samplerate = outSampleRate;
        flags.brate = outBitrate;
        flags.quality = quality;
        // The stream is written as it goes, so no VBR/Info tag frame can be filled in afterwards.
        flags.bWriteVbrTag = false;
        id3.id3tag_init(flags);
        // This is assigned after id3tag_init, so whatever that call set for automatic ID3 writing
        // is overridden with false.
        flags.write_id3tag_automatic = false;
        // On a negative result, sLame and sFlags keep their earlier values, because they are
        // assigned only after this check.
        if (lame.lame_init_params(flags) < 0) {
            throw new IllegalArgumentException("LAME rejected the parameters");
        }
        sLame = lame;
        sFlags = flags;
    }

    /**
     * @return the number of MP3 bytes written to mp3buf
     */
    public static int encode(short[] bufferLeft, short[] bufferRight, int samples, byte[] mp3buf) {
        // New int arrays are made on each call, and samples must not exceed either input's length.
        int[] left = new int[samples];
        int[] right = new int[samples];
        for (int i = 0; i < samples; i++) {
            // Shifting left by 16 puts each 16-bit sample at the top of a 32-bit int, the scale
            // the int entry point takes; for example, 1 becomes 65536 and -32768 becomes the int
            // minimum.
            left[i] = bufferLeft[i] << 16;
            right[i] = bufferRight[i] << 16;
        }
        // The whole mp3buf is offered as room. The result is the number of bytes written, which
        // can be 0 while LAME is still buffering, and as in LAME it is negative on error.
        return sLame.lame_encode_buffer_int(sFlags, left, right, samples, mp3buf, 0, mp3buf.length);
    }

    public static int flush(byte[] mp3buf) {
        // This writes out what the encoder still holds into mp3buf; it is meant to come after the
        // last encode and before close.
        return sLame.lame_encode_flush(sFlags, mp3buf, 0, mp3buf.length);
    }

    public static void close() {
        sLame.lame_close(sFlags);
    }
}
