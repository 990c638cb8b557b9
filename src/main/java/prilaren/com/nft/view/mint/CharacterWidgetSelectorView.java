/*
 * Hosts a column of property tabs next to a three-column grid of character widgets, and keeps the
 * two in step. setData stores the properties, the widgets grouped by property, the collection and
 * the current selection, then setupViews builds one PropertyBaseView per property and the grid
 * adapter. setData must therefore run before selectGroup or updateTabForScroll, because the
 * adapter and layout manager only exist after it. Tapping a tab selects its group and jumps the
 * grid to that group's header entry. Scrolling the grid selects the tab of the first header at or
 * below the top visible item, and adapter selections are forwarded to the SelectorCallback when
 * one is set.
 */
package prilaren.com.nft.view.mint;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import prilaren.com.nft.bean.charactermaker.CMWidgetBase;
import prilaren.com.nft.bean.charactermaker.collection.CollectionListItem;
import prilaren.com.nft.bean.charactermaker.custom.CMPropertyBase;
import prilaren.com.nft.databinding.LayoutCharacterWidgetSelectorPageBinding;
import prilaren.com.nft.utils.DensityUtils;
import prilaren.com.nft.view.mint.character.CharacterWidgetSelectorAdapter;
import prilaren.com.nft.view.mint.character.PropertyBaseView;

public class CharacterWidgetSelectorView extends RelativeLayout {
    private LayoutCharacterWidgetSelectorPageBinding binding;
    private List<CMPropertyBase> propertyList;
    private Map<CMPropertyBase, List<CMWidgetBase>> widgetsByProperty;
    private CollectionListItem collectionItem;
    private List<CMWidgetBase> selectedWidgets;
    private CharacterWidgetSelectorAdapter adapter;
    private GridLayoutManager layoutManager;
    /**
     * Tabs in the order they were added, one per entry of propertyList; the selected state lives
     * in the views themselves and is read back by getCurSelectTab.
     */
    private List<PropertyBaseView> tabViews = new ArrayList<>();
    private SelectorCallback callback;

