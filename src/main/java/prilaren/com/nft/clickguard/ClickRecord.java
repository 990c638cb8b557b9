/*
 * Holds a view id and the time of its last accepted click.
 */
package prilaren.com.nft.clickguard;

import java.util.Calendar;

public class ClickRecord {
    private final int id;
    private long lastTime;

    public ClickRecord(int id) {
        lastTime = 0;
        this.id = id;
    }

    public boolean isRecent() {
        final long duration = 1000;
        long curTime = Calendar.getInstance().getTimeInMillis();
        // Because lastTime starts at zero, the first call passes; repeats within 1000 ms return
        // true and leave lastTime unchanged, so they do not extend the window.
        if (curTime - lastTime > duration) {
            lastTime = curTime;
            return false;
        }
        return true;
    }

    public int getId() {
        return id;
    }
}
