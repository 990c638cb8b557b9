/*
 * Builds the sticker picker panel, which has a horizontal strip of sticker groups, a ViewPager of
 * sticker pages and a grid of custom stickers, and reports the user's choices through
 * StickerActionListener. Pager pages map as follows: page 0 is the explore page, page 1 is the
 * history list, and page n + 2 is the group at index n of groups. selectGroup, onHistoryClick,
 * onPageSelected and reloadGroups keep three things in step: the selected index of groupAdapter,
 * currentGroup and the pager's current item. Each change of page content is followed by
 * scheduleReload, which refreshes the current page 200 ms later. Obtain the panel through create,
 * which calls init; show then slides it into parentGroup, and hide slides it out and removes it.
 */
package prilaren.com.nft.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dranonix.nft.R;
import com.prilaren.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import prilaren.com.nft.adapter.StickerCustomListAdapter;
import prilaren.com.nft.adapter.StickerEditGroupAdapter;
import prilaren.com.nft.adapter.StickerEditListAdapter;
import prilaren.com.nft.analytics.EventTracker;
import prilaren.com.nft.edit.StickerManager;
import prilaren.com.nft.feature.text.StickerGroup;
import prilaren.com.nft.feature.text.StickerItem;
import prilaren.com.nft.utils.AppUtils;
import prilaren.com.nft.utils.DensityUtils;
import prilaren.com.nft.utils.ThreadUtils;
import prilaren.com.nft.utils.ViewAnimUtils;

public class StickerEditLayout extends RelativeLayout {

    private static final String TAG = "StickerEditLayout";

