// Stand-in for Google Mobile Ads (Google Maven only, not served): no ad network here, so every
// load ends with no fill and nothing is shown.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