    public CharacterWidgetSelectorView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        binding = LayoutCharacterWidgetSelectorPageBinding.inflate(LayoutInflater.from(getContext()), this, true);
    }

    private void setupViews() {
        for (CMPropertyBase p : propertyList) {
            PropertyBaseView tab = new PropertyBaseView(getContext(), p);
            // A 22dp height plus 28dp above and below gives each tab a 78dp
            // pitch.
            ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(22.0F));
            lp.topMargin = DensityUtils.dpToPx(28.0F);
            lp.bottomMargin = DensityUtils.dpToPx(28.0F);
            tab.setOnClickListener(view -> {
                onTabClick(tab, view);
            });
            tabViews.add(tab);
            binding.containLayout.addView(tab, lp);
        }

        // An empty 60dp view after the last tab, which gives the tab column 60dp of extra
        // scrollable length below its final tab.
        View footView = new View(getContext());
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dpToPx(60.0F));
        binding.containLayout.addView(footView, lp);

        adapter = new CharacterWidgetSelectorAdapter(widgetsByProperty, propertyList, collectionItem,  selectedWidgets);
        adapter.setListener(new CharacterWidgetSelectorAdapter.OnSelectListener() {
            @Override
            public void onPropertySelected(CMPropertyBase pb) {
                if (callback != null) {
                    callback.onPropertySelected(pb);
                }
            }

            @Override
            public void onWidgetSelected(CMWidgetBase wb) {
                if (callback != null) {
                    callback.onWidgetSelected(wb);
                }
            }
        });
        // Three columns; selectGroup and updateTabForScroll read and set grid positions through
        // this same layoutManager.
        layoutManager = new GridLayoutManager(getContext(), 3);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Each scroll step works out the highlighted tab again from the grid's top
                // position.
                updateTabForScroll();
            }
        });
    }

    private void onTabClick(PropertyBaseView tabView, View v) {
        selectGroup(tabView.getCmPropertyBase().groupIdentifier, true);
    }

    /**
     * Keeps a tab between 140dp from the screen top and 50dp above the screen bottom by scrolling
     * the tab column by the overshoot. For example, on a 2000px screen where 50dp is 150px, a tab
     * whose bottom is at 1900px passes the 1850px limit, so the column scrolls by 50px. If 140dp
     * is 420px, a tab whose top is at 300px scrolls the column by -120px, which moves the tab
     * down.
     */
    private void scrollTabIntoView(PropertyBaseView tab) {
        int[] loc = new int[2];
        tab.getLocationOnScreen(loc);
        if (loc[1] + tab.getHeight() > DensityUtils.getScreenHeight() - DensityUtils.dpToPx(50.0F)) {
            binding.tabScrollView.smoothScrollBy(0, loc[1] + tab.getHeight() - (DensityUtils.getScreenHeight() - DensityUtils.dpToPx(50.0F)));
        } else if (loc[1] < DensityUtils.dpToPx(140.0F)) {
            binding.tabScrollView.smoothScrollBy(0, loc[1] - DensityUtils.dpToPx(140.0F));
        }
    }

    private void updateTabForScroll() {
        int firstIdx = layoutManager.findFirstVisibleItemPosition();
        String targetGId = null;
        List<CMWidgetBase> list = adapter.getItems();
        // The first header at or after the top visible item decides the tab. With items [header a,
        // widget, widget, header b, widget] and position 1 at the top, tab b is selected. If no
        // header lies between there and the end, the tabs are left as they are.
        for (int i = firstIdx; i < list.size(); i++) {
            CMWidgetBase item = list.get(i);
            // an id of -1000 marks the header entry of a group
            if (item.id == -1000) {
                targetGId = item.groupIdentifier;
                break;
            }
        }

        if (!TextUtils.isEmpty(targetGId)) {
            // Passes false so the grid stays where the user scrolled it and only the tab highlight
            // moves.
            selectGroup(targetGId, false);
        }
    }

    public void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public CollectionListItem getCollectionListItem() {
        return collectionItem;
    }

    /**
     * Returns the property of the first selected tab, or null when no tab is selected.
     */
    public CMPropertyBase getCurSelectTab() {
        for (PropertyBaseView p : tabViews) {
            if (p.isItemSelected()) {
                return p.getCmPropertyBase();
            }
        }
        return null;
    }

    /**
     * Tabs are matched ignoring case; a matched tab is selected and brought into view, and every
     * other tab is deselected. groupIdentifier must not be null. With scroll true, the grid puts a
     * header whose groupIdentifier matches exactly at the top. The loop does not stop early, so
     * the last matching header decides where the grid lands.
     */
    public void selectGroup(String groupIdentifier, boolean scroll) {
        for (PropertyBaseView p : tabViews) {
            if (groupIdentifier.equalsIgnoreCase(p.getCmPropertyBase().groupIdentifier)) {
                p.setSelectedState(true);
                scrollTabIntoView(p);
            } else {
                p.setSelectedState(false);
            }
        }

        if (scroll) {
            List<CMWidgetBase> list = adapter.getItems();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).id == -1000) {
                    if (groupIdentifier.equals(list.get(i).groupIdentifier)) {
                        layoutManager.scrollToPositionWithOffset(i, 0);
                    }
                }
            }
        }
    }

    /**
     * The lists and the map are kept by reference and handed to the adapter; setupViews then
     * builds the tabs, the footer and the grid from them.
     */
    public void setData(List<CMPropertyBase> propertyList, Map<CMPropertyBase, List<CMWidgetBase>> widgetsByProperty, CollectionListItem collectionItem, List<CMWidgetBase> selectList) {
        this.propertyList = propertyList;
        this.widgetsByProperty = widgetsByProperty;
        this.collectionItem = collectionItem;
        this.selectedWidgets = selectList;
        setupViews();
    }

    public interface SelectorCallback {
        void onPropertySelected(CMPropertyBase pb);
        void onWidgetSelected(CMWidgetBase wb);
    }

    public void setCallBack(SelectorCallback callback) {
        this.callback = callback;
    }

    /**
     * Does nothing until setData has built the adapter; otherwise it gives the new selection to
     * the adapter and redraws every item.
     */
    public void setSelectList(List<CMWidgetBase> list) {
        if (adapter == null) {
            return;
        }
        adapter.setSelectedWidgets(list);
        adapter.notifyDataSetChanged();
    }
}
