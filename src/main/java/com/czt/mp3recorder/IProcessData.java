/*
 * Hook for transforming PCM byte buffers; nested ByteProcess returns each buffer unchanged.
 */
package com.czt.mp3recorder;

public interface IProcessData {

    class ByteProcess implements IProcessData {

        @Override
        public byte[] processPcm(byte[] buf) {
            return buf;
        }
    }

    byte[] processPcm(byte[] buf);
}
