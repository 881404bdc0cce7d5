package com.briretra.baseproject.utils;

import android.content.Context;
import android.os.Environment;

import com.briretra.baseproject.base.app.BaseApp;

import java.io.File;

/**
 * App-specific storage: the external files directory while storage is mounted, otherwise the
 * internal one. Neither needs a storage permission.
 */
public class FileUtils {

    public static String getFileRoot() {
        Context context = BaseApp.getInstance();
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File external = context.getExternalFilesDir(null);
            if (external != null) {
                return external.getAbsolutePath();
            }
        }
        return context.getFilesDir().getAbsolutePath();
    }

    /**
     * The folder recordings are saved in, {@code <root>/AudioRecord}; created if missing.
     */
    public static String getAudioRecordPath() {
        File dir = new File(getFileRoot(), "AudioRecord");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
