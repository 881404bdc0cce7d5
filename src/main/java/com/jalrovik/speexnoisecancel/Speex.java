/*
 * JNI bindings to the native speexdsp library, loaded once at class initialization; call init,
 * preprocess byte buffers, then destroy.
 */
package com.jalrovik.speexnoisecancel;

public class Speex {
    static {
        System.loadLibrary("speexdsp");
    }

    public static native void  CancelNoiseInit(int sampleRate, int frameSize);

    public static native void  CancelNoisePreprocess(byte[] arr);

    public static native void CancelNoiseDestroy();
}
