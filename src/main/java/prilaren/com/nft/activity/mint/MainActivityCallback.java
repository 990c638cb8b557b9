/*
 * Holds a reference to the MTMainActivity it is created with, kept in a public final field, to
 * serve as that activity's HomeView.HomeCallback.
 */
package prilaren.com.nft.activity.mint;

import prilaren.com.nft.view.mint.HomeView;

public final class MainActivityCallback implements HomeView.HomeCallback {
    public final prilaren.com.nft.activity.mint.MTMainActivity activity;

    public MainActivityCallback(prilaren.com.nft.activity.mint.MTMainActivity activity) {
        this.activity = activity;
    }
}
