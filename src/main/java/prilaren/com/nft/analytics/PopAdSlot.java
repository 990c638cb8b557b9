/*
 * Stateless singleton PopAdListener that PopAdHelper passes to PopAdManager.showPopAd.
 */
package prilaren.com.nft.analytics;

import common.ads.popup.callback.PopAdListener;

public final class PopAdSlot implements PopAdListener {

    public final static PopAdSlot INSTANCE = new PopAdSlot();

    private PopAdSlot() {
    }
}
