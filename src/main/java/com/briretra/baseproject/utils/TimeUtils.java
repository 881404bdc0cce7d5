/*
 * Converts between epoch milliseconds and text with a caller-supplied DateFormat, and formats a
 * second count as a clock string.
 */
package com.briretra.baseproject.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    public static String millis2String(long millis, DateFormat format) {
        // The Date is rendered in the format's own time zone and locale.
        return format.format(new Date(millis));
    }

    /**
     * -1 when the text does not match the format.
     */
    public static long string2Millis(String time, DateFormat format) {
        try {
            return format.parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Seconds as "HH:mm:ss", e.g. 3725 gives "01:02:05".
     */
    public static String getStringTime(int seconds) {
        // Hours do not wrap at 24: 90000 gives "25:00:00", since 90000 / 60 % 60 and 90000 % 60
        // are both 0.
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
