package com.czt.mp3recorder.old.aac;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * Reads the ADTS header of an AAC file.
 */
public class AACHelper {

    /**
     * @return 7, or 9 with the CRC; 0 when the file does not start with an ADTS header
     */
    public static int getHeaderLength(String path) throws IOException {
        byte[] header = new byte[2];
        try (FileInputStream in = new FileInputStream(path)) {
            if (in.read(header) < header.length) {
                return 0;
            }
        }
        BitReader reader = new BitReader(header);
        if (reader.readBits(12) != 0xFFF) {
            return 0;
        }
        // MPEG version (1 bit) and layer (2 bits), then protection_absent
        reader.readBits(3);
        return reader.readBits(1) == 1 ? 7 : 9;
    }
}
