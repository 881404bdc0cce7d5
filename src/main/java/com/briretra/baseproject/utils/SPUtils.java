/*
 * Stores and reads single values in one private SharedPreferences file named by FILE_NAME, picking
 * the typed putter or getter from the runtime type of the value passed in. put and get open the
 * file through BaseApp.getInstance(), while the other methods use the caller's Context; both open
 * the same file name. Every write goes through SharedPreferencesCompat, which calls Editor.apply
 * when reflection finds it and otherwise falls back to commit.
 */
package com.briretra.baseproject.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.briretra.baseproject.base.app.BaseApp;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * SharedPreferences 封装
 */
public class SPUtils {

    public static final String FILE_NAME = "briretra_audio";


    /**
     * SP中写入数据
     *
     * @param key   键
     * @param value 值
     */
    public static void put(String key, Object value) {
        SharedPreferences sp = BaseApp.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        // Checks run in order: String, Integer, Boolean, Float, Long. Any other type, such as a
        // Double, is stored as its toString() text, and a null value reaches value.toString() and
        // throws NullPointerException.
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, value.toString());
        }

        SharedPreferencesCompat.apply(editor);
    }

    /**
     * SP中读取数据
     *
     * @param key   键
     * @param value 默认值
     * @return value 取出的值
     */
    public static Object get(String key, Object value) {
        SharedPreferences sp = BaseApp.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);

        // The default's type picks the getter. For example, get("k", 5) takes the Integer branch
        // and returns getInt's boxed result. A default of any other type, or null, returns null
        // without reading anything.
        if (value instanceof String) {
            return sp.getString(key, (String) value);
        } else if (value instanceof Integer) {
            return sp.getInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            return sp.getFloat(key, (Float) value);
        } else if (value instanceof Long) {
            return sp.getLong(key, (Long) value);
        }

        return null;
    }

    /**
     * 清除某个key
     */
    public static void remove(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        SharedPreferencesCompat.apply(editor);
    }


    /**
     * 清除所有数据
     */
    public static void clear(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 查询某个key是否已经存在
     */
    public static boolean contains(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return sp.contains(key);
    }

    /**
     * 返回所有的键值对
     */
    public static Map<String, ?> getAll(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return sp.getAll();
    }


    private static class SharedPreferencesCompat {
        /**
         * Looked up once, when the nested class is first used, and reused for every write.
         */
        private static final Method sApplyMethod = findApplyMethod();

        private static Method findApplyMethod() {
            try {
                Class cls = SharedPreferences.Editor.class;
                // getMethod finds only public methods; if apply is not found, the lookup returns
                // null.
                return cls.getMethod("apply");
            } catch (NoSuchMethodException e) {
                // ignore
            }

            return null;
        }

        public static void apply(SharedPreferences.Editor editor) {
            try {
                if (sApplyMethod != null) {
                    // apply writes to memory at once and saves to disk in the background. If
                    // invoke throws one of the caught exceptions, control falls through to commit.
                    sApplyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException e) {
                // ignore
            } catch (IllegalAccessException e) {
                // ignore
            } catch (InvocationTargetException e) {
                // ignore
            }
            // commit writes synchronously on the calling thread. Its boolean result is discarded.
            editor.commit();
        }
    }
}
