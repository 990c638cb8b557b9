/*
 * Keeps shop unlock data as static accessors over one PrefsStore named ShopData, fetched when the
 * class first loads. Keys are fixed names or a prefix plus the caller's key. Missing values read
 * back as false or 0, which Shop treats as no record.
 */
package prilaren.com.nft.bean.shop;

import prilaren.com.nft.utils.prefs.PrefsManager;
import prilaren.com.nft.utils.prefs.PrefsStore;

public class ShopData {

    private static final String SP_KEY = "ShopData";

    private static PrefsStore spWrapper = PrefsManager.getInstance().getStore(SP_KEY);

    public static void setFollowInsUnlockResource(String key, boolean state) {
        spWrapper.putBoolean3("followInsUnlock_" + key, state);
    }

    public static boolean isFollowInsUnlockResource(String key) {
        return spWrapper.getBoolean("followInsUnlock_" + key, false);
    }

    public static void setTodayWatchVideoAdRewardTimes(int times) {
        spWrapper.putInt2("todayWatchVideoAdRewardTimes", times);
    }

    public static int getTodayWatchVideoAdRewardTimes() {
        return spWrapper.getInt("todayWatchVideoAdRewardTimes", 0);
    }

    public static void setLastCanWatchVideoAdRewardTime(long canWatchVideoAdTime) {
        spWrapper.putLong2("lastCanWatchVideoAdRewardTime", canWatchVideoAdTime);
    }

    public static long getLastCanWatchVideoAdRewardTime() {
        return spWrapper.getLong("lastCanWatchVideoAdRewardTime", 0);
    }

    /**
     * The caller supplies the item part of the key; Shop passes "shop_" plus its id.
     */
    public static void setWatchVideoAdRewardTime(String key, long canWatchVideoAdTime) {
        spWrapper.putLong2("watchVideoAdRewardTime_" + key, canWatchVideoAdTime);
    }

    public static long getWatchVideoAdRewardTime(String key) {
        return spWrapper.getLong("watchVideoAdRewardTime_" + key, 0);
    }
}