    @BindView(R.id.container)
    ViewGroup container;
    @BindView(R.id.rvGroups)
    RecyclerView rvGroups;
    @BindView(R.id.rvStickerContainer)
    public RelativeLayout rvStickerContainer;
    @BindView(R.id.ivDone)
    public ImageView ivDone;
    @BindView(R.id.ivExpand)
    public ImageView ivExpand;
    @BindView(R.id.ivStore)
    public ImageView ivStore;
    @BindView(R.id.ivStoreSetting)
    public ImageView ivStoreSetting;
    @BindView(R.id.ivHistory)
    public ImageView ivHistory;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.tvGallery)
    public TextView tvGallery;
    @BindView(R.id.tvCustom)
    TextView tvCustom;
    @BindView(R.id.customContainer)
    RelativeLayout customContainer;
    @BindView(R.id.rvCustom)
    RecyclerView rvCustom;
    @BindView(R.id.redPointView)
    public View redPointView;
    @BindView(R.id.tvGalleryFindHint)
    TextView tvGalleryFindHint;
    @BindView(R.id.debugCheckStickerThumb)
    CheckBox debugCheckStickerThumb;
    @BindView(R.id.debugColorPanel)
    TextView debugColorPanel;

    /**
     * Receives sticker, group, gallery and add-custom choices; every call site checks it for null,
     * so it may stay unset.
     */
    public StickerActionListener actionListener;
    public StickerEditGroupAdapter groupAdapter;

    /**
     * Holds detail layouts taken off the pager by destroyItem, which instantiateItem reuses from
     * the end of the list; 3 is only the initial capacity, and destroyItem stops adding at 10.
     */
    private List<StickerEditDetailLayout> detailLayoutPool = new ArrayList<>(3);
    /**
     * The same list object lives for the whole lifetime: init creates it and reloadGroups refills
     * it in place, and index n here is pager page n + 2.
     */
    private List<StickerGroup> groups;
    /**
     * The group of the page in view, or null while the history page is shown; it is used for
     * analytics labels and to restore the selection in reloadGroups.
     */
    private StickerGroup currentGroup;
    /**
     * Set by reloadGroups so that the next group page the pager selects also schedules a refresh;
     * onPageSelected then clears it.
     */
    private boolean needsReload = false;
    /**
     * True while the slide-in animation of show runs, so a repeated show does not snap the
     * translation to 0 mid-animation.
     */
    private boolean animating = false;
    /**
     * Debounces group clicks coming from detail pages: a click sets it and it is cleared 1000 ms
     * later.
     */
    private boolean clickLocked = false;
    private StickerCustomListAdapter customAdapter;

    Context context;
    ViewGroup parentGroup;


    public StickerEditLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Inflates with a null root, so layout params are only supplied when show adds the view to
     * parentGroup; init binds the child views, so it must run before any other method.
     */
    public static StickerEditLayout create(Context context, ViewGroup parentGroup) {
        StickerEditLayout view = (StickerEditLayout) LayoutInflater.from(context).inflate(R.layout.layout_sticker_edit, null, false);
        view.init(context, parentGroup);
        return view;
    }

    /**
     * Two fixed pages (explore and history) plus one per group; for example, 5 groups give 7
     * pages.
     */
    private int getPagerCount() {
        return groups == null ? 2 : groups.size() + 2;
    }

    public interface StickerActionListener {
        void onGroupSelected(StickerGroup group);

        void onGalleryPick();

        void onAddCustomSticker();

        void onStickerSelected(StickerItem item);
    }

    /**
     * Makes a new detail page whose clicks are routed to this panel; instantiateItem calls it only
     * when the pool is empty.
     */
    private StickerEditDetailLayout createDetailLayout() {
        StickerEditDetailLayout detailLayout = StickerEditDetailLayout.create(getContext());
        detailLayout.listener = new StickerEditListAdapter.OnStickerEventListener() {
            @Override
            public void onStickerClick(StickerItem item) {
                if (item == null) {
                    return;
                }

                    // While the check box is shown and ticked, a click sets the sticker as its
                    // group's preview and reloads groups on that category, instead of selecting
                    // the sticker.
                    if (debugCheckStickerThumb != null && debugCheckStickerThumb.getVisibility() == View.VISIBLE) {
                        try {
                            if (debugCheckStickerThumb.isChecked()) {
                                item.group.preview = item.name;
                                reloadGroups(item.group.category);
                                return;
                            }
                        } catch (Exception e) { }
                    }

                // The analytics label is the current group's category, or the history label when
                // currentGroup is null because the history page is open.
                if (currentGroup != null) {
                    EventTracker.reportEvent("贴纸", currentGroup.getFirebaseCategory(), "使用");
                } else {
                    EventTracker.reportEvent("贴纸", "历史记录", "使用");
                }
                ivHistory.setVisibility(VISIBLE);

                if (actionListener != null) {
                    actionListener.onStickerSelected(item);
                }
            }

            @Override
            public void onGroupClick(StickerGroup group) {
                // A second group click within 1000 ms of the first is dropped.
                if (clickLocked) {
                    return;
                }
                clickLocked = true;

                ThreadUtils.runDelayed(() -> resetClickLock(), 1000);

                if (actionListener != null) {
                    actionListener.onGroupSelected(group);
                }
            }

            private void resetClickLock() {
                clickLocked = false;
            }
        };
        return detailLayout;
    }

    /**
     * Positions 0 and 1 hold empty placeholder items for the add-custom and gallery-pick cells, so
     * custom stickers start at position 2; refreshCustomList rebuilds the same layout.
     */
    private void setupCustomAdapter() {
        List<StickerItem> items = new ArrayList<>();
        items.add(new StickerItem());
        items.add(new StickerItem());
        items.addAll(StickerManager.instance.getCustomStickers());
        customAdapter.setItems(items);
        customAdapter.setListener(new StickerCustomListAdapter.OnStickerClickListener() {
            @Override
            public void onItemClick(StickerItem item, int position) {
                if (position == 0 && actionListener != null) {
                    actionListener.onAddCustomSticker();
                } else if (position == 1 && actionListener != null) {
                    actionListener.onGalleryPick();
                } else {
                    if (actionListener != null) {
                        actionListener.onStickerSelected(item);
                    }
                }

                // Whichever cell was clicked, the custom grid stays in front and ivExpand is
                // clicked when it is selected.
                customContainer.setVisibility(VISIBLE);
                rvStickerContainer.setVisibility(INVISIBLE);
                if (ivExpand.isSelected()) {
                    ivExpand.callOnClick();
                }
            }
        });

    }

    /**
     * Needs groups filled and groupAdapter set, because it ends by selecting group 0;
     * groups.get(0) requires at least one group.
     */
    private void setupViewPager() {
        redPointView.setVisibility(StickerManager.instance.redPointVisible ? VISIBLE : INVISIBLE);
        // Clearing first keeps a repeated call from stacking listeners.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Logger.log(TAG, "onPageSelected: " + position);
                if (position == 0) {
                    ivHistory.setSelected(false);
                    groupAdapter.setSelectedIndex(-1);
                } else if (position == 1) {
                    ivHistory.callOnClick();
                } else {
                    // Group pages: position 4, for example, selects groups index 2, scrolls the
                    // strip to it and centres it there.
                    ivHistory.setSelected(false);
                    groupAdapter.setSelectedIndex(position - 2);
                    rvGroups.scrollToPosition(position - 2);
                    ViewAnimUtils.centerScroll(rvGroups, groupAdapter.getSelectedIndex(), 1, true);
                    currentGroup = groups.get(position - 2);
                    // Only the first group page selected after reloadGroups triggers this extra
                    // refresh.
                    if (needsReload) {
                        scheduleReload();
                        needsReload = false;
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Keeps up to two pages on each side alive, so at most five detail layouts are attached at
        // once.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Detached pages go back into the pool, up to 10 of them; any exception is
                // swallowed so that the pager's cleanup continues.
                try {
                    Logger.log(TAG, "destroyItem: " + position);
                    StickerEditDetailLayout detailLayout = (StickerEditDetailLayout) object;
                    container.removeView(detailLayout);
                    if (detailLayoutPool.size() < 10) {
                        detailLayoutPool.add(detailLayout);
                    }
                } catch (Exception ignored) { }
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                // POSITION_NONE makes the notifyDataSetChanged call in reloadGroups destroy and
                // re-create every page, so the pages match the refilled groups.
                return POSITION_NONE;
            }

            @Override
            public int getCount() {
                int count = getPagerCount();
                Logger.log(TAG, "getCount: " + count);
                return count;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Each page object is the detail layout view itself.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                StickerEditDetailLayout layout;
                // Reuses the most recently pooled layout; taking it from the end avoids shifting
                // the list.
                if (detailLayoutPool.size() > 0) {
                    layout = detailLayoutPool.get(detailLayoutPool.size() - 1);
                    detailLayoutPool.remove(detailLayoutPool.size() - 1);
                } else {
                    Logger.log(TAG, "instantiateItem: 重新Build了" + position);
                    layout = createDetailLayout();
                }
                layout.attachToParent(container);

                // setupPage tags the layout with its position, which reloadViewPagerData uses to
                // find the current page.
                setupPage(layout, position);
                return layout;
            }
        });

        // Starts on page 2, the first group, rather than on explore or history, and jumps there
        // without animation.
        groupAdapter.setSelectedIndex(0);
        viewPager.setCurrentItem(2, false);
        currentGroup = groups.get(0);
    }

    private void setupPage(StickerEditDetailLayout layout, int position) {
        // Positions outside 0 to getPagerCount() - 1 leave the layout unchanged.
        if (position < 0 || position >= getPagerCount()) {
            return;
        }

        // The Integer tag is matched by findViewWithTag(getCurrentItem()) through equals.
        layout.setTag(position);
        if (position == 0) {
            layout.showExplore();
            layout.tvDownload.setOnClickListener(this::onExploreMoreClick);
        } else if (position == 1) {
            layout.showStickerList();
        } else {
            if (groups.size() > 0) {
                layout.showGroup(groups.get(position - 2));
            }
        }
    }

    /**
     * Animates the container between 84 dp and 284 dp; the branch follows the selected state of
     * ivExpand, which is flipped after each call, so the other handlers click it only when it is
     * selected, to return it to the unselected state.
     */
    private void onExpandClick(View view) {
        int maxHeight = DensityUtils.dpToPx(284);
        int minHeight = DensityUtils.dpToPx(84);

        if (ivExpand.isSelected()) {
            EventTracker.reportEvent("编辑页面", "贴纸", "展开收缩按钮");
            ViewAnimUtils.animateHeight(container, minHeight, maxHeight);
        } else {
            ViewAnimUtils.animateHeight(container, maxHeight, minHeight);
        }
        ivExpand.setSelected(!ivExpand.isSelected());
    }

    /**
     * Handles a tap in the group strip: it switches to that group's page (index + 2), clears the
     * history selection, recentres the strip and schedules a refresh; a group not in the list
     * leaves the pager where it is.
     */
    private void selectGroup(StickerGroup group) {
        rvStickerContainer.setVisibility(VISIBLE);
        if (ivExpand.isSelected()) {
            ivExpand.callOnClick();
        }
        ivHistory.setSelected(false);
        currentGroup = group;
        Logger.log(TAG, "initViews: group=" + group.category);
        EventTracker.reportEvent("贴纸", group.getFirebaseCategory(), "点击");

        if (viewPager != null) {
            int position = groups.indexOf(group);
            if (position != -1) {
                viewPager.setCurrentItem(position + 2, false);
            }
        }

        ViewAnimUtils.centerScroll(rvGroups, groupAdapter.getSelectedIndex(), 1, true);
        scheduleReload();
    }

    /**
     * The refresh runs 200 ms later on the pager's handler; the start time is captured so the wait
     * can be logged.
     */
    private void scheduleReload() {
        long startTime = System.currentTimeMillis();
        viewPager.postDelayed(() -> reloadViewPagerData(startTime), 200);
    }

    /**
     * Finds the page tagged with the current item and refreshes it, logging three timings: the
     * wait since scheduling, the tag lookup and the refresh; if no page is found, nothing is
     * refreshed.
     */
    private void reloadViewPagerData(long startTime) {
        long runTime = System.currentTimeMillis();
        if (viewPager == null) {
            return;
        }
        View view = viewPager.findViewWithTag(viewPager.getCurrentItem());
        long lookupTime = System.currentTimeMillis();
        if (view != null && view instanceof StickerEditDetailLayout) {
            ((StickerEditDetailLayout) view).refresh();
        }

        Logger.log(TAG, "reloadViewPagerData: " + (runTime - startTime) + "," + (lookupTime - runTime) + "," + (System.currentTimeMillis() - lookupTime) + "ms");
    }

    /**
     * Shows history on page 1, with currentGroup set to null and no group selected in the strip.
     */
    private void onHistoryClick(View view) {
        EventTracker.logParamEvent("贴纸", "历史记录_点击");

        currentGroup = null;
        rvStickerContainer.setVisibility(VISIBLE);
        if (ivExpand.isSelected()) {
            ivExpand.callOnClick();
        }
        ivHistory.setSelected(true);
        groupAdapter.setSelectedIndex(-1);
        viewPager.setCurrentItem(1, false);

        scheduleReload();
    }

    /**
     * The explore page's download button forwards to the click listener of ivStore.
     */
    private void onExploreMoreClick(View view) {
        EventTracker.reportEvent("贴纸", "商店", "explore_more");
        ivStore.callOnClick();
    }

    /**
     * Gallery tab: shows the group pager and hides the custom grid; the red point follows the flag
     * in StickerManager.
     */
    private void onGalleryClick(View view) {
        redPointView.setVisibility(StickerManager.instance.redPointVisible ? VISIBLE : INVISIBLE);
        tvGallery.setSelected(true);
        tvCustom.setSelected(false);
        customContainer.setVisibility(INVISIBLE);
        rvStickerContainer.setVisibility(VISIBLE);
        if (ivExpand.isSelected()) {
            ivExpand.callOnClick();
        }
    }

    /**
     * Custom tab: the reverse of onGalleryClick, and it also hides the red point.
     */
    private void showCustomTab(View view) {
        redPointView.setVisibility(INVISIBLE);
        tvGallery.setSelected(false);
        tvCustom.setSelected(true);
        customContainer.setVisibility(VISIBLE);
        rvStickerContainer.setVisibility(INVISIBLE);
        if (ivExpand.isSelected()) {
            ivExpand.callOnClick();
        }
    }

    /**
     * Only swaps the items; the click listener set by setupCustomAdapter stays in place.
     */
    public void refreshCustomList() {
        List<StickerItem> items = new ArrayList<>();
        items.add(new StickerItem());
        items.add(new StickerItem());
        items.addAll(StickerManager.instance.getCustomStickers());
        customAdapter.setItems(items);
    }

    /**
     * @param category 在类型上选中的group
     */
    public void reloadGroups(String category) {
        // Returns early until setupViewPager has set the adapter.
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }

        // Refilled in place, because getPagerCount and setupPage read this same list.
        groups.clear();
        groups.addAll(StickerManager.instance.getGroups());
        groupAdapter.setItems(groups);
        viewPager.getAdapter().notifyDataSetChanged();
        needsReload = true;

        if (category == null) {
            // With no category, the previous group is looked up by equals; if it is gone, indexOf
            // gives -1, which selects nothing in the strip and lands on page 1, the history page.
            if (currentGroup != null) {
                int position = groups.indexOf(currentGroup);
                groupAdapter.setSelectedIndex(position);
                rvGroups.scrollToPosition(position);
                viewPager.setCurrentItem(position + 2, false);
            }
            scheduleReload();
            return;
        }

        // A linear search by category; with no match, index stays 0 and the first group is shown,
        // which needs at least one group.
        int index = 0;
        for (int i = 0; i < groups.size(); i++) {
            if (groups.get(i).category.equals(category)) {
                index = i;
                break;
            }
        }
        rvGroups.scrollToPosition(index);
        ivHistory.setSelected(false);
        currentGroup = groups.get(index);
        groupAdapter.setSelectedIndex(index);
        viewPager.setCurrentItem(index + 2, false);
        scheduleReload();
    }


    /**
     * Does nothing without parentGroup. If the panel is already attached, it only resets the
     * translation (unless mid-animation); otherwise it adds itself full-size, starts 320 dp down,
     * slides up over 400 ms and then runs onAnimationEnd.
     */
    public void show(Runnable onAnimationEnd) {
        if (parentGroup == null) {
            return;
        }

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        for (int i = parentGroup.getChildCount() - 1; i >= 0; i--) {
            View child = parentGroup.getChildAt(i);
            if (child == this) {
                if (!animating) {
                    setTranslationY(0);
                }
                return;
            }
        }
        parentGroup.addView(this, params);
        float translationFrom = DensityUtils.dpToPx(320);
        setTranslationY(translationFrom);
        animating = true;
        ViewAnimUtils.animateTranslationY(this, translationFrom, 0, 400, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Errors in this callback, including those thrown by onAnimationEnd, are logged
                // rather than rethrown.
                try {
                    super.onAnimationEnd(animation);
                    setTranslationY(0);
                    animating = false;
                    if (onAnimationEnd != null) {
                        onAnimationEnd.run();
                    }
                } catch (Exception e) {
                    Logger.log(TAG, "onAnimationEnd: " + e);
                }
            }
        });
    }


    /**
     * Slides 320 dp down over 400 ms and removes itself from parentGroup at the end; a failed
     * removal is logged rather than thrown.
     */
    public void hide() {
        float translationTo = DensityUtils.dpToPx(320);
        ViewAnimUtils.animateTranslationY(this, 0, translationTo, 400, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                try {
                    parentGroup.removeView(StickerEditLayout.this);
                } catch (Exception e) {
                    Logger.log(TAG, "onAnimationEnd: " + e);
                }
            }
        });

    }

    /**
     * Order matters: binding comes first so the fields exist, groups and groupAdapter must be set
     * before setupViewPager, and customAdapter before setupCustomAdapter.
     */
    public void init(Context context, ViewGroup parentGroup) {
        this.context = context;
        this.parentGroup = parentGroup;

        ButterKnife.bind(this);
        debugCheckStickerThumb.setVisibility(GONE);
        debugColorPanel.setVisibility(GONE);

        ivExpand.setOnClickListener(this::onExpandClick);

        // 贴纸组
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvGroups.setLayoutManager(layoutManager);
        groupAdapter = new StickerEditGroupAdapter();
        rvGroups.setAdapter(groupAdapter);

        groups = new ArrayList<>();
        groups.addAll(StickerManager.instance.getGroups());
        groupAdapter.setItems(groups);
        groupAdapter.setOnGroupClickListener(this::selectGroup);

        // 历史贴纸
        ivHistory.setVisibility(VISIBLE);
        ivHistory.setOnClickListener(this::onHistoryClick);

        tvGallery.setOnClickListener(this::onGalleryClick);
        tvCustom.setOnClickListener(this::showCustomTab);

        // The hint is shown underlined only when AppUtils allows it; otherwise it stays invisible
        // but keeps its space.
        boolean show = AppUtils.shouldShowFindHint();
        if (show) {
            tvGalleryFindHint.setVisibility(View.VISIBLE);
            tvGalleryFindHint.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
            tvGalleryFindHint.setOnClickListener(v -> {

            });
        } else {
            tvGalleryFindHint.setVisibility(View.INVISIBLE);
        }

        // Applies the gallery tab state at start.
        tvGallery.callOnClick();

        // Shows the custom stickers and the two placeholder cells in a four-column grid.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);
        rvCustom.setLayoutManager(gridLayoutManager);
        customAdapter = new StickerCustomListAdapter();
        customAdapter.setItems(new ArrayList<>());
        rvCustom.setAdapter(customAdapter);

        setupViewPager();
        setupCustomAdapter();
    }
}
