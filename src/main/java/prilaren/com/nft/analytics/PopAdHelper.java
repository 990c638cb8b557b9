/*
 * Decides whether a popup ad may appear and reports the outcome through a ResultCallback. It
 * refuses when there is no anchor view or when BillingManager2.hasAccessTo returns true. Otherwise
 * it keeps a per-day check counter and the time of the last relevant check in the "AdHelper"
 * preference store. Only certain counts allow an ad, and those are passed to PopAdManager with
 * PopAdSlot as the listener. Every refused path calls the callback with false.
 */
package prilaren.com.nft.analytics;

import android.view.View;

import prilaren.com.nft.membership.BillingManager2;
import prilaren.com.nft.utils.DateUtils;
import prilaren.com.nft.utils.prefs.PrefsManager;
import prilaren.com.nft.utils.prefs.PrefsStore;

@SuppressWarnings("all")
public class PopAdHelper {

    /**
     * Preferences persist the counter and timestamp across launches, so the daily limit survives
     * restarts.
     */
    private static final PrefsStore prefs = PrefsManager.getInstance().getStore("AdHelper");
    private static int popCount = 0;

    public static void showPopAd(View anchorView, ResultCallback<Boolean> callback) {
        boolean canShow = true;

        // Returning false on a null anchor also keeps the null view from reaching PopAdManager.
        if (anchorView == null || BillingManager2.hasAccessTo("")) {
            canShow = false;
        }

        if (canShow) {
            // Only the 2nd, 4th and 7th check of a day may show the ad
            canShow = false;
            // Defaults to 0 when nothing is stored, so the very first check counts as a new day.
            long lastPopAdToResultTime = prefs.getLong("lastPopAdToResultTime", 0);
            long currentTimeMillis = System.currentTimeMillis();

            // The timestamp is only rewritten on a day's first check or when an ad is allowed, so
            // isSameDay compares against one of those moments.
            if (DateUtils.isSameDay(lastPopAdToResultTime, currentTimeMillis)) {

                int todayTimes = prefs.getInt("checkTodayPopAdToResultTimes", 0);

                // Trace: the first check of a day stores 1 without showing; the next check reads 1
                // and shows; 2 doesn't; 3 shows; 4 and 5 don't; 6 shows.
                if (todayTimes == 1 || todayTimes == 3 || todayTimes == 6) {
                    prefs.putLong2("lastPopAdToResultTime", currentTimeMillis);
                    canShow = true;
                }

                // Stops counting once the stored value reaches 8, so later checks that day keep
                // reading 8 and never show.
                if (todayTimes <= 7) {
                    prefs.putInt2("checkTodayPopAdToResultTimes", todayTimes + 1);
                }

            } else {
                // A new day resets the counter to 1 and shows nothing on this first check.
                prefs.putLong2("lastPopAdToResultTime", currentTimeMillis);
                prefs.putInt2("checkTodayPopAdToResultTimes", 1);
            }
        }

        if (canShow) {
            // True reaches the callback only through the lambda handed to PopAdManager; a false
            // return from showPopAd reports false right away.
            boolean popOk = common.ads.popup.PopAdManager.getInstance().showPopAd(anchorView, PopAdSlot.INSTANCE, () -> callback.accept(true));
            if (!popOk) {
                callback.accept(false);
            }
        } else {
            callback.accept(false);
        }

    }

}
