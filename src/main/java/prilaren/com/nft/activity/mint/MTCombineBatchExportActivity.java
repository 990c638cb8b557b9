/*
 * Shows a batch of generated items as a paged grid, lets the user pick some or all of them, and
 * starts, resumes or cancels their export. onCreate reads the item paths on a background thread,
 * then builds the pager on the main thread once its size is known. After that, prepareBatch
 * preloads thumbnails, records or resumes the batch task, and hides the loading view. Selection is
 * kept as 1-based item numbers in selectedPositions, shared by the page views, the number selector
 * and the export path. Export progress arrives as EventBus events and is forwarded to the live
 * pages and the export dialog.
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

import com.dranonix.nft.R;
import com.prilaren.utils.FileUtils;

import app.share.ShareHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import prilaren.com.nft.activity.BaseActivity;
import prilaren.com.nft.bean.charactermaker.batch.CMBatchItem;
import prilaren.com.nft.bean.charactermaker.batch.CMBatchTask;
import prilaren.com.nft.batch.CBExportManager;
import prilaren.com.nft.batch.CBExportThumbManager;
import prilaren.com.nft.batch.CharacterBatchGenerate;
import prilaren.com.nft.batch.CharacterCollectionManager;
import prilaren.com.nft.clickguard.ClickGuard;
import prilaren.com.nft.databinding.ActivityMtCombineBatchExportBinding;
import prilaren.com.nft.dialog.character.BatchZipFinishDialog;
import prilaren.com.nft.dialog.character.CombineBatchExportDialog;
import prilaren.com.nft.event.UpdateBatchExportEvent;
import prilaren.com.nft.utils.DensityUtils;
import prilaren.com.nft.utils.ToastUtils;
import prilaren.com.nft.utils.ThreadUtils;
import prilaren.com.nft.view.mint.character.CharacterBatchNumberSelectView;
import prilaren.com.nft.view.mint.character.CharacterBatchExportView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MTCombineBatchExportActivity extends BaseActivity {
    private ActivityMtCombineBatchExportBinding binding;
    /**
     * 1-based item numbers; insertion order matters because syncSelection trims from the front.
     */
    private List<Integer> selectedPositions = new ArrayList<>();
    private boolean selectMode = false;
    private int itemCount;
    private List<String> paths;
    private int pageSize; 
    private int pageCount;
    private int collectionType;
    private int selectStep = 1;
    
    private CombineBatchExportDialog exportDialog;
    private String exportSymbolIdentifier;
    private String symbolIdentifier;
    private boolean isNewBatch;
    /**
     * Only pages currently attached to the pager; destroyItem removes them so refresh loops skip
     * discarded views.
     */
    private Set<CharacterBatchExportView> pageViews = new HashSet<>();
    /**
     * Stays null until the first onPageSelected, so the first refreshPageUi does not preload.
     */
    private CharacterBatchExportView currentPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The loading view shown here is hidden by onDataReady when there are no items, or by
        // prepareBatch otherwise.
        super.onCreate(savedInstanceState);
        binding = ActivityMtCombineBatchExportBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        bindClickListeners();
        showLoading();
        ThreadUtils.runBackground(this::loadData);
        
        EventTracker.trackBatchEnterExportPage();
        // Registration is needed for the @Subscribe handler below; onDestroy unregisters so the
        // bus stops holding this activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void bindClickListeners() {
        binding.ivBack.setOnClickListener(this::onTopLeftClick);
        binding.tvExport.setOnClickListener(this::onExportClick);
        binding.ivPrev.setOnClickListener(this::onPrevClick);
        binding.ivNext.setOnClickListener(this::onNextClick);
        binding.tvSelect.setOnClickListener(this::onSelectClick);
        binding.tvRegenerate.setOnClickListener(this::onRegenerateClick);
    }

    private void loadData() {
        // Runs on the background thread; itemCount and paths are set before onDataReady is queued
        // on the main thread.
        readIntentExtras();
        // 等待页面布局完成后再初始化ViewPager
        binding.viewPager.post(this::onDataReady);
    }

    private void readIntentExtras() {
        exportSymbolIdentifier = getIntent().getStringExtra("exportSymbolIdentifier");
        symbolIdentifier = getIntent().getStringExtra("symbolIdentifier");
        collectionType = getIntent().getIntExtra("collectionType", 0);
        isNewBatch = getIntent().getBooleanExtra("isNewBatch", false);
        getIntent().getIntExtra("batchTaskState", 0);
        
        paths = CharacterBatchGenerate.getInstance().loadProjectList(exportSymbolIdentifier);
        itemCount = paths.size();
    }

    private void onDataReady() {
        // Nothing to show, so the page closes instead of building an empty pager.
        if (itemCount == 0) {
            hideLoading();
            finish();
            return;
        }

        setupViewPager();
        // Preparation runs after setupViewPager so pageSize is already computed for the first
        // preload.
        ThreadUtils.runBackground(this::prepareBatch);

        Log.e("qwe123456", "onCreate: itemCount:" + itemCount + "  pageSize:" + pageCount + " pageItemCount： " + pageSize);
    }

    private void setupViewPager() {
        // 动态计算页大小，保证每页尽量铺满
        int rowCount = binding.viewPager.getHeight();
        int iconSize = (binding.viewPager.getWidth() - DensityUtils.dp2px(50.0F)) / 3;
        int gridHeight = iconSize + DensityUtils.dp2px(10.0F);
        pageSize = rowCount / gridHeight * 3;
        // A pager too short for three rows still gets 9 items per page.
        if (pageSize < 9) {
            pageSize = 9;
        }
        // Example: 100 items at 15 per page gives ceil(6.67) = 7 pages.
        pageCount = (int) Math.ceil(itemCount * 1.0f / pageSize);
        if (pageCount == 1) {
            binding.tvPageIndex.setVisibility(View.INVISIBLE);
        }

        binding.viewPager.setAdapter(new PagerAdapter() {
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View pageView = createPageView(position);
                container.addView(pageView);
                return pageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Keeps pageViews limited to pages the pager still holds.
                if (object instanceof CharacterBatchExportView) {
                    pageViews.remove(object);
                }
                container.removeView((View) object);
            }

            @Override
            public int getCount() {
                return pageCount;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Each page view is its own key object, so identity comparison is enough.
                return view == object;
            }
        });
        
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
            @Override
            public void onPageSelected(int position) {
                // If the selected page is not among the live views, currentPage keeps its previous
                // value.
                for (CharacterBatchExportView pageView : pageViews) {
                    if (pageView.getPosition() == position) {
                        currentPage = pageView;
                        break;
                    }
                }
                refreshPageUi();
            }
            @Override
            public void onPageScrollStateChanged(int state) {}
        });

        binding.numberSelectView.setItemCount(itemCount);
        binding.numberSelectView.setCallBack(new CharacterBatchNumberSelectView.OnNumberSelectListener() {
            // The argument is used as the wanted number of selected items.
            @Override
            public void onNumberChanged(int position) {
                syncSelection(position);
                updateSelectButton();
            }
            @Override
            public void onNumberCommitted(int finalIndex) {
                binding.numberSelectView.setCurrentItem(finalIndex);
            }
        });

        refreshPageUi();
    }

    private View createPageView(int position) {
        CharacterBatchExportView pageView = new CharacterBatchExportView(this);
        // Every page gets the same item count and page size, so pages are sliced from one shared
        // layout.
        pageView.setPage(position, itemCount, pageSize, exportSymbolIdentifier);
        pageView.setCallBack((itemNumber) -> togglePageSelection(itemNumber));
        // Pages created while select mode is on show the current selection immediately; otherwise
        // they keep their default look.
        if (selectMode) {
            pageView.refresh(true, selectedPositions);
        }
        pageViews.add(pageView);
        return pageView;
    }

    private void goPreviousPage() {
        int currentItem = binding.viewPager.getCurrentItem();
        // ViewPager clamps out-of-range indexes, and the arrows are hidden at either end anyway.
        binding.viewPager.setCurrentItem(currentItem - 1);
    }

    private void goNextPage() {
        int currentItem = binding.viewPager.getCurrentItem();
        binding.viewPager.setCurrentItem(currentItem + 1);
    }

    private void refreshPageUi() {
        // Converted to a 1-based page number for the arrows and the "n/total" label.
        int currentItem = binding.viewPager.getCurrentItem() + 1;
        binding.ivPrev.setVisibility(View.VISIBLE);
        binding.ivNext.setVisibility(View.VISIBLE);

        if (currentItem == 1) {
            binding.ivPrev.setVisibility(View.INVISIBLE);
        }
        if (currentItem == pageCount) {
            binding.ivNext.setVisibility(View.INVISIBLE);
        }
        binding.tvPageIndex.setText(currentItem + "/" + pageCount);

        if (currentPage != null) {
            // Treats the page bounds as 1-based item numbers and converts them to 0-based indexes.
            // Example: begin 10, end 18 checks indexes 9 to 16, that is batch_10.png to
            // batch_17.png.
            preloadPages(currentPage.getBegin() - 1, currentPage.getEnd() - 1);
        }
    }

    /**
     * Called from the main thread through refreshPageUi and from the background through
     * prepareBatch.
     */
    private void preloadPages(int currentItem, int nextItem) {
        // Clamps the exclusive end so the last page never indexes past paths.
        int minIndex = nextItem < itemCount ? nextItem : itemCount;

        List<String> loadList = new ArrayList<>();
        for (int i = currentItem; i < minIndex; i++) {
            File file = new File(CharacterBatchGenerate.getInstance().getThumbDir(exportSymbolIdentifier), "batch_" + (i + 1) + ".png");
            if (!file.exists()) {
                // Only items whose thumbnail file is missing are queued; the full path list goes
                // along with them.
                loadList.add(paths.get(i));
            }
        }

        if (loadList.size() > 0) {
            CBExportThumbManager.getInstance().enqueue(loadList, paths);
        }
    }

    private void togglePageSelection(int itemNumber) {
        if (selectedPositions.contains(itemNumber)) {
            // The cast selects remove(Object) so the item number is removed as a value, not used
            // as a list index.
            selectedPositions.remove((Integer) itemNumber);
        } else {
            selectedPositions.add(itemNumber);
        }
        // Keeps the number selector showing the new selection count.
        binding.numberSelectView.setCurrentItem(selectedPositions.size());
        updateSelectButton();
    }

    private void syncSelection(int targetSize) {
        // Drops the earliest-added numbers first until the list fits.
        while (selectedPositions.size() > targetSize) {
            selectedPositions.remove(0);
        }
        if (selectedPositions.size() < targetSize) {
            // Filling starts at the first item of the visible page, then wraps to the items before
            // it. Example: 20 items, page begins at 10, selection {3}, target 4 gives {3, 10, 11,
            // 12}.
            int currentPageBegin = currentPage != null ? currentPage.getBegin() : 1;
            
            for (int i = currentPageBegin; i <= itemCount; i++) {
                if (selectedPositions.size() == targetSize) break;
                if (!selectedPositions.contains(i)) {
                    selectedPositions.add(i);
                }
            }
            
            for (int i = 1; i < currentPageBegin; i++) {
                if (selectedPositions.size() == targetSize) break;
                if (!selectedPositions.contains(i)) {
                    selectedPositions.add(i);
                }
            }
        }
        
        // Every live page is redrawn so checkmarks match the new list.
        for (CharacterBatchExportView pageView : pageViews) {
            pageView.refresh(selectMode, selectedPositions);
        }
    }

    private void updateSelectButton() {
        // Below a full selection the button offers to select; at a full selection it turns dark
        // and offers "Clear".
        if (selectedPositions.size() < itemCount) {
            binding.tvSelect.setBackgroundResource(R.drawable.shade_bg_f4f4f6_15dp);
            binding.tvSelect.setTextColor(Color.parseColor("#737373"));
            if (!selectMode) {
                binding.tvSelect.setText("Select");
                ViewGroup.LayoutParams params = binding.tvSelect.getLayoutParams();
                params.width = DensityUtils.dp2px(60.0F);
                binding.tvSelect.setLayoutParams(params);
            } else {
                binding.tvSelect.setText("Select All");
                ViewGroup.LayoutParams params = binding.tvSelect.getLayoutParams();
                params.width = DensityUtils.dp2px(80.0F);
                binding.tvSelect.setLayoutParams(params);
            }
        } else {
            binding.tvSelect.setBackgroundResource(R.drawable.shade_bg_000000_20dp);
            binding.tvSelect.setTextColor(Color.WHITE);
            binding.tvSelect.setText("Clear");
            ViewGroup.LayoutParams params = binding.tvSelect.getLayoutParams();
            params.width = DensityUtils.dp2px(60.0F);
            binding.tvSelect.setLayoutParams(params);
        }
    }

    private void toggleSelectMode() {
        // Leaving select mode keeps selectedPositions; onTopLeftClick clears it afterwards when
        // cancelling.
        if (selectMode) {
            selectMode = false;
            binding.tvSelect.setBackgroundResource(R.drawable.shade_bg_f4f4f6_15dp);
            binding.tvSelect.setTextColor(Color.parseColor("#737373"));
            binding.tvSelect.setText("Select");
            ViewGroup.LayoutParams params = binding.tvSelect.getLayoutParams();
            params.width = DensityUtils.dp2px(60.0F);
            binding.tvSelect.setLayoutParams(params);

            binding.tvExport.setText("Export All");
            binding.ivBack.setImageResource(R.drawable.home_nav_icon_back);
            binding.normalBottomLayout.setVisibility(View.VISIBLE);
            binding.numberSelectView.setVisibility(View.INVISIBLE);
            
            for (CharacterBatchExportView pageView : pageViews) {
                pageView.refresh(selectMode, selectedPositions);
            }
        } else {
            selectMode = true;
            binding.tvSelect.setText("Select  All");
            ViewGroup.LayoutParams params = binding.tvSelect.getLayoutParams();
            params.width = DensityUtils.dp2px(80.0F);
            binding.tvSelect.setLayoutParams(params);
            
            binding.tvExport.setText("Export");
            binding.ivBack.setImageResource(R.drawable.home_nav_icon_cancel);
            binding.normalBottomLayout.setVisibility(View.INVISIBLE);
            binding.numberSelectView.setVisibility(View.VISIBLE);
            
            for (CharacterBatchExportView pageView : pageViews) {
                pageView.refresh(selectMode, selectedPositions);
            }
        }
        
        // Only select mode needs the count-dependent styling; leaving it already set the plain
        // "Select" look above.
        if (selectMode) {
            updateSelectButton();
        }
    }

    private void onPrevClick(View view) {
        goPreviousPage();
    }

    private void onNextClick(View view) {
        goNextPage();
    }

    private void onSelectClick(View view) {
        // selectedPositions is not changed here. In this class it changes only in
        // togglePageSelection, syncSelection and onTopLeftClick.
        if (!selectMode) {
            toggleSelectMode();
        } else {
            int selectedSize = selectedPositions.size();
            if (selectedSize < itemCount) {
                // Moving the selector to itemCount asks for everything; the next branch moves it
                // to 0 to clear.
                binding.numberSelectView.setCurrentItem(itemCount);
                updateSelectButton();
            } else if (selectedPositions.size() == itemCount) {
                binding.numberSelectView.setCurrentItem(0);
                updateSelectButton();
            }
        }
    }

    private void onRegenerateClick(View view) {
        Intent intent = new Intent(this, MTCombineBatchActivity.class);
        intent.putExtra("regenerateId", exportSymbolIdentifier);
        intent.putExtra("symbolIdentifier", symbolIdentifier);
        intent.putExtra("collectionType", collectionType);
        startActivity(intent);
        // Goes through the overridden onBackPressed, so the thumbnail thread is stopped before
        // this page closes.
        onBackPressed();
    }

    private void onTopLeftClick(View view) {
        if (selectMode) {
            // Select mode is left before the list is cleared, so pages redraw in normal mode
            // first.
            toggleSelectMode();
            selectedPositions.clear();
            binding.numberSelectView.setCurrentItem(selectedPositions.size());
            updateSelectButton();
        } else {
            onBackPressed();
        }
    }

    private void onExportClick(View view) {
        if (ClickGuard.isDuplicateClick(binding.tvExport)) {
            return;
        }

        List<String> exportList = new ArrayList<>();
        if (selectMode) {
            // Sorting keeps the export in item order whatever order items were tapped in.
            Collections.sort(selectedPositions);
            for (Integer selectedPosition : selectedPositions) {
                // Item numbers are 1-based, so subtract one to index paths.
                exportList.add(paths.get(selectedPosition - 1));
            }
            EventTracker.trackBatchExportClick();
        } else {
            // Exporting everything passes the loaded path list itself.
            exportList = paths;
            EventTracker.trackBatchExportAllClick();
        }

        startExport(exportList);
    }

    private void startExport(List<String> exportList) {
        if (exportList == null || exportList.size() == 0) {
            ToastUtils.show("Please,Select the file to export");
            return;
        }
        // Buckets by size for analytics; 10000 or more items log no size bucket.
        if (exportList.size() < 1000) {
            EventTracker.trackBatchExportLessThan1k();
        } else if (exportList.size() < 5000) {
            EventTracker.trackBatchExport1kTo5k();
        } else if (exportList.size() < 10000) {
            EventTracker.trackBatchExport5kTo10k();
        }

        showLoading();
        ThreadUtils.runBackground(() -> saveExport(exportList));
    }

    /**
     * Runs on a background thread; the UI work is posted back to the main thread.
     */
    private void saveExport(List exportList) {
        CharacterBatchGenerate.getInstance().saveExportList(exportSymbolIdentifier, exportList);
        // Starts the export with the persisted list's size so the dialog and manager agree on the
        // total.
        CBExportManager.getInstance().startFreshExport(symbolIdentifier, exportSymbolIdentifier, exportList.size());
        
        ThreadUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                showExportDialog(exportList.size());
                hideLoading();
            }
        });
    }

    private void saveThumbnail() {
        String thumbPath = CharacterBatchGenerate.getInstance().getFilePath(exportSymbolIdentifier, "batch_thumb.png");
        File thumbFile = new File(thumbPath);
        // The batch thumbnail is copied from item 1 only once, under the name saveBatchTask
        // records.
        if (!thumbFile.exists()) {
            File batchItemFile = CharacterBatchGenerate.getInstance().getThumbFile(exportSymbolIdentifier, 1);
            FileUtils.copyFile(batchItemFile.getAbsolutePath(), thumbPath);
        }

        CharacterCollectionManager.getInstance().getCollectionListCopy();
        CharacterCollectionManager.getInstance().saveThumbnailFile(symbolIdentifier, CharacterBatchGenerate.getInstance().getThumbFile(exportSymbolIdentifier, 1).getAbsolutePath());
    }

    private void showExportDialog(int itemCount) {
        exportDialog = new CombineBatchExportDialog(this, itemCount);
        exportDialog.setListener(new CombineBatchExportDialog.BatchExportListener() {
            @Override
            public void onCancel() {
                showLoading();
                // Method references here resolve to this anonymous listener's private helpers,
                // while the identifiers come from the enclosing activity.
                ThreadUtils.runBackground(this::cancelExportTask);
            }

            @Override
            public void onStartExport() {
                if (exportDialog != null) {
                    exportDialog.animateOut(0.0F);
                }
                finish();
            }

            @Override
            public void onSaveZip() {
                showLoading();
                ThreadUtils.runBackground(this::saveZip);
            }

            @Override
            public void onDismiss() {
                // Clearing the reference makes later progress events skip the closed dialog.
                exportDialog = null;
            }

            private void saveZip() {
                String zipPath = CharacterBatchGenerate.getInstance().exportZip(exportSymbolIdentifier);
                // An empty path means no zip; loading is hidden and the dialog stays open.
                if (!TextUtils.isEmpty(zipPath)) {
                    EventTracker.trackBatchCreateZipPackage();
                    
                    // After a zip is made, the task and its result pictures are removed before
                    // sharing.
                    CharacterBatchGenerate.getInstance().removeTask(exportSymbolIdentifier);
                    CharacterBatchGenerate.getInstance().deleteResultPics(exportSymbolIdentifier);
                    new ShareHelper(MTCombineBatchExportActivity.this).shareZipFile(zipPath);
                    ThreadUtils.runOnMain(() -> showZipFinish(zipPath));
                } else {
                    ThreadUtils.runOnMain(this::finishWithoutZip);
                }
            }

            private void cancelExportTask() {
                // State 3 is the state resumeExportTasks treats as finished; there the task is
                // removed directly.
                if (CharacterBatchGenerate.getInstance().findTask(exportSymbolIdentifier).state == 3) {
                    CharacterBatchGenerate.getInstance().removeTask(exportSymbolIdentifier);
                    CharacterBatchGenerate.getInstance().deleteResultPics(exportSymbolIdentifier);
                } else {
                    // For an unfinished task the exporter is stopped around the removal and
                    // resumed afterwards.
                    CBExportManager.getInstance().stopExport();
                    CharacterBatchGenerate.getInstance().removeTask(exportSymbolIdentifier);
                    CharacterBatchGenerate.getInstance().deleteResultPics(exportSymbolIdentifier);
                    CBExportManager.getInstance().resumeExport();
                }
                ThreadUtils.runOnMain(this::animateOutAndDismiss);
            }

            private void finishWithoutZip() {
                hideLoading();
            }

            private void showZipFinish(String zipPath) {
                if (exportDialog != null) {
                    exportDialog.animateOut(0.0F);
                }
                new BatchZipFinishDialog(MTCombineBatchExportActivity.this, zipPath).show();
                hideLoading();
            }

            private void animateOutAndDismiss() {
                if (exportDialog != null) {
                    exportDialog.animateOut(0.0F);
                }
                hideLoading();
            }
        });
        exportDialog.show();
    }

    private void prepareBatch() {
        // Thumbnail data is set up before the first page's thumbnails are queued.
        CBExportThumbManager.getInstance().initWidgetData(symbolIdentifier, exportSymbolIdentifier);
        // Preloads the first page directly because currentPage is still null here.
        preloadPages(0, pageSize);
        saveBatchTask();
        resumeExportTasks();
        ThreadUtils.runOnMain(this::dismissLoading);
    }

    private void saveBatchTask() {
        // Only a new batch is recorded; an existing one goes through resumeExportTasks instead.
        if (isNewBatch) {
            CMBatchItem batchItem = new CMBatchItem();
            batchItem.symbolIdentifier = symbolIdentifier;
            batchItem.batchSymbolIdentifier = exportSymbolIdentifier;
            batchItem.collectionType = collectionType;
            batchItem.thumb = "batch_thumb.png";
            CharacterBatchGenerate.saveBatchItem(batchItem);
            CharacterCollectionManager.getInstance().addBatchItem(batchItem, collectionType);
        }
    }

    private void resumeExportTasks() {
        // A new batch has no stored task to resume.
        if (isNewBatch) return;
        
        // Iterates a copy of the task list.
        List<CMBatchTask> batchTasks = CharacterBatchGenerate.getInstance().copyTasks();
        for (CMBatchTask task : batchTasks) {
            if (task.symbolIdentifier.equals(exportSymbolIdentifier)) {
                // A pending task is started only when no export is running; a running task is
                // restarted unconditionally; a finished task just reopens the dialog.
                if (task.state == 1) {
                    if (!CBExportManager.getInstance().isRunning()) {
                        CBExportManager.getInstance().startExport(task, symbolIdentifier);
                    }
                    ThreadUtils.runOnMain(() -> onTaskPending(task));
                } else if (task.state == 2) {
                    CBExportManager.getInstance().startExport(task, symbolIdentifier);
                    ThreadUtils.runOnMain(() -> onTaskRunning(task));
                } else if (task.state == 3) {
                    ThreadUtils.runOnMain(() -> onTaskFinished(task));
                }
            }
        }
    }

    private void onTaskPending(CMBatchTask task) {
        showExportDialog(task.exportCount);
    }

    private void onTaskRunning(CMBatchTask task) {
        showExportDialog(task.exportCount);
    }

    private void onTaskFinished(CMBatchTask task) {
        // showExportDialog has just set exportDialog, so the completed state is shown on that new
        // dialog.
        showExportDialog(task.exportCount);
        if (exportDialog != null) {
            exportDialog.showComplete();
        }
    }

    private void discardExport() {
        // Stops the thumbnail work on a background thread before the page closes.
        CBExportThumbManager.getInstance().stopThread();
        ThreadUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                // Calls the superclass directly; calling the override would queue discardExport
                // again.
                MTCombineBatchExportActivity.super.onBackPressed();
            }
        });
    }

    protected void dismissLoading() {
        hideLoading();
    }

    @Override
    public void onBackPressed() {
        // Every back action goes through discardExport before the activity closes.
        showLoading();
        ThreadUtils.runBackground(this::discardExport);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void exportProjectEvent(UpdateBatchExportEvent event) {
        if (exportSymbolIdentifier == null || !exportSymbolIdentifier.equals(event.symbolIdentifier)) return;

        // State 1 marks one finished item: all live pages refresh it, and the first item also
        // triggers saveThumbnail.
        if (event.state == 1) {
            for (CharacterBatchExportView pageView : pageViews) {
                pageView.refreshItem(event.index);
            }
            if (event.index == 1) {
                ThreadUtils.runBackground(this::saveThumbnail);
            }
        } else if (event.state == 0) {
            if (exportDialog != null) {
                exportDialog.setProgress(event.index);
            }
        } else if (event.state == 2) {
            if (exportDialog != null) {
                exportDialog.showComplete();
            }
        } else if (event.state == 3) {
            if (exportDialog != null) {
                exportDialog.showWarning();
            }
            EventTracker.trackBatchExportMidwayFail();
        }
    }

}
