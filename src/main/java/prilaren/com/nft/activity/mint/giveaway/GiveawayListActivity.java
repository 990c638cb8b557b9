/*
 * Shows giveaway tweets in three top tabs (today, ongoing, favorite), each a ViewPager whose pages
 * are keyed by an integer tweet type mirrored by up to three sub-tab labels. On create, a
 * background task refreshes TweetManager, copies its three maps into fields, then builds the
 * pagers on the main thread and selects tab 0. Later pages arrive as EventBus events and are
 * appended in place to the same lists the adapters hold, but only when the event carries this
 * screen's requestTime. Item callbacks lead to a purchase screen, a detail screen, an external
 * link with a one-time hint mask, favorites, or a calendar reminder chain that runs permission,
 * then time dialog, then access check, then background scheduling.
 */
package prilaren.com.nft.activity.mint.giveaway;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import analytics.EventTracker;

import com.dranonix.mintlib.model.twitter.TweetItem;
import com.dranonix.mintlib.model.twitter.TweetItemCalendar;
import com.dranonix.nft.R;
import com.prilaren.utils.AppContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import prilaren.com.nft.activity.BaseActivity;
import prilaren.com.nft.activity.vip.VipActivity;
import prilaren.com.nft.databinding.ActivityGiveawayListBinding;
import prilaren.com.nft.dialog.cryptocurrency.CryptoExplainDialog;
import prilaren.com.nft.dialog.cryptocurrency.CryptoTimeDialog;
import prilaren.com.nft.event.BaseEvent;
import prilaren.com.nft.event.MTResponseTweetPageQueryEvent;
import prilaren.com.nft.membership.BillingManager2;
import prilaren.com.nft.config.CalendarManager;
import prilaren.com.nft.config.TweetManager;
import prilaren.com.nft.utils.ActivityHelper;
import prilaren.com.nft.utils.AppUtils;
import prilaren.com.nft.utils.DensityUtils;
import prilaren.com.nft.utils.PermissionHelper;
import prilaren.com.nft.utils.ThreadUtils;
import prilaren.com.nft.utils.ToastUtils;
import prilaren.com.nft.utils.prefs.PrefsManager;
import prilaren.com.nft.view.giveaway.CircleTextView;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class GiveawayListActivity extends BaseActivity {

    private ActivityGiveawayListBinding binding;

    /**
     * Starts at -1 so the first selectTab(0) is not skipped by the same-tab early return, and so
     * the refresh and pager code matches no tab before setup.
     */
    private int currentTab = -1;

    /**
     * Maps a tweet type (the pager's page id) to its items; replaced by loadData, then mutated in
     * place by onReceiveTweetDataEvent, so the adapter and this field must keep sharing the same
     * list objects.
     */
    private Map<Integer, List<TweetItem>> todayTweets = new HashMap<>();

    private Map<Integer, List<TweetItem>> ongoingTweets = new HashMap<>();

    private Map<Integer, List<TweetItem>> favoriteTweets = new HashMap<>();

    /**
     * Holds the entry for key 0 of the favorite map and is handed to all three adapters; it is
     * null if that map has no key 0.
     */
    private List<TweetItem> allTweets = new ArrayList<>();

    private GiveawayPageAdapterV2 todayAdapter;

    private GiveawayPageAdapterV2 ongoingAdapter;

    private GiveawayPageAdapterV2 favoriteAdapter;

    private CryptoTimeDialog timeDialog;

    private PermissionHelper permissionHelper;

    /**
     * Set once any tweet link is opened; together with showMaskPending it decides in onResume
     * whether the circle hint appears.
     */
    private boolean tweetOpened = false;

    private boolean showMaskPending = false;

    /**
     * Identifies the refresh started in initData; response events carrying any other time are
     * ignored, so replies to another request do not touch these lists.
     */
    private long requestTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so whatever window setup it performs comes before the base
        // activity's own creation code.
        ActivityHelper.setupWindow(this);

        super.onCreate(savedInstanceState);

        binding = ActivityGiveawayListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initLoading();

        onBindClickListeners();

        // Loading runs off the main thread; until populateTabs runs, the three adapters are null,
        // which is why the refresh helpers and the data event handler check for null.
        ThreadUtils.runOnBackground(this::initData);

        EventBus.getDefault().register(this);
    }

    private void initData() {
        requestTime = System.currentTimeMillis();
        TweetManager.getInstance().refresh(requestTime);
        loadData();
        // The pagers read the maps loaded just above, so they are built only after loadData
        // returns, and they are built on the main thread.
        ThreadUtils.runOnMain(this::populateTabs);
    }

    private void initLoading() {
        binding.rlLoading.setVisibility(View.VISIBLE);
        binding.ivLoading.playAnimation();
        binding.viewMask.setVisibility(View.VISIBLE);
        // An empty listener still makes the mask clickable, so it swallows taps meant for the
        // views beneath while the spinner is showing.
        binding.viewMask.setOnClickListener(v -> {
        });
    }

    private void populateTabs() {
        setupPagers();
        // Tab 0 must be selected after setupPagers, because selectTab ends by reading the current
        // pager item through the adapters.
        selectTab(0);
        hideLoading();
    }

    private void loadData() {
        todayTweets = TweetManager.getInstance().getTweetMapType0();
        ongoingTweets = TweetManager.getInstance().getTweetMapType1();
        favoriteTweets = TweetManager.getInstance().getCategorizedTweets();
        // favoriteTweets.get(0) returns null when there is no entry for key 0, and that null is
        // then what each adapter receives as allTweets.
        allTweets = favoriteTweets.get(0);
    }

    protected void hideLoading() {
        binding.rlLoading.setBackgroundColor(Color.TRANSPARENT);
        binding.ivLoading.pauseAnimation();
        binding.rlLoading.setVisibility(View.GONE);
        binding.viewMask.setVisibility(View.GONE);
    }

    private void onBindClickListeners() {
        binding.ivBtnBack.setOnClickListener(this::onBackClick);
        // the second listener replaces the first one
        binding.ivBtnDate.setOnClickListener(this::onLogClick);
        binding.ivBtnDate.setOnClickListener(this::onCalendarClick);
        binding.rlNavToday.setOnClickListener(this::onTodayClick);
        binding.rlNavOngoing.setOnClickListener(this::onOngoingClick);
        binding.rlNavFavorite.setOnClickListener(this::onFavoriteTabClick);
        binding.tvNavRank.setOnClickListener(this::onRankClick);
        binding.tvNavCryptocurrency.setOnClickListener(this::onCryptocurrencyClick);
        binding.tvNavExpired.setOnClickListener(this::onExpiredClick);
        binding.ivCryptocurrencyTutorial.setOnClickListener(this::onTutorialClick);
    }

    private void onExpiredClick(View v) {
        // Each sub-tab label passes a fixed tweet type with animate true, so the visible pager
        // scrolls to the page holding that type.
        selectSubTab(2, true);
    }

    private void onTutorialClick(View v) {
        showExplainDialog();
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    private void onLogClick(View v) {
        logCalendars();
    }

    private void onCalendarClick(View v) {
        openCalendar();
    }

    private void onTodayClick(View v) {
        selectTab(0);
    }

    private void onOngoingClick(View v) {
        selectTab(1);
    }

    private void onFavoriteTabClick(View v) {
        selectTab(2);
    }

    private void onRankClick(View v) {
        selectSubTab(0, true);
    }

    private void onCryptocurrencyClick(View v) {
        selectSubTab(1, true);
    }

    private void logCalendars() {
        // Writes the calendar count, then every entry, to the error log under a fixed tag.
        List<TweetItemCalendar> tweetItemCalendars = TweetManager.getInstance().getCalendars();
        Log.e("qwe123456", "gotoGiveawayDateSelectorActivity: tweetItemCalendars.size:" + tweetItemCalendars.size());
        for (TweetItemCalendar calendar : tweetItemCalendars) {
            Log.e("qwe123456", "gotoGiveawayDateSelectorActivity: " + calendar.toString());
        }
    }

    private void openCalendar() {
        startActivity(new Intent(this, CalendarActivity.class));
    }

    /**
     * Resets all three tab headers, underlines and containers, then highlights only the chosen
     * one; an index other than 0, 1 or 2 leaves every container invisible but still stores the
     * index.
     */
    private void selectTab(int index) {
        if (currentTab == index) {
            return;
        }

        binding.tvNavToday.setTextColor(Color.BLACK);
        binding.tvNavOngoing.setTextColor(Color.BLACK);
        binding.tvNavFavorite.setTextColor(Color.BLACK);

        binding.tvNavToday.setTypeface(Typeface.createFromAsset(AppContext.context.getAssets(), "font/Jost-Regular.ttf"));
        binding.tvNavOngoing.setTypeface(Typeface.createFromAsset(AppContext.context.getAssets(), "font/Jost-Regular.ttf"));
        binding.tvNavFavorite.setTypeface(Typeface.createFromAsset(AppContext.context.getAssets(), "font/Jost-Regular.ttf"));

        binding.viewNavLineToday.setVisibility(View.INVISIBLE);
        binding.viewNavLineOngoing.setVisibility(View.INVISIBLE);
        binding.viewNavLineFavorite.setVisibility(View.INVISIBLE);

        binding.rlContainToday.setVisibility(View.INVISIBLE);
        binding.rlContainOngoing.setVisibility(View.INVISIBLE);
        binding.rlContainFavorite.setVisibility(View.INVISIBLE);

        if (index == 0) {
            binding.tvNavToday.setTextColor(Color.parseColor("#FF5D37"));
            binding.tvNavToday.setTypeface(Typeface.createFromAsset(AppContext.context.getAssets(), "font/Jost-Bold.ttf"));
            binding.viewNavLineToday.setVisibility(View.VISIBLE);
            binding.rlContainToday.setVisibility(View.VISIBLE);

            updateSubTabVisibility();
        } else if (index == 1) {
            binding.tvNavOngoing.setTextColor(Color.parseColor("#FF5D37"));
            binding.tvNavOngoing.setTypeface(Typeface.createFromAsset(AppContext.context.getAssets(), "font/Jost-Bold.ttf"));
            binding.viewNavLineOngoing.setVisibility(View.VISIBLE);
            binding.rlContainOngoing.setVisibility(View.VISIBLE);
        } else if (index == 2) {
            binding.tvNavFavorite.setTextColor(Color.parseColor("#FF5D37"));
            binding.tvNavFavorite.setTypeface(Typeface.createFromAsset(AppContext.context.getAssets(), "font/Jost-Bold.ttf"));
            binding.viewNavLineFavorite.setVisibility(View.VISIBLE);
            binding.rlContainFavorite.setVisibility(View.VISIBLE);
        }

        // currentTab must be stored before the two calls below, since both branch on it to pick
        // the map and the pager.
        currentTab = index;

        updateSubTabVisibility();

        // Switching tabs does not move any pager, so the sub-tab highlight is re-derived from the
        // page the newly shown pager already sits on.
        refreshCurrentSubTab();
    }

    /**
     * Reached from the time dialog's listener; without any access it opens the purchase screen and
     * schedules nothing, otherwise it hands the chosen time to the background scheduler.
     */
    private void onTimeChosen(TweetItem viewEntity, boolean checked, Runnable successCallback, long millis) {
        if (!BillingManager2.hasAnyAccess()) {
            EventTracker.trackLotteryCalendarEnterPurchase();
            VipActivity.startVipFromMint(this, 17, 0);
        } else {
            scheduleReminderAsync(viewEntity, checked, millis, successCallback);
        }
    }

    /**
     * Runs on the main thread after scheduling; timeDialog is the most recently created dialog, so
     * the confirmation is shown on that dialog.
     */
    private void onReminderSet(long millis, Runnable successCallback) {
        dismissLoadingDialog();
        if (timeDialog != null) {
            timeDialog.showConfirmation(millis);
        }
        if (successCallback != null) {
            successCallback.run();
        }
    }

    /**
     * All three adapters share one listener type and one allTweets list, and each receives its own
     * map plus a tab index (0, 1 or 2).
     */
    private void setupPagers() {
        todayAdapter = new GiveawayPageAdapterV2(this, todayTweets, allTweets, 0);
        todayAdapter.setListener(createItemListener());
        binding.viewPagerToday.setAdapter(todayAdapter);
        binding.viewPagerToday.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // All three pagers stay attached even while hidden, so this check keeps a hidden
                // pager's page changes from overwriting the sub-tab highlight of the visible tab.
                if (GiveawayListActivity.this.currentTab == 0) {
                    int id = todayAdapter.getPageId(position);
                    // animate is false because the pager itself is reporting the change; passing
                    // true would send it back to the same position it already holds.
                    selectSubTab(id, false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        ongoingAdapter = new GiveawayPageAdapterV2(this, ongoingTweets, allTweets, 1);
        ongoingAdapter.setListener(createItemListener());
        binding.viewPagerOngoing.setAdapter(ongoingAdapter);
        binding.viewPagerOngoing.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (GiveawayListActivity.this.currentTab == 1) {
                    int id = ongoingAdapter.getPageId(position);
                    selectSubTab(id, false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        favoriteAdapter = new GiveawayPageAdapterV2(this, favoriteTweets, allTweets, 2);
        favoriteAdapter.setListener(createItemListener());
        binding.viewPagerFavorite.setAdapter(favoriteAdapter);
        binding.viewPagerFavorite.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (GiveawayListActivity.this.currentTab == 2) {
                    int id = favoriteAdapter.getPageId(position);
                    selectSubTab(id, false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
    private GiveawayPageAdapterV2.GiveawayPageListener createItemListener() {
        return new GiveawayPageAdapterV2.GiveawayPageListener() {
            @Override
            public void onItemClicked(TweetItem viewEntity, boolean checked, View animationTarget) {
                if (checked && !BillingManager2.hasAnyAccess()) {
                    EventTracker.trackLotteryPaidInfoEnterPurchase();
                    VipActivity.startVipFromMint(GiveawayListActivity.this, 17, 0);
                } else {
                    Intent intent = new Intent(GiveawayListActivity.this, GiveawayDetailActivity.class);
                    intent.putExtra("tweetItem", viewEntity);
                    intent.putExtra("IS_LOCK_ITEM", checked);
                    ActivityHelper.startWithTransition(intent, GiveawayListActivity.this, animationTarget);
                }
            }

            @Override
            public void onItemDragged(TweetItem viewEntity, boolean checked, float x, float y) {
                touchX = x;
                touchY = y;
                if (checked && !BillingManager2.hasAnyAccess()) {
                    EventTracker.trackLotteryPaidInfoEnterPurchase();
                    VipActivity.startVipFromMint(GiveawayListActivity.this, 17, 0);
                } else {
                    EventTracker.trackLotteryJumpExternalLink();
                    if (!TextUtils.isEmpty(viewEntity.getTweetUrl())) {
                        tweetOpened = true;
                        AppUtils.openUrl(GiveawayListActivity.this, viewEntity.getTweetUrl());
                        boolean alreadyShown = PrefsManager.getInstance().getDefaultStore().getBoolean("hasShowedGiveawayMask", false);
                        // The hint is queued only when the tweet has no calendar entry yet and the
                        // hint has never been shown; for example, a tweet that already has a
                        // reminder sets this to false.
                        showMaskPending = !TweetManager.getInstance().hasCalendarForTweet(viewEntity) && !alreadyShown;
                        if (showMaskPending) {
                            binding.flMask.setVisibility(View.VISIBLE);
                            // The full-screen mask is visible for 500 ms while the link opens;
                            // hideMask skips the view change if the activity is finishing or
                            // destroyed by then.
                            binding.getRoot().postDelayed(() -> hideMask(), 500L);
                        }
                    }
                }
            }

            private void hideMask() {
                if (!isFinishing() && !isDestroyed()) {
                    binding.flMask.setVisibility(View.GONE);
                }
            }

            @Override
            public void onItemAnimated(TweetItem viewEntity, boolean checked, Runnable successCallback) {
                EventTracker.trackLotteryCalendarClick();
                checkCalendarPermission(viewEntity, checked, successCallback);
            }

            @Override
            public void onItemToggled(TweetItem viewEntity, boolean checked) {
                toggleFavorite(viewEntity, checked);
            }
        };
    }

    float touchX, touchY;

    /**
     * Here checked means the item is currently a favorite, so true removes it and false adds it;
     * either way the lists are redrawn afterwards.
     */
    private void toggleFavorite(TweetItem viewEntity, boolean checked) {
        if (checked) {
            TweetManager.getInstance().removeTweet(viewEntity);
            ToastUtils.show("Remove from Favorite.");
        } else {
            TweetManager.getInstance().addTweet(viewEntity);
            ToastUtils.show("Add to Favorite.");
        }
        refreshFavorites();
    }

    /**
     * Only updates label colors unless animate is true; a tweetType outside 0 to 2 leaves all
     * three labels black.
     */
    private void selectSubTab(int tweetType, boolean animate) {
        binding.tvNavRank.setTextColor(Color.BLACK);
        binding.tvNavCryptocurrency.setTextColor(Color.BLACK);
        binding.tvNavExpired.setTextColor(Color.BLACK);

        if (tweetType == 0) {
            binding.tvNavRank.setTextColor(Color.parseColor("#FF5D37"));
        } else if (tweetType == 1) {
            binding.tvNavCryptocurrency.setTextColor(Color.parseColor("#FF5D37"));
        } else if (tweetType == 2) {
            binding.tvNavExpired.setTextColor(Color.parseColor("#FF5D37"));
        }

        if (animate) {
            if (currentTab == 0) {
                // indexOfPage maps a tweet type to a pager position, the reverse of getPageId used
                // in the page callbacks.
                int index = todayAdapter.indexOfPage(tweetType);
                binding.viewPagerToday.setCurrentItem(index, true);
            } else if (currentTab == 1) {
                int index = ongoingAdapter.indexOfPage(tweetType);
                binding.viewPagerOngoing.setCurrentItem(index, true);
            } else if (currentTab == 2) {
                int index = favoriteAdapter.indexOfPage(tweetType);
                binding.viewPagerFavorite.setCurrentItem(index, true);
            }
        }
    }

    private void showExplainDialog() {
        CryptoExplainDialog dialog = new CryptoExplainDialog(this);
        dialog.show();
    }

    /**
     * With permission the time dialog opens at once; without it, the same dialog opens only after
     * a grant, through onCalendarPermissionGranted.
     */
    private void checkCalendarPermission(TweetItem viewEntity, boolean checked, Runnable successCallback) {
        if (!CalendarManager.getInstance().hasCalendarPermission()) {
            requestCalendarPermission(() -> onCalendarPermissionGranted(viewEntity, checked, successCallback));
        } else {
            showTimeDialog(viewEntity, checked, successCallback);
        }
    }

    private void onCalendarPermissionGranted(TweetItem viewEntity, boolean checked, Runnable successCallback) {
        showTimeDialog(viewEntity, checked, successCallback);
    }

    private void showTimeDialog(TweetItem viewEntity, boolean checked, Runnable successCallback) {
        // A new dialog is created and stored on each request, replacing the previous reference
        // that onReminderSet uses for confirmation.
        timeDialog = new CryptoTimeDialog(GiveawayListActivity.this);
        timeDialog.setListener(timestamp -> onTimeChosen(viewEntity, checked, successCallback, timestamp));
        timeDialog.show();
    }

    private void showGiveawayMask() {
        // Runs from a posted task, so the activity may already be closing; in that case nothing is
        // added.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        CircleTextView maskView = new CircleTextView(this);
        // The circle is placed at the point last recorded in onItemDragged, with sizes converted
        // from dp to pixels.
        maskView.setContent(touchX, touchY, DensityUtils.dp2px(23.0F), DensityUtils.dp2px(20.0F),
                getString(R.string.giveaway_mask_remind));
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        binding.getRoot().addView(maskView, layoutParams);
        // Both an inside and an outside touch hide the overlay and detach it from the root, so it
        // disappears after the first touch.
        maskView.setCallback(new CircleTextView.CircleTouchListener() {
            @Override
            public void onInside() {
                maskView.setVisibility(View.INVISIBLE);
                binding.getRoot().removeView(maskView);
            }

            @Override
            public void onOutside() {
                maskView.setVisibility(View.INVISIBLE);
                binding.getRoot().removeView(maskView);
            }
        });
    }

    private void requestCalendarPermission(Runnable callback) {
        // The helper is kept in a field because onRequestPermissionsResult forwards system results
        // to it; on denial a toast is shown and the callback is never run.
        permissionHelper = new PermissionHelper(this, isGranted -> {
            if (!isGranted) {
                ToastUtils.show("Not available after denial of authorization.");
                return;
            }
            if (callback != null) {
                callback.run();
            }
        });
        String[] permissions = new String[]{
                "android.permission.WRITE_CALENDAR",
                "android.permission.READ_CALENDAR"
        };
        // If both calendar permissions are already held, the callback runs synchronously and no
        // system request is made.
        if (permissionHelper.checkPermissions(permissions, false)) {
            if (callback != null) {
                callback.run();
            }
        } else {
            permissionHelper.requestPermissions(permissions);
        }
    }

    /**
     * Reads the visible pager's current position and converts it to a tweet type; animate is false
     * since the pager is already at that position.
     */
    private void refreshCurrentSubTab() {
        if (currentTab == 0) {
            int index = binding.viewPagerToday.getCurrentItem();
            selectSubTab(todayAdapter.getPageId(index), false);
        } else if (currentTab == 1) {
            int index = binding.viewPagerOngoing.getCurrentItem();
            selectSubTab(ongoingAdapter.getPageId(index), false);
        } else if (currentTab == 2) {
            int index = binding.viewPagerFavorite.getCurrentItem();
            selectSubTab(favoriteAdapter.getPageId(index), false);
        }
    }

    /**
     * Hides every sub-tab, then shows those whose tweet type is a key in the current tab's map;
     * for example, today keys {0, 2} show Rank and Expired and hide the cryptocurrency label and
     * its tutorial icon.
     */
    private void updateSubTabVisibility() {
        binding.tvNavRank.setText("Rank");
        binding.tvNavRank.setVisibility(View.GONE);
        binding.tvNavCryptocurrency.setVisibility(View.GONE);
        binding.ivCryptocurrencyTutorial.setVisibility(View.GONE);
        binding.tvNavExpired.setVisibility(View.GONE);
        Set<Integer> types = new HashSet<>();
        if (currentTab == 0) {
            types = todayTweets.keySet();
        } else if (currentTab == 1) {
            types = ongoingTweets.keySet();
        } else if (currentTab == 2) {
            types = favoriteTweets.keySet();
            // On the favorite tab the type-0 label reads All instead of Rank; the setText at the
            // top restores Rank for the other tabs.
            binding.tvNavRank.setText("All");
        }
        if (types.contains(0)) {
            binding.tvNavRank.setVisibility(View.VISIBLE);
        }
        if (types.contains(1)) {
            binding.tvNavCryptocurrency.setVisibility(View.VISIBLE);
            binding.ivCryptocurrencyTutorial.setVisibility(View.VISIBLE);
        }
        if (types.contains(2)) {
            binding.tvNavExpired.setVisibility(View.VISIBLE);
        }
    }

    private void scheduleReminderAsync(TweetItem viewEntity, boolean checked, long millis, Runnable successCallback) {
        // The loading dialog opened here is dismissed in onReminderSet after the background work
        // finishes.
        showLoadingDialog();
        ThreadUtils.runOnBackground(() -> scheduleTweetReminder(viewEntity, checked, millis, successCallback));
    }

    private void scheduleTweetReminder(TweetItem viewEntity, boolean checked, long millis, Runnable successCallback) {
        // Runs off the main thread; the result is delivered back to the main thread because
        // onReminderSet touches dialogs.
        TweetManager.getInstance().scheduleReminder(viewEntity, checked, millis);
        EventTracker.trackLotteryCalendarSet();
        ThreadUtils.runOnMain(() -> onReminderSet(millis, successCallback));
    }

    /**
     * Favorites changes only redraw items in today and ongoing, but rebuild the favorite pager's
     * pages, since its set of items changes.
     */
    private void refreshFavorites() {
        if (todayAdapter == null || ongoingAdapter == null || favoriteAdapter == null) {
            return;
        }
        todayAdapter.updateItemViews();
        ongoingAdapter.updateItemViews();
        favoriteAdapter.refreshPages();
    }

    private void refreshAllItems() {
        // onResume can run before the background load has created the adapters; the guard makes
        // the refresh a no-op until then.
        if (todayAdapter == null || ongoingAdapter == null || favoriteAdapter == null) {
            return;
        }
        todayAdapter.refreshItems();
        ongoingAdapter.refreshItems();
        favoriteAdapter.refreshItems();
    }

    private void refreshAllPages() {
        if (todayAdapter == null || ongoingAdapter == null || favoriteAdapter == null) {
            return;
        }
        todayAdapter.refreshPages();
        ongoingAdapter.refreshPages();
        favoriteAdapter.refreshPages();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Registration in onCreate is paired with unregistration here, so no events reach the
        // activity after destruction.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveBaseEvent(BaseEvent event) {
        if (event == null) {
            return;
        }
        // Event type 1008 triggers only the favorites redraw, type 1000 rebuilds the pages of all
        // three pagers, and other types are ignored.
        if (event.getEventType() == 1008) {
            refreshFavorites();
        }
        if (event.getEventType() == 1000) {
            refreshAllPages();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveTweetDataEvent(MTResponseTweetPageQueryEvent event) {
        // Stale responses are dropped: only events stamped with this activity's requestTime are
        // applied.
        if (event == null || event.getRequestTime() != requestTime) {
            return;
        }
        if (event.getTwitterType() == 0) {
            // Events that arrive before setupPagers are dropped, since the adapter is still null;
            // twitter types other than 0 or 1 are ignored entirely.
            if (todayAdapter != null) {
                List<TweetItem> existed = todayTweets.get(event.getTweetType());
                if (existed == null) {
                    existed = new ArrayList<>();
                    todayTweets.put(event.getTweetType(), existed);
                }
                if (event.isRefreshData()) {
                    existed.clear();
                }

                // beginCount is the size after an optional clear and endCount is the number of new
                // items; for example, 10 existing plus 5 new gives (10, 5) and a list of 15, while
                // a refresh gives (0, 5).
                int beginCount = existed.size();
                int endCount = event.getResult().size();
                existed.addAll(event.getResult());
                todayAdapter.onPageLoaded(event.getTweetType(), event.isRefreshData(), beginCount, endCount);
            }
        } else if (event.getTwitterType() == 1) {
            if (ongoingAdapter != null) {
                List<TweetItem> existed = ongoingTweets.get(event.getTweetType());
                if (existed == null) {
                    existed = new ArrayList<>();
                    ongoingTweets.put(event.getTweetType(), existed);
                }
                if (event.isRefreshData()) {
                    existed.clear();
                }

                int beginCount = existed.size();
                int endCount = event.getResult().size();
                existed.addAll(event.getResult());
                ongoingAdapter.onPageLoaded(event.getTweetType(), event.isRefreshData(), beginCount, endCount);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Routes results to the helper created in requestCalendarPermission, so that helper's
        // callback sees the grant or denial.
        if (permissionHelper != null) {
            permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears any mask still shown from an opened link, in case the 500 ms hide did not run
        // while the activity was away.
        binding.flMask.setVisibility(View.GONE);
        boolean alreadyShown = PrefsManager.getInstance().getDefaultStore().getBoolean("hasShowedGiveawayMask", false);
        // The hint appears once: only after a link was opened with the hint pending, and the
        // stored flag then blocks it for all later visits.
        if (tweetOpened && showMaskPending && !alreadyShown) {
            // Posted to the root view so the overlay is added on a later main-thread pass rather
            // than inside onResume.
            binding.getRoot().post(this::showGiveawayMask);
            showMaskPending = false;
            PrefsManager.getInstance().getDefaultStore().putBoolean("hasShowedGiveawayMask", true);
        }
        // Redraws every item on each return, after the null guard inside refreshAllItems.
        refreshAllItems();
    }
}
