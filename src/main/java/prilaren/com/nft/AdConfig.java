/*
 * Picks ad unit IDs once, when the class loads, by testing BuildFlags.RELEASE_FLAG. It then wraps
 * them with fixed settings in an AdSettings, which App passes to AdManager.init. App also reads
 * rewardAdId directly, for RewardedAdManager.setup.
 */
package prilaren.com.nft;

import android.content.Context;

import com.common.AdSettings;

import com.prilaren.feedback.VersionType;

public final class AdConfig {
    /**
     * RELEASE_FLAG is an Integer that is unboxed for the == 0 test. With it set to 1, every ID in
     * this class takes its second branch.
     */
    private static final String bannerAdId = (BuildFlags.RELEASE_FLAG == 0)
            ? "ca-app-pub-3940256099942544/6300978111"
            : "YOUR_BANNER_AD_UNIT_ID";

    private static final String interstitialAdId = (BuildFlags.RELEASE_FLAG == 0)
            ? "ca-app-pub-3940256099942544/1033173712"
            : "YOUR_INTERSTITIAL_AD_UNIT_ID";

    public static final String nativeAdId = (BuildFlags.RELEASE_FLAG == 0)
            ? "ca-app-pub-3940256099942544/2247696110"
            : "";

    public static final String rewardAdId = (BuildFlags.RELEASE_FLAG == 0)
            ? "ca-app-pub-3940256099942544/5224354917"
            : "YOUR_REWARDED_AD_UNIT_ID";

    private static final VersionType versionGp = VersionType.VERSION_GP;


    public static AdSettings buildAdConfig(Context context) {
        initAds(context);
        return new AdSettings(bannerAdId, interstitialAdId, "", "", true, false, false, "YOUR_ADMOB_APP_ID",
                "YOUR_SDK_APP_KEY", "", "dml", versionGp);
    }

    private static void initAds(Context context) {
    }
}
