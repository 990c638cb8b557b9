package prilaren.com.nft.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/** English day and month names, and the date format of event lists. */
public final class DateNames {
    private static final String[] DAYS = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
    private static final String[] MONTHS = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};

    private DateNames() {
    }

    /** Calendar.DAY_OF_WEEK (1 = Sunday) to its short name. */
    public static String dayOfWeekName(int dayOfWeek) {
        return DAYS[(dayOfWeek - 1 + 7) % 7];
    }

    /** Month 1-12 to its short name. */
    public static String monthName(int month) {
        return MONTHS[(month - 1 + 12) % 12];
    }

    /** "yyyy-MM-dd HH:mm:ss" (UTC) to a local "MMM dd, yyyy"; the input when it does not parse. */
    public static String formatDate(String utc) {
        try {
            SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            in.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
            return new SimpleDateFormat("MMM dd, yyyy", Locale.US).format(in.parse(utc));
        } catch (ParseException e) {
            return utc;
        }
    }
}
