/*
 * Shows a paged list of an OpenSea collection's activity events, requested by collection slug with
 * collectionType 1. The constructor sets up the list and loading animation, then fetches page 0.
 * That first result goes through showDataDelayed, which keeps the loading view up for at least
 * about 400 ms before adding it. Pull-to-refresh and load-more share pageRequest: a refresh resets
 * pageNum to 0 and tells the adapter it is a refresh, load-more continues the list, and every
 * non-last page advances pageNum so the next load-more asks for the following page.
 */
package prilaren.com.nft.view.mint;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.chain.OpenSeaDataLoader;

import com.dranonix.mintlib.dao.MTCollectionPageRequest;
import com.dranonix.mintlib.model.opensea.MTCollectionEventPackModel;
import com.dranonix.mintlib.model.opensea.MTOpenSeaCollectionModel;
import com.dranonix.mintlib.request.http.MTResponseBase;
import com.dranonix.nft.R;

import prilaren.com.nft.adapter.mint.MTOpenSeaCollectionActivityAdapter;
import prilaren.com.nft.databinding.OpenseaCollectionActivityViewPageBinding;
import prilaren.com.nft.utils.ThreadUtils;

public class OpenSeaCollectionActivityPage extends RelativeLayout {
    private OpenseaCollectionActivityViewPageBinding binding;

    private MTOpenSeaCollectionActivityAdapter adapter;
    private final MTCollectionPageRequest pageRequest = new MTCollectionPageRequest();

    public OpenSeaCollectionActivityPage(Context context, MTOpenSeaCollectionModel collection) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.opensea_collection_activity_view_page, this, true);
        binding = OpenseaCollectionActivityViewPageBinding.bind(this);

        // pageNum starts at 0 and moves only after a non-last page has been applied.
        pageRequest.pageNum = 0;
        pageRequest.collectionType = 1;

        // Without a collection the slug stays unset, and loadData and requestPage then send no
        // query, so the loading animation keeps running.
        if (collection != null) {
            pageRequest.collectionSlug = collection.slug;
        }

        init();
        loadData();
    }

    private void loadData() {
        // Start time of the request, used by showDataDelayed to pad the loading display to the
        // minimum duration.
        long lastTime = System.currentTimeMillis();
        if (!TextUtils.isEmpty(pageRequest.collectionSlug)) {
            OpenSeaDataLoader.queryCollectionEvents(pageRequest, (eventPackModel, error) -> {
                showDataDelayed(400, lastTime, eventPackModel, error);
            });
        }
    }

    private void initViews() {
        binding.swipeTarget.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        adapter = new MTOpenSeaCollectionActivityAdapter(getContext());
        binding.swipeTarget.setAdapter(adapter);

        binding.animationView.playAnimation();
        // An empty click listener makes the loading overlay clickable, so it takes taps that would
        // otherwise reach the list beneath it.
        binding.rlLoading.setOnClickListener(v -> {
        });

        //设置加载更多和刷新事件
        binding.swipeLayout.setOnLoadMoreListener(this::loadMore);
        binding.swipeLayout.setOnRefreshListener(this::refresh);
    }

    private void init() {

        initViews();

    }

    private void showDataDelayed(long count, final long lastTime, MTCollectionEventPackModel stars, MTResponseBase error) {
        // A null page hides the loading view and leaves the list as it is. The error is not
        // inspected here.
        if (stars == null || adapter == null) {
            ThreadUtils.runOnUiThread(() -> {
                binding.animationView.cancelAnimation();
                binding.rlLoading.setVisibility(GONE);
            });
            return;
        }
        long endTime = System.currentTimeMillis();
        // delta is the time still missing to reach count. With count 400 and a response after 150
        // ms it is 250 ms. After 500 ms it is -100 and is clamped to 0. A value above count, which
        // only happens if the clock moved back, also becomes 0.
        long delta = count - (endTime - lastTime);

        if (delta > count || delta < 0) delta = 0;

        // Adapter and view changes are posted through ThreadUtils to the UI thread.
        ThreadUtils.runOnUiThreadDelayed(() -> {
            applyPage(stars);
        }, delta);
    }

    private void loadMore() {
        requestPage(false);
    }

    private void refresh() {
        requestPage(true);
    }

    private void applyPage(MTCollectionEventPackModel page) {
        // The refresh flag is false here, so the first page is handed over as a continuation, not
        // a refresh.
        adapter.setEvents(page.pageContent, page.lastPage, false);

        binding.animationView.cancelAnimation();
        binding.rlLoading.setVisibility(GONE);

        // On the last page pageNum stays put and load-more is turned off, so no further page is
        // requested until a refresh applies a non-last page.
        if (!page.lastPage) {
            pageRequest.pageNum++;
        }
        binding.swipeLayout.setLoadMoreEnabled(!page.lastPage);

    }

    private void applyPageData(MTCollectionEventPackModel page, boolean isRefresh) {
        // isRefresh tells the adapter whether this page starts the list over (refresh) or
        // continues it (load-more).
        adapter.setEvents(page.pageContent, page.lastPage, isRefresh);

        binding.animationView.cancelAnimation();
        binding.rlLoading.setVisibility(GONE);

        if (!page.lastPage) {
            pageRequest.pageNum++;
        }
        binding.swipeLayout.setLoadMoreEnabled(!page.lastPage);
    }

    private void finishLoading(boolean isRefresh) {
        // Stops whichever swipe indicator started this request.
        if (isRefresh) {
            binding.swipeLayout.setRefreshing(false);
        } else {
            binding.swipeLayout.setLoadingMore(false);
        }
    }

    private void requestPage(boolean isRefresh) {
        if (isRefresh) {
            // A refresh restarts from page 0; load-more uses the pageNum left by the previous
            // non-last page.
            pageRequest.pageNum = 0;
        }

        if (!TextUtils.isEmpty(pageRequest.collectionSlug)) {
            OpenSeaDataLoader.queryCollectionEvents(pageRequest, (eventPackModel, error) -> {
                // The indicator is stopped even when no page came back, so the swipe layout does
                // not keep spinning. With a null page, the list and pageNum are left unchanged.
                ThreadUtils.runOnUiThread(() -> {
                    finishLoading(isRefresh);
                });

                if (eventPackModel != null && adapter != null) {
                    ThreadUtils.runOnUiThread(() ->  {
                        applyPageData(eventPackModel, isRefresh);
                    });
                }
            });
        }
    }
}
