// Stand-in for haibin CalendarView's CalendarUtil (date arithmetic).
package com.haibin.calendarview;

import java.util.GregorianCalendar;
import java.util.TimeZone;

public final class CalendarUtil {

    private CalendarUtil() {
    }

    /** Days from c2 to c1 (c1 - c2). */
    public static int differ(Calendar c1, Calendar c2) {
        return (int) (epochDay(c1) - epochDay(c2));
    }

    static long epochDay(Calendar c) {
        GregorianCalendar g = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        g.clear();
        g.set(c.getYear(), c.getMonth() - 1, c.getDay());
        return Math.floorDiv(g.getTimeInMillis(), 86400000L);
    }

    static Calendar of(int year, int month, int day) {
        Calendar c = new Calendar();
        c.setYear(year);
        c.setMonth(month);
        c.setDay(day);
        return c;
    }
}
