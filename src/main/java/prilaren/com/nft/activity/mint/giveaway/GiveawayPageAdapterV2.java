/*
 * Supplies a ViewPager with up to three tweet-list pages for one tab, one for each of page ids 0,
 * 1 and 2 found in tweetsByPage, in that order. Each page is a GiveawayPageView holding a
 * pull-to-refresh RecyclerView with a GiveawayAdapter over that page's tweets. Views are cached in
 * pageViews by page id between instantiateItem and destroyItem. The refresh and load methods reach
 * only pages in that cache, and item callbacks from every page's adapter are forwarded to the
 * single GiveawayPageListener. Pages fetch more data through TweetManager and are told of results
 * through onPageLoaded.
 */
package prilaren.com.nft.activity.mint.giveaway;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dranonix.mintlib.model.twitter.TweetItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import prilaren.com.nft.config.TweetManager;
import prilaren.com.nft.databinding.ItemGiveawayPageBinding;

public class GiveawayPageAdapterV2 extends PagerAdapter {

    private Context context;
    private List<TweetItem> tweets;
    private int tabType;

    /**
     * Page ids in display order; the index in this list is the pager position.
     */
    private List<Integer> pageIds = new ArrayList<>();
    private Map<Integer, List<TweetItem>> tweetsByPage;
    /**
     * Holds only pages currently instantiated; destroyItem drops their entries.
     */
    private Map<Integer, GiveawayPageView> pageViews = new HashMap<>();

    private GiveawayPageListener listener;

    /**
     * Set by setPrimaryItem and refreshed in getItemPosition before the pager rebuilds its pages.
     */
    private GiveawayPageView currentPage;

    public GiveawayPageAdapterV2(Context context, Map<Integer, List<TweetItem>> tweetsByPage, List<TweetItem> tweets, int tabType) {
        this.context = context;
        this.tweetsByPage = tweetsByPage;
        this.tweets = tweets;
        this.tabType = tabType;

        loadPageIds();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Matched by identity, so the cached view is dropped and a later instantiateItem for this
        // page id builds a fresh one.
        for (Integer pageId : pageViews.keySet()) {
            if (pageViews.get(pageId) == object) {
                pageViews.remove(pageId);
                break;
            }
        }

        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return pageIds == null ? 0 : pageIds.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        if (currentPage != null) {
            currentPage.notifyDataChanged();
        }
        // Always POSITION_NONE, so each notifyDataSetChanged makes the pager destroy and re-create
        // every instantiated page.
        return POSITION_NONE;
    }

    public int getPageId(int position) {
        // Positions past the end give -1; a negative position is not checked and goes straight to
        // List.get.
        if (position < pageIds.size()) {
            return pageIds.get(position);
        }

        return -1;
    }

    public int indexOfPage(int pageId) {
        for (int i = 0; i < pageIds.size(); i++) {
            if (pageIds.get(i) == pageId) {
                return i;
            }
        }

        // An unknown page id falls back to index 0, the same index as the first page.
        return 0;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Integer pageId = pageIds.get(position);
        GiveawayPageView pageView = pageViews.get(pageId);
        // The position passed in is resolved back to a page id inside GiveawayPageView.setData.
        if (pageView == null) {
            pageView = new GiveawayPageView(context, position);
            pageViews.put(pageId, pageView);
        }

        container.addView(pageView);

        return pageView;
    }

    public void refreshPages() {
        // Only pages in pageViews are touched; pages built later read tweetsByPage themselves in
        // setData.
        Iterator<Integer> iterator = pageViews.keySet().iterator();
        while (iterator.hasNext()) {
            Integer pageId = iterator.next();
            GiveawayPageView pageView = pageViews.get(pageId);
            if (pageView != null) {
                pageView.updateEmptyState();
            }
        }
    }

    public void refreshItems() {
        Iterator<Integer> iterator = pageViews.keySet().iterator();
        while (iterator.hasNext()) {
            Integer pageId = iterator.next();
            GiveawayPageView pageView = pageViews.get(pageId);
            if (pageView != null) {
                pageView.refreshVisibleItems();
            }
        }
    }

    public void updateItemViews() {
        Iterator<Integer> iterator = pageViews.keySet().iterator();
        while (iterator.hasNext()) {
            Integer pageId = iterator.next();
            GiveawayPageView pageView = pageViews.get(pageId);
            if (pageView != null) {
                pageView.updateVisibleItems();
            }
        }
    }

