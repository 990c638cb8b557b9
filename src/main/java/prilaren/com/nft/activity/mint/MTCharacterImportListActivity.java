/*
 * Lets the user pick a character project from tabbed collections and open it in the import editor.
 * loadCollections builds the tab list and drops the last entry and any type-1 collection with no
 * drafts; an empty result closes the screen. The tab strip and the ViewPager keep each other in
 * sync through selectCollection. Choosing a preset goes through a chain that alternates threads:
 * prepareImport → downloadPresetProject (background; loads or downloads the project JSON) →
 * importProjectDetail (UI) → downloadWidgetImages (background) → finishImport (UI) → the caller's
 * callback, which builds a CMDraft and opens MTCombineImportActivity. An imagePath result from
 * that editor is passed back to this activity's caller.
 */
package prilaren.com.nft.activity.mint;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.mint.api.ResponseCallback;

import com.dranonix.mintlib.request.http.MTResponseBase;
import com.dranonix.nft.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;

import prilaren.com.nft.activity.BaseActivity;
import prilaren.com.nft.activity.vip.VipActivity;
import prilaren.com.nft.batch.CMDraftManager;
import prilaren.com.nft.batch.CharacterCollectionManager;
import prilaren.com.nft.batch.CharacterManager;
import prilaren.com.nft.batch.CharacterStaticManager;
import prilaren.com.nft.bean.BaseProject;
import prilaren.com.nft.bean.charactermaker.CMDraft;
import prilaren.com.nft.bean.charactermaker.CMProjectDetail;
import prilaren.com.nft.bean.charactermaker.CMWidgetBase;
import prilaren.com.nft.bean.charactermaker.collection.CMCollectionShortInfoItem;
import prilaren.com.nft.bean.charactermaker.collection.CMPresetCharacterItem;
import prilaren.com.nft.databinding.ActivityMtCharacterImportListBinding;
import prilaren.com.nft.membership.BillingManager2;
import prilaren.com.nft.utils.DensityUtils;
import prilaren.com.nft.utils.ThreadUtils;
import prilaren.com.nft.utils.ToastUtils;
import prilaren.com.nft.utils.download.DownloadManager;
import prilaren.com.nft.utils.download.DownloadState;
import prilaren.com.nft.view.mint.CharacterCollectionView;
import prilaren.com.nft.view.mint.character.SymbolTextView;

public class MTCharacterImportListActivity extends BaseActivity {

    private ActivityMtCharacterImportListBinding binding;

    /**
     * Tabs and pager pages share this list's order, so position i in the pager is collection i.
     */
    private List<CMCollectionShortInfoItem> collectionItems;

    /**
     * The field has the same name as the parameter of onActivityResult, which therefore reads it
     * as this.requestCode.
     */
    private final int requestCode = 1001;
    /**
     * Tab views in the order they were added; rebuilt from scratch each time setupCollectionTabs
     * runs.
     */
    private List<SymbolTextView> collectionViews = new ArrayList<>();
    /**
     * Live pages keyed by collection identifier; filled in createPageView and emptied in
     * destroyItem, so onResume only touches pages that exist.
     */
    private final Map<String, CharacterCollectionView> detailViews = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMtCharacterImportListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        loadCollections();
        // The data is loaded before any view setup because an empty list leaves no tab or page to
        // show.
        if (collectionItems == null || collectionItems.isEmpty()) {
            finish();
            return;
        }

