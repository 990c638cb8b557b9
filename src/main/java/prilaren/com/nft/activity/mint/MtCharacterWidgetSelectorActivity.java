/*
 * Lets the user pick character widgets from every collection and returns the picks to the caller
 * as a JSON string extra. onCreate starts a background load that reads the intent extras, builds
 * per-collection property-to-widget maps and pre-selects widgets that match the cached list. The
 * UI thread then builds one or two MtCharacterCollectionView pages in a ViewPager. Both pages
 * receive the same originalWidgets and selectedWidgets lists, so every page edits one shared
 * selection. Importing, or tapping a property, writes the chosen list to CharacterWidgetCache on a
 * background thread, then serializes it and finishes on the UI thread; pressing back stores the
 * current selection in the cache without returning a result.
 */
package prilaren.com.nft.activity.mint;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import analytics.EventTracker;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import prilaren.com.nft.activity.BaseActivity;
import prilaren.com.nft.activity.vip.VipActivity;
import prilaren.com.nft.batch.CharacterCollectionManager;
import prilaren.com.nft.batch.CharacterManager;
import prilaren.com.nft.batch.CharacterWidgetCache;
import prilaren.com.nft.bean.charactermaker.CMAnimatedWidget;
import prilaren.com.nft.bean.charactermaker.CMStaticWidget;
import prilaren.com.nft.bean.charactermaker.CMWidgetBase;
import prilaren.com.nft.bean.charactermaker.collection.CollectionListItem;
import prilaren.com.nft.bean.charactermaker.custom.CMPropertyBase;
import prilaren.com.nft.databinding.ActivityMtCharacterWidgetSelectorBinding;
import prilaren.com.nft.event.BaseEvent;
import prilaren.com.nft.membership.BillingManager2;
import prilaren.com.nft.utils.DensityUtils;
import prilaren.com.nft.utils.ThreadUtils;
import prilaren.com.nft.utils.ToastUtils;
import prilaren.com.nft.view.mint.MtCharacterCollectionView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MtCharacterWidgetSelectorActivity extends BaseActivity {

    private ActivityMtCharacterWidgetSelectorBinding binding;
    /**
     * Set to null when loading fails, which makes the UI callback close the screen. Otherwise it
     * holds the filtered collection list whose order drives the normal/created split.
     */
    private List<CollectionListItem> collectionItems;
    private MtCharacterCollectionView defaultPage;
    /**
     * Stays null when there are no created collections with widgets, because setupPagers only
     * builds it in that case.
     */
    private MtCharacterCollectionView createdPage;
    
    // Intent data
    private String collectionSymbolIdentifier;
    /**
     * Picks the collection whose widgets in the cmProperty group become originalWidgets. It is
     * also passed to moveToFrontPinned.
     */
    private String hideSymbolIdentifier;
    /**
     * When false, CMAnimatedWidget entries are dropped while the property maps are built, and only
     * CMStaticWidget entries remain.
     */
    private boolean hasGif;
    private boolean isDefaultProperty;
    /**
     * Compared with each CMPropertyBase.groupIdentifier. A null value throws there, and the
     * background loader catches the exception and closes the screen.
     */
    private String cmProperty;
    /**
     * Handed to selectProperty on the page that shows the initial collection.
     */
    private String cmPropertyName;
    
    // Property data
    private List<Map<CMPropertyBase, List<CMWidgetBase>>> propertyWidgetMaps = new ArrayList<>();
    private List<List<CMPropertyBase>> propertyLists = new ArrayList<>();
    
    // Widget state
    private final List<CMWidgetBase> selectedWidgets = new ArrayList<>();
    /**
     * Widgets already in the cmProperty group of the hidden collection. onPropertyClicked leaves
     * them out of its result.
     */
    private final List<CMWidgetBase> originalWidgets = new ArrayList<>();
    /**
     * Number of widgets a user without access may import. Going over it routes to the VIP screen.
     */
    private int remainCount = 0;
    /**
     * A non-zero value lets confirmSelection proceed with an empty widget list.
     */
    private int selectPicCount = 0;
    
    // Data split into normal and created collections
    private List<CollectionListItem> normalItems = new ArrayList<>();
    private List<CollectionListItem> createdItems = new ArrayList<>();
    private List<Map<CMPropertyBase, List<CMWidgetBase>>> normalPropertyMaps = new ArrayList<>();
    private List<Map<CMPropertyBase, List<CMWidgetBase>>> createdPropertyMaps = new ArrayList<>();
    private List<List<CMPropertyBase>> normalPropertyLists = new ArrayList<>();
    private List<List<CMPropertyBase>> createdPropertyLists = new ArrayList<>();
    /**
     * Backing list for the pager adapter and for VIP refreshes. Index 0 is the default page and
     * index 1, when present, is the created page.
     */
    private List<MtCharacterCollectionView> pageViews = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityMtCharacterWidgetSelectorBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Loading runs off the UI thread. Views are only touched later in the runUiThread
        // callback, once the data is complete.
        ThreadUtils.runBackground(this::loadDataInBackground);
        EventBus.getDefault().register(this);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so events stop reaching the finished activity.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVipStateChange(BaseEvent eventModel){
        // Only events of type 1000 trigger a refresh, and every page in pageViews is refreshed.
        // Other types are ignored.
        if (eventModel.getEventType() == 1000) {
            for (MtCharacterCollectionView pageView : pageViews) {
                pageView.refreshPages();
            }
        }
    }

    
    // Helper methods
    private void loadDataInBackground() {
        // Any exception from loadIntentData, such as a null cmProperty, is caught here. It leaves
        // collectionItems null so the UI step finishes the activity.
        try{
            // Load intent data
            loadIntentData();
        }catch (Exception e){
            Log.e("qwe1233456", "run: ");
            collectionItems = null;
        }

        // Continue on the main thread
        ThreadUtils.runUiThread(new Runnable() {
            @Override
            public void run() {
                // collectionItems is null if loadIntentData threw. The screen then closes
                // instead of building pages from partial data.
                if (collectionItems == null) {
                    finish();
                    return;
                }
                
                // Initialize views with loaded data
                initViews();
            }
        });
    }
    
    
    /**
     * The VIP marker shows only for users without access whose selection exceeds remainCount. For
     * example, remainCount 2 with 3 selected shows it. The import bar is hidden whenever nothing
     * is selected.
     */
    private void updateImportButton() {
        binding.ivImportVip.setVisibility(View.INVISIBLE);
        if (!BillingManager2.hasAnyAccess()) {
            if (remainCount < selectedWidgets.size()) {
                binding.ivImportVip.setVisibility(View.VISIBLE);
            }
        }
        binding.tvImport.setText(("Import ( " + selectedWidgets.size() + " )"));
        
        binding.importBar.setVisibility(View.VISIBLE);
        if (selectedWidgets.size() == 0) {
            binding.importBar.setVisibility(View.GONE);
        }
    }
    
    private void updateIndicatorPosition(int scrollX) {
        // Calculate indicator position based on scroll offset
        float offsetRatio = (float) (scrollX - DensityUtils.screenWidth() * 3) / DensityUtils.screenWidth();
        if (offsetRatio < 0) offsetRatio = 0;
        
        if (binding != null) {
            binding.tabIndicator.setX(DensityUtils.dp2px(115.0F) * offsetRatio);
        }
        
        // The indicator moves from 0 to 115dp as the pager scrolls from 0 to one screen width.
        // With a 1080px screen and scrollX 540 the ratio is 0.5, so it sits halfway. Larger or
        // negative offsets are clamped to the ends.
        float clampedRatio = scrollX / (float) DensityUtils.screenWidth();
        if (clampedRatio < 0) clampedRatio = 0;
        else if (clampedRatio > 1) clampedRatio = 1;
        
        binding.tabIndicator.setX(DensityUtils.dp2px(115.0F) * clampedRatio);
    }
    
    private void updateTabColors(int position) {
        // Both tabs are reset to grey first, so only the selected one ends up black. A position
        // other than 0 or 1 leaves both grey.
        binding.tvTabDefault.setTextColor(Color.parseColor("#B8B8BD"));
        binding.tvTabCreated.setTextColor(Color.parseColor("#B8B8BD"));
        
        if (position == 0) {
            binding.tvTabDefault.setTextColor(Color.BLACK);
        } else if (position == 1) {
            binding.tvTabCreated.setTextColor(Color.BLACK);
        }
    }
    
    /**
     * Users without access go to the VIP screen with mint type 9 and nothing is imported.
     * Otherwise this gathers every widget of the tapped property and passes it straight to
     * confirmSelection, bypassing selectedWidgets.
     */
    private void onPropertyClicked(CMPropertyBase cmPropertyBase) {
        if (!BillingManager2.hasAnyAccess()) {
            VipActivity.startVipFromMintType(MtCharacterWidgetSelectorActivity.this, 9,
                    true, isDefaultProperty, 0);
            return;
        }

        // Collect the widgets of this property that are not already applied
        List<CMWidgetBase> widgetBases = new ArrayList<>();
        for (Map<CMPropertyBase, List<CMWidgetBase>> map : propertyWidgetMaps) {
            if (map != null && map.size() > 0) {
                for (CMPropertyBase propertyBase : map.keySet()) {
                    // Properties are matched by reference, so only the same CMPropertyBase
                    // instance held in a map counts.
                    if (propertyBase == cmPropertyBase) {
                        List<CMWidgetBase> widgets = map.get(propertyBase);
                        for (CMWidgetBase widgetBase : widgets) {
                            boolean isOriginal = false;
                            for (CMWidgetBase originalWidget : originalWidgets) {
                                // A widget counts as original if either the original's ori pair or
                                // its own pair matches the widget's symbolIdentifier and
                                // identifier. A pair with an empty part is skipped. For example,
                                // an original with an empty oriSymbolIdentifier is checked only by
                                // its own identifiers.
                                if ((!TextUtils.isEmpty(originalWidget.oriSymbolIdentifier) && 
                                     !TextUtils.isEmpty(originalWidget.oriIdentifier) && 
                                     originalWidget.oriSymbolIdentifier.equals(widgetBase.symbolIdentifier) && 
                                     originalWidget.oriIdentifier.equals(widgetBase.identifier)) ||
                                        (!TextUtils.isEmpty(originalWidget.symbolIdentifier) &&
                                                !TextUtils.isEmpty(originalWidget.identifier) &&
                                                originalWidget.symbolIdentifier.equals(widgetBase.symbolIdentifier) &&
                                                originalWidget.identifier.equals(widgetBase.identifier)) ) {
                                    isOriginal = true;
                                    break;
                                }
                            }
                            if (!isOriginal) {
                                widgetBases.add(widgetBase);
                            }
                        }
                    }
                }
            }
        }
        confirmSelection(widgetBases);
    }
    
    /**
     * An empty list is accepted only when selectPicCount is non-zero. Users without access who
     * pick more than remainCount are sent to the VIP screen; for example, remainCount 3 with 4
     * widgets goes there. The save then runs in the background behind the loading indicator.
     */
    private void confirmSelection(List<CMWidgetBase> widgetBases) {
        if (widgetBases.size() == 0 && selectPicCount == 0) {
            ToastUtils.show("You haven't select any widget!");
            return;
        }

        if (!BillingManager2.hasAnyAccess()) {
            if (remainCount < widgetBases.size()) {
                VipActivity.startVipFromMintType(MtCharacterWidgetSelectorActivity.this, -1,
                        true, isDefaultProperty, 0);
                return;
            }
        }

        showLoading();
        ThreadUtils.runBackground(() -> {
            saveSelectedWidgets(widgetBases);
        });
    }

    /**
     * Runs on the background thread. It fills collectionItems, originalWidgets, selectedWidgets
     * and every per-collection list before the UI callback reads them.
     */
    private void loadIntentData() {
        collectionSymbolIdentifier = getIntent().getStringExtra("collectionSymbolIdentifier");
        hasGif = getIntent().getBooleanExtra("hasGif", false);
        hideSymbolIdentifier = getIntent().getStringExtra("hideSymbolIdentifier");
        isDefaultProperty = getIntent().getBooleanExtra("isDefaultProperty", false);
        remainCount = getIntent().getIntExtra("remainCount", 0);
        selectPicCount = getIntent().getIntExtra("selectPicCount", 0);
        cmProperty = getIntent().getStringExtra("cmProperty");
        cmPropertyName = getIntent().getStringExtra("cmPropertyName");
        
        // Load collections data
        collectionItems = CharacterCollectionManager.getInstance().getCollectionListWithBuiltIns();
        
        Map<CollectionListItem, LinkedHashMap<CMPropertyBase, List<CMWidgetBase>>> item2WidgetMap = 
                CharacterManager.getInstance().getCollectionWidgetMap();
        
        CollectionListItem collectionListItem = null;
        for (CollectionListItem listItem : collectionItems) {
            // An empty or null hideSymbolIdentifier matches nothing, so originalWidgets stays
            // empty.
            if (!TextUtils.isEmpty(hideSymbolIdentifier) && hideSymbolIdentifier.equals(listItem.symbolIdentifier)) {
                collectionListItem = listItem;
                break;
            }
        }
        
        if (collectionListItem != null) {
            for (CollectionListItem listItem : item2WidgetMap.keySet()) {
                // Keys are matched by symbolIdentifier rather than looked up directly in the map.
                // The break below stops at the first matching key.
                if (listItem.symbolIdentifier.equals(collectionListItem.symbolIdentifier)) {
                    LinkedHashMap<CMPropertyBase, List<CMWidgetBase>> propertyCMWidgetBaseMap = 
                            item2WidgetMap.get(listItem);
                    if (propertyCMWidgetBaseMap != null) {
                        for (CMPropertyBase cmPropertyBase : propertyCMWidgetBaseMap.keySet()) {
                            if (cmProperty.equals(cmPropertyBase.groupIdentifier)) {
                                List<CMWidgetBase> widgetBaseList = propertyCMWidgetBaseMap.get(cmPropertyBase);
                                if (widgetBaseList != null) {
                                    originalWidgets.addAll(widgetBaseList);
                                }
                            }
                        }
                    }
                    break;
                }
            }
        }
        // Runs before the empty-collection removal and map building, so those steps see the list
        // as this call leaves it.
        CharacterCollectionManager.getInstance().moveToFrontPinned(collectionItems, hideSymbolIdentifier);
        
        // Created collections whose property lists hold no widgets in total are dropped. They are
        // gathered first and removed afterwards, because removing inside the for-each over
        // collectionItems would throw ConcurrentModificationException.
        List<CollectionListItem> removeItems = new ArrayList<>();
        for (CollectionListItem listItem : collectionItems) {
            if (listItem.isCreateCollection) {
                LinkedHashMap<CMPropertyBase, List<CMWidgetBase>> propertyLinkedHashMap = 
                        CharacterManager.getInstance().getItemWidgetMap(listItem);
                int size = 0;
                for (CMPropertyBase propertyBase : propertyLinkedHashMap.keySet()) {
                    List<CMWidgetBase> widgetBaseList = propertyLinkedHashMap.get(propertyBase);
                    if (widgetBaseList != null) {
                        size += widgetBaseList.size();
                    }
                }
                if (size == 0) {
                    removeItems.add(listItem);
                }
            }
        }
        
        for (CollectionListItem listItem : removeItems) {
            collectionItems.remove(listItem);
        }
        
        List<CMWidgetBase> cachedWidgets = CharacterWidgetCache.getInstance().getWidgets();

        // For each kept collection, the properties with at least one allowed widget go into a
        // HashMap. The list beside it records them in the LinkedHashMap's order, which the HashMap
        // does not keep. For example, a property with 2 static and 1 animated widget keeps 2 when
        // hasGif is false.
        for (CollectionListItem listItem : collectionItems) {
            for (CollectionListItem keyItem : item2WidgetMap.keySet()) {
                if (keyItem != null && listItem != null &&
                        listItem.symbolIdentifier.equals(keyItem.symbolIdentifier)) {
                    LinkedHashMap<CMPropertyBase, List<CMWidgetBase>> propertyCMWidgetBaseMap = 
                            item2WidgetMap.get(keyItem);
                    Map<CMPropertyBase, List<CMWidgetBase>> propertyListMap = new HashMap<>();
                    List<CMPropertyBase> cmPropertyList = new ArrayList<>();

                    for (CMPropertyBase cmPropertyBase : propertyCMWidgetBaseMap.keySet()) {
                        List<CMWidgetBase> widgetBases = new ArrayList<>();
                        List<CMWidgetBase> tempList = propertyCMWidgetBaseMap.get(cmPropertyBase);
                        for (CMWidgetBase widgetBase : tempList) {
                            if (widgetBase instanceof CMStaticWidget) {
                                widgetBases.add(widgetBase);
                            }
                            if (hasGif && widgetBase instanceof CMAnimatedWidget) {
                                widgetBases.add(widgetBase);
                            }
                        }
                        if (widgetBases.size() > 0) {
                            for (CMWidgetBase widgetBase : widgetBases) {
                                for (CMWidgetBase cachedWidget : cachedWidgets) {
                                    // A widget is pre-selected when a cached widget has the same
                                    // group, identifier and symbol identifier. The break adds it
                                    // once even if the cache repeats it.
                                    if (cachedWidget.groupIdentifier.equals(widgetBase.groupIdentifier)
                                            && cachedWidget.identifier.equals(widgetBase.identifier)
                                            && cachedWidget.symbolIdentifier.equals(widgetBase.symbolIdentifier)) {
                                        selectedWidgets.add(widgetBase);
                                        break;
                                    }
                                }
                            }
                            propertyListMap.put(cmPropertyBase, widgetBases);
                            cmPropertyList.add(cmPropertyBase);
                        }
                    }

                    propertyWidgetMaps.add(propertyListMap);
                    propertyLists.add(cmPropertyList);
                }
            }
        }
        
        // Split the data into normal and created collections
        int index = 0;
        // The index follows collectionItems and reads the parallel lists built above. Created
        // collections go to the second page and all others to the first.
        for (CollectionListItem listItem : collectionItems) {
            if (listItem.isCreateCollection) {
                createdItems.add(listItem);
                createdPropertyMaps.add(propertyWidgetMaps.get(index));
                createdPropertyLists.add(propertyLists.get(index));
            } else {
                normalItems.add(listItem);
                normalPropertyMaps.add(propertyWidgetMaps.get(index));
                normalPropertyLists.add(propertyLists.get(index));
            }
            index++;
        }
    }

    /**
     * Runs on the UI thread after a successful load. Pages must exist before the initial selection
     * below refers to defaultPage or createdPage.
     */
    private void initViews() {
        
        // Setup click listeners
        binding.btnBack.setOnClickListener(v -> onBackButtonClick(v));
        binding.btnImport.setOnClickListener(v -> onImportClick(v));
        binding.tvTabDefault.setOnClickListener(v -> selectDefaultTab(v));
        binding.tvTabCreated.setOnClickListener(v -> selectCreatedTab(v));
        
        // Setup view pager
        setupPagers();
        
        // Update UI
        updateImportButton();

        // Set initial selection
        CollectionListItem currentCollection = null;
        for (CollectionListItem item : collectionItems) {
            // collectionSymbolIdentifier must not be null here, because this runs outside the
            // background try block. The loop does not break, so the last matching item wins.
            if (collectionSymbolIdentifier.equals(item.symbolIdentifier)) {
                currentCollection = item;
            }
        }

        if (currentCollection != null) {
            if (currentCollection.isCreateCollection) {
                // Jumps without animation. createdPage exists here because any created item in
                // collectionItems was also added to createdItems.
                binding.viewPager.setCurrentItem(1, false);
                if (createdPage != null) {
                    createdPage.updateSelection(currentCollection.symbolIdentifier, true, true);
                    // Navigate to selected property after a short delay
                    binding.viewPager.postDelayed(() -> {
                        createdPage.selectProperty(cmPropertyName);
                    }, 100);
                }
            } else {
                binding.viewPager.setCurrentItem(0, false);
                if (defaultPage != null) {
                    defaultPage.updateSelection(currentCollection.symbolIdentifier, true, true);
                    // Navigate to selected property after a short delay
                    binding.viewPager.postDelayed(() -> {
                        reloadDefaultPageLater();
                    }, 100);
                }
            }
        }
    }


    /**
     * Both pages get the same originalWidgets and selectedWidgets lists and the same callbacks.
     * The tab bar is shown only when a created page is added; otherwise the pager has a single
     * page.
     */
    private void setupPagers() {
        // Setup default page (regular collections)
        defaultPage = new MtCharacterCollectionView(this, normalItems, normalPropertyMaps, 
                normalPropertyLists, originalWidgets, selectedWidgets);

        defaultPage.setCallBack(new MtCharacterCollectionView.CollectionListener() {
            @Override
            public void onSelectionChanged() {
                updateImportButton();
            }
            
            @Override
            public void onPropertyClick(CMPropertyBase cmPropertyBase) {
                onPropertyClicked(cmPropertyBase);
            }
        });
        pageViews.add(defaultPage);
        
        // Setup created page (created collections)
        if (createdItems.size() != 0) {
            createdPage = new MtCharacterCollectionView(this, createdItems, createdPropertyMaps, createdPropertyLists, 
                    originalWidgets, selectedWidgets);

            createdPage.setCallBack(new MtCharacterCollectionView.CollectionListener() {
                @Override
                public void onSelectionChanged() {
                    updateImportButton();
                }
                
                @Override
                public void onPropertyClick(CMPropertyBase cmPropertyBase) {
                    onPropertyClicked(cmPropertyBase);
                }
            });
            pageViews.add(createdPage);
            
            // Show tabs
            binding.tabContainer.setVisibility(View.VISIBLE);
        }
        
        // The adapter creates no views; it adds and removes the prebuilt pages. POSITION_NONE
        // makes the ViewPager re-instantiate pages on every data change. destroyItem detaches a
        // page so the same view can be added again later.
        binding.viewPager.setAdapter(new PagerAdapter() {

            @Override
            public int getCount() {
                return pageViews.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                return POSITION_NONE;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                MtCharacterCollectionView entityMintV = pageViews.get(position);
                container.addView(entityMintV);
                return entityMintV;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });

        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateTabColors(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Raw scroll offsets from the pager drive the tab indicator, while onPageSelected only
        // recolours the tabs.
        binding.viewPager.setOnScrollListener(this::updateIndicatorPosition);
    }
    
    /**
     * Runs on a background thread. The cache write finishes before the UI thread builds the
     * result.
     */
    private void saveSelectedWidgets(List<CMWidgetBase> widgetBases) {

        CharacterWidgetCache.getInstance().setWidgets(widgetBases);

        ThreadUtils.runUiThread(() -> returnSelectedWidgets(widgetBases));
    }
    
    private void returnSelectedWidgets(List<CMWidgetBase> widgetBases) {
        hideLoading();
        Intent intent = new Intent();
        
        String result = null;
        try {
            // The TypeReference makes Jackson serialize the list using the declared
            // List<CMWidgetBase> type. If serialization fails, the extra is null but RESULT_OK is
            // still returned.
            result = new ObjectMapper().writerFor(new TypeReference<List<CMWidgetBase>>() {
            }).writeValueAsString(widgetBases);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        intent.putExtra("cmWidgetBaseList", result);
        setResult(RESULT_OK, intent);
        finish();
    }
    
    private void reloadDefaultPage() {
        defaultPage.selectProperty(cmPropertyName);
    }

    /**
     * Called 100 ms after the initial collection is selected on the default page, to open the
     * property named by cmPropertyName.
     */
    private void reloadDefaultPageLater() {
        defaultPage.selectProperty(cmPropertyName);
    }

    private void onBackButtonClick(View v) {
        onBackPressed();
    }
    
    private void onImportClick(View v) {
        EventTracker.trackProjectCutoutImportDone();
        // Passes the shared selectedWidgets list itself rather than a copy, so the cache and the
        // result receive that instance.
        confirmSelection(selectedWidgets);
    }
    
    private void selectDefaultTab(View v) {
        binding.viewPager.setCurrentItem(0);
    }
    
    private void selectCreatedTab(View v) {
        // The created tab is visible only when setupPagers added the second page.
        binding.viewPager.setCurrentItem(1);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Runs after the activity finishes, storing the current selection without returning a
        // result. The next load pre-selects these widgets from the cache.
        CharacterWidgetCache.getInstance().setWidgets(selectedWidgets);
    }
}
