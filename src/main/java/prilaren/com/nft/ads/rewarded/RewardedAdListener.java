/*
 * Single-callback interface; callers hand an instance to RewardedAdManager.show.
 */
package prilaren.com.nft.ads.rewarded;

public interface RewardedAdListener {

    void onRewarded();

}
