/*
 * Tabbed browser of character widget collections, with one tab per non-null CollectionListItem and
 * one ViewPager page per item. Page i is built from entry i of collectionItems, itemWidgetMaps and
 * propertyLists, so these lists must line up. Tapping a tab highlights it and moves the pager;
 * swiping the pager highlights the matching tab without moving the pager again. Widget taps on any
 * page toggle membership in the shared selectedWidgets list, which is changed in place, and the
 * CollectionListener hears property clicks and selection changes.
 */
package prilaren.com.nft.view.mint;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import prilaren.com.nft.activity.vip.VipActivity;
import prilaren.com.nft.bean.charactermaker.CMWidgetBase;
import prilaren.com.nft.bean.charactermaker.collection.CollectionListItem;
import prilaren.com.nft.bean.charactermaker.custom.CMPropertyBase;
import prilaren.com.nft.databinding.LayoutMtCharacterWidgetCollectionPageBinding;
import prilaren.com.nft.membership.BillingManager2;
import prilaren.com.nft.utils.DensityUtils;
import prilaren.com.nft.view.mint.character.SymbolTextView;

public class MtCharacterCollectionView extends RelativeLayout {
    /**
     * Tabs in the order of the non-null collection items; updateSelection scans them to highlight
     * one.
     */
    private final List<SymbolTextView> tabViews = new ArrayList<>();
    /**
     * Pages the pager currently holds: added in createPage and removed in destroyItem, so
     * refreshPages and selectProperty reach only live pages.
     */
    private final List<CharacterWidgetSelectorView> pageViews = new ArrayList<>();

    private List<CollectionListItem> collectionItems;
    private List<Map<CMPropertyBase, List<CMWidgetBase>>> itemWidgetMaps;
    private List<List<CMPropertyBase>> propertyLists;
    private List<CMWidgetBase> allWidgets;
    /**
     * Owned by the caller and kept by reference; every page is handed this same list, so a toggle
     * on one page changes what all pages read.
     */
    private List<CMWidgetBase> selectedWidgets;

    private LayoutMtCharacterWidgetCollectionPageBinding binding;

    private CollectionListener callback;

    /**
     * The lists are stored without copying. initViews runs last and reads collectionItems.get(0),
     * so collectionItems must hold at least one non-null item.
     */
    public MtCharacterCollectionView(Context context, List<CollectionListItem> collectionItems, List<Map<CMPropertyBase, List<CMWidgetBase>>> itemWidgetMaps,
                                     List<List<CMPropertyBase>> propertyLists, List<CMWidgetBase> allWidgets, List<CMWidgetBase> selectedWidgets) {
        super(context);
        this.collectionItems = collectionItems;
        this.itemWidgetMaps = itemWidgetMaps;
        this.propertyLists = propertyLists;
        this.allWidgets = allWidgets;
        this.selectedWidgets = selectedWidgets;

        initViews();
    }

    private View createPage(int position) {
        CharacterWidgetSelectorView selectorView = new CharacterWidgetSelectorView(getContext());
        CollectionListItem collectionItem = collectionItems.get(position);
        Map<CMPropertyBase, List<CMWidgetBase>> map = itemWidgetMaps.get(position);
        List<CMPropertyBase> list = propertyLists.get(position);
        selectorView.setData(list, map, collectionItem, allWidgets);
        selectorView.setCallBack(new CharacterWidgetSelectorView.SelectorCallback() {
            @Override
            public void onPropertySelected(CMPropertyBase property) {
                if (callback != null) {
                    callback.onPropertyClick(property);
                }
            }

            // Pro widgets without any access open the VIP screen instead of being toggled; the
            // context is cast to Activity, so this view must be created with an Activity context.
            @Override
            public void onWidgetSelected(CMWidgetBase widget) {
                //pro?
                if (widget.pro == 1 && !BillingManager2.hasAnyAccess()) {
                    VipActivity.startVipFromMint((Activity) getContext(), 7, 0);
                    return;
                }

                // toggle the widget in the selection
                if (selectedWidgets.contains(widget)) {
                    selectedWidgets.remove(widget);
                } else {
                    selectedWidgets.add(widget);
                }

                // The listener hears the change before this page redraws. Other live pages are not
                // redrawn here; they pick it up through refreshPages or when createPage rebuilds
                // them.
                if (callback != null) {
                    callback.onSelectionChanged();
                }

                // refresh this page's ui
                selectorView.setSelectList(selectedWidgets);
            }
        });
        //current selected widgets
        selectorView.setSelectList(selectedWidgets);
        // Registered so refreshPages and selectProperty can reach this page while it is live.
        pageViews.add(selectorView);
        return selectorView;
    }

    private void initViews() {
        binding = LayoutMtCharacterWidgetCollectionPageBinding.inflate(LayoutInflater.from(getContext()), this, true);

        addTabs();
        setupPager();
        // Highlights the first item's tab without moving the pager, which already starts at page
        // 0.
        selectSymbol(collectionItems.get(0).symbolIdentifier, false);
    }

