// Stand-in for the maker's AdMob base activity (its ad SDK is not served): a plain
// AppCompatActivity that keeps the banner switch; no ad is ever loaded or shown.
package com.prilaren.ad.admob.banner;

import androidx.appcompat.app.AppCompatActivity;

public class BaseAdActivity extends AppCompatActivity {
    private boolean bannerEnabled = true;

    public void setBannerEnabled(boolean enabled) {
        bannerEnabled = enabled;
    }
}
