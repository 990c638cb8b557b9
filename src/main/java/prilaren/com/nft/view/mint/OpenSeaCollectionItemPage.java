/*
 * Shows a two-column grid of an OpenSea collection's assets, fetched by collection slug with
 * collectionType 0, with paging through pull-to-refresh and load-more. The constructor binds the
 * layout, sets up the grid, then fetches page 0. That first page is applied through
 * showDataDelayed, so the loading animation stays for at least about 400 ms. Later pages go
 * through requestPage, which shares pageRequest with the first load: a refresh resets pageNum to 0
 * and asks the adapter to reset its items, load-more adds to them, and pageNum moves on only after
 * a non-last page.
 */
package prilaren.com.nft.view.mint;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.chain.OpenSeaDataLoader;

import com.dranonix.mintlib.dao.MTCollectionPageRequest;
import com.dranonix.mintlib.model.opensea.MTCollectionAssetPackModel;
import com.dranonix.mintlib.model.opensea.MTOpenSeaCollectionModel;
import com.dranonix.mintlib.request.http.MTResponseBase;
import com.dranonix.nft.R;

import prilaren.com.nft.adapter.mint.MTOpenSeaCollectionItemAdapter;
import prilaren.com.nft.databinding.OpenseaCollectionItemViewPageBinding;
import prilaren.com.nft.utils.DensityUtils;
import prilaren.com.nft.utils.ThreadUtils;

public class OpenSeaCollectionItemPage extends RelativeLayout {
    private OpenseaCollectionItemViewPageBinding binding;

    private MTOpenSeaCollectionItemAdapter adapter;
    /**
     * Carries the slug, type and current page number for every query this page makes, so refresh
     * and load-more depend on the state the previous page left here.
     */
    private MTCollectionPageRequest pageRequest = new MTCollectionPageRequest();



    public OpenSeaCollectionItemPage(Context context, MTOpenSeaCollectionModel collection) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.opensea_collection_item_view_page, this, true);
        binding = OpenseaCollectionItemViewPageBinding.bind(this);

        pageRequest.pageNum = 0;
        pageRequest.collectionType = 0;

        if (collection != null) {
            // Without a collection the slug stays unset, so loadData and requestPage send no query
            // and the loading animation is not stopped.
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
            OpenSeaDataLoader.queryCollectionAssets(pageRequest, (assets, error) -> {
                showDataDelayed(400, lastTime, assets, error);
            });
        }
    }

    private void initViews() {
        binding.swipeTarget.setLayoutManager(new GridLayoutManager(getContext(), 2));
        adapter = new MTOpenSeaCollectionItemAdapter(getContext());
        binding.swipeTarget.setAdapter(adapter);
        binding.swipeTarget.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                RecyclerView.ViewHolder viewHolder = parent.getChildViewHolder(view);
                // Only asset item holders get spacing; any other view type keeps the zero offsets
                // set by the base call.
                if (!(viewHolder instanceof MTOpenSeaCollectionItemAdapter.ViewHolderItem)) {
                    return;
                }
                int position = parent.getChildAdapterPosition(view);
                // Even adapter positions are the left column and get 15dp outside and 7.5dp
                // inside; odd positions get the mirror. For example, position 4 gets left 15dp and
                // right 7.5dp, and its neighbour at 5 gets left 7.5dp, so the inner gap is 15dp,
                // the same as each outer margin. This relies on parity matching the column, as in
                // a 2-span grid with one item per span.
                if (position % 2 == 0) {
                    outRect.left = DensityUtils.dpToPx(15);
                    outRect.right = DensityUtils.dpToPx(7.5f);
                } else {
                    outRect.right = DensityUtils.dpToPx(15);
                    outRect.left = DensityUtils.dpToPx(7.5f);
                }
            }
        });
        binding.animationView.playAnimation();
        // An empty click listener makes the loading overlay clickable, so it takes taps meant for
        // the grid beneath it.
        binding.rlLoading.setOnClickListener(v -> {
        });

        //设置加载更多和刷新事件
        binding.swipeLayout.setOnLoadMoreListener(this::loadMore);
        binding.swipeLayout.setOnRefreshListener(this::refresh);
    }

    private void init() {

        initViews();

    }

    private void showDataDelayed(long count, final long lastTime, MTCollectionAssetPackModel page, MTResponseBase error) {
        if (page == null || adapter == null) {
            ThreadUtils.runOnUiThread(() -> {
                binding.animationView.cancelAnimation();
                binding.rlLoading.setVisibility(GONE);
            });
            return;
        }
        long endTime = System.currentTimeMillis();
        // delta is how long the loading view must still stay. With count 400 and a response after
        // 390 ms it is 10 ms. After 600 ms it is -200, and a value above 400 arises only if the
        // clock moved back; both are clamped to 0.
        long delta = count - (endTime - lastTime);

        if (delta > count || delta < 0) delta = 0;

        ThreadUtils.runOnUiThreadDelayed(() -> {
            applyPage(page);
        }, delta);
    }

    private void loadMore() {
        requestPage(false);
    }

    private void refresh() {
        requestPage(true);
    }

    private void applyPage(MTCollectionAssetPackModel page) {
        // The reset flag is false, so the first page is added like a load-more and the adapter
        // does not reset its items.
        adapter.updateItems(page.pageContent, page.lastPage, false);

        binding.animationView.cancelAnimation();
        binding.rlLoading.setVisibility(GONE);

        // On the last page pageNum stays put and load-more is turned off until a refresh brings a
        // non-last page.
        if (!page.lastPage) {
            pageRequest.pageNum++;
        }
        binding.swipeLayout.setLoadMoreEnabled(!page.lastPage);

    }

    private void applyPageData(MTCollectionAssetPackModel page, boolean reset) {
        // reset is true only for a refresh, letting the adapter replace its items; for load-more
        // the page is added to them.
        adapter.updateItems(page.pageContent, page.lastPage, reset);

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
            // A refresh restarts from page 0; load-more reuses the pageNum left by the previous
            // non-last page.
            pageRequest.pageNum = 0;
        }

        if (!TextUtils.isEmpty(pageRequest.collectionSlug)) {
            OpenSeaDataLoader.queryCollectionAssets(pageRequest, (assets, error) -> {
                // A null page leaves the grid and pageNum as they are; finishLoading below still
                // runs, so the swipe indicator stops either way.
                if (assets != null && adapter != null) {
                    ThreadUtils.runOnUiThread(() -> {
                        applyPageData(assets, isRefresh);
                    });
                }
                ThreadUtils.runOnUiThread(() -> {
                    finishLoading(isRefresh);
                });
            });
        }
    }
}
