package prilaren.com.nft.utils;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

import prilaren.com.nft.activity.mint.giveaway.CalendarDate;

/**
 * Date arithmetic of the giveaway calendar. Months run 1-12; the base month (the calendar pager's
 * middle page) is the month the app started in.
 */
public class CalendarTimeEncoder {

    private static final Calendar BASE = Calendar.getInstance();

    private CalendarTimeEncoder() {
    }

    public static int getBaseYear() {
        return BASE.get(Calendar.YEAR);
    }

    public static int getBaseMonth() {
        return BASE.get(Calendar.MONTH) + 1;
    }

    /** The day that the given time in milliseconds falls on. */
    public static CalendarDate encode(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return new CalendarDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    public static CalendarDate now() {
        return encode(System.currentTimeMillis());
    }

    public static CalendarDate getToday() {
        return now();
    }

    public static int getDaysInMonth(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** Weekday of the month's first day, 1 (Sunday) to 7 (Saturday). */
    public static int getFirstDayOffset(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        return c.get(Calendar.DAY_OF_WEEK);
    }

    public static String getMonthName(int month) {
        return new DateFormatSymbols(Locale.ENGLISH).getMonths()[month - 1];
    }
}