    private void setupPager() {
        ViewPager viewPager = binding.viewPager;
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return collectionItems.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return (view == object);
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View view = createPage(position);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Removing the destroyed page keeps pageViews limited to pages that are still
                // attached.
                if (object instanceof CharacterWidgetSelectorView) {
                    pageViews.remove(object);
                }
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                // POSITION_NONE makes notifyDataSetChanged recreate every page, so pages are
                // rebuilt from the current lists and selection.
                return POSITION_NONE;
            }

        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Passes false so the tab is highlighted without telling the pager to move to the
                // page it has just selected.
                if (position < collectionItems.size()) {
                    selectSymbol(collectionItems.get(position).symbolIdentifier, false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Tab taps pass true, so the pager jumps to that tab's page; setCurrentItem then fires
     * onPageSelected, which highlights the same tab again with false.
     */
    private void onTabSelected(String symbolIdentifier) {
        selectSymbol(symbolIdentifier, true);
    }

    /**
     * Only scrolls the tab strip; it neither changes the highlight nor moves the pager.
     */
    private void onTabClicked(SymbolTextView symbolTextView) {
        scrollTabIntoView(symbolTextView);
    }

    private void addTabs() {
        binding.tabContainer.removeAllViews();
        tabViews.clear();
        for (CollectionListItem collectionItem : collectionItems) {
            if (collectionItem == null) {
                continue;
            }
            SymbolTextView tabview = new SymbolTextView(getContext(), collectionItem.symbolIdentifier, collectionItem.groupName);
            tabview.setCallBack((symbolIdentifier) -> {
                onTabSelected(symbolIdentifier);
            });
            ViewGroup.LayoutParams itemParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            binding.tabContainer.addView(tabview, itemParams);
            this.tabViews.add(tabview);
        }
    }

    /**
     * Works in screen coordinates. If the tab's right edge passes the screen width minus 5 dp, the
     * strip scrolls right by the overflow: on a 1080 px screen where 5 dp is 15 px, a tab at
     * x=1000 and 120 px wide scrolls by 1120 - 1065 = 55 px. A negative left edge scrolls left by
     * that amount.
     */
    private void scrollTabIntoView(SymbolTextView view) {
        //scroll scrollview if name label out of screen
        //check view's coordinate on screen
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        //scroll view if out of screen
        if (location[0] + view.getWidth() > DensityUtils.screenWidth() - DensityUtils.dpToPx(5)) {
            binding.tabScrollView.smoothScrollBy(location[0] + view.getWidth() - (DensityUtils.screenWidth() - DensityUtils.dpToPx(5)), 0);
        } else if (location[0] < DensityUtils.dpToPx(0)) {
            int dx = location[0] - DensityUtils.dpToPx(0);
            binding.tabScrollView.smoothScrollBy(dx, 0);
        }
    }

    /**
     * Asks every live page to redraw, e.g. after selectedWidgets was changed elsewhere.
     */
    public void refreshPages() {
        for (CharacterWidgetSelectorView page : pageViews) {
            page.refresh();
        }
    }

    /**
     * index chooses whether the pager also moves to the matching page; animated is passed as
     * false, so the tab scroll happens at once.
     */
    public void selectSymbol(String symbolIdentifier, boolean index) {
        updateSelection(symbolIdentifier, index, false);
    }

    /**
     * symbolIdentifier must not be null, since equals is called on it. The matching tab is
     * highlighted and every other tab is cleared. With animated true the scroll is posted to the
     * pager and runs later on the UI thread instead of immediately.
     */
    public void updateSelection(String symbolIdentifier, boolean index, boolean animated) {

        for (SymbolTextView tabview : tabViews) {
            if (symbolIdentifier.equals(tabview.getSymbolIdentifier())) {
                tabview.updateSelection(true);
                if (!animated) {
                    scrollTabIntoView(tabview);
                } else {
                    binding.viewPager.post(() -> {
                        onTabClicked(tabview);
                    });
                }
            } else {
                tabview.updateSelection(false);
            }
        }
        if (index) {
            for (int i = 0; i < collectionItems.size(); i++) {
                // The loop does not stop at a match, so if identifiers repeat the pager ends on
                // the last matching page.
                if (collectionItems.get(i) != null && symbolIdentifier.equals(collectionItems.get(i).symbolIdentifier)) {
                    binding.viewPager.setCurrentItem(i);
                }
            }
        }
    }

    public void selectProperty(String groupIdentifier) {
        Log.e("qwe123456", "selectPropertyTab: " + groupIdentifier);
        // Background, Body and Cloth, in any case, become bg, body and cloth; any other name
        // passes through unchanged. groupIdentifier must not be null.
        if(groupIdentifier.equalsIgnoreCase("Background")){
            groupIdentifier = "bg";
        }else if(groupIdentifier.equalsIgnoreCase("Body")){
            groupIdentifier = "body";
        }else if(groupIdentifier.equalsIgnoreCase("Cloth")){
            groupIdentifier = "cloth";
        }
        // Every live page is asked to select the group, not only the one currently shown.
        for (CharacterWidgetSelectorView page : pageViews) {
            page.selectGroup(groupIdentifier,true);
        }
    }

    public void setCallBack(CollectionListener callback) {
        this.callback = callback;
    }

    public interface CollectionListener {

        void onPropertyClick(CMPropertyBase cmPropertyBase);

        void onSelectionChanged();
    }
}
