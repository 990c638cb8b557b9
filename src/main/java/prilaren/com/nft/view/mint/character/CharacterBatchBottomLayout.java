/*
 * Shows a horizontal strip of property-group tabs above a ViewPager with one
 * CharacterBatchPropertyView page per property, and forwards user actions to a BottomListener.
 * setData must be called first: it stores the caller's maps and list and runs initView, which
 * wires the buttons, builds tabs and pager, and selects the first group. Pages are cached per
 * property in pageViewByProperty and currentView points at the selected group's cached page, so
 * tab clicks, page swipes and reload calls all go through selectGroup to keep tabs, pager and
 * currentView in step. A deleteMode flag switches pages into multi-select, and deletions are only
 * reported to the listener after a CustomDialog confirmation.
 */
package prilaren.com.nft.view.mint.character;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import prilaren.com.nft.bean.charactermaker.CMProjectDetail;
import prilaren.com.nft.bean.charactermaker.CMWidgetBase;
import prilaren.com.nft.bean.charactermaker.batch.CMWidgetBaseProb;
import prilaren.com.nft.bean.charactermaker.custom.CMCustomPropertyGroup;
import prilaren.com.nft.bean.charactermaker.custom.CMPropertyBase;
import prilaren.com.nft.databinding.LayoutCharacterBatchBottomPanelBinding;
import prilaren.com.nft.dialog.mint.CustomDialog;
import prilaren.com.nft.clickguard.ClickGuard;
import prilaren.com.nft.utils.DensityUtils;

public class CharacterBatchBottomLayout extends RelativeLayout {

    private LayoutCharacterBatchBottomPanelBinding binding;
    private CMProjectDetail projectDetail;
    private boolean deleteMode = false;
    /**
     * The page of the selected group; null when no group is selected or its page has not been
     * instantiated yet.
     */
    private CharacterBatchPropertyView currentView;

    /**
     * Supplied by setData and held by reference, so the caller's later edits are what
     * refreshCurrent, refreshCurrentProbs and applyPercents read.
     */
    private Map<CMPropertyBase, List<CMWidgetBaseProb>> probsByProperty = new HashMap<>();
    private List<CMPropertyBase> properties = new ArrayList<>();
    private Map<CMPropertyBase, Integer> percentByProperty = new HashMap<>();

    private List<CharacterBatchPropertyItemView> groupViews = new ArrayList<>();
    /**
     * Filled only by getPageView and pruned in destroyItem, so it holds only pages the pager
     * currently keeps alive.
     */
    private Map<CMPropertyBase, CharacterBatchPropertyView> pageViewByProperty = new HashMap<>();

    public interface BottomListener {
        void onAddProperty();
        void onSelectGroup(CMPropertyBase property);
        void onOpenRarity(String groupIdentifier);
        void onEditWidget(CMPropertyBase property, CMWidgetBase widgetBase);
        void onDeleteWidgets(CMPropertyBase property, List<CMWidgetBaseProb> deletes);
        void onDeleteProperty(CMPropertyBase property);

        void onChangeWidget(CMPropertyBase property, CMWidgetBase widgetBase);
        void onImportCutout();
    }

    private BottomListener listener;
    public void setCallBack(BottomListener listener) {
        this.listener = listener;
    }

