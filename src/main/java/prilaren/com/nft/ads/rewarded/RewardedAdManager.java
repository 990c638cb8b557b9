package prilaren.com.nft.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.e_2;
import com.google.android.gms.ads.z.c_2;
import com.google.android.gms.ads.z.d_2;

/**
 * init must run before show, because loadAd builds the ad from the stored context and placement
 * id.
 */
public class RewardedAdManager {

    private static final String TAG = "a";

    public static final RewardedAdManager INSTANCE = new RewardedAdManager();

    private Context appContext;
    private String placementId;
    private com.google.android.gms.ads.z.b_2 rewardedAd;

    private RewardedAdManager() {
    }

    private void loadAd() {
        rewardedAd = new com.google.android.gms.ads.z.b_2(appContext, placementId);
        d_2 adLoadCallback = new d_2() {
            @Override
            public void a(int errorCode) {
                Log.e(TAG, "onRewardedAdFailedToLoad:" + errorCode);
                // Cleared so that the next show starts a new load instead of reusing a failed ad.
                rewardedAd = null;
            }

            @Override
            public void b() {
            }
        };

        e_2.a builder = new e_2.a();
        rewardedAd.b(builder.d(), adLoadCallback);
    }

    public void init(Context context, String placementId) {
        this.appContext = context;
        this.placementId = placementId;
    }

    public boolean show(Activity activity, RewardedAdListener listener) {
        // The first show after init never displays anything. It starts a load and returns false,
        // so callers retry later.
        if (rewardedAd == null) {
            Log.d("TAG", "The rewarded ad wasn't inited yet.");
            loadAd();
            return false;
        }

        if (rewardedAd.a()) {
            c_2 mRewardedAdCallback = new c_2() {
                @Override
                public void a() {
                    // Loads the next ad as soon as this callback fires.
                    loadAd();
                }

                @Override
                public void c() {
                }

                @Override
                public void d(@NonNull com.google.android.gms.ads.z.a adReward) {
                }

                @Override
                public void b(int errorCode) {
                    Log.e(TAG, "onRewardedAdFailedToShow: " + errorCode);
                }
            };
            rewardedAd.c(activity, mRewardedAdCallback);
            return true;
        } else {
            // A load is already in progress here, so no new one is started.
            Log.d("TAG", "The rewarded ad wasn't loaded yet.");
            return false;
        }
    }

}
