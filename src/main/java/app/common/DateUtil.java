package app.common;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import app.config.StringHelper;

public class DateUtil {

    public static String formatDate(long teliss) {
        SimpleDateFormat sdf = new SimpleDateFormat(StringHelper.transformPair("", ""));
        Calendar ca = Calendar.getInstance();
        ca.setTimeInMillis(teliss);
        String date = sdf.format(ca.getTime());
        return date;
    }

    public static boolean isSameDay(long teliss1, long teliss2) {
        String date1 = formatDate(teliss1);
        String date2 = formatDate(teliss2);
        return date1.equals(date2);
    }
}
