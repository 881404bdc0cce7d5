package com.briretra.baseproject.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UnicodeUtil {

    private static final Pattern ESCAPE = Pattern.compile("\\\\u([0-9a-fA-F]{4})");

    /**
     * Replaces each JSON escape (a backslash, u and four hex digits) with its character, for
     * readable logs.
     */
    public static String decode(String text) {
        Matcher m = ESCAPE.matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(sb, Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(m.group(1), 16))));
        }
        m.appendTail(sb);
        return sb.toString();
    }
}
