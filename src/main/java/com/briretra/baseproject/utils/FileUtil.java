package com.briretra.baseproject.utils;

import java.io.File;

public class FileUtil {

    public static boolean deleteFile(File file) {
        return file != null && file.delete();
    }

    /**
     * The name without its last extension: "song.mp3" gives "song".
     */
    public static String removeEx(String name) {
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }
}
