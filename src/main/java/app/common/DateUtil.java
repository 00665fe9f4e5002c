/*
 * Formats epoch-millisecond times through one date pattern in the default time zone. It treats two
 * times as the same day when their formatted strings are equal.
 */
package app.common;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import app.config.StringHelper;

public class DateUtil {

    public static String formatDate(long millis) {
        SimpleDateFormat sdf = new SimpleDateFormat(StringHelper.transformPair("", ""));
        Calendar ca = Calendar.getInstance();
        ca.setTimeInMillis(millis);
        return sdf.format(ca.getTime());
    }

    /**
     * The result depends on the pattern: fields the pattern leaves out do not affect the
     * comparison.
     */
    public static boolean isSameDay(long millis1, long millis2) {
        String date1 = formatDate(millis1);
        String date2 = formatDate(millis2);
        return date1.equals(date2);
    }
}
