/*
 * Shows a generated batch of character images spread over ViewPager pages and renders any missing
 * thumbnails. onCreate shows a loading state and reads the batch data on a background thread, then
 * posts checkAndStart to the UI thread. checkAndStart checks the data, sizes the pages from the
 * pager's dimensions, and starts the export on a background thread. That export resets
 * CBExportThumbManager and queues the first page's missing thumbnails. Each later page selection
 * queues that page's missing thumbnails, and UpdateBatchExportEvent posts refresh the matching
 * item on every live page. Back sets exiting, stops the thumbnail thread and deletes the batch
 * directory before finishing.
 */
package prilaren.com.nft.activity.mint;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import prilaren.com.nft.activity.BaseActivity;
import prilaren.com.nft.batch.CBExportThumbManager;
import prilaren.com.nft.batch.CharacterBatchGenerate;
import prilaren.com.nft.bean.charactermaker.batch.CMBatchProperty;
import prilaren.com.nft.bean.charactermaker.batch.CMWidgetBaseProb;
import prilaren.com.nft.databinding.ActivityMtcharacterBatchPreviewBinding;
import prilaren.com.nft.event.UpdateBatchExportEvent;
import prilaren.com.nft.utils.DensityUtils;
import prilaren.com.nft.utils.ThreadUtils;
import prilaren.com.nft.view.mint.character.CharacterBatchExportView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MTCharacterBatchPreviewActivity extends BaseActivity {

    private ActivityMtcharacterBatchPreviewBinding binding;
    private String batchSymbolIdentifier;
    private String projectUrl;
    private List<CMBatchProperty> batchProperties;
    private Map<String, List<CMWidgetBaseProb>> widgetProbs;
    private List<String> imageNames;
    /**
     * Number of generated images, taken from imageNames.size() in loadBatchData; zero makes
     * checkAndStart close the screen.
     */
    private int itemCount;
    private int pageCount;
    /**
     * Images per page, computed in setupViewPager and never below 9; also the exclusive end of the
     * first page exported by startBatchExport.
     */
    private int pageItemCount;
    /**
     * Page view matched in onPageSelected; stays null until the pager reports a selection, and
     * until then updatePageIndicator queues nothing.
     */
    private CharacterBatchExportView currentPage;
    /**
     * Only the pages the adapter currently holds: added in createPageView and removed in
     * destroyItem, so refreshes and page lookups reach live views only.
     */
    private Set<CharacterBatchExportView> pageViews = new HashSet<>();
    /**
     * Written on the UI thread in onBackPressed and read by the background export, hence volatile.
     */
    private volatile boolean exiting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMtcharacterBatchPreviewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        bindClickListeners();
        showLoading();
        ThreadUtils.runBackground(()->loadInBackground());
        EventBus.getDefault().register(this);
    }

    /**
     * Runs on the UI thread once loadBatchData has finished; missing data ends the screen instead
     * of starting an export.
     */
    private void checkAndStart() {

        if (
                itemCount == 0 ||
                        TextUtils.isEmpty(projectUrl) ||
                        TextUtils.isEmpty(batchSymbolIdentifier) ||
                        batchProperties == null ||
                        widgetProbs == null
        ) {
            hideLoading();
            finish();
            return;
        }

        // Must come before the export, because the export's first range ends at pageItemCount,
        // which setupViewPager sets.
        setupViewPager();

        ThreadUtils.runBackground(() -> startBatchExport());

        Log.e("qwe123456", "onCreate: itemCount:" + itemCount + "  pageSize:" + pageCount + " pageItemCount： " + pageItemCount);

    }

    private void exitActivity() {
        // Calls the superclass directly; calling the overridden onBackPressed here would start the
        // cleanup again.
        super.onBackPressed();
    }

    /**
     * Synchronized with cleanupAndExit, so a back press waits for the manager's setup to finish
     * and the two never overlap.
     */
    private synchronized void startBatchExport() {
        if (exiting) {
            return;
        }
        // Stops any earlier worker before initWithData loads this batch's project, properties and
        // probabilities.
        CBExportThumbManager.getInstance().stopThread();
        CBExportThumbManager.getInstance().initWithData(projectUrl,batchSymbolIdentifier,batchProperties,widgetProbs);

        exportMissingPages(0, pageItemCount);

        ThreadUtils.runOnUi(()->onExportDone());
    }

    /**
     * Runs on a background thread after onBackPressed: stops the thumbnail worker, deletes this
     * batch's directory, empties the shared data, then returns to the UI thread to finish.
     */
    private synchronized void cleanupAndExit() {
        CBExportThumbManager.getInstance().stopThread();
        CharacterBatchGenerate.getInstance().deleteBatchDir(batchSymbolIdentifier);
        if(batchProperties != null){
            batchProperties.clear();
        }
        if(widgetProbs != null){
            widgetProbs.clear();
        }
        ThreadUtils.runOnUi(() -> exitActivity());
    }

    private void loadInBackground() {
        loadBatchData();
        // Posting through the pager moves the work onto the UI thread behind the view's queued
        // work, so setupViewPager can read a measured width and height.
        binding.viewPager.post(()->checkAndStart());
    }

    /**
     * Takes zero-based indices into imageNames, end exclusive, and queues only the names whose
     * thumbnail file is not on disk yet.
     */
    private void exportMissingPages(int begin, int end) {
        if (exiting) {
            return;
        }
        // Clamps the last page, for example itemCount 20 with range 15..30 scans only 15..19.
        if (itemCount < end) {
            end = itemCount;
        }
        List<String> thumbs = new ArrayList<>();
        for (int i = begin; i < end; i++) {
            // Index i maps to the file batch_(i+1).png, so index 0 is checked as batch_1.png.
            File f = new File(CharacterBatchGenerate.getInstance().getThumbDir(batchSymbolIdentifier), "batch_" + (i + 1) + ".png");
            if (!f.exists()) {
                thumbs.add(imageNames.get(i));
            }
        }

        if (thumbs.size() > 0) {
            // Passes the missing names along with the full name list; an all-present page queues
            // nothing.
            CBExportThumbManager.getInstance().enqueue(thumbs, imageNames);
        }
    }

    private void nextPage() {
        int currentPage = binding.viewPager.getCurrentItem();
        binding.viewPager.setCurrentItem(currentPage +1);
    }

    /**
     * Hides the back arrow on page 1 and the next arrow on the last page (both when there is one
     * page), shows "n/total", then queues the current page's missing thumbnails.
     */
    private void updatePageIndicator() {
        int pageIndex = binding.viewPager.getCurrentItem() + 1;

        binding.pageBackButton.setVisibility(View.VISIBLE);
        binding.pageNextButton.setVisibility(View.VISIBLE);
        if (pageIndex == 1) {
            binding.pageBackButton.setVisibility(View.INVISIBLE);
        }
        if (pageIndex == pageCount) {
            binding.pageNextButton.setVisibility(View.INVISIBLE);
        }
        binding.pageMessageText.setText(pageIndex + "/" + pageCount);

        if (this.currentPage != null) {
            // Subtracts one from each page bound to turn them into the zero-based indices
            // exportMissingPages expects.
            exportMissingPages(this.currentPage.getBegin() - 1, this.currentPage.getEnd() - 1);
        }
    }

    private void previousPage() {
        int currentPage = binding.viewPager.getCurrentItem();
        binding.viewPager.setCurrentItem(currentPage - 1);
    }

    private View createPageView(int position) {
        CharacterBatchExportView page = new CharacterBatchExportView(this);
        page.setPage(position, itemCount, pageItemCount, batchSymbolIdentifier);

        pageViews.add(page);
        return page;
    }

    /**
     * Runs on a background thread; the identifier comes from the launching intent and everything
     * else from CharacterBatchGenerate.
     */
    private void loadBatchData() {
        batchSymbolIdentifier = getIntent().getStringExtra("batchSymbolIdentifier");
        projectUrl = CharacterBatchGenerate.getInstance().getCollectionIdentifier();
        imageNames = CharacterBatchGenerate.getInstance().getGeneratedConfigs();
        widgetProbs = CharacterBatchGenerate.getInstance().getProbabilities();
        batchProperties = CharacterBatchGenerate.getInstance().getProperties();
        itemCount = imageNames.size();
    }

    private void bindClickListeners() {
        binding.backButton.setOnClickListener(this::onBackClicked);
        binding.pageBackButton.setOnClickListener(this::onPreviousClicked);
        binding.pageNextButton.setOnClickListener(this::onNextClicked);
    }

    /**
     * Sets exiting first so a pending startBatchExport or exportMissingPages returns early, then
     * does the cleanup off the UI thread.
     */
    @Override
    public void onBackPressed() {
        exiting = true;
        showLoading();
        ThreadUtils.runBackground(() -> cleanupAndExit());
    }

    /**
     * Fits rows of three square cells into the pager height; e.g. width 1080, height 1700 and
     * density 3: (1080-150)/3+30 = 340 px per row, 1700/340 = 5 rows, so 15 items.
     */
    private void setupViewPager() {
        // Rows that fit into the pager height, three items per row
        pageItemCount = binding.viewPager.getHeight() / ((binding.viewPager.getWidth() - DensityUtils.dp2px(50.0F)) / 3 + DensityUtils.dp2px(10.0F)) * 3;

        if (pageItemCount < 9) {
            pageItemCount = 9;
        }

        // Rounds up so the remainder gets its own page: 40 items at 15 per page give 3 pages.
        pageCount = (int) Math.ceil(itemCount * 1f / pageItemCount);
        if (pageCount == 1) {
            binding.pageMessageText.setVisibility(View.INVISIBLE);
        }

        binding.viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pageCount;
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
                // Drops the destroyed page from pageViews so events and page lookups stop reaching
                // it.
                if (object instanceof CharacterBatchExportView) {
                    pageViews.remove(object);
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
                // Matches the selected position to a live page view so updatePageIndicator knows
                // its range.
                for (CharacterBatchExportView page : pageViews) {
                    if (page.getPosition() == position) {
                        currentPage = page;
                        break;
                    }
                }
                updatePageIndicator();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void onBackClicked(View v) {
        onBackPressed();
    }

    private void onPreviousClicked(View v) {
        previousPage();
    }

    private void onNextClicked(View v) {
        nextPage();
    }

    private void onExportDone() {
        updatePageIndicator();
        hideLoading();
    }

    /**
     * Delivered on the main thread; events for other batches are ignored, and state 1 refreshes
     * the item at event.index on every live page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void exportProjectEvent(UpdateBatchExportEvent event) {
        if (!TextUtils.equals(batchSymbolIdentifier, event.symbolIdentifier)) {
            return;
        }

        if (event.state == 1) {
            for (CharacterBatchExportView page : pageViews) {
                page.refreshItem(event.index);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate so the bus stops delivering to a finished
        // activity.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
