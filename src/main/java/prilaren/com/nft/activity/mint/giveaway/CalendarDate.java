package prilaren.com.nft.activity.mint.giveaway;

import java.io.Serializable;

/** One day of the giveaway calendar; month runs 1-12. Passed between screens as an extra. */
public class CalendarDate implements Serializable {

    private final int year;
    private final int month;
    private final int day;

    public CalendarDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }
}
