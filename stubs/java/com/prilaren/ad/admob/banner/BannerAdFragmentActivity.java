// Stand-in for the maker's AdMob banner base activity (its ad SDK is not served): a plain
// AppCompatActivity that keeps the banner switches; no ad is ever loaded or shown.
package com.prilaren.ad.admob.banner;

import androidx.appcompat.app.AppCompatActivity;

public class BannerAdFragmentActivity extends AppCompatActivity {
    private boolean bannerAdEnabled = true;
    private boolean bannerAdVisible = true;

    public void setBannerAdEnabled(boolean enabled) {
        bannerAdEnabled = enabled;
    }

    public void setBannerAdVisible(boolean visible) {
        bannerAdVisible = visible;
    }
}
