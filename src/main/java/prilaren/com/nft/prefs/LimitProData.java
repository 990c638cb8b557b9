/*
 * Limits how often a per-template prompt may appear, storing counts and times in the
 * "LimitProData" preference store under keys prefixed with the template name. canShow allows up to
 * three shows on one calendar day and resets the count when the day changes; incrementNum raises
 * that count. recordTime and isWithinDay track, for each template and resource pair, whether a
 * time was recorded within the last 24 hours.
 */
package prilaren.com.nft.prefs;

import java.util.HashMap;
import java.util.Map;

import prilaren.com.nft.utils.DateUtils;
import prilaren.com.nft.utils.prefs.PrefsManager;
import prilaren.com.nft.utils.prefs.PrefsStore;

public class LimitProData {
    private static LimitProData instance;
    private final PrefsStore store;

    private final Map<String, Long> timeCache = new HashMap<>();

    private LimitProData() {
        store = PrefsManager.getInstance().getStore("LimitProData");
    }

    public static LimitProData getInstance() {
        if (instance == null) {
            synchronized (UserData.class) {
                if (instance == null) {
                    instance = new LimitProData();
                }
            }
        }
        return instance;
    }

    public void incrementNum(String template) {
        // Uses the same key as canShow's daily count; canShow never increments it, so each show
        // must call this.
        final String key = template + "LimitProNum";
        int num = store.getInt(key, 0);
        store.putInt(key, num + 1);
    }

    public boolean isWithinDay(String template, String res) {
        final String key = template + "LimitProTime_" + res;
        Long last = timeCache.get(res);
        if (last == null) {
            last = store.getLong(key, 0L);
            timeCache.put(key, last);
        }
        // Zero means no time was ever recorded for this template and resource.
        if (last == 0L) {
            return false;
        }

        // The 24-hour window is 86,400,000 ms, and the absolute value means a stored time in the
        // future also counts as within a day.
        return Math.abs(System.currentTimeMillis() - last) < 24 * 3600 * 1000L;
    }

    // 判断今天是否可以再弹出
    public boolean canShow(String template) {
        // On the same day, 3 recorded shows block further ones. On a different day, the stored
        // time is updated, the count is reset and true is returned.
        String lastTimeKey = template + "LimitProLastTime";
        String lastDayCountKey = template + "LimitProNum";

        long lastShowTime = store.getLong(lastTimeKey, 0);
        long currTime = System.currentTimeMillis();

        if (DateUtils.isSameDay(lastShowTime, currTime)) {
            int lastDayCount = store.getInt(lastDayCountKey, 0);
            // For example, with the count at 2 the call returns true, and after one more
            // incrementNum it returns false until the day changes.
            if (lastDayCount >= 3) {
                return false;
            }
        } else {
            // 如果不是同一天，记录当前时间
            store.putLong(lastTimeKey, currTime);
            store.putInt(lastDayCountKey, 0);
        }
        return true;
    }

    public void recordTime(String template, String res, long time) {
        // Writes the same key that isWithinDay reads.
        final String key = template + "LimitProTime_" + res;

        timeCache.put(key, time);
        store.putLong(key, time);
    }
}
