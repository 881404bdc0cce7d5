/*
 * Two thin helpers: one creates a directory path through waveview's FileUtils, and the other
 * formats the current time with the caller's DateFormat.
 */
package com.czt.mp3recorder.old.aac.pcmtoaac;

import com.shuyu.waveview.FileUtils;

import java.io.File;
import java.text.DateFormat;
import java.util.Date;

/**
 * File helpers of the old recorders.
 */
public class AacFileUtils {

    public static boolean createOrExistsDir(String dirPath) {
        return FileUtils.createOrExistsDir(new File(dirPath));
    }

    public static String getNowString(DateFormat format) {
        return format.format(new Date());
    }
}