    public void setListener(GiveawayPageListener listener) {
        this.listener = listener;
    }

    /**
     * Only keys 0, 1 and 2 are used, always in that order, so a map with keys {2, 0} yields pages
     * [0, 2], and a null map leaves zero pages. getCount reads this list, so the pager sees
     * changed keys only after this runs.
     */
    public void loadPageIds() {
        pageIds.clear();
        if (tweetsByPage == null) {
            return;
        }

        Set<Integer> pageIdSet = tweetsByPage.keySet();
        if (pageIdSet.contains(0)) {
            pageIds.add(0);
        }

        if (pageIdSet.contains(1)) {
            pageIds.add(1);
        }

        if (pageIdSet.contains(2)) {
            pageIds.add(2);
        }
    }

    public void onPageLoaded(int pageId, boolean refresh, int pageSize, int totalCount) {
        // Does nothing when the page for that id is not instantiated.
        GiveawayPageView pageView = pageViews.get(pageId);
        if (pageView != null) {
            pageView.onDataLoaded(refresh, pageSize, totalCount);
        }
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The pager object is the GiveawayPageView returned by instantiateItem.
        currentPage = (GiveawayPageView) object;
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    /**
     * Receives item events from every page; the adapter callbacks onShareClick, onBubbleClick,
     * onRemoveClick and onSelectChanged map onto these four methods in that order.
     */
    public interface GiveawayPageListener {
        void onItemClicked(TweetItem item, boolean dragged, View dragView);
        void onItemDragged(TweetItem item, boolean pointInRV, float x, float y);
        void onItemAnimated(TweetItem item, boolean isSelected, Runnable endCallback);
        void onItemToggled(TweetItem item, boolean isSelected);
    }

    /**
     * Inner class that reads the outer adapter's pageIds, tweetsByPage, tweets, tabType and
     * listener fields, so it sees later changes to them.
     */
    public class GiveawayPageView extends RelativeLayout {

        private int pageId;

        private ItemGiveawayPageBinding binding;
        private SwipeToLoadLayout refreshLayout;
        private RecyclerView recyclerView;

        private LinearLayout emptyView;
        private LinearLayout favoriteEmptyView;

        private GiveawayAdapter adapter;

        public GiveawayPageView(Context context, int position) {
            super(context);

            binding = ItemGiveawayPageBinding.inflate(LayoutInflater.from(getContext()), this, true);
            refreshLayout = binding.swipeLayout;
            recyclerView = binding.swipeTarget;

            emptyView = binding.llOopSomethingError;
            favoriteEmptyView = binding.llNoFavorite;

            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

            // setData needs the views above already bound, since it touches the empty views and
            // the refresh layout.
            setData(position);
        }

        private void loadMore() {
            // false marks an append, as opposed to true from the refresh listener.
            TweetManager.getInstance().fetchTweetPage(tabType, pageId, false);
        }

        @SuppressLint("NotifyDataSetChanged")
        public void updateEmptyState() {
            // Both overlays are hidden first so that at most one shows.
            favoriteEmptyView.setVisibility(INVISIBLE);
            emptyView.setVisibility(INVISIBLE);

            List<TweetItem> tweetItems = tweetsByPage.get(pageId);
            if (tweetItems == null || tweetItems.size() == 0) {
                // Favorite 显示特有错误
                if (tabType == 2) {
                    favoriteEmptyView.setVisibility(VISIBLE);
                } else {
                    emptyView.setVisibility(VISIBLE);
                }

                // Non-empty data leaves the refresh and load-more flags unchanged.
                refreshLayout.setRefreshEnabled(false);
                refreshLayout.setLoadMoreEnabled(false);
            }

            adapter.notifyDataSetChanged();
        }

        public void refreshVisibleItems() {
            if (recyclerView == null || adapter == null) {
                return;
            }

            // Walks every adapter position: bound ItemViewHolders are updated in place, positions
            // without a bound holder are marked changed so they rebind when scrolled in, and
            // holders of other types are skipped.
            for (int i = 0; i < adapter.getItemCount(); i++) {
                RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(i);
                if (viewHolder instanceof GiveawayAdapter.ItemViewHolder) {
                    ((GiveawayAdapter.ItemViewHolder) viewHolder).updateDetailButton();
                } else if (viewHolder == null) {
                    adapter.notifyItemChanged(i);
                }
            }
        }

        public void updateVisibleItems() {
            if (recyclerView == null || adapter == null) {
                return;
            }

            // Same walk as refreshVisibleItems, updating selection state instead of the detail
            // button.
            for (int i = 0; i < adapter.getItemCount(); i++) {
                RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(i);
                if (viewHolder instanceof GiveawayAdapter.ItemViewHolder) {
                    ((GiveawayAdapter.ItemViewHolder) viewHolder).updateSelectedState();
                } else if (viewHolder == null) {
                    adapter.notifyItemChanged(i);
                }
            }
        }

        @SuppressLint("NotifyDataSetChanged")
        public void onDataLoaded(boolean refresh, int pageSize, int totalCount) {
            // A refresh re-runs the empty check, which also redraws the whole list.
            if (refresh) {
                refreshLayout.setRefreshing(false);
                updateEmptyState();
            } else {
                refreshLayout.setLoadingMore(false);
                // The arguments are positionStart and itemCount, so pageSize is used as the first
                // new position and totalCount as the number of rows inserted.
                adapter.notifyItemRangeInserted(pageSize, totalCount);
            }
        }

        public void notifyDataChanged() {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        public void setData(int position) {
            // The position must be valid for pageIds; the -1 guard of getPageId is not applied
            // here.
            pageId = pageIds.get(position);
            List<TweetItem> tweetsOfPage = tweetsByPage.get(pageId);

            favoriteEmptyView.setVisibility(INVISIBLE);
            emptyView.setVisibility(INVISIBLE);
            // 无数据显示特有错误
            if (tweetsOfPage == null || tweetsOfPage.size() == 0) {
                // Favorite 显示特有错误
                if (tabType == 2) {
                    favoriteEmptyView.setVisibility(VISIBLE);
                    binding.tvNoItemMessage.setText("No Favorite");
                } else {
                    // 如果已经有接口回调了，空数据显示 nothing here
                    if (TweetManager.getInstance().isFetched()) {
                        // Once TweetManager reports fetched, favoriteEmptyView is reused with
                        // different text; emptyView appears only while it reports not fetched.
                        favoriteEmptyView.setVisibility(VISIBLE);
                        binding.tvNoItemMessage.setText("Nothing here");
                    } else {
                        emptyView.setVisibility(VISIBLE);
                    }
                }

                refreshLayout.setRefreshEnabled(false);
                refreshLayout.setLoadMoreEnabled(false);
            }

            // The adapter gets this page's list and the outer full tweets list; a null page list
            // is passed on as is.
            adapter = new GiveawayAdapter(context, tweetsOfPage, tweets, pageId, tabType);
            adapter.setListener(new GiveawayAdapter.TweetActionListener() {
                @Override
                public void onShareClick(TweetItem item, boolean dragged, View dragView) {
                    if (listener != null) {
                        listener.onItemClicked(item, dragged, dragView);
                    }
                }

                @Override
                public void onBubbleClick(TweetItem item, boolean atRVRect, float x, float y) {
                    if (listener != null) {
                        listener.onItemDragged(item, atRVRect, x, y);
                    }
                }

                @Override
                public void onRemoveClick(TweetItem item, boolean atRVRect, Runnable endCallback) {
                    if (listener != null) {
                        listener.onItemAnimated(item, atRVRect, endCallback);
                    }
                }

                @Override
                public void onSelectChanged(TweetItem item, boolean isSelected) {
                    if (listener != null) {
                        listener.onItemToggled(item, isSelected);
                    }
                }
            });

            recyclerView.setAdapter(adapter);

            // This runs after the empty check, so for tabs other than 2, refresh and load-more are
            // re-enabled even on an empty page, while tab 2 never refreshes.
            if (tabType == 2) {
                refreshLayout.setRefreshEnabled(false);
                refreshLayout.setLoadMoreEnabled(false);
            } else {
                refreshLayout.setRefreshEnabled(true);
                refreshLayout.setLoadMoreEnabled(true);
                refreshLayout.setOnLoadMoreListener(() -> loadMore());
                refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        TweetManager.getInstance().fetchTweetPage(tabType, pageId, true);
                    }
                });
            }

            // Setting a listener makes the overlays clickable, so taps on them are consumed.
            favoriteEmptyView.setOnClickListener(v -> {});
            emptyView.setOnClickListener(v -> {});
        }
    }
}
