/*
 * Hosts a three-page pager of collections, batch and create pages, with a tab strip kept in step
 * with the pager in both directions. Startup reads a copy of the collection short-info list on a
 * background thread, then binds views on the main thread, or finishes the activity if the list is
 * null or empty. Actions from the pages and from the collection item dialog go to handlers that do
 * manager and disk work through ThreadUtils.runBackground, then return through runOnMainThread to
 * hide loading, refresh pages or start the editor, batch or export screens. Before leaving for
 * another screen, several paths store a collection identifier in pendingSymbolIdentifier, and
 * onResume uses it to remove the matching item from the collection page. An EventBus
 * UpdateCharacterListUIEvent reloads the list and rebuilds every page.
 */
package prilaren.com.nft.activity.mint;

import android.annotation.SuppressLint;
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

import app.mint.api.ResponseCallback;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.dranonix.mintlib.request.http.MTResponseBase;
import com.dranonix.nft.R;

import com.prilaren.utils.FileUtils;

import common.ui.view.scroll.ScrollUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import prilaren.com.nft.activity.BaseActivity;
import prilaren.com.nft.activity.mint.charactermaker.MTCMReportActivity;
import prilaren.com.nft.activity.vip.VipActivity;
import prilaren.com.nft.adapter.mint.MTCharacterCollectionPageAdapter;
import prilaren.com.nft.bean.BaseProject;
import prilaren.com.nft.bean.charactermaker.CMDraft;
import prilaren.com.nft.bean.charactermaker.CMProjectDetail;
import prilaren.com.nft.bean.charactermaker.CMStaticWidget;
import prilaren.com.nft.bean.charactermaker.CMWidgetBase;
import prilaren.com.nft.bean.charactermaker.batch.CMBatchItem;
import prilaren.com.nft.bean.charactermaker.collection.CMCollectionShortInfoItem;
import prilaren.com.nft.bean.charactermaker.collection.CMPresetCharacterItem;
import prilaren.com.nft.bean.charactermaker.collection.CMThirdPartCollectionInfoModel;
import prilaren.com.nft.bean.charactermaker.collection.CollectionListItem;
import prilaren.com.nft.bean.charactermaker.custom.CMCollection;
import prilaren.com.nft.bean.charactermaker.custom.CMDefaultPropertyGroup;
import prilaren.com.nft.bean.charactermaker.custom.CMPropertyBase;
import prilaren.com.nft.databinding.ActivityMtCharacterProjectListBinding;
import prilaren.com.nft.dialog.character.BatchBillingDialog;
import prilaren.com.nft.dialog.character.CharacterCollectionItemListDialog;
import prilaren.com.nft.dialog.character.ThirdPartAttributionDialog;
import prilaren.com.nft.event.BaseEvent;
import prilaren.com.nft.event.UpdateCharacterListUIEvent;
import prilaren.com.nft.membership.BillingManager2;
import prilaren.com.nft.prefs.StatusData;
import prilaren.com.nft.edit.WidgetManager;
import prilaren.com.nft.batch.CharacterBatchGenerate;
import prilaren.com.nft.batch.CollectionCache;
import prilaren.com.nft.batch.CMDraftManager;
import prilaren.com.nft.batch.CharacterCollectionManager;
import prilaren.com.nft.batch.CharacterManager;
import prilaren.com.nft.batch.CharacterStaticManager;
import prilaren.com.nft.utils.DensityUtils;
import prilaren.com.nft.utils.StringChecks;
import prilaren.com.nft.utils.ToastUtils;
import prilaren.com.nft.utils.ThreadUtils;
import prilaren.com.nft.utils.download.DownloadManager;
import prilaren.com.nft.utils.download.DownloadState;
import prilaren.com.nft.view.mint.character.CharacterBatchPageView;
import prilaren.com.nft.view.mint.character.CharacterCollectionPage;
import prilaren.com.nft.view.mint.character.CharacterCreatePage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MTCharacterProjectListActivity extends BaseActivity {
    private ActivityMtCharacterProjectListBinding binding;

    /**
     * Replaced as a whole, never edited in place except for renames, with a fresh copy from
     * CharacterCollectionManager at startup, on list events, after removal and after a create.
     * scrollToCollection indexes into it, and onResume and updateCollectionName search it.
     */
    private List<CMCollectionShortInfoItem> collectionList;
    /**
     * Read once from the "symbolIdentifierTab" extra. bindViews treats the literal "Create
     * Collection" as a request for tab 2, and any other non-empty value as a collection identifier
     * to scroll to.
     */
    private String tabSymbolIdentifier;

    /**
     * Set by createPage each time the pager builds page 0. Because getItemPosition returns
     * POSITION_NONE, every notifyDataSetChanged replaces it with a new instance.
     */
    private CharacterCollectionPage collectionPage;
    /**
     * Holds the most recent dialog opened from onPublish, so onResume and notifyCollectionChanged
     * can refresh its pages; it is not cleared when the dialog closes.
     */
    private CharacterCollectionItemListDialog collectionDialog;
    /**
     * Written just before starting an editor, batch or export screen, and consumed once by
     * onResume after a matching list entry has been removed.
     */
    private String pendingSymbolIdentifier;

    /**
     * The binding is inflated before EventBus registration, so an early updateAddCollectionUI can
     * reach binding.viewPager; its adapter may still be null, which the handler checks.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMtCharacterProjectListBinding.inflate(getLayoutInflater());

        EventBus.getDefault().register(this);
        setContentView(binding.getRoot());

        // Reading the collection list runs off the main thread; initActivity then posts view
        // binding back to the main thread.
        ThreadUtils.runBackground(this::initActivity);
    }

    /**
     * Unregistering here pairs with the register call in onCreate, so no event handler runs on a
     * destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * A non-null collectionPage means bindViews has run and collectionList is set, so the loop is
     * safe to iterate.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Only the first entry whose collection identifier matches is removed, and the pending
        // value is then cleared so the removal happens once; with no match the value is kept and
        // checked again on the next resume.
        if (collectionPage != null && !TextUtils.isEmpty(pendingSymbolIdentifier)) {
            for (CMCollectionShortInfoItem item : collectionList) {
                if (pendingSymbolIdentifier.equals(item.getCollectionIdentifier())) {
                    collectionPage.removeCollectionItem(item);
                    pendingSymbolIdentifier = null;
                    break;
                }
            }
        }

        // Refreshes the dialog's pages so that drafts or batches changed in the child screen show
        // when the user returns.
        if (collectionDialog != null) {
            collectionDialog.refreshPages();
        }
    }


    /**
     * Delivered on the main thread. Swapping in a new list copy and calling notifyDataSetChanged
     * makes the pager destroy and rebuild all three pages, and the rebuilt page 0 receives the new
     * list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateAddCollectionUI(UpdateCharacterListUIEvent event) {
        collectionList = CharacterCollectionManager.getInstance().getShortInfoListCopy();
        PagerAdapter adapter = binding.viewPager.getAdapter();
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    /**
     * Runs on the background thread started in onCreate, before any view binding.
     */
    private void initCollections() {
        collectionList = CharacterCollectionManager.getInstance().getShortInfoListCopy();
        tabSymbolIdentifier = getIntent().getStringExtra("symbolIdentifierTab");
    }

    /**
     * The posted runnable checks isDestroyed because the activity may close while the list loads.
     * An empty list finishes the activity, so bindViews only ever runs with at least one
     * collection.
     */
    private void initActivity() {
        initCollections();
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (isDestroyed()) return;

                if (collectionList == null || collectionList.isEmpty()) {
                    finish();
                    return;
                }

                bindViews();
            }
        });
    }

    private void bindViews() {
        // One 22 dp RoundedCorners transformation, converted to pixels, is shared by the first two
        // icons. optionalTransform applies it only when Glide decodes the resource as an animated
        // WebP; the create icon is loaded without it.
        RoundedCorners transformation = new RoundedCorners(DensityUtils.dp2px(22.0F));
        Glide.with(this)
                .load(R.drawable.character_icon_collection)
                .optionalTransform(
                        WebpDrawable.class,
                        new WebpDrawableTransformation(transformation))
                .into(binding.ivCollection);

        Glide.with(this)
                .load(R.drawable.character_icon_batch)
                .optionalTransform(
                        WebpDrawable.class,
                        new WebpDrawableTransformation(transformation))
                .into(binding.ivBatch);
        Glide.with(this)
                .load(R.drawable.character_icon_create)
                .into(binding.ivCreate);



        // Each tab has a frame, a label and an indicator view, and all three select the same tab,
        // so a tap anywhere on a tab has the same effect.
        binding.flCollection.setOnClickListener(this::onCollectionIconClick);
        binding.tvCollection.setOnClickListener(this::onCollectionLabelClick);
        binding.collectionView.setOnClickListener(this::onCollectionBoxClick);

        binding.flBatch.setOnClickListener(this::onBatchButtonClick);
        binding.tvBatch.setOnClickListener(this::onBatchLabelClick);
        binding.batchView.setOnClickListener(this::onBatchIconClick);

        binding.flCreate.setOnClickListener(this::onCreateTabClick);
        binding.tvCreate.setOnClickListener(this::onCreateLabelClick);
        binding.createView.setOnClickListener(this::onCreateIconClick);

        binding.btnBack.setOnClickListener(this::onBackClick);

        // The adapter must be set before the intent-driven tab handling below, because updateTabs
        // with scrollPage true calls setCurrentItem on the pager.
        setupPager();

        binding.btnBack.setOnClickListener(this::onCloseClick);

        // Example: an extra of "Create Collection" gives updateTabs(2, true, false), an unanimated
        // jump to the create page; an extra of "abc" gives scrollToCollection("abc"), which
        // selects tab 0.
        if (!TextUtils.isEmpty(tabSymbolIdentifier)) {
            if ("Create Collection".equals(tabSymbolIdentifier)) {
                updateTabs(2, true, false);
            } else {
                scrollToCollection(tabSymbolIdentifier);
            }
        }
    }

    /**
     * An offscreen limit of 2 with only three pages keeps all pages alive once built, so swiping
     * does not recreate them; only notifyDataSetChanged does.
     */
    private void setupPager() {
        binding.viewPager.setOffscreenPageLimit(2);
        binding.viewPager.setAdapter(new PagerAdapter() {
            @Override
            public View instantiateItem(ViewGroup container, int position) {
                View page = createPage(position);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getCount() {
                return 3;
            }

            // POSITION_NONE for every object forces the pager to drop and re-instantiate each page
            // on notifyDataSetChanged, which is how a replaced collectionList reaches the
            // collection page.
            @Override
            public int getItemPosition(@NonNull Object object) {
                return POSITION_NONE;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }
        });

        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Passes scrollPage false so updateTabs only restyles the tabs and does not call
            // setCurrentItem again, which stops a loop between swipes and tab selection.
            @Override
            public void onPageSelected(int position) {
                selectTab(position, false);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Highlights the collections tab at start without moving the pager, which is already at
        // page 0.
        selectTab(0, false);
    }

    /**
     * Position 1 builds the batch page and position 2 the create page; any other position, in
     * practice 0, builds a new collection page bound to the current collectionList and stores it
     * in collectionPage.
     */
    private View createPage(int position) {
        if (position == 1) {
            CharacterBatchPageView batchPageView = new CharacterBatchPageView(this);
            batchPageView.setCallback(this::onNewBatchRequested);
            return batchPageView;
        } else if (position == 2) {
            CharacterCreatePage createPageView = new CharacterCreatePage(this);
            createPageView.setCallback(this::openCollection);
            return createPageView;
        }

        collectionPage = new CharacterCollectionPage(this);
        collectionPage.setData(collectionList);
        // Each callback hands off to one activity method, and that method, not the callback's
        // name, decides the action: onBatchSelected leads to deleteBatch, onBatchRemoved to
        // exportBatch, onReorder to openCollectionItem and onDelete to the attribution dialog.
        collectionPage.setCallback(new MTCharacterCollectionPageAdapter.CollectionPageListener() {
            @Override
            public void onPresetSelected(CMCollectionShortInfoItem collectionItem, CMPresetCharacterItem presetItem) {
                openPresetCharacter(collectionItem, presetItem);
            }

            @Override
            public void onProjectSelected(CMCollectionShortInfoItem collectionItem, BaseProject project) {
                openDraft(collectionItem, project);
            }

            @Override
            public void onBatchSelected(CMBatchItem item) {
                deleteBatch(item);
            }

            @Override
            public void onBatchRemoved(CMBatchItem item) {
                exportBatch(item);
            }

            @Override
            public void onProjectRemoved(CMCollectionShortInfoItem collectionItem, BaseProject project) {
                deleteDraft(collectionItem, project);
            }

            // For the "unicorn" identifier the pager always moves to the batch tab, and the
            // billing dialog is shown on top when the user has no access. Other collections go
            // through loginThenOpenBatch, which does its own access check.
            @Override
            public void onEdit(CMCollectionShortInfoItem item) {
                EventTracker.trackBatchAlreadyCollectionClick();
                if ("unicorn".equals(item.collectionIdentifier)) {
                    selectTab(1, true);
                    if (!BillingManager2.hasAnyAccess()) {
                        new BatchBillingDialog(MTCharacterProjectListActivity.this).show();
                    }
                } else {
                    loginThenOpenBatch(item.collectionIdentifier, item.collectionType);
                }
            }

            @Override
            public void onReorder(CMCollectionShortInfoItem item, int position) {
                openCollectionItem(item, position);
            }

            @Override
            public void onRename(CollectionListItem item, String newValue) {
                renameCollectionItem(item, newValue);
            }

            // A new dialog is built on every call and replaces the stored one. Its listener
            // repeats the same routing as the page listener.
            @Override
            public void onPublish(CMCollectionShortInfoItem item) {
                collectionDialog = new CharacterCollectionItemListDialog(MTCharacterProjectListActivity.this, item);
                collectionDialog.setListener(new CharacterCollectionItemListDialog.CollectionItemListener() {
                    @Override
                    public void onPresetChosen(CMCollectionShortInfoItem collectionItem, CMPresetCharacterItem presetItem) {
                        openPresetCharacter(collectionItem, presetItem);
                    }

                    @Override
                    public void onProjectChosen(CMCollectionShortInfoItem collectionItem, BaseProject project) {
                        openDraft(collectionItem, project);
                    }

                    @Override
                    public void onBatchChosen(CMBatchItem item) {
                        deleteBatch(item);
                    }

                    @Override
                    public void onBatchRemoved(CMBatchItem item) {
                        exportBatch(item);
                    }

                    @Override
                    public void onProjectAction(CMCollectionShortInfoItem collectionItem, BaseProject project) {
                        deleteDraft(collectionItem, project);
                    }

                    @Override
                    public void onCollectionAction(CMCollectionShortInfoItem item) {
                        EventTracker.trackBatchAlreadyCollectionClick();
                        if ("unicorn".equals(item.collectionIdentifier)) {
                            selectTab(1, true);
                            if (!BillingManager2.hasAnyAccess()) {
                                new BatchBillingDialog(MTCharacterProjectListActivity.this).show();
                            }
                        } else {
                            loginThenOpenBatch(item.collectionIdentifier, item.collectionType);
                        }
                    }
                });
                collectionDialog.show();
            }

            // The report screen receives only the collection name, not its identifier.
            @Override
            public void onShare(CMCollectionShortInfoItem item) {
                Intent intent = new Intent(MTCharacterProjectListActivity.this, MTCMReportActivity.class);
                intent.putExtra("collectionName", item.collectionName);
                startActivity(intent);
            }

            @Override
            public void onDeleteConfirmed(CollectionListItem item, boolean confirmed) {
                removeCollectionRequested(item, confirmed);
            }

            // collectionInfo is dereferenced without a check, so this callback relies on the item
            // carrying third-party info with an attribution.
            @Override
            public void onDelete(CMCollectionShortInfoItem thirdParty) {
                CMThirdPartCollectionInfoModel infoModel = thirdParty.collectionInfo;
                new ThirdPartAttributionDialog(MTCharacterProjectListActivity.this, infoModel.attribution, thirdParty.collectionName).show();
            }
        });
        return collectionPage;
    }

    /**
     * First resets all three tabs to the unselected look: no background, label not selected, gray
     * indicator. It then gives only tabId the stroke background, selected label and black
     * indicator. An id outside 0 to 2 leaves every tab unselected. The batch analytics event fires
     * on every highlight of tab 1, including highlights from swipes.
     */
    private void updateTabs(int tabId, boolean scrollPage, boolean animate) {
        binding.flCollection.setBackgroundResource(0);
        binding.tvCollection.setSelected(false);
        binding.collectionView.setBackgroundColor(Color.parseColor("#B8B8BD"));

        binding.flBatch.setBackgroundResource(0);
        binding.tvBatch.setSelected(false);
        binding.batchView.setBackgroundColor(Color.parseColor("#B8B8BD"));

        binding.flCreate.setBackgroundResource(0);
        binding.tvCreate.setSelected(false);
        binding.createView.setBackgroundColor(Color.parseColor("#B8B8BD"));

        if (tabId == 0) {
            binding.flCollection.setBackgroundResource(R.drawable.shade_stroke_b8b8bd_1dp);
            binding.tvCollection.setSelected(true);
            binding.collectionView.setBackgroundColor(Color.parseColor("#000000"));
        } else if (tabId == 1) {
            EventTracker.trackBatchEditCreateClick();
            binding.flBatch.setBackgroundResource(R.drawable.shade_stroke_b8b8bd_1dp);
            binding.tvBatch.setSelected(true);
            binding.batchView.setBackgroundColor(Color.parseColor("#000000"));
        } else if (tabId == 2) {
            binding.flCreate.setBackgroundResource(R.drawable.shade_stroke_b8b8bd_1dp);
            binding.tvCreate.setSelected(true);
            binding.createView.setBackgroundColor(Color.parseColor("#000000"));
        }

        // setCurrentItem can trigger onPageSelected, which comes back here with scrollPage false,
        // so the recursion stops after one extra restyle.
        if (scrollPage) {
            binding.viewPager.setCurrentItem(tabId, animate);
        }
    }

    /**
     * A null item or an empty symbolIdentifier is ignored before any loading indicator shows, so
     * hideLoading is never needed on that path.
     */
    private void removeCollectionRequested(CollectionListItem item, boolean cancelled) {
        if (item == null || TextUtils.isEmpty(item.symbolIdentifier)) return;

        showLoading();
        ThreadUtils.runBackground(() -> removeCollection(item));
    }

    /**
     * Both the target and the new name must be non-empty; otherwise nothing happens and no loading
     * indicator appears.
     */
    private void renameCollectionItem(CollectionListItem item, String name) {
        if (item == null || TextUtils.isEmpty(item.symbolIdentifier)) return;
        if (TextUtils.isEmpty(name)) return;

        showLoading();
        ThreadUtils.runBackground(() -> renameCollection(item, name));
    }

    /**
     * The stored rename happens in the manager on the background thread; the in-memory list copy
     * is only updated afterwards on the main thread.
     */
    private void renameCollection(CollectionListItem item, String newName) {
        CharacterCollectionManager.getInstance().renameCollection(item.symbolIdentifier, newName);

        ThreadUtils.runOnMainThread(() -> updateCollectionName(item, newName));
    }

    /**
     * Renames every entry with a matching symbol identifier, not just the first, and skips null
     * slots. The objects in the copied list are changed in place, then the page and the dialog are
     * told to refresh.
     */
    private void updateCollectionName(CollectionListItem item, String newName) {
        for (int i = 0; i < collectionList.size(); i++) {
            CMCollectionShortInfoItem t = collectionList.get(i);
            if (t == null) continue;
            if (item.symbolIdentifier.equals(t.getSymbolIdentifier())) {
                t.collectionName = newName;
            }
        }

        notifyCollectionChanged(item.symbolIdentifier);
        hideLoading();
    }

    /**
     * Batch tasks for the collection are deleted before the collection itself is removed, then the
     * list is re-copied from the manager so the rebuilt pages no longer show it.
     */
    private void removeCollection(CollectionListItem item) {
        CharacterBatchGenerate.getInstance().deleteTasksByCollection(item);
        CharacterCollectionManager.getInstance().removeCollection(item);
        collectionList = CharacterCollectionManager.getInstance().getShortInfoListCopy();

        ThreadUtils.runOnMainThread(this::refreshPager);
    }

    /**
     * The isDestroyed check covers a background removal that finishes after the activity has
     * closed; in that case the loading indicator is left as is.
     */
    private void refreshPager() {
        if (isDestroyed()) return;

        PagerAdapter adapter = binding.viewPager.getAdapter();
        if (adapter != null)
            adapter.notifyDataSetChanged();

        hideLoading();
    }

    /**
     * The page is asked to apply a filter for the changed identifier rather than being rebuilt,
     * and the open dialog, if any, reloads its pages.
     */
    private void notifyCollectionChanged(String symbolIdentifier) {
        if (StringChecks.isEmpty(symbolIdentifier)) return;

        if (collectionPage != null) {
            collectionPage.applyFilter(symbolIdentifier);
        }

        if (collectionDialog != null) {
            collectionDialog.refreshPages();
        }
    }

    /**
     * Deletion runs in two background steps: tasks generating under the batch's own symbol are
     * dropped first, then the batch entry is removed from the manager.
     */
    private void deleteBatch(CMBatchItem item) {
        showLoading();
        ThreadUtils.runBackground(() -> removeBatch(item));
    }

    private void removeBatch(CMBatchItem item) {
        CharacterBatchGenerate.getInstance().deleteTasksBySymbol(item.batchSymbolIdentifier);
        CharacterCollectionManager.getInstance().removeBatchItem(item);
        // refreshAfterBatchDelete refreshes by the owning collection's symbolIdentifier, not by
        // the batch's own identifier.
        ThreadUtils.runOnMainThread(() -> refreshAfterBatchDelete(item));
    }

    private void refreshAfterBatchDelete(CMBatchItem item) {
        notifyCollectionChanged(item.symbolIdentifier);
        hideLoading();
    }

    /**
     * The pending identifier is recorded and the batch is made current in CharacterManager before
     * the export screen starts, so that screen finds it already selected. isNewBatch false marks
     * an existing batch.
     */
    private void exportBatch(CMBatchItem item) {
        pendingSymbolIdentifier = item.symbolIdentifier;
        CharacterManager.getInstance().useBatchItem(item);
        Intent intent = new Intent(this, MTCombineBatchExportActivity.class);
        intent.putExtra("exportSymbolIdentifier", item.batchSymbolIdentifier);
        intent.putExtra("symbolIdentifier", item.symbolIdentifier);
        intent.putExtra("collectionType", item.collectionType);
        intent.putExtra("isNewBatch", false);
        startActivity(intent);
    }

    /**
     * Without any access, only the analytics event and the billing dialog happen, with no loading
     * indicator. With access, the combine setup runs in the background; note the argument order
     * flips to (type, symbolId) to match openBatchCombine.
     */
    private void loginThenOpenBatch(String symbolId, int type) {
        if (!BillingManager2.hasAnyAccess()) {
            EventTracker.trackBatchEditInPopupShow();
            new BatchBillingDialog(this).show();
            return;
        }

        showLoading();
        ThreadUtils.runBackground(() -> openBatchCombine(type, symbolId));
    }

    /**
     * Type 1 always switches CharacterManager to the "unicorn" collection, and any other type
     * switches to the given identifier. WidgetManager then receives a fresh project detail with an
     * empty widget list.
     */
    private void openBatchCombine(int collectionType, String symbolIdentifier) {
        if (collectionType == 1) {
            CharacterManager.getInstance().switchCollection("unicorn");
        } else {
            CharacterManager.getInstance().switchCollection(symbolIdentifier);
        }

        CMProjectDetail projectDetail = new CMProjectDetail();
        projectDetail.widgets = new ArrayList<>();
        WidgetManager.getInstance().loadProject(projectDetail);

        List<CMDefaultPropertyGroup> list = CharacterManager.getInstance().getDefaultGroups();
        // The second loop walks a copy of the group list taken before any widgets are inserted.
        List<CMDefaultPropertyGroup> tmp = new ArrayList<>(list);
        Map<CMPropertyBase, List<CMStaticWidget>> widgetsMap = new HashMap<>();
        // For each default group, only the CMStaticWidget instances of that group's type are kept.
        // Example: widgets [dynamic, staticA, staticB] give [staticA, staticB].
        for (CMDefaultPropertyGroup group : list) {
            List<CMWidgetBase> widgets = CharacterManager.getInstance().getWidgetsByType(group.type);

            Log.e("qwe123456", "initData: " + group.groupIdentifier + " size;" + widgets.size());
            List<CMStaticWidget> result = new ArrayList<>();
            for (CMWidgetBase widget : widgets) {
                if (widget instanceof CMStaticWidget) {
                    result.add((CMStaticWidget) widget);
                }
            }
            widgetsMap.put(group, result);
        }

        // The first static widget of each group is inserted into WidgetManager; groups with no
        // static widget, or with a null first entry, are skipped. A clone failure is logged and
        // the loop goes on to the next group.
        for (CMDefaultPropertyGroup group : tmp) {
            List<CMStaticWidget> widgetList = widgetsMap.get(group);
            if (widgetList == null || widgetList.size() <= 0 || widgetList.get(0) == null) {
                continue;
            }

            if (widgetList.get(0) != null) {
                try {
                    WidgetManager.getInstance().insertOrReplaceWidget(group, widgetList.get(0), false);
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            }
        }

        // The preload covers whatever the detail's widget list holds at this point. On success the
        // screen records the identifier, starts the batch combine screen and hides loading. On
        // failure onDetailsLoaded has already hidden loading before this toast.
        openProjectDetail(projectDetail, new ResponseCallback<Boolean>() {
            @Override
            public void onResult(Boolean response, MTResponseBase responseBase) {
                if (!response) {
                    ToastUtils.show(R.string.network_error);
                    return;
                }

                pendingSymbolIdentifier = symbolIdentifier;
                Intent intent = new Intent(MTCharacterProjectListActivity.this, MTCombineBatchActivity.class);
                intent.putExtra("symbolIdentifier", symbolIdentifier);
                intent.putExtra("collectionType", collectionType);
                startActivity(intent);

                hideLoading();
            }
        });
    }

    /**
     * A null detail or widget list hides loading and shows a toast, but the callback is never
     * called, so callers take no further step on that path.
     */
    private void openProjectDetail(CMProjectDetail projectDetail, ResponseCallback<Boolean> callback) {
        if (projectDetail == null || projectDetail.widgets == null) {
            hideLoading();
            ToastUtils.show(R.string.Something_went_wrong);
            return;
        }

        showLoading();
        ThreadUtils.runBackground(() -> preloadWidgets(projectDetail, callback));
    }

    /**
     * Downloads run one at a time: each waits on its own one-count latch until downloadWidget
     * reports back, so this must run off the main thread. A one-element array carries the result
     * out of the anonymous callback. Example: with three widgets where the second fails, the third
     * is never requested and the result is false; an empty list gives true at once. An interrupt
     * is logged and the loop moves to the next widget.
     */
    private void preloadWidgets(CMProjectDetail projectDetail, ResponseCallback<Boolean> callback) {
        final boolean[] allSuccess = {true};
        for (int i = 0; i < projectDetail.widgets.size(); i++) {
            CMWidgetBase widget = projectDetail.widgets.get(i);
            CountDownLatch latch = new CountDownLatch(1);
            CharacterManager.downloadWidget(widget, new ResponseCallback<Boolean>() {
                @Override
                public void onResult(Boolean success, MTResponseBase response) {
                    if (!success) {
                        allSuccess[0] = false;
                    }
                    latch.countDown();
                }
            });

            try {
                latch.await();
                if (!allSuccess[0]) {
                    break;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        ThreadUtils.runOnMainThread(() -> onDetailsLoaded(allSuccess, callback));
    }

    /**
     * Runs on the main thread. Loading is hidden before either outcome, so callbacks that start a
     * new screen do not need to hide it themselves.
     */
    private void onDetailsLoaded(boolean[] results, ResponseCallback<Boolean> callback) {
        hideLoading();

        if (!results[0]) {
            ToastUtils.show(R.string.Something_went_wrong);
            callback.onResult(false, MTResponseBase.ERROR);
            return;
        }

        callback.onResult(true, MTResponseBase.SUCCESS);
    }

    /**
     * Projects that are not CMDraft are ignored. The draft is registered with CharacterManager and
     * CMDraftManager before the editor starts, with history kept (false, false), and isHistory 1
     * tells the editor it is reopening a saved draft.
     */
    private void openDraft(CMCollectionShortInfoItem collectionItem, BaseProject project) {
        if (!(project instanceof CMDraft))
            return;

        CMDraft draft = (CMDraft) project;
        pendingSymbolIdentifier = draft.symbolIdentifier;
        Intent intent = new Intent(MTCharacterProjectListActivity.this, MTEditCombineActivity.class);
        intent.putExtra("fromType", draft.fromType);
        intent.putExtra("fromCharacterList", 1);
        intent.putExtra("isHistory", 1);
        CharacterManager.getInstance().useDraft(draft);
        CMDraftManager.getInstance().setCurrentDraft(draft, draft.fromType, false, false);
        startActivity(intent);
    }

    /**
     * The isCreateNew extra is added only for fromType 0 with isCreateNew true. Example:
     * openDefaultEditor passes (1, true), so no extra is sent. The current draft is set before the
     * activity starts so the editor can read it.
     */
    private void openEditor(CMDraft draft, int fromType, boolean isCreateNew, boolean clearHistory, boolean updateGroups) {
        Intent intent = new Intent(this, MTEditCombineActivity.class);
        intent.putExtra("fromType", fromType);
        intent.putExtra("fromCharacterList", 1);
        if (fromType == 0 && isCreateNew) {
            intent.putExtra("isCreateNew", 1);
        }
        CMDraftManager.getInstance().setCurrentDraft(draft, fromType, clearHistory, updateGroups);
        startActivity(intent);
    }

    /**
     * A preset with getPro() equal to 1 sends users without access to the VIP screen instead of
     * loading. On success a draft is created from the preset's project file and opened as an
     * existing project (isCreateNew false).
     */
    private void openPresetCharacter(CMCollectionShortInfoItem collectionItem, CMPresetCharacterItem item) {
        if (!BillingManager2.hasAnyAccess() && item.getPro() == 1) {
            VipActivity.startVipFromMint(this, 4, 0);
            return;
        }

        loadPresetProject(collectionItem, item, new ResponseCallback<Boolean>() {
            @Override
            public void onResult(Boolean response, MTResponseBase responseBase) {
                if (!response) {
                    ToastUtils.show(R.string.network_error);
                    return;
                }

                CMDraft draft = CMDraftManager.getInstance().createDraftFromFile(item.getProjectJsonName());
                openEditor(draft, collectionItem.collectionType, false, false, false);

                // Set after startActivity, which is still before this activity's onResume can run
                // again.
                pendingSymbolIdentifier = collectionItem.getSymbolIdentifier();
            }
        });
    }

    /**
     * Loading shows here and is hidden by onDetailsLoaded, or by handleDownloadState on a failed
     * download.
     */
    private void loadPresetProject(CMCollectionShortInfoItem collectionItem, CMPresetCharacterItem item, ResponseCallback<Boolean> callback) {
        showLoading();
        ThreadUtils.runBackground(() -> loadPresetProjectFile(collectionItem, item, callback));
    }

    /**
     * Runs on the background thread. A project file already on disk is loaded directly; otherwise
     * the project URL is downloaded to that local path and each progress update is posted to the
     * main thread.
     */
    private void loadPresetProjectFile(CMCollectionShortInfoItem collectionItem, CMPresetCharacterItem item, ResponseCallback<Boolean> callback) {
        // Load preset config file.
        CharacterManager.getInstance().switchCollection(collectionItem.collectionIdentifier);

        String resProjectUrl = item.getUsedProjectUrl(collectionItem.collectionIdentifier);
        String resProjectLocalPath = CMDraftManager.getInstance().getResProjectPath(item.projectJsonName);

        File projectFile = new File(resProjectLocalPath);
        if (projectFile.exists()) {
            CMProjectDetail detail = CMDraftManager.getInstance().loadProjectDetailByName(item.projectJsonName);
            ThreadUtils.runOnMainThread(() -> openProjectDetail(detail, callback));
        } else {
            DownloadManager.getInstance().download(resProjectUrl, resProjectUrl, resProjectLocalPath,
                    new DownloadManager.DownloadCallback() {
                        @Override
                        public void onDownloadUpdate(String key, long current, long total, DownloadState downloadState) {
                            ThreadUtils.runOnMainThread(() ->
                                    handleDownloadState(downloadState, item, callback));
                        }
                    });
        }
    }

    /**
     * Only FAIL and SUCCESS are acted on; progress states are ignored. On FAIL the callback is
     * never called, so no editor opens.
     */
    private void handleDownloadState(DownloadState state, CMPresetCharacterItem item, ResponseCallback<Boolean> callback) {
        if (state == DownloadState.FAIL) {
            hideLoading();
            ToastUtils.show(R.string.Network_error_Please_try_again);
            return;
        }

        if (state == DownloadState.SUCCESS) {
            CMProjectDetail detail = CMDraftManager.getInstance().loadProjectDetailByName(item.projectJsonName);
            openProjectDetail(detail, callback);
        }
    }

    /**
     * Without any access, only analytics and the billing dialog run; no collection is created and
     * no loading indicator shows.
     */
    private void startNewBatch() {
        // If no permission.
        if (!BillingManager2.hasAnyAccess()) {
            EventTracker.trackBatchEditInPopupShow();
            new BatchBillingDialog(this).show();
            return;
        }

        showLoading();
        ThreadUtils.runBackground(this::createNewBatch);
    }

    /**
     * The name comes from a stored counter. Example: a counter of 3 creates "batch_3" and saves 4,
     * so the next batch is "batch_4". The counter is saved only after createCollection returns.
     */
    private void createNewBatch() {
        String unicornSymbol = "unicorn";

        int n = StatusData.getInstance().getCreateBatchCollectionTime();
        String newCollectionName = "batch_" + n;
        CMCollectionShortInfoItem collectionItem = CharacterCollectionManager.getInstance().createCollection(newCollectionName, true);
        StatusData.getInstance().setCreateBatchCollectionTime(n + 1);

        // The new collection becomes current in the cache and then the current draft (fromType 1,
        // clearing history) before three named property groups are created in it.
        CMCollection collection = CollectionCache.getInstance().getCollectionById(collectionItem.collectionIdentifier);
        CollectionCache.getInstance().setCurrentCollection(collection);

        CharacterManager.getInstance().switchCollection(unicornSymbol);
        CMDraftManager.getInstance().setCurrentDraft(collection, 1, true, false);

        CollectionCache.getInstance().createPropertyGroup("Cloth");
        CollectionCache.getInstance().createPropertyGroup("Body");
        CollectionCache.getInstance().createPropertyGroup("Background");

        ThreadUtils.runOnMainThread(() -> openNewBatchCombine(collectionItem));
    }

    /**
     * Hiding loading is skipped if the activity has already been destroyed. Type 1 and
     * createNewCollection tell the batch screen it is working on the collection just made.
     */
    private void openNewBatchCombine(CMCollectionShortInfoItem item) {
        if (isDestroyed()) return;

        Intent intent = new Intent(this, MTCombineBatchActivity.class);
        intent.putExtra("symbolIdentifier", item.collectionIdentifier);
        intent.putExtra("collectionType", 1);
        intent.putExtra("createNewCollection", true);
        startActivity(intent);

        hideLoading();
    }

    /**
     * The pending identifier is set before the access check, so it is recorded even when the VIP
     * screen opens. Example: for a type 1 collection without access, position 29 opens the editor
     * and position 30 opens the VIP screen. Other types start a fresh draft in
     * openDraftCollection.
     */
    private void openCollectionItem(CMCollectionShortInfoItem item, int position) {
        pendingSymbolIdentifier = item.getSymbolIdentifier();
        if (item.collectionType == 1) {
            if (!BillingManager2.hasAnyAccess()) {
                if (position >= 30) {
                    VipActivity.startVipFromMint(this, 8, 0);
                    return;
                }
            }

            showLoading();
            ThreadUtils.runBackground(() -> prepareCollectionEdit(item));
        } else {
            showLoading();
            ThreadUtils.runBackground(() -> openDraftCollection(item));
        }
    }

    /**
     * Runs on the background thread: the collection becomes current in the cache and
     * CharacterManager switches to "unicorn" before the editor starts on the main thread.
     */
    private void prepareCollectionEdit(CMCollectionShortInfoItem item) {
        CMCollection collection = CollectionCache.getInstance().getCollectionById(item.collectionIdentifier);
        CollectionCache.getInstance().setCurrentCollection(collection);

        CharacterManager.getInstance().switchCollection("unicorn");

        ThreadUtils.runOnMainThread(this::openDefaultEditor);
    }

    /**
     * Opens the current collection as the draft with fromType 1, isCreateNew true and clearHistory
     * true, then hides loading.
     */
    private void openDefaultEditor() {
        openEditor(CollectionCache.getInstance().getCurrentCollection(), 1, true, true, false);
        hideLoading();
    }

    /**
     * The project is deleted on the background thread and the page refreshes on the main thread
     * afterwards.
     */
    @SuppressLint("NotifyDataSetChanged")
    private void deleteDraft(CMCollectionShortInfoItem collectionItem, BaseProject project) {
        showLoading();
        ThreadUtils.runBackground(() -> deleteProjectData(project, collectionItem));
    }

    private void deleteProjectData(BaseProject project, CMCollectionShortInfoItem collectionItem) {
        project.deleteProject();

        ThreadUtils.runOnMainThread(() -> onDraftDeleted(collectionItem));
    }

    /**
     * The refresh uses the collection identifier, and a BaseEvent with code 1006 is posted so
     * other subscribers can react to the deletion.
     */
    private void onDraftDeleted(CMCollectionShortInfoItem collectionItem) {
        notifyCollectionChanged(collectionItem.getCollectionIdentifier());
        hideLoading();
        EventBus.getDefault().post(new BaseEvent(1006));
    }

    /**
     * Runs on the background thread. The new draft's project file is copied from the bundled
     * config asset into the draft's directory under its projectJsonName, then loaded and preloaded
     * before the editor opens with isCreateNew true.
     */
    private void openDraftCollection(CMCollectionShortInfoItem collectionItem) {
        CharacterManager.getInstance().switchCollection(collectionItem.collectionIdentifier);

        CMDraft draft = CMDraftManager.getInstance().createDraft();
        FileUtils.copyAssetFile(
                CharacterStaticManager.createNewConfigPath,
                CMDraftManager.getInstance().getDraftDirectory(draft) + "/" + draft.projectJsonName);

        CMProjectDetail projectDetail = CMDraftManager.getInstance().loadProjectDetail(draft);
        openProjectDetail(projectDetail, new ResponseCallback<Boolean>() {
            @Override
            public void onResult(Boolean response, MTResponseBase responseBase) {
                if (!response) {
                    ToastUtils.show(R.string.network_error);
                    return;
                }

                openEditor(draft, collectionItem.collectionType, true, false, false);
            }
        });
    }

    /**
     * Called from the create page, with loading shown before the background load.
     */
    private void openCollection(String symbolIdentifier, boolean isNewCollection) {
        showLoading();
        ThreadUtils.runBackground(() -> loadCollection(symbolIdentifier, isNewCollection));
    }

    /**
     * The value passed in is given to createCollection as-is. The new collection becomes current
     * and the current draft before either branch runs. A new collection preloads the create
     * template first; an existing one opens the editor directly.
     */
    private void loadCollection(String symbolIdentifier, boolean isNewCollection) {
        CMCollectionShortInfoItem collectionItem = CharacterCollectionManager.getInstance().createCollection(symbolIdentifier, false);

        CMCollection collection = CollectionCache.getInstance().getCollectionById(collectionItem.collectionIdentifier);
        CollectionCache.getInstance().setCurrentCollection(collection);

        CharacterManager.getInstance().switchCollection("unicorn");
        CMDraftManager.getInstance().setCurrentDraft(collection, 1, true, false);

        if (isNewCollection) {
            CMProjectDetail projectDetail = CMDraftManager.getInstance().loadCreateNewTemplate();
            openProjectDetail(projectDetail, (success, response) -> onCollectionLoaded(collectionItem, success, response));
        } else {
            ThreadUtils.runOnMainThread(() -> openCollectionEditor(collectionItem));
        }

        // The create-tab counter is tracked and incremented on every call, whether or not loading
        // later succeeds.
        int cmCreateTabTimes = StatusData.getInstance().getCmCreateTabTimes();
        EventTracker.trackCreateTabCountCheck(cmCreateTabTimes);
        StatusData.getInstance().setCmCreateTabTimes(cmCreateTabTimes + 1);
    }

    /**
     * On success the editor is started with its own extras instead of openEditor, relying on the
     * current draft set in loadCollection. The list refresh is posted 200 ms after the editor
     * starts.
     */
    private void onCollectionCreated(Boolean success, CMCollectionShortInfoItem item) {
        if (isDestroyed()) return;

        hideLoading();

        if (!success) {
            ToastUtils.show(R.string.network_error);
            return;
        }

        Intent intent = new Intent(this, MTEditCombineActivity.class);
        intent.putExtra("fromType", 1);
        intent.putExtra("defaultBody", true);
        intent.putExtra("fromCreateCollection", 1);
        intent.putExtra("fromCharacterList", 1);
        startActivity(intent);

        binding.getRoot().postDelayed(() -> {
            refreshCollectionAfterCreate(item);
        }, 200);
    }

    /**
     * The preload callback already comes back on the main thread; this posts once more before
     * onCollectionCreated runs.
     */
    private void onCollectionLoaded(CMCollectionShortInfoItem item, Boolean success, MTResponseBase responseBase) {
        ThreadUtils.runOnMainThread(() -> onCollectionCreated(success, item));
    }

    /**
     * Opens the current collection with history cleared, then refreshes the list 200 ms later.
     */
    private void openCollectionEditor(CMCollectionShortInfoItem item) {
        if (isDestroyed()) return;

        hideLoading();
        openEditor(CollectionCache.getInstance().getCurrentCollection(), 1, true, true, false);
        binding.getRoot().postDelayed(() -> {
            refreshCollectionAdapter(item);
        }, 200);
    }

    /**
     * Checks isFinishing as well as isDestroyed because it runs from a delayed post. It records
     * the pending identifier, re-copies the list, rebuilds the pages and scrolls to the new
     * collection; the scroll happens only when the adapter exists.
     */
    private void refreshCollectionAfterCreate(CMCollectionShortInfoItem item) {
        if (isFinishing() || isDestroyed()) return;

        pendingSymbolIdentifier = item.getSymbolIdentifier();
        collectionList = CharacterCollectionManager.getInstance().getShortInfoListCopy();

        PagerAdapter adapter = binding.viewPager.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            scrollToCollection(item.getCollectionIdentifier());
        }
    }

    /**
     * Same steps as refreshCollectionAfterCreate, used after opening an existing collection's
     * editor.
     */
    private void refreshCollectionAdapter(CMCollectionShortInfoItem item) {
        if (isFinishing() || isDestroyed()) return;

        pendingSymbolIdentifier = item.getSymbolIdentifier();
        collectionList = CharacterCollectionManager.getInstance().getShortInfoListCopy();

        PagerAdapter adapter = binding.viewPager.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            scrollToCollection(item.getCollectionIdentifier());
        }
    }

    /**
     * Always selects tab 0 without animation, then scrolls to the first entry whose collection
     * identifier matches, skipping nulls. Example: in [A, null, B], "B" gives 2; an identifier not
     * in the list falls back to 0.
     */
    private void scrollToCollection(String identifier) {
        if (StringChecks.isEmpty(identifier)) return;

        updateTabs(0, true, false);
        int pos = 0;
        for (int i = 0; i < collectionList.size(); i++) {
            CMCollectionShortInfoItem t = collectionList.get(i);
            if (t == null) continue;

            if (identifier.equals(t.getCollectionIdentifier())) {
                pos = i;
                break;
            }
        }

        // Before page 0 has been built collectionPage is null, and the scroll is skipped.
        if (collectionPage != null) {
            ScrollUtils.scrollToPosition(collectionPage.binding.collectionList, pos, false);
        }
    }

    private void selectBatchTab() {
        selectTab(1, true);
    }

    private void selectCollectionTab() {
        selectTab(0, true);
    }

    private void selectCreateTab() {
        selectTab(2, true);
    }

    /**
     * Tab taps animate the pager move, unlike the startup and scroll-to-collection paths, which
     * pass animate false.
     */
    private void selectTab(int tabId, boolean scrollPage) {
        updateTabs(tabId, scrollPage, true);
    }

    //<editor-fold desc="Click actions">
    private void onBackClick(View v) {
        finish();
    }

    private void onCollectionIconClick(View v) {
        selectCollectionTab();
    }

    private void onCollectionLabelClick(View v) {
        selectCollectionTab();
    }

    private void onCollectionBoxClick(View v) {
        selectCollectionTab();
    }

    private void onBatchButtonClick(View v) {
        selectBatchTab();
    }

    private void onBatchLabelClick(View v) {
        selectBatchTab();
    }

    private void onBatchIconClick(View v) {
        selectBatchTab();
    }

    private void onCreateTabClick(View v) {
        selectCreateTab();
    }

    private void onCreateLabelClick(View v) {
        selectCreateTab();
    }

    private void onCreateIconClick(View v) {
        selectCreateTab();
    }

    private void onCloseClick(View v) {
        finish();
    }

    /**
     * The batch-start analytics event fires before the access check in startNewBatch, so it is
     * counted even when the billing dialog appears instead.
     */
    private void onNewBatchRequested() {
        EventTracker.trackBatchCreateNewStart();
        startNewBatch();
    }
    //</editor-fold>
}
