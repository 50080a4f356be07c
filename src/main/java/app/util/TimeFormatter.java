package app.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Shared SimpleDateFormat instances use the default locale and time zone. SimpleDateFormat keeps
 * internal state, so use these from one thread at a time.
 */
public class TimeFormatter {

    public static DateFormat dayFormat = new SimpleDateFormat("yyyyMMdd");
    public static DateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    public static DateFormat yearFormat = new SimpleDateFormat("yyyy");
    public static DateFormat timeFormat = new SimpleDateFormat("HH:mm");
    public static DateFormat monthDayFormat = new SimpleDateFormat("MM-dd");
    public static DateFormat monthDayTimeFormat = new SimpleDateFormat("MM-dd HH:mm");

    /**
     * Compares the "yyyyMMdd" strings to test for the same calendar day. Today gives "HH:mm", such
     * as "09:05". Any other day gives "MM-dd", such as "03-14".
     */
    public static String formatShortTime(long timestamp) {
        Date dateTime = new Date(timestamp);
        Date now = new Date();
        String today = dayFormat.format(now);
        String day = dayFormat.format(dateTime);
        if (today.equals(day)) {
            return timeFormat.format(dateTime);
        } else {
            return monthDayFormat.format(dateTime);
        }
    }

    /**
     * A different year gives the full "yyyy-MM-dd HH:mm". Today gives "HH:mm". Any other day this
     * year gives "MM-dd HH:mm".
     */
    public static String formatSmartTime(long timestamp) {
        Date dateTime = new Date(timestamp);
        Date now = new Date();

        String thisYear = yearFormat.format(now);
        String year = yearFormat.format(dateTime);
        if (!thisYear.equals(year)) {
            return dateTimeFormat.format(dateTime);
        }

        String today = dayFormat.format(now);
        String day = dayFormat.format(dateTime);
        if (today.equals(day)) {
            return timeFormat.format(dateTime);
        } else {
            return monthDayTimeFormat.format(dateTime);
        }
    }
}
