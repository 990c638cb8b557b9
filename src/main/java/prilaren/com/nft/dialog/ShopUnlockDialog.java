package prilaren.com.nft.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.dranonix.nft.R;

import prilaren.com.nft.ads.rewarded.RewardedAdManager;
import prilaren.com.nft.bean.shop.Shop;
import prilaren.com.nft.membership.BillingManager2;

/**
 * Unlocks a shop pack: buying it starts the billing flow for its sku (the purchase event then
 * refreshes the shop); a pack in show state 2 can also be unlocked for 24 h with a rewarded video,
 * after which the callback refreshes the caller's row.
 */
public class ShopUnlockDialog extends BaseDialog<ShopUnlockDialog> {

    /** Name of the pack whose purchase was started last; the shop logs it on success. */
    public static String packName;

    private final Activity activity;
    private final Shop shop;
    private final int showState;
    private final Runnable onUnlocked;

    public ShopUnlockDialog(Activity activity, int groupId, Shop shop, int showState, Runnable onUnlocked) {
        super(activity, R.style.CommonDialog);
        this.activity = activity;
        this.shop = shop;
        this.showState = showState;
        this.onUnlocked = onUnlocked;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout panel = newPanel();
        addText(panel, shop.getLocalizedName(), 18);
        addButton(panel, "$" + shop.price, true, v -> buy());
        if (showState == 2) {
            addButton(panel, getContext().getString(R.string.Free), false, v -> watchVideo());
        }
        setContentView(panel);
    }

    private void buy() {
        packName = shop.showName;
        dismiss();
        BillingManager2.purchaseInApp(activity, shop.sku);
    }

    private void watchVideo() {
        dismiss();
        RewardedAdManager.INSTANCE.show(activity, () -> {
            shop.updateShowState();
            if (onUnlocked != null) {
                onUnlocked.run();
            }
        });
    }
}