    public CharacterBatchBottomLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CharacterBatchBottomLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBinding();

    }

    private void initBinding() {
        binding = LayoutCharacterBatchBottomPanelBinding.inflate(LayoutInflater.from(getContext()), this, true);;
    }


    private void initView() {
        binding.rlSelectAll.setVisibility(INVISIBLE);
        binding.rlDeleteMessage.setVisibility(INVISIBLE);

        // ivAdd asks the listener to add a property, llBtnRarity opens rarity for the current
        // group, and ivSetting enters delete mode or deletes an empty group.
        binding.ivAdd.setOnClickListener(this::onCloseClick);
        binding.llBtnRarity.setOnClickListener(this::onEditClick);
        binding.ivSetting.setOnClickListener(this::onDeleteClick);

        // An empty click listener makes the panel clickable, so touches on it are consumed instead
        // of reaching views behind it.
        binding.rootPanel.setOnClickListener(v -> {
        });
        binding.ivSelectAll.setOnClickListener(this::onSelectAllClick);

        rebuildGroupViews();
        setupPager();

        if (properties.size() > 0) {
            selectGroup(properties.get(0).groupIdentifier, true);
        } else {
            binding.ivSetting.setVisibility(INVISIBLE);
        }

    }

    private void setupPager() {
        binding.viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // Page count comes from the map's keys while positions index into properties, so
                // the two are expected to hold the same properties.
                return probsByProperty.keySet().size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
                return view == o;
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                // POSITION_NONE makes notifyDataSetChanged destroy and recreate every page, which
                // is how reloadGroups and reloadPages rebuild them.
                return POSITION_NONE;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View view = getPageView(position);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {

                //系统状态回收
                if (object instanceof CharacterBatchPropertyView) {
                    // Dropping the cache entry forces getPageView to build a fresh page the next
                    // time this position is instantiated.
                    for (CMPropertyBase base : pageViewByProperty.keySet()) {
                        if (pageViewByProperty.get(base) == object) {
                            pageViewByProperty.remove(base);
                            break;
                        }
                    }
                }

                container.removeView((View) object);
            }
        });
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (position < properties.size()) {
                    CMPropertyBase base = properties.get(position);
                    if (base == null) return;
                    // syncPager is false because the pager is already on this page; a true value
                    // would only set the same item again.
                    selectGroup(base.groupIdentifier, false);
                }

                // Leaving a page ends delete mode, since selections belong to the page that was
                // showing.
                if (deleteMode) {
                    toggleDeleteMode();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    //关闭当前性状面板
    private void onCloseClick(View view) {
        if (listener != null)
            listener.onAddProperty();
    }

    private void onEditClick(View view) {
        // ClickGuard drops repeated taps on the rarity button so only one rarity request goes out.
        if (ClickGuard.isDuplicateClick(binding.llBtnRarity))
            return;

        if (listener == null) return;

        CMPropertyBase base = currentView != null ? currentView.getCmPropertyBase() : null;
        int current = binding.viewPager.getCurrentItem();
        // Falls back to the pager's current position when currentView is not yet known.
        if (base == null && current < properties.size())
            base = properties.get(current);
        if (base != null)
            listener.onOpenRarity(base.groupIdentifier);
    }

    private void onDeleteClick(View view) {

        //组没有性状时，组的删除
        if (!deleteMode && currentView.getCmWidgetBaseProbs().size() == 0) {
            confirmDeleteProperty();
            return;
        }

        toggleDeleteMode();
    }

    private void toggleDeleteMode() {
        if (deleteMode) {
            deleteMode = false;
            binding.ivSetting.setSelected(false);

            //退出选择模式
            for (CMPropertyBase base : pageViewByProperty.keySet()) {
                // Leaving selection mode resets every cached page, while entering it below only
                // switches the current page.
                CharacterBatchPropertyView currentView = pageViewByProperty.get(base);
                if (currentView == null) continue;
                currentView.setEditMode(deleteMode);
            }

            binding.rlSelectAll.setVisibility(INVISIBLE);
            binding.rlDeleteMessage.setVisibility(INVISIBLE);
        } else {
            deleteMode = true;
            binding.ivSetting.setSelected(true);

            //进入选择模式
            if (currentView != null) {
                currentView.setEditMode(deleteMode);
            }

            binding.rlSelectAll.setVisibility(VISIBLE);
            binding.rlDeleteMessage.setVisibility(VISIBLE);
            // The hint shows how many items the current page has marked for deletion.
            binding.tvDeleteHint.setText(String.valueOf(currentView.getCmWidgetBaseProbDeletes().size()));
            binding.ivSelectAll.setSelected(false);
        }
    }

    public void refreshCurrent() {
        if (currentView == null) return;

        CMPropertyBase base = currentView.getCmPropertyBase();
        if (base != null) {
            // Rebuilds the current page from the map only when the map still has an entry for its
            // property.
            List<CMWidgetBaseProb> probs = probsByProperty.get(base);
            if (probs != null) {
                currentView.setup(base, probs, projectDetail);
                currentView.bindAdapter();
            }
        }

        updateCurrentVisibility();
    }

    public void selectGroup(String groupIdentifier, boolean syncPager) {
        if (TextUtils.isEmpty(groupIdentifier)) return;

        //设置当前组
        for (CMPropertyBase base : properties) {
            // currentView comes from the page cache, so it stays null if this group's page was
            // never instantiated, and then onSelectGroup is not sent.
            if (base == null) continue;

            if (groupIdentifier.equals(base.groupIdentifier)) {
                CharacterBatchPropertyView view = pageViewByProperty.get(base);
                currentView = view;
                if (listener != null && currentView != null)
                    listener.onSelectGroup(currentView.getCmPropertyBase());
                break;
            }
        }

        // Exactly the tab whose propertyId matches is highlighted and scrolled on screen; all
        // others are cleared.
        for (CharacterBatchPropertyItemView itemView : groupViews) {
            if (groupIdentifier.equals(itemView.getPropertyId())) {
                itemView.setItemSelected(true);
                scrollGroupIntoView(itemView);
            } else {
                itemView.setItemSelected(false);
            }
        }

        updateCurrentVisibility();

        if (syncPager) {
            // Jumps without animation, because the caller already chose the group.
            for (int i = 0; i < properties.size(); i++) {
                if (groupIdentifier.equals(properties.get(i).groupIdentifier)) {
                    binding.viewPager.setCurrentItem(i, false);
                }
            }
        }
    }

    private void rebuildGroupViews() {
        binding.llTabContain.removeAllViews();
        groupViews.clear();

        for (CMPropertyBase base : properties) {
            // Properties with no entry in probsByProperty get no tab.
            if (base == null || probsByProperty.get(base) == null) continue;

            String name = base.groupIdentifier;
            // Custom groups show their own name; other properties show their groupIdentifier.
            if (base instanceof CMCustomPropertyGroup) {
                name= ((CMCustomPropertyGroup) base).name;
            }

            // Tabs with no stored percent show 100.
            Integer percent = 100;
            Integer baseP = percentByProperty.get(base);
            if (baseP != null) {
                percent = baseP;
            }

            CharacterBatchPropertyItemView itemView = new CharacterBatchPropertyItemView(getContext(), name,  base.groupIdentifier, percent);
            itemView.setCallBack(new CharacterBatchPropertyItemView.PropertyItemCallback() {
                @Override
                public void onItemClick(String propertyId) {
                    selectGroup(propertyId, true);
                }

                @Override
                public void onPercentClick(String propertyId) {
                    // Uses the property captured for this tab, not the id passed in, to open
                    // rarity.
                    if (listener != null)
                        listener.onOpenRarity(base.groupIdentifier);
                }
            });
            itemView.setItemSelected(false);

            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            binding.llTabContain.addView(itemView, params);
            groupViews.add(itemView);
        }
    }

    private void scrollGroupIntoView(CharacterBatchPropertyItemView itemView) {
        int location[] = new int[2];
        itemView.getLocationOnScreen(location);
        // Example: on a 1080 px screen an item at x 1000 and 200 px wide scrolls right by 120; an
        // item left of 10 dp scrolls left by its distance from that margin.
        if (location[0] + itemView.getWidth() > DensityUtils.getScreenWidth()) {
            binding.horizontalScrollView.smoothScrollBy(location[0] + itemView.getWidth() - DensityUtils.getScreenWidth(), 0);
        } else if (location[0] < DensityUtils.dp2px(10.0F)) {
            binding.horizontalScrollView.smoothScrollBy(location[0] - DensityUtils.dp2px(10.0F), 0);
        }
    }

    private View getPageView(int index) {
        final CMPropertyBase base = properties.get(index);

        // Returns the cached page so the pager never holds two views for one property.
        View pageView = pageViewByProperty.get(base);
        if (pageView != null)
            return pageView;

        CharacterBatchPropertyView currentView = new CharacterBatchPropertyView(getContext());
        currentView.setCallBack(new CharacterBatchPropertyView.BatchPropertyCallback() {
            @Override
            public void onProbsChanged(List<CMWidgetBaseProb> deletes, boolean isSelectAll, CMPropertyBase base){
                binding.tvDeleteHint.setText(String.valueOf(deletes.size()));
                binding.ivSelectAll.setSelected(false);
                if (isSelectAll) {
                    binding.ivSelectAll.setSelected(true);
                }

                // The delete icon's listener is replaced on each change, so it always acts on the
                // latest select-all state and property.
                binding.ivDeleteIcon.setOnClickListener(v -> confirmDelete(isSelectAll, base, v));
            }

            private void confirmDelete(boolean selectAll, CMPropertyBase base, View v) {
                // Select-all on a custom group removes the whole group; any other case deletes
                // only the selected items.
                if (selectAll && base instanceof CMCustomPropertyGroup) { //整个组删除
                    confirmDeleteProperty();
                } else { //选择中的性状删除
                    confirmDeleteProbs();
                }
            }

            @Override
            public void onWidgetEdit(CMPropertyBase base, CMWidgetBase widgetBase){
                if (listener != null)
                    listener.onEditWidget(base, widgetBase);
            }

            @Override
            public void onWidgetClicked(CMPropertyBase base, CMWidgetBase widgetBase){
                if (listener != null)
                    listener.onChangeWidget(base, widgetBase);
            }

            @Override
            public void onAddRequested(String identifier) {
                if (listener != null)
                    listener.onOpenRarity(identifier);
            }

            @Override
            public void onEditFinished() {
                if (listener != null)
                    listener.onImportCutout();

            }

        });
        if (base != null) {
            // A property missing from the map gets an empty list; a null property yields an
            // uncached, unset page.
            List<CMWidgetBaseProb> probs = new ArrayList<>();
            if (probsByProperty.get(base) != null)
                probs = probsByProperty.get(base);

            currentView.setup(base, probs, projectDetail);
            currentView.bindAdapter();
            pageViewByProperty.put(base, currentView);
        }

        return currentView;
    }

    private void confirmDeleteProbs() {
        if (currentView == null) return;
        // Does nothing when no items are selected, so no dialog is shown.
        List<CMWidgetBaseProb> deletes = currentView.getCmWidgetBaseProbDeletes();
        if (deletes == null || deletes.size() == 0) return;

        CustomDialog customDialog = new CustomDialog(getContext(), "", "Are you sure to delete this?");
        customDialog.setListener(new CustomDialog.TwoButtonListener() {
            @Override
            public void onNegativeClick() {
                // In this code the deletion is sent from onNegativeClick and onPositiveClick does
                // nothing; delete mode is then left.
                if (listener != null)
                    listener.onDeleteWidgets(currentView.getCmPropertyBase(), deletes);

                if (deleteMode) {
                    toggleDeleteMode();
                }
            }

            @Override
            public void onPositiveClick() {
            }
        });
        customDialog.show();
    }

    public void setActionVisibility(int visibility) {
        binding.llBtnRarity.setVisibility(visibility);
    }

    public void reloadGroups() {
        PagerAdapter adapter = binding.viewPager.getAdapter();
        if (adapter == null) return;

        // Because getItemPosition returns POSITION_NONE, every page is rebuilt from the current
        // properties.
        adapter.notifyDataSetChanged();
        rebuildGroupViews();

        binding.viewPager.setCurrentItem(0, false);
        if (properties.size() > 0) {
            selectGroup(properties.get(0).groupIdentifier, false);
            setActionVisibility(View.VISIBLE);
        } else {
            // With no properties, the selection is cleared and the rarity and setting actions are
            // hidden.
            currentView = null;
            setActionVisibility(View.GONE);
            updateCurrentVisibility();
        }
    }

    public void reloadPages() {
        PagerAdapter adapter = binding.viewPager.getAdapter();
        if (adapter == null) return;

        adapter.notifyDataSetChanged(); //刷新property
        rebuildGroupViews();

        binding.viewPager.setCurrentItem(0, false);
        // Requires at least one property, since get(0) throws on an empty list.
        selectGroup(properties.get(0).groupIdentifier, false);
        setActionVisibility(View.VISIBLE);

        if (deleteMode) {
            toggleDeleteMode();
        }
    }


    public void refreshCurrentProbs() {
        if (currentView == null) return;

        List<CMWidgetBaseProb> probs = probsByProperty.get(currentView.getCmPropertyBase());
        // Pushes the latest item list straight to the current page instead of rebuilding it, then
        // leaves delete mode.
        currentView.setData(probs);

        if (deleteMode) {
            toggleDeleteMode();
        }

        currentView.updateEmptyState();
        updateCurrentVisibility();
    }

    public void applyPercents() {
        for (CharacterBatchPropertyItemView item : groupViews) {
            if (item == null || item.getPropertyId() == null) continue;

            // Matches tabs to percents by groupIdentifier; tabs without a non-null percent keep
            // their old value.
            for (CMPropertyBase base : percentByProperty.keySet()) {
                 if (item.getPropertyId().equals(base.groupIdentifier)) {
                     Integer percent = percentByProperty.get(base);
                     if (percent != null) {
                         item.setPercent(percent);
                     }
                 }
            }
        }

        // Only cached pages are refreshed; the rest pick up new data when getPageView builds them.
        for (CMPropertyBase base : pageViewByProperty.keySet()) {
            CharacterBatchPropertyView pageView = pageViewByProperty.get(base);
            if (pageView != null) {
                pageView.setup(base, probsByProperty.get(base), projectDetail);
                pageView.bindAdapter();

            }
        }
    }

    public void setData(Map<CMPropertyBase, List<CMWidgetBaseProb>> probsByProperty, List<CMPropertyBase> sortedProperties, Map<CMPropertyBase, Integer> percentByProperty, CMProjectDetail detail) {
        this.probsByProperty = probsByProperty;
        this.properties = sortedProperties;
        this.percentByProperty = percentByProperty;
        this.projectDetail = detail;

        // Each call reruns initView, rebuilding tabs and setting a new pager adapter.
        initView();
    }

    private void onSelectAllClick(View view) {
        if (binding.ivSelectAll.isSelected()) { //选中了全选
            // With select-all on, the page's selection is reset; otherwise commitChanges is
            // called, and the new state returns through onProbsChanged, which sets ivSelectAll.
            currentView.resetSelection();
        } else {
            currentView.commitChanges();
        }
    }

    private void confirmDeleteProperty() {
        CustomDialog customDialog = new CustomDialog(getContext(), "", "Are you sure to delete this?");
        customDialog.setListener(new CustomDialog.TwoButtonListener() {
            @Override
            public void onNegativeClick() {
                if (listener != null)
                    listener.onDeleteProperty(currentView.getCmPropertyBase());

                if (deleteMode) {
                    // Clears the delete-mode flag and controls directly without calling
                    // setEditMode on the pages.
                    deleteMode = false;
                    binding.ivSetting.setSelected(false);
                    binding.rlSelectAll.setVisibility(INVISIBLE);
                    binding.rlDeleteMessage.setVisibility(INVISIBLE);
                }
            }

            @Override
            public void onPositiveClick() {
            }
        });
        customDialog.show();
    }

    private void updateCurrentVisibility() {
        // The setting icon is shown only when a current page with a property exists.
        binding.ivSetting.setVisibility(INVISIBLE);
        if (currentView == null || currentView.getCmPropertyBase() == null) return;
        binding.ivSetting.setVisibility(VISIBLE);
    }

}
