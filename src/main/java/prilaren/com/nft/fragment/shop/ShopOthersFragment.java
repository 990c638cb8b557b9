/*
 * Shop tab that lists the second group returned by ConfigManager.getShopGroups, with the same
 * setup as the filters tab. setupViews builds the list with a 100dp blank footer, and refreshData
 * reloads the group. A reload happens on resume, after a pack purchase, and on a BaseEvent of type
 * 1000. A purchase also logs an analytics event under a different label prefix.
 */
package prilaren.com.nft.fragment.shop;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.List;

import prilaren.com.nft.adapter.shop.ShopListAdapter;
import prilaren.com.nft.analytics.EventTracker;
import prilaren.com.nft.bean.shop.ShopGroup;
import prilaren.com.nft.config.ConfigManager;
import prilaren.com.nft.dialog.ShopUnlockDialog;
import prilaren.com.nft.event.BaseEvent;
import prilaren.com.nft.event.PackPurchaseEvent;
import prilaren.com.nft.utils.DensityUtils;

public class ShopOthersFragment extends ShopBaseFragment {
    private ShopListAdapter listAdapter;

    @Override
    protected void setupViews() {
        listAdapter = new ShopListAdapter(getActivity());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rvShops.setLayoutManager(layoutManager);
        rvShops.setHasFixedSize(true);
        View footer = new View(getContext());
        // The 100dp blank footer leaves space below the last shop row.
        footer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp(100.0f)));
        rvShops.addFooterView(footer);
        rvShops.setAdapter(listAdapter);
    }

    @Override
    public void refreshData() {
        // Skips the reload until setupViews has created the adapter.
        if (listAdapter == null) return;
        List<ShopGroup> groups = ConfigManager.getInstance().getShopGroups();
        // Index 1 selects this tab's group, so getShopGroups must return at least two groups or
        // get throws.
        listAdapter.updateShops(groups.get(1));
    }

    @Override
    public void onPackagePurchase(PackPurchaseEvent event) {
        super.onPackagePurchase(event);
        refreshData();
        // The label uses the static ShopUnlockDialog.packName as it stands when the event arrives.
        EventTracker.logParamEvent("商店", "其他_" + ShopUnlockDialog.packName + "_付费解锁_付费成功");
    }

    @Override
    public void updateVipState(BaseEvent event) {
        super.updateVipState(event);
        // Only event type 1000 causes a reload; other BaseEvents pass through unchanged.
        if (event.getEventType() == 1000){
            refreshData();
        }
    }
}
