// Stand-in for the ad SDK's settings holder (the real ad SDK is not served): it only keeps what the
// app hands over.
package com.common;

import com.prilaren.feedback.VersionType;

public class AdSettings {
    public final String bannerId, interstitialId, nativeId, rewardId, appId, sdkKey, extra, channel;
    public final boolean enabled, testMode, debug;
    public final VersionType versionType;

    public AdSettings(String bannerId, String interstitialId, String nativeId, String rewardId, boolean enabled,
                      boolean testMode, boolean debug, String appId, String sdkKey, String extra, String channel,
                      VersionType versionType) {
        this.bannerId = bannerId;
        this.interstitialId = interstitialId;
        this.nativeId = nativeId;
        this.rewardId = rewardId;
        this.enabled = enabled;
        this.testMode = testMode;
        this.debug = debug;
        this.appId = appId;
        this.sdkKey = sdkKey;
        this.extra = extra;
        this.channel = channel;
        this.versionType = versionType;
    }
}
