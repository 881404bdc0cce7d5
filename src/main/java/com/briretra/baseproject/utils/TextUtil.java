/*
 * Null-safe emptiness test; text of only spaces is not empty.
 */
package com.briretra.baseproject.utils;

public class TextUtil {

    /**
     * True for null or "".
     */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
