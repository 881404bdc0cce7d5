package com.briretra.baseproject.utils;

import android.icu.text.Transliterator;
import android.os.Build;

public class PinyinUtils {

    /**
     * Chinese characters as toneless pinyin, e.g. "中国" gives "zhong guo"; other text is kept.
     * Before Android 7 (no ICU transliterator) the text comes back unchanged.
     */
    public static String getPinyin(String text) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return text;
        }
        return Transliterator.getInstance("Han-Latin; Latin-ASCII").transliterate(text);
    }
}
