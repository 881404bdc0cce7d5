package com.briretra.baseproject.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps a Serializable object in a private file named after its key.
 */
public class FileSaveUtils {

    private static final FileSaveUtils INSTANCE = new FileSaveUtils();

    public static FileSaveUtils getInstance() {
        return INSTANCE;
    }

    /**
     * Null when nothing was saved under the key or the file cannot be read.
     */
    public Object readObjectFromLocal(Context context, String key) {
        File file = new File(context.getFilesDir(), key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void writeObjectIntoLocal(Context context, String key, Object object) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(context.getFilesDir(), key)))) {
            out.writeObject(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
