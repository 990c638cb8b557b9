/*
 * Receives the widget a tap selected in an MTCombineView.
 */
package prilaren.com.nft.view.mint.combine;

import prilaren.com.nft.bean.charactermaker.CMWidgetBase;

public interface WidgetSelectCallback {
    void onWidgetSelected(MTCombineView view, CMWidgetBase widget);
}
