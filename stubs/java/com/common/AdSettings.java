// Stand-in for the ad SDK's settings holder (the real ad SDK is not served): it takes what the app
// hands over; no ad is loaded, so nothing reads it.
package com.common;

import com.prilaren.feedback.VersionType;

public class AdSettings {
    public AdSettings(String bannerId, String interstitialId, String nativeId, String rewardId, boolean enabled,
                      boolean testMode, boolean debug, String appId, String sdkKey, String extra, String channel,
                      VersionType versionType) {
    }
}
