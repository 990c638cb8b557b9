/*
 * Lets the user pick gallery media from folder pages and either return the selection, open the
 * mint screen or hand off to character widget pickers. onCreate reads the intent extras, then
 * loads folders on a background thread; onFoldersLoaded builds the folder strip and the ViewPager,
 * and from then on onResume can merge newly found files into the existing folders. Every page
 * adapter shares the one selectedItems list, and pageAdapters tracks the live ones so refreshes
 * reach them. The result is assembled in confirmSelection or in onActivityResult from the widget
 * selector (request 1114), which is reached directly or through the collection selector (request
 * 1113).
 */
package prilaren.com.nft.activity.mint;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dranonix.nft.R;
import com.prilaren.utils.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import analytics.EventTracker;
import prilaren.com.nft.activity.EditActivity;
import prilaren.com.nft.activity.vip.VipActivity;
import prilaren.com.nft.adapter.mint.MTMediaFolderAdapter;
import prilaren.com.nft.adapter.mint.MTMediaSelectAdapter;
import prilaren.com.nft.bean.FileItem;
import prilaren.com.nft.bean.FileKind;
import prilaren.com.nft.bean.charactermaker.CMWidgetBase;
import prilaren.com.nft.bean.charactermaker.collection.CollectionListItem;
import prilaren.com.nft.config.AiFilterManager;
import prilaren.com.nft.config.DataManager;
import prilaren.com.nft.config.NsfwDetectorManager;
import prilaren.com.nft.batch.CharacterCollectionManager;
import prilaren.com.nft.batch.CharacterWidgetCache;
import prilaren.com.nft.databinding.ActivityMtMediaSelectBinding;
import prilaren.com.nft.dialog.LoadingDialog;
import prilaren.com.nft.dialog.mint.MTProgressDialog;
import prilaren.com.nft.event.BaseEvent;
import prilaren.com.nft.membership.BillingManager2;
import prilaren.com.nft.utils.DensityUtils;
import prilaren.com.nft.utils.ThreadUtils;
import prilaren.com.nft.utils.ToastUtils;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MtMediaSelectActivity extends AppCompatActivity {

    private int modeType = 0;   // 0: mint, 1 and 2: return the picked item
    /**
     * When true, taps toggle items in selectedItems and the done button returns them; when false,
     * a tap acts immediately according to modeType.
     */
    private boolean selectMore = false;
    private boolean hasGif = false;
    private boolean characterHasGif = false;
    private boolean showCharacterProject;
    /**
     * Index 0 is the combined "All" folder, followed by the kinds from DataManager; page positions
     * and folder strip positions both index into this list.
     */
    private final List<FileKind> folders = new ArrayList<>();

    private List<FileKind> kinds = new ArrayList<>();
    /**
     * One list shared by reference with every page adapter, so a selection made on one folder page
     * shows on the others; capped at 9 in onItemClick.
     */
    private List<FileItem> selectedItems = new ArrayList<>();

    private ActivityMtMediaSelectBinding binding;
    private MTMediaFolderAdapter folderAdapter;
    private LoadingDialog loadingDialog;
    /**
     * Adapters of the pages currently instantiated, keyed by page position; filled in
     * createPageView and removed in destroyItem so refreshMedia only notifies live pages.
     */
    private Map<Integer, MTMediaSelectAdapter> pageAdapters = new HashMap<>();

    private String symbolIdentifier;

    /**
     * Widgets picked in the character flow, re-read from CharacterWidgetCache on each onResume; a
     * non-empty list sends the done button through processWidgets.
     */
    private List<CMWidgetBase> cmWidgetList;
    private List<CollectionListItem> collectionList;

    private boolean fromEditCombine = false;
    private boolean isDefaultProperty = false;
    /**
     * Quota passed in by the caller; compared against the number of selected images (plus widgets
     * on confirm) to decide when the VIP prompt applies.
     */
    private int remainCount = 0;
    /**
     * Set at the end of setupViews; until then refreshMedia does nothing, so the first onResume,
     * which runs before folders finish loading, does not touch the adapters.
     */
    private boolean initialized;

    private String cmProperty;
    private String cmPropertyName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityMtMediaSelectBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Extras must be read before loadFolders starts, because the background load uses hasGif
        // and symbolIdentifier.
        readIntentExtras();

        // Cleared so that widgets left from an earlier session are not picked up by the
        // cmWidgetList read in onResume.
        CharacterWidgetCache.getInstance().clearWidgets();

        showLoadingDialog();

        ThreadUtils.runBackground(this::loadFolders);

        // Registered last; the matching unregister is in onDestroy, and events are delivered on
        // the main thread to onVipStateChange.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Picks up widgets that MtCharacterWidgetSelectorActivity or another screen may have
        // stored in the cache while this activity was paused.
        cmWidgetList = CharacterWidgetCache.getInstance().getWidgets();

        refreshMedia();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVipStateChange(BaseEvent e) {
        // Reacts only to event type 1000, and only hides the VIP button; it never shows it again
        // here.
        if (e.getEventType() == 1000) {
            if (BillingManager2.hasAnyAccess()) {
                binding.doneVipButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void readIntentExtras() {
        modeType = getIntent().getIntExtra("modeType", 0);
        selectMore = getIntent().getBooleanExtra("selectMore", false);
        hasGif = getIntent().getBooleanExtra("hasGif", false);
        showCharacterProject = getIntent().getBooleanExtra("showCharacterProject", false);
        fromEditCombine = getIntent().getBooleanExtra("fromEditCombine", false);
        isDefaultProperty = getIntent().getBooleanExtra("isDefaultProperty", false);
        remainCount = getIntent().getIntExtra("remainCount", 0);
        symbolIdentifier = getIntent().getStringExtra("symbolIdentifier");
        characterHasGif = getIntent().getBooleanExtra("characterHasGif", false);
        cmProperty = getIntent().getStringExtra("cmProperty");
        cmPropertyName = getIntent().getStringExtra("cmPropertyName");
    }

    private void setupFolderList() {
        binding.albumList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        folderAdapter = new MTMediaFolderAdapter(folders);
        folderAdapter.setClickListener(this::onFolderSelected);
        // get(0) needs a non-empty folder list, which onFoldersLoaded ensures by finishing the
        // activity instead of calling setupViews when folders is empty.
        folderAdapter.setSelectedFolder(folders.get(0));
        binding.albumList.setAdapter(folderAdapter);
    }

    private void setupViews() {
        binding.backButton.setOnClickListener(this::onBackClick);

        // Without multi-select there is nothing to confirm, so the done button is hidden and gets
        // no listener.
        if (!selectMore) {
            binding.doneButton.setVisibility(View.INVISIBLE);
        } else {
            binding.doneButton.setOnClickListener(this::onConfirmClick);
        }
        // Starts hidden; onItemClick shows it once a non-VIP user selects more items than
        // remainCount allows.
        binding.doneVipButton.setVisibility(View.INVISIBLE);

        setupFolderList();
        setupPager();

        initialized = true;
    }

    private void setupPager() {
        binding.mediaPager.setAdapter(new PagerAdapter() {
            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View view = createPageView(position);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Drops the adapter of a page the pager no longer keeps alive, so later refreshes
                // do not notify adapters of detached views.
                pageAdapters.remove(position);

                container.removeView((View) object);
            }

            @Override
            public int getCount() {
                // One page per folder, matching the folder strip one to one.
                return folders.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }
        });

        binding.mediaPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the folder strip highlight in step with swipes; clicks on the strip go the
                // other way through onFolderSelected.
                if (folderAdapter != null && position < folders.size()) {
                    folderAdapter.setSelectedFolder(folders.get(position));
                }

                scrollToCenter(binding.albumList, position, 0);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Rescans the media store in the background and merges only files that are new to an existing
     * folder. Each old folder is matched to a fresh kind by path, case-insensitively, and every
     * fresh item it lacks is recorded as a (folder, item) pair in targetKinds and newItems at the
     * same index. On the main thread each such item is inserted at the front of its folder.
     * Folders that appear only in the new scan are not added, and files no longer on disk stay
     * listed.
     */
    private void refreshMedia() {
        if (!initialized) {
            return;
        }

        ThreadUtils.runBackground(new Runnable() {
            @Override
            public void run() {
                long time = System.currentTimeMillis();
                List<FileKind> newKinds = DataManager.getInstance()
                        .loadFileKinds(hasGif);
                List<FileItem> tempFileItems = new ArrayList<>();
                for (FileKind fileKind : newKinds) {
                    tempFileItems.addAll(fileKind.getFileItems());
                }

                // The fresh "All" kind is appended at the end so it can be matched against
                // folders[0] like any other folder.
                newKinds.add(new FileKind(getString(R.string.All), tempFileItems));

                boolean changed = false;
                List<FileKind> targetKinds = new ArrayList<>();
                List<FileItem> newItems = new ArrayList<>();
                // cycle old kinds
                for (FileKind fileKind : folders) {
                    Iterator<FileKind> iterator = newKinds.iterator();
                    while (iterator.hasNext()) {
                        FileKind pk = iterator.next();
                        if (fileKind.getKindPath().equalsIgnoreCase(pk.getKindPath())) {
                            // Removing the matched kind from newKinds is followed at once by the
                            // break below, so the iterator is not advanced after the change.
                            newKinds.remove(pk);
                            for (FileItem fileItem : pk.getFileItems()) {
                                if (!fileKind.getFileItems().contains(fileItem)) {
                                    // fileKind 里面没有
                                    targetKinds.add(fileKind);
                                    newItems.add(fileItem);
                                    changed = true;
                                }
                            }
                            break;
                        }
                    }
                }

                Log.e("qwe123456", "run: " + (System.currentTimeMillis() - time) + " " + changed);
                // A local copy is needed because the lambda can only capture effectively final
                // values.
                boolean finalChanged = changed;
                ThreadUtils.runOnMain(() -> {
                    // The scan can finish after the activity is gone, and the adapters must not be
                    // touched then.
                    if (isDestroyed()) {
                        return;
                    }

                    if (finalChanged) {
                        for (int i = 0; i < targetKinds.size(); i++) {
                            List<FileItem> items = targetKinds.get(i).getFileItems();
                            // The same item could be recorded more than once for one folder, so it
                            // is checked again before insertion to avoid duplicates.
                            if (!items.contains(newItems.get(i))) {
                                items.add(0, newItems.get(i));
                            }
                        }
                        folderAdapter.notifyDataSetChanged();

                        for (Integer key : pageAdapters.keySet()) {
                            pageAdapters.get(key).notifyDataSetChanged();
                        }
                    }
                });
            }
        });
    }

    /**
     * Scrolls the strip so the item at position ends up horizontally centred, moved left by offset
     * pixels. All failures are swallowed, since a missed scroll is only cosmetic.
     */
    private void scrollToCenter(RecyclerView recyclerView, int position, int offset) {
        if (recyclerView == null) {
            return;
        }
        try {
            //设置当前项
            recyclerView.scrollToPosition(position);

            // 默认30dp
            int itemWidth = DensityUtils.dp2px(30);
            // 如果有LayoutManager，那么就找itemView的宽度
            if (recyclerView.getLayoutManager() != null) {
                View targetView = recyclerView.getLayoutManager().findViewByPosition(position);
                if (targetView != null
                        && targetView.getWidth() > 0) {
                    itemWidth = targetView.getWidth();
                }
            }

            // 用来获取recyclerView的中心位置
            Rect rect = new Rect();
            recyclerView.getGlobalVisibleRect(rect);
            // This is the visible width minus one item width; half of it is the left edge a
            // centred item needs. With a 1000px wide strip and 100px items this gives 900, so the
            // target left edge is 450 and the item spans 450 to 550 around the 500 centre.
            int recyclerCenterLoc = (rect.right - rect.left) - itemWidth;

            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                //获取要置于中心的View
                View v = recyclerView.getChildAt(position - ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition());
                if (v == null) {
                    return;
                }

                // Continuing the example, an item whose left edge is at 700 gives a scroll of 700
                // - 450 = 250 pixels to the right.
                int scrollDis = v.getLeft() - recyclerCenterLoc / 2 - offset;
                recyclerView.smoothScrollBy(scrollDis, 0);
            }
        } catch (Exception ignored) {
        }
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onConfirmClick(View view) {
        // When widgets are pending they are preloaded first, and confirmSelection runs afterwards
        // from onWidgetsSaved.
        if (cmWidgetList != null && cmWidgetList.size() > 0) {
            processWidgets();
        } else {
            confirmSelection();
        }
    }

    private void onFolderSelected(int index) {
        binding.mediaPager.setCurrentItem(index);
    }

    private void onCollectionClick(CollectionListItem collectionListItem) {
        openWidgetSelector(collectionListItem);
    }

    /**
     * Handles a tap on a media tile, using the adapter of the page it came from. In multi-select
     * mode it toggles the item; otherwise modeType 1 and 2 return it as the "fileItem" result and
     * modeType 0 opens the mint flow, which first needs the NSFW model to be ready.
     */
    private void onItemClick(FileItem fileItem, MTMediaSelectAdapter adapter) {
        Logger.log("TAG", "createItemViewpage: " + fileItem.getFilePath());

        if (selectMore) {
            FileItem oldFileItem = null;
            for (FileItem item : selectedItems) {
                // Items are matched by file path rather than by object, so the same file tapped on
                // the "All" page and on its own folder page counts as one selection.
                if (item != null && !TextUtils.isEmpty(item.getFilePath()) && item.getFilePath().equals(fileItem.getFilePath())) {
                    oldFileItem = item;
                    break;
                }
            }

            if (oldFileItem == null) {
                // Adding is refused at 9, while removing is always allowed, so the list never
                // exceeds 9.
                if (selectedItems.size() == 9) {
                    ToastUtils.show("You can only select up to 9 items");
                } else {
                    selectedItems.add(fileItem);
                }
            } else {
                selectedItems.remove(oldFileItem);
            }

            //处理vip图标显示逻辑
            if (!BillingManager2.hasAnyAccess()) {
                // Shown only for callers that set fromEditCombine: with remainCount 2, selecting a
                // third item shows the VIP icon and deselecting back to two hides it.
                if (fromEditCombine && remainCount < selectedItems.size()) {
                    binding.doneVipButton.setVisibility(View.VISIBLE);
                } else {
                    binding.doneVipButton.setVisibility(View.INVISIBLE);
                }
            } else {
                binding.doneVipButton.setVisibility(View.INVISIBLE);
            }

            // Only the tapped page's adapter is told; other live pages read the shared list when
            // they rebind.
            adapter.setSelectedItems(selectedItems);
        } else if (modeType == 1) {
            Intent intent = new Intent();
            intent.putExtra("fileItem", fileItem);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else if (modeType == 2) {
            Intent intent = new Intent(this, EditActivity.class);
            intent.putExtra("fileItem", fileItem);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            EventTracker.trackCastSelectImage();
            //图片打开
            if (!NsfwDetectorManager.getInstance().isModelReady()) {
                MTProgressDialog dialog = new MTProgressDialog(this, getString(R.string.Downloading));
                NsfwDetectorManager.NsfwDetectorListener listener = new NsfwDetectorManager.NsfwDetectorListener() {
                    @Override
                    public void onSuccess() {
                        // Listener callbacks are moved to the UI thread before touching the dialog
                        // or starting an activity.
                        runOnUiThread(() -> openMintActivity(dialog, fileItem));
                    }

                    @Override
                    public void onFailure() {
                        runOnUiThread(() -> showNetworkError(dialog));
                    }

                    @Override
                    public void onProgress(float progress) {
                        binding.getRoot().post(() -> updateProgress(dialog, progress));
                    }
                };

                dialog.setCancelListener(new MTProgressDialog.CancelListener() {
                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                        // Removing the listener on cancel keeps a later success from opening the
                        // mint screen after the user backed out.
                        NsfwDetectorManager.getInstance().removeListener(listener);
                    }
                });
                NsfwDetectorManager.getInstance().loadModel(listener);
                dialog.show();
            } else {
                Intent intent = new Intent(this, MTMintNFTActivity.class);
                intent.putExtra("imagePath", fileItem.getFilePath());
                startActivity(intent);
            }
        }
    }

    private void updateProgress(MTProgressDialog dialog, float progress) {
        // Progress can still be posted after the user has left the screen, so dialog updates stop
        // once the activity is finishing.
        if (isFinishing() || isDestroyed()) {
            return;
        }

        dialog.setProgress(progress);
    }

    private void openMintActivity(MTProgressDialog dialog, FileItem fileItem) {
        if (isFinishing() || isDestroyed()) {
            return;
        }

        dialog.dismiss();
        Intent intent = new Intent(this, MTMintNFTActivity.class);
        intent.putExtra("imagePath", fileItem.getFilePath());
        startActivity(intent);
    }

    private void showNetworkError(MTProgressDialog dialog) {
        if (isFinishing() || isDestroyed()) {
            return;
        }

        ToastUtils.show(getString(R.string.network_error));
        dialog.dismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any cancelled or failed child result leaves this screen as it was.
        if (resultCode != RESULT_OK) {
            return;
        }

        // Request 1113 comes from openCollectionSelector; the returned collection is looked up in
        // collectionList and its widget picker is opened, keeping the same flow as tapping a
        // collection directly.
        if (requestCode == 1113) {
            if (data != null &&
                    data.getStringExtra("collectionSymbolIdentifier") != null) {
                //点击item 显示 character widget
                String collectionSymbolIdentifier = data.getStringExtra("collectionSymbolIdentifier");
                for (CollectionListItem item : collectionList) {
                    if (collectionSymbolIdentifier.equals(item.symbolIdentifier)) {
                        openWidgetSelector(item);
                        return;
                    }
                }
            }
        }

        // Request 1114 comes from openWidgetSelector; the widget JSON returned by the child is
        // passed on unchanged, together with the current image selection serialised with fastjson.
        if (requestCode == 1114) {
            if (data != null) {
                String cmWidgetBaseListJsonString = data.getStringExtra("cmWidgetBaseList");

                Intent result = new Intent();
                result.putExtra("fileItemList", JSON.toJSONString(selectedItems));
                result.putExtra("cmWidgetBaseList", cmWidgetBaseListJsonString);
                setResult(Activity.RESULT_OK, result);
                finish();
            }
        }
    }

    private void loadFolders() {
        // Runs on a background thread; collectionList is read later by createPageView and
        // onActivityResult on the main thread, after onFoldersLoaded.
        collectionList = CharacterCollectionManager.getInstance().listWithoutEmptyCollections();
        // When a symbolIdentifier was passed in, that collection is moved to the front of the
        // list.
        if (!TextUtils.isEmpty(symbolIdentifier)) {
            //从character编辑进入的 自动选择当前的合集
            CharacterCollectionManager.getInstance().moveToFrontPinned(collectionList, symbolIdentifier);
        }
        kinds = DataManager.getInstance().loadFileKinds(hasGif);

        List<FileItem> tempFileItems = new ArrayList<>();
        for (FileKind fileKind : kinds) {
            tempFileItems.addAll(fileKind.getFileItems());
        }

        // Sorts newest first with missing dates last: dates of Jan 2 and Jan 1 and a null come out
        // as Jan 2, Jan 1, null. Any exception inside a comparison is treated as equal.
        Collections.sort(tempFileItems, (o1, o2) -> {
            try {
                if (o1.getDate() == null || o2.getDate() == null) {
                    return o1.getDate() == null ? (o2.getDate() == null ? 0 : 1) : -1;
                }
                return o2.getDate().compareTo(o1.getDate());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        });
        FileKind fileKind = new FileKind(getString(R.string.All), tempFileItems);
        folders.add(fileKind);
        folders.addAll(kinds);
        // Views may only be built on the main thread, so setup continues there once the lists are
        // filled.
        ThreadUtils.runOnMain(this::onFoldersLoaded);
    }

    private void onFoldersLoaded() {
        dismissLoadingDialog();

        if (folders.size() == 0) {
            finish();
        } else {
            setupViews();
        }
    }

    private View createPageView(int position) {
        RelativeLayout container = new RelativeLayout(this);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        container.setLayoutParams(lp);


        RecyclerView mediaList = new RecyclerView(this);

        ViewGroup.MarginLayoutParams mp = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mp.setMarginStart(DensityUtils.dp2px(10));
        mp.setMarginEnd(DensityUtils.dp2px(10));
        mediaList.setLayoutParams(mp);

        List<FileItem> fileItems = new ArrayList<>();
        // Guards keep a page out of range or with a null folder as an empty grid instead of
        // failing.
        if (folders.size() > position && folders.get(position) != null && folders.get(position).getFileItems() != null) {
            fileItems = folders.get(position).getFileItems();
        }

        // The collection row appears only on the first page, the "All" folder, and only when the
        // caller asked for it.
        boolean showCollection = position == 0 && showCharacterProject;
        List<FileItem> fileItemDemos = new ArrayList<>();
        // Demo items are only supplied in modeType 2; in the other modes the adapter gets an empty
        // list.
        if (modeType == 2) {
            fileItemDemos = AiFilterManager.getInstance().getDemoItems();
        }
        // The same selectedItems list is handed to every page's adapter, which is what keeps
        // selections in step across pages.
        MTMediaSelectAdapter adapter = new MTMediaSelectAdapter(fileItems, fileItemDemos, collectionList, selectMore, showCollection, this);
        adapter.setSelectedItems(selectedItems);
        adapter.setClickListener(new MTMediaSelectAdapter.MediaSelectListener() {
            @Override
            public void onItemSelected(FileItem fileItem) {
                onItemClick(fileItem, adapter);
            }

            @Override
            public void onCollectionSelected(CollectionListItem collectionListItem) {
                onCollectionClick(collectionListItem);
            }

            @Override
            public void onMoreClicked() {
                openCollectionSelector();
            }
        });

        // Three columns per row; pageAdapters is updated here so refreshMedia can notify this page
        // until destroyItem removes it.
        mediaList.setLayoutManager(new GridLayoutManager(this, 3));
        mediaList.setAdapter(adapter);
        pageAdapters.put(position, adapter);
        container.addView(mediaList);
        return container;
    }

    private void processWidgets() {
        if (cmWidgetList != null && cmWidgetList.size() > 0) {
            showLoadingDialog();

            // Preloading runs off the main thread behind the loading dialog, and saveWidgets
            // returns to the main thread through onWidgetsSaved.
            ThreadUtils.runBackground(() -> {
                saveWidgets();
            });
        }
    }

    private void saveWidgets() {
        CharacterWidgetCache.getInstance().preloadWidgets(cmWidgetList);
        ThreadUtils.runOnMain(this::onWidgetsSaved);
    }

    private void confirmSelection() {
        // Even with widgets pending, at least one image must be selected before any result is
        // returned.
        if (selectedItems.size() == 0) {
            ToastUtils.show("Please select your photo");
            return;
        }

        // The quota counts images and widgets together: 2 images plus 1 widget against remainCount
        // 2 gives 3 > 2, so a non-VIP caller with fromEditCombine is sent to the VIP screen and no
        // result is returned.
        int addSize = selectedItems.size();
        if (cmWidgetList != null) {
            addSize += cmWidgetList.size();
        }

        //展示vip逻辑
        if (!BillingManager2.hasAnyAccess() && fromEditCombine) {
            if (remainCount < addSize) {
                VipActivity.startVipFromMintType(this, -1, true, isDefaultProperty, 0);
                return;
            }
        }

        Intent intent = new Intent();
        String cmWidgetBaseListJsonString = null;
        try {
            // Jackson writes the widget list with its declared element type; if serialisation
            // fails the exception is printed and the "cmWidgetBaseList" extra is null while the
            // images are still returned.
            cmWidgetBaseListJsonString = new ObjectMapper().writerFor(new TypeReference<List<CMWidgetBase>>() {
            }).writeValueAsString(cmWidgetList);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        intent.putExtra("cmWidgetBaseList", cmWidgetBaseListJsonString);
        intent.putExtra("fileItemList", JSON.toJSONString(selectedItems));
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void onWidgetsSaved() {
        // confirmSelection may finish the activity or open the VIP screen; the loading dialog is
        // dismissed in either case.
        confirmSelection();

        dismissLoadingDialog();
    }

    private void showLoadingDialog() {
        // A new dialog replaces the reference on every call, so dismissLoadingDialog only closes
        // the most recent one.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
    }

    private void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    private void openCollectionSelector() {
        Intent intent = new Intent(this, MtCharacterCollectionSelectorActivity.class);
        intent.putExtra("symbolIdentifier", symbolIdentifier);
        // The result comes back in onActivityResult under request 1113.
        startActivityForResult(intent, 1113);
    }

    private void openWidgetSelector(CollectionListItem listItem) {
        Intent intent = new Intent(this, MtCharacterWidgetSelectorActivity.class);
        intent.putExtra("collectionSymbolIdentifier", listItem.symbolIdentifier);
        intent.putExtra("hideSymbolIdentifier", symbolIdentifier);
        intent.putExtra("hasGif", characterHasGif);
        intent.putExtra("isDefaultProperty", isDefaultProperty);
        // Tells the widget picker how much quota is left after the current images: remainCount 5
        // with 2 images selected passes 3, and this can be zero or negative.
        int surplusCount = remainCount - selectedItems.size();
        intent.putExtra("remainCount", surplusCount);
        int selectPicCount = selectedItems.size(); // 选中的图片数量
        intent.putExtra("selectPicCount", selectPicCount);
        intent.putExtra("cmProperty", cmProperty);
        intent.putExtra("cmPropertyName", cmPropertyName);
        // The result comes back in onActivityResult under request 1114, where it is combined with
        // the selected images.
        startActivityForResult(intent, 1114);
    }
}
