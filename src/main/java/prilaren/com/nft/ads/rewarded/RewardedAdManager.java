/*
 * Keeps one rewarded ad for one placement and reloads it lazily. setup or init must run first to
 * store the context and placement id that every load uses. The first show call finds no ad, starts
 * a load and returns false. Later calls return false while the load is pending. A failed load
 * clears the ad, so the next show starts another load. Once an ad is loaded, show displays it and
 * returns true. Closing the ad, or failing to show it, starts a fresh load for the next call.
 */
package prilaren.com.nft.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class RewardedAdManager {

    private static final String TAG = "a";

    /**
     * Eager singleton; setup configures this instance, and callers use it for show.
     */
    public static final RewardedAdManager INSTANCE = new RewardedAdManager();

    private Context appContext;
    private String placementId;
    private RewardedAd rewardedAd;

    private RewardedAdManager() {
    }

    /**
     * Replaces any previous ad object with a new one, so a new load discards the old ad even if
     * that ad was loaded.
     */
    private void loadAd() {
        rewardedAd = new RewardedAd(appContext, placementId);
        RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdFailedToLoad(int errorCode) {
                Log.e(TAG, "onRewardedAdFailedToLoad:" + errorCode);
                // Clearing the field makes the next show call retry the load instead of waiting on
                // an ad that will never load.
                rewardedAd = null;
            }

            @Override
            public void onRewardedAdLoaded() {
            }
        };

        AdRequest.Builder builder = new AdRequest.Builder();
        rewardedAd.loadAd(builder.build(), adLoadCallback);
    }

    /**
     * Static shortcut to init on the shared instance; must precede show, because loadAd reads both
     * stored values.
     */
    public static void setup(Context context, String placementId) {
        INSTANCE.init(context, placementId);
    }

    public void init(Context context, String placementId) {
        this.appContext = context;
        this.placementId = placementId;
    }

    /**
     * Returns true only when a loaded ad was handed to the SDK to display. For example, a call
     * before any load returns false and starts loading; a call after the load finishes returns
     * true.
     */
    public boolean show(Activity activity, RewardedAdListener listener) {
        if (rewardedAd == null) {
            Log.d("TAG", "The rewarded ad wasn't inited yet.");
            loadAd();
            return false;
        }

        if (rewardedAd.isLoaded()) {
            RewardedAdCallback mRewardedAdCallback = new RewardedAdCallback() {
                @Override
                public void onRewardedAdClosed() {
                    // Reloads after each close, so the next show finds a fresh ad instead of the
                    // used one.
                    loadAd();
                }

                @Override
                public void onRewardedAdOpened() {
                }

                @Override
                public void onUserEarnedReward(@NonNull RewardItem adReward) {
                }

                @Override
                public void onRewardedAdFailedToShow(int errorCode) {
                    Log.e(TAG, "onRewardedAdFailedToShow: " + errorCode);
                    // A show failure also triggers a new load, so a later show call can succeed.
                    loadAd();
                }
            };
            rewardedAd.show(activity, mRewardedAdCallback);
            return true;
        } else {
            Log.d("TAG", "The rewarded ad wasn't loaded yet.");
            return false;
        }
    }

}
