// Stand-in for the ad SDK's entry point (the real ad SDK is not served): init keeps the settings,
// and no ad is ever loaded or shown.
package com.common;

import android.content.Context;

public final class AdManager {
    private static Context context;
    private static AdSettings settings;

    private AdManager() {
    }

    public static void init(Context context, AdSettings settings) {
        AdManager.context = context.getApplicationContext();
        AdManager.settings = settings;
    }

    public static AdSettings getSettings() {
        return settings;
    }
}