        bindListeners();
        setupCollectionTabs();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each resume, including the return from the editor started for a result, makes every live
        // page refresh its adapter.
        for (String key : detailViews.keySet()) {
            CharacterCollectionView view = detailViews.get(key);
            if (view != null) {
                view.notifyAdapterChanged();
            }
        }
    }

    private void onCloseClicked(View v) {
        finish();
    }

    /**
     * Runs on a background thread and downloads the widgets one at a time: each latch blocks until
     * that widget's callback fires, and the loop stops at the first failure. The flag is a
     * one-element array so the anonymous callback can write it.
     */
    private void downloadWidgetImages(CMProjectDetail project, final ResponseCallback<Boolean> callback) {
        final boolean[] isDownloadSuccess = {true};
        for (int i = 0; i < project.widgets.size(); i++) {
            CMWidgetBase widget = project.widgets.get(i);
            CountDownLatch widgetLatch = new CountDownLatch(1);
            CharacterManager.downloadWidget(widget, new ResponseCallback<Boolean>() {
                @Override
                public void onResult(Boolean obj, MTResponseBase response) {
                    if (!obj) {
                        isDownloadSuccess[0] = false;
                    }
                    widgetLatch.countDown();
                }
            });
            try {
                // If the wait is interrupted, the error is printed and the loop moves on to the
                // next widget.
                widgetLatch.await();

                if (!isDownloadSuccess[0]) {
                    break;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // The result goes back to the UI thread because finishImport touches the loading view and
        // shows a toast.
        ThreadUtils.runOnUi(() -> finishImport(isDownloadSuccess, callback));
    }

    /**
     * Hides the loading state and reports the outcome: on failure it shows a toast and passes
     * false with MTResponseBase.ERROR, otherwise it passes true with MTResponseBase.SUCCESS.
     */
    private void finishImport(boolean[] isDownloadSuccess, ResponseCallback<Boolean> callback) {
        hideLoading();
        if (!isDownloadSuccess[0]) {
            ToastUtils.show(R.string.Something_went_wrong);
            callback.onResult(false, MTResponseBase.ERROR);
        } else {
            callback.onResult(true, MTResponseBase.SUCCESS);
        }
    }

    private void onCollectionSelected(String collectionIdentifier) {
        selectCollection(collectionIdentifier, true);
    }

    /**
     * Null items get no tab but stay in collectionItems, so they still count as pager positions.
     * The first collection is highlighted without moving the pager, which already starts at page
     * 0.
     */
    private void setupCollectionTabs() {
        binding.llTabContain.removeAllViews();
        collectionViews.clear();

        for (CMCollectionShortInfoItem item : collectionItems) {
            if (item == null) {
                continue;
            }

            SymbolTextView tabView = new SymbolTextView(this, item.collectionIdentifier, item.collectionName);
            tabView.setCallBack((collectionIdentifier) -> {
                onCollectionSelected(collectionIdentifier);
            });

            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(-2, -2);
            params.setMarginStart(DensityUtils.dp2px(20.0F));
            binding.llTabContain.addView(tabView, params);
            collectionViews.add(tabView);
        }

        // Reads the first item's identifier directly, so that item must not be null.
        selectCollection(collectionItems.get(0).collectionIdentifier, false);
    }

    /**
     * Highlights the tab with the matching identifier and scrolls it into view. The pager is moved
     * only when shouldSelectPager is true, which is the case for a tab click. When the pager
     * itself changed the page it passes false, so it is not told to move to the page it is already
     * on.
     */
    private void selectCollection(String collectionIdentifier, boolean shouldSelectPager) {
        for (SymbolTextView view : collectionViews) {
            if (collectionIdentifier.equals(view.getSymbolIdentifier())) {
                view.updateSelection(true);
                scrollToCollectionTab(view);
            } else {
                view.updateSelection(false);
            }
        }

        if (shouldSelectPager) {
            for (int i = 0; i < collectionItems.size(); i++) {
                if (collectionIdentifier.equals(collectionItems.get(i).getSymbolIdentifier())) {
                    binding.viewPager.setCurrentItem(i);
                }
            }
        }
    }

    /**
     * Compares the tab's on-screen x position with the visible strip. Example: a screen of 1080 px
     * with 45 dp = 135 px gives a limit of 945. A tab at x=900 that is 200 px wide ends at 1100,
     * so the strip scrolls right by 155. A tab starting left of the 0 dp mark scrolls left by that
     * negative offset.
     */
    private void scrollToCollectionTab(SymbolTextView view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);

        if (location[0] + view.getWidth() > DensityUtils.screenWidth() - DensityUtils.dp2px(45.0F)) {
            binding.scrollViewTab.smoothScrollBy(location[0] + view.getWidth() - (DensityUtils.screenWidth() - DensityUtils.dp2px(45.0F)), 0);
        } else if(location[0] < DensityUtils.dp2px(0.0F)) {
            binding.scrollViewTab.smoothScrollBy(location[0] - DensityUtils.dp2px(0.0F), 0);
        }
    }

    /**
     * Each page forwards preset and draft picks to this activity and registers itself in
     * detailViews under its collection identifier.
     */
    private View createPageView(int position) {
        CharacterCollectionView page = new CharacterCollectionView(this, collectionItems.get(position));
        page.setCallBack(new CharacterCollectionView.CharacterSelectListener() {
            @Override
            public void onPresetSelected(CMCollectionShortInfoItem groupItem, CMPresetCharacterItem presetItem) {
                onPresetClicked(groupItem, presetItem);
            }

            @Override
            public void onProjectSelected(CMCollectionShortInfoItem groupItem, BaseProject draft) {
                onDraftClicked(groupItem, draft);
            }
        });
        detailViews.put(collectionItems.get(position).collectionIdentifier, page);
        return page;
    }

    /**
     * Pro presets require some form of access; without it the VIP screen opens instead and nothing
     * is downloaded.
     */
    private void onPresetClicked(CMCollectionShortInfoItem groupItem, CMPresetCharacterItem presetItem) {
        // 判断是否为VIP会员
        if(!BillingManager2.hasAnyAccess() && presetItem.getPro() == 1){//需要开通vip
            VipActivity.startVipFromMint(this,4,0);
            return;
        }

        prepareImport(groupItem, presetItem, new ResponseCallback<Boolean>() {
            @Override
            public void onResult(Boolean success, MTResponseBase response) {
                // 设置当前正在编辑的项目草稿数据
                if (!success) {
                    ToastUtils.show(R.string.network_error);
                    return;
                }
                CMDraft draft = new CMDraft();
                // The draft gets a random long id from the UUID's low 64 bits and is stamped with
                // the current time.
                draft.id = UUID.randomUUID().getLeastSignificantBits();
                draft.editTime = System.currentTimeMillis();
                draft.thumbnail = "thumb.raw";
                draft.projectJsonName = CMDraftManager.getInstance().getResProjectPath(presetItem.getProjectJsonName());
                // The group name read here is the one switchCollection set in
                // downloadPresetProject.
                draft.symbolIdentifier = CharacterStaticManager.currentGroupName;
                openDraftEditor(draft,groupItem.collectionType);
            }
        });
    }

    /**
     * Only CMDraft projects open. The draft goes to CharacterManager.useDraft, not
     * CMDraftManager.setCurrentDraft as in openDraftEditor, and its own fromType is passed on.
     */
    private void onDraftClicked(CMCollectionShortInfoItem groupItem, BaseProject draft) {
        if (draft instanceof CMDraft) {
            CMDraft characterDraft = (CMDraft) draft;
            Intent intent = new Intent(this, MTCombineImportActivity.class);
            intent.putExtra("fromType", characterDraft.fromType);
            CharacterManager.getInstance().useDraft(characterDraft);
            startActivityForResult(intent,requestCode);
        }
    }

    // 准备导入项目
    private void prepareImport(CMCollectionShortInfoItem groupItem, CMPresetCharacterItem presetItem, final ResponseCallback<Boolean> callback) {
        // The loading state stays visible through the whole chain until finishImport or a failure
        // hides it.
        showLoading();
        ThreadUtils.runBackground(() -> downloadPresetProject(groupItem, presetItem, callback));
    }

    // 导入项目
    private void importProjectDetail(CMProjectDetail detail, final ResponseCallback<Boolean> callback) {
        // A null detail or a null widget list ends the chain without calling the callback, so the
        // preset click gets no result.
        if (detail != null && detail.widgets != null) {
            showLoading();
            ThreadUtils.runBackground(() -> downloadWidgetImages(detail, callback));
        } else {
            hideLoading();
            ToastUtils.show(R.string.Something_went_wrong);
        }
    }

    /**
     * Registers the draft as current with CMDraftManager before launching, so the editor can pick
     * it up. The shared request code sends its result to onActivityResult.
     */
    private void openDraftEditor(CMDraft draft,int fromType) {
        Intent intent = new Intent(this, MTCombineImportActivity.class);
        intent.putExtra("fromType", fromType);
        CMDraftManager.getInstance().setCurrentDraft(draft,fromType,false,false);
        startActivityForResult(intent,requestCode);
    }

    /**
     * Drops the final entry the manager returns. Type-1 collections are kept only if at least one
     * non-null draft has a symbolIdentifier equal to their identifier. Removal is done after the
     * loop to avoid changing the list while iterating it.
     */
    private void loadCollections() {
        collectionItems = CharacterCollectionManager.getInstance().getShortInfoList();
        collectionItems.remove(collectionItems.size() - 1);
        List<CMCollectionShortInfoItem> toRemove = new ArrayList<>();
        for (CMCollectionShortInfoItem item : collectionItems) {
            if(item.collectionType == 1){
                List<CMDraft> drafts = CMDraftManager.getInstance().getDrafts();
                List<CMDraft> collectionDrafts = new ArrayList<>();
                for (CMDraft draft : drafts) {
                    if(draft != null && draft.symbolIdentifier.equals(item.collectionIdentifier)){
                        collectionDrafts.add(draft);
                    }
                }
                if(collectionDrafts.size() == 0){
                    toRemove.add(item);
                }
            }
        }
        collectionItems.removeAll(toRemove);
    }

    private void bindListeners() {
        binding.btnBack.setOnClickListener(this::onCloseClicked);
        setupViewPager();
    }

    private void setupViewPager() {
        binding.viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return collectionItems.size();
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                return POSITION_NONE;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
                return view == o;
            }

            @Override
            public View instantiateItem(ViewGroup container, int position) {
                View page = createPageView(position);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Finds the entry by object identity, since only the view is known here, and stops
                // after the first match.
                for (String key : detailViews.keySet()) {
                    if (detailViews.get(key) == object) {
                        detailViews.remove(key);
                        break;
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
                // The bounds check guards against a position beyond the list; the tab is
                // highlighted without moving the pager again.
                if (position < collectionItems.size()) {
                    selectCollection(collectionItems.get(position).getSymbolIdentifier(), false);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Runs on a background thread. It first switches the current collection, then uses a local
     * project JSON if one exists, otherwise downloads it to the same path; both paths load the
     * detail by name and continue on the UI thread.
     */
    private void downloadPresetProject(final CMCollectionShortInfoItem groupItem, final CMPresetCharacterItem presetItem, final ResponseCallback<Boolean> callback) {
        // 设置当前组信息
        CharacterManager.getInstance().switchCollection(groupItem.collectionIdentifier);
        String presetProjectUrl = presetItem.getUsedProjectUrl(groupItem.collectionIdentifier);
        String presetProjectPath = CMDraftManager.getInstance().getResProjectPath(presetItem.projectJsonName);
        File presetProjectFile = new File(presetProjectPath);
        if (presetProjectFile.exists()) {
            CMProjectDetail detail = CMDraftManager.getInstance().loadProjectDetailByName(presetItem.projectJsonName);
            ThreadUtils.runOnUi(() -> importProjectDetail(detail, callback));
        } else {
            DownloadManager.getInstance().download(presetProjectUrl, presetProjectUrl,
                    presetProjectPath, new DownloadManager.DownloadCallback() {
                        // Acts only on the final FAIL or SUCCESS states. Failure hides the loading
                        // state and shows a network toast without calling the callback; the other
                        // states are ignored.
                        private void handleDownloadResult(DownloadState state, CMPresetCharacterItem presetItem,
                                       final ResponseCallback<Boolean> callback) {
                            if (state == DownloadState.FAIL) {
                                hideLoading();
                                ToastUtils.show(R.string.Network_error_Please_try_again);
                            } else if (state == DownloadState.SUCCESS) {
                                CMProjectDetail detail = CMDraftManager.getInstance().loadProjectDetailByName(
                                        presetItem.projectJsonName);
                                importProjectDetail(detail, callback);
                            }
                        }
                        @Override
                        public void onDownloadUpdate(String url, long current, long max, DownloadState state) {
                            // Every download update is handed to the UI thread, because the
                            // handler touches views or starts the next step.
                            ThreadUtils.runOnUi(() -> {
                                handleDownloadResult(state, presetItem, callback);
                            });
                        }
                    });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is forwarded only for RESULT_OK, this screen's request code and a non-empty
        // imagePath. The path is copied into a new intent and the screen finishes with -1, which
        // is Activity.RESULT_OK.
        if (resultCode==RESULT_OK){
            if (requestCode==this.requestCode){
                if (data!=null&&!TextUtils.isEmpty(data.getStringExtra("imagePath"))){
                    Intent intent = new Intent();
                    intent.putExtra("imagePath", data.getStringExtra("imagePath"));
                    setResult(-1, intent);
                    finish();
                }
            }
        }
    }
}
