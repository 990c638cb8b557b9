package prilaren.com.nft.fragment.shop;

import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import prilaren.com.nft.adapter.shop.ShopStickerGroupListAdapter;
import prilaren.com.nft.edit.StickerManager;
import prilaren.com.nft.event.BaseEvent;
import prilaren.com.nft.feature.text.StickerGroup;
import prilaren.com.nft.view.StickerGroupDetailLayout;

/**
 * Shop tab with the sticker groups. A preview tap opens the group's detail panel over the list;
 * ShopActivity closes that panel on back.
 */
public class ShopStickerFragment extends ShopBaseFragment {
    /** Set to 1 by the shop. */
    public int mode;
    public StickerGroupDetailLayout groupDetailLayout;
    private ShopStickerGroupListAdapter listAdapter;

    @Override
    protected void setupViews() {
        listAdapter = new ShopStickerGroupListAdapter(getActivity());
        rvShops.setLayoutManager(new LinearLayoutManager(getContext()));
        rvShops.setAdapter(listAdapter);
        groupDetailLayout = new StickerGroupDetailLayout(getContext());
        groupDetailLayout.hide();
        fragmentRootView.addView(groupDetailLayout,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listAdapter.setListener(new ShopStickerGroupListAdapter.StickerGroupListener() {
            @Override
            public void onPreviewClicked(StickerGroup virtualGroup) {
                groupDetailLayout.show(virtualGroup);
            }

            @Override
            public void onGroupSelected(StickerGroup group) {
            }
        });
    }

    @Override
    public void refreshData() {
        if (listAdapter == null) return;
        listAdapter.setGroups(StickerManager.instance.getGroups());
    }

    /** A double tap on the shop's title scrolls the list back to the top. */
    public void onTitleDoubleClicked() {
        if (rvShops != null) {
            rvShops.smoothScrollToPosition(0);
        }
    }

    @Override
    public void updateVipState(BaseEvent event) {
        super.updateVipState(event);
        if (event.getEventType() == BaseEvent.BillingVipUpdate || event.getEventType() == BaseEvent.BillingStickerUpdate) {
            refreshData();
        }
    }
}
