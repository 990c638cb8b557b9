// Stand-in for the maker's AdMob banner helper (its ad SDK is not served): it holds the banner
// container and follows the host's lifecycle; no ad is ever loaded, so the container stays empty.
package com.prilaren.ad.admob.banner;

import android.view.View;

public class BannerAdHelper {
    private View container;
    private boolean paused;

    public BannerAdHelper(View container) {
        this.container = container;
    }

    public void resume() {
        paused = false;
    }

    public void pause() {
        paused = true;
    }

    public void destroy() {
        container = null;
    }
}
