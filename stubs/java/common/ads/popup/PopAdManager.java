// Stand-in for the pop-up ad SDK (not served): no ad network here, so showPopAd shows nothing and
// answers false; the closed callback is never called.
package common.ads.popup;

import android.view.View;

import common.ads.popup.callback.PopAdListener;

public class PopAdManager {
    private static final PopAdManager INSTANCE = new PopAdManager();

    public static PopAdManager getInstance() {
        return INSTANCE;
    }

    public boolean showPopAd(View anchor, PopAdListener slot, Runnable onClosed) {
        return false;
    }
}
