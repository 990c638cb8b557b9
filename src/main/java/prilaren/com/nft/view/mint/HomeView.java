/*
 * Runs the home page: a two-column asset grid with pull-to-refresh and load-more, header buttons,
 * and a gift entry whose countdown follows the DiscountDialog offer. Each OpenSeaDataLoader reply
 * arrives through a *Response method. That method posts the model to a main-thread handler, which
 * updates the swipe layout and MTHomeViewAdapter. These handlers share collectionInfo,
 * collectionInfoRequest.lastDataUpdateTime, assetPageRequest.pageNum and pendingRequests. The
 * constructor registers the view on the default EventBus, and release unregisters it.
 */
package prilaren.com.nft.view.mint;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.chain.OpenSeaDataLoader;

import analytics.EventTracker;
import com.bumptech.glide.Glide;
import com.dranonix.mintlib.dao.MTCollectionInfoRequest;
import com.dranonix.mintlib.dao.MTHotAssetPageRequest;
import com.dranonix.mintlib.model.opensea.MTCollectionAssetPackModel;
import com.dranonix.mintlib.model.opensea.MTCollectionInfoPackModel;
import com.dranonix.mintlib.request.http.MTResponseBase;
import com.dranonix.nft.R;

import prilaren.com.nft.activity.mint.MTSettingActivity;
import prilaren.com.nft.activity.mint.MTShopActivity;
import prilaren.com.nft.activity.mint.unibaby.UnibabyNFTSpaceActivity;
import prilaren.com.nft.adapter.mint.MTHomeViewAdapter;
import prilaren.com.nft.config.ConfigManager;
import prilaren.com.nft.databinding.PageMainHomeBinding;
import prilaren.com.nft.dialog.mint.DiscountDialog;
import prilaren.com.nft.dialog.mint.GetFreeNftDialog;
import prilaren.com.nft.event.BaseEvent;
import prilaren.com.nft.membership.BillingManager2;
import prilaren.com.nft.utils.DensityUtils;
import prilaren.com.nft.utils.ThreadUtils;
import prilaren.com.nft.utils.prefs.PrefsManager;
import prilaren.com.nft.utils.timer.TickTimer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeView extends RelativeLayout {
    private PageMainHomeBinding binding;
    /**
     * Cast from the constructor's context; isActivityUnavailable checks it before dialogs and
     * timer ticks touch the UI.
     */
    private Activity activity;

    private MTHomeViewAdapter homeAdapter;
    /**
     * Holds the last discount dialog opened, whether by auto popup or gift click, so that gaining
     * access or the countdown ending can dismiss it.
     */
    private DiscountDialog giftDialog;
    /**
     * Null means no timer is running. startGiftCountdown cancels any earlier timer before making a
     * new one, and onResumeView tests for null before starting one.
     */
    private TickTimer countDownTimer;

    private HomeCallback homeCallback;

    public interface HomeCallback {
    }

    /**
     * Reused for every collection info query; each accepted response writes its dataUpdateTime
     * back here.
     */
    private MTCollectionInfoRequest collectionInfoRequest = new MTCollectionInfoRequest();
    private MTCollectionInfoPackModel collectionInfo;
    /**
     * Reused for every asset query: pageNum is 0 for the first page and goes up by one for each
     * load-more.
     */
    private MTHotAssetPageRequest assetPageRequest = new MTHotAssetPageRequest();
    /**
     * Set to 2 by refreshHome. Each of the two refresh handlers decrements it, and the spinner
     * stops when it reaches 0.
     */
    private int pendingRequests;
    /**
     * Time that collection info was last taken; refreshHome skips the network for 30 minutes after
     * it.
     */
    private long lastRefreshTime;

    public HomeView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.page_main_home, this, true);
        binding = PageMainHomeBinding.bind(this);

        activity = (Activity) context;

        initViews();
        // Loads the first page at construction; this path never touches pendingRequests or the
        // refresh spinner.
        loadHotAssets();

        // Registered only after the views exist, so receiveEvent can update them; release undoes
        // this.
        EventBus.getDefault().register(this);
    }

    /**
     * Handles the initial load. It appends the page and turns load-more on unless the page is
     * marked last. A null page leaves load-more off, as initRecyclerView left it.
     */
    private void onAssetPageLoaded(MTCollectionAssetPackModel cc) {
        if (cc != null) {
            binding.swipeLayout.setLoadMoreEnabled(!cc.lastPage);
            homeAdapter.appendAssets(cc);
        }
    }

    private void onCollectionInfoLoaded(MTCollectionInfoPackModel response) {
        if (response != null) {
            collectionInfo = response;
            // Kept on the request so the next info query carries the time of the data already
            // held.
            collectionInfoRequest.lastDataUpdateTime = response.dataUpdateTime;
        }

        // Whichever of the two refresh replies arrives second stops the spinner, in either order,
        // even if its model is null.
        if (--pendingRequests == 0) {
            binding.swipeLayout.setRefreshing(false);
        }
    }

    /**
     * Replaces the whole list with collectionInfo and the first page. If this reply comes before
     * the info reply, the info held from earlier is used.
     */
    private void onAssetsRefreshed(MTCollectionAssetPackModel cc) {
        if (--pendingRequests == 0) {
            binding.swipeLayout.setRefreshing(false);
        }

        if (cc != null) {
            binding.swipeLayout.setLoadMoreEnabled(!cc.lastPage);
            homeAdapter.setAllData(
                    collectionInfo,
                    cc);
        }
    }

    private void onCollectionInfoUpdated(MTCollectionInfoPackModel info) {
        if (info != null) {
            // Info is applied only when nothing is held or its dataUpdateTime differs, so
            // unchanged data neither redraws the adapter nor resets lastRefreshTime.
            if (collectionInfo == null || info.dataUpdateTime != collectionInfo.dataUpdateTime) {
                collectionInfo = info;
                collectionInfoRequest.lastDataUpdateTime = info.dataUpdateTime;
                homeAdapter.setCollectionInfo(info);
                lastRefreshTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * Always ends the load-more spinner. On a null page, pageNum is stepped back so the next
     * scroll asks for the same page: for example, a failed page 3 leaves pageNum at 2, and the
     * next load-more asks for 3 again. The > 0 check keeps it from going negative.
     */
    private void onMoreAssetsLoaded(MTCollectionAssetPackModel cc) {
        binding.swipeLayout.setLoadingMore(false);

        if (cc != null) {
            if (cc.lastPage) {
                binding.swipeLayout.setLoadMoreEnabled(false);
            }
            homeAdapter.appendAssets(cc);
        } else if (assetPageRequest.pageNum > 0) {
            assetPageRequest.pageNum -= 1;
        }
    }

    private void stopRefreshing() {
        binding.swipeLayout.setRefreshing(false);
    }

    private void onCollectionInfoResponse(MTCollectionInfoPackModel cc, MTResponseBase resp) {
        // Posts the model to the main thread, because onCollectionInfoLoaded changes views.
        ThreadUtils.runOnMainThread(() -> onCollectionInfoLoaded(cc));
    }

    private void onAssetsRefreshResponse(MTCollectionAssetPackModel cc, MTResponseBase resp) {
        ThreadUtils.runOnMainThread(() -> onAssetsRefreshed(cc));
    }

    private void onCollectionInfoUpdateResponse(MTCollectionInfoPackModel cc, MTResponseBase resp) {
        ThreadUtils.runOnMainThread(() -> onCollectionInfoUpdated(cc));
    }

    /**
     * Auto popup on entering the app. The dialog's target is giftContainer's position plus half
     * the gift image's size, set after show(). onProgress fades the entry in using the dialog's
     * progress.
     */
    private void showGiftDialog() {
        if (isActivityUnavailable()) return;
        giftDialog = new DiscountDialog(activity);
        giftDialog.setListener(new DiscountDialog.DiscountListener() {
            @Override
            public void onProgress(float progress) {
                binding.giftContainer.setVisibility(VISIBLE);
                binding.giftContainer.setAlpha(progress);
            }

            @Override
            public void onClose() {
            }
        });
        giftDialog.show();
        giftDialog.setTargetX((int) (binding.giftContainer.getX() + binding.gift.getWidth() / 2));
        giftDialog.setTargetY((int) (binding.giftContainer.getY() + binding.gift.getHeight() / 2));
        // Records that the gift was shown on entering the app, then starts or replaces the
        // countdown.
        PrefsManager.getInstance().getDefaultStore().putBoolean("showByEnterApp", true);
        startGiftCountdown();
        EventTracker.trackGiftAutoPopup();
        EventTracker.trackGiftDialogShow();
    }

    private void loadMoreAssets() {
        // Advanced before the request; onMoreAssetsLoaded steps it back if no page comes back.
        assetPageRequest.pageNum += 1;
        OpenSeaDataLoader.queryHotAssets(assetPageRequest, (resp, respObj) -> onMoreAssetsResponse(resp, respObj));
    }

    private void refreshHome() {
        // 1000 * 60 * 30 = 1,800,000 ms, or 30 minutes. Inside that window no request is sent, and
        // the pull spinner is stopped after 3 seconds.
        if (System.currentTimeMillis() - lastRefreshTime < 1000 * 60 * 30) {
            ThreadUtils.runOnMainThreadDelayed(() -> stopRefreshing(), 1000 * 3);
            return;
        }

        // Set before either request goes out, so a fast first reply cannot bring the count to 0
        // early.
        pendingRequests = 2;
        OpenSeaDataLoader.queryCollectionInfo(collectionInfoRequest, (resp, respObj) -> onCollectionInfoResponse(resp, respObj));
        // Back to page 0, since onAssetsRefreshed replaces the list rather than appending to it.
        assetPageRequest.pageNum = 0;
        OpenSeaDataLoader.queryHotAssets(assetPageRequest, (resp, respObj) -> onAssetsRefreshResponse(resp, respObj));
    }

    /**
     * With any access, it stops the countdown, dismisses any open dialog and hides the gift.
     * Without access, visibility follows DiscountDialog.shouldShow(false).
     */
    private void updateGiftEntry() {
        boolean vipNow = BillingManager2.hasAnyAccess();
        if (vipNow) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }

            if (giftDialog != null) {
                giftDialog.animateDismiss();
            }

            binding.giftContainer.setVisibility(INVISIBLE);
            return;
        }
        if (DiscountDialog.shouldShow(false)) {
            binding.giftContainer.setVisibility(VISIBLE);
        } else {
            binding.giftContainer.setVisibility(INVISIBLE);
        }
    }

    /**
     * Adds one to the stored enter count each time this view is built, then asks shouldShow(true)
     * whether to auto-popup. The popup is posted to the view's queue instead of being shown inside
     * the constructor.
     */
    private void onEnterAppCounted() {
        int count = PrefsManager.getInstance().getDefaultStore().getInt("enterAppCount", 0) + 1;
        PrefsManager.getInstance().getDefaultStore().putInt("enterAppCount", count);

        if (DiscountDialog.shouldShow(true)) {
            binding.getRoot().post(() -> showGiftDialog());
        }
    }

    private void showVipDialog() {
        GetFreeNftDialog getFreeNftDialog = new GetFreeNftDialog(getContext(),true,2);
        getFreeNftDialog.setActionType(4);
        getFreeNftDialog.show();
    }

    /**
     * btnVip is hidden once the user has any access; the gift entry is then rechecked.
     */
    private void updateNftSpaceEntry() {
        boolean vipNow = BillingManager2.hasAnyAccess();
        if (vipNow) {
            binding.btnVip.setVisibility(View.GONE);
        } else {
            binding.btnVip.setVisibility(View.VISIBLE);
        }
        updateGiftEntry();
    }

    private void openUnibabySpace() {
        Intent intent = new Intent(getContext(), UnibabyNFTSpaceActivity.class);
        getContext().startActivity(intent);
    }

    private void openSettings() {
        Intent intent = new Intent(getContext(), MTSettingActivity.class);
        getContext().startActivity(intent);
    }

    private void openShop() {
        MTShopActivity.start((Activity) getContext());
    }

    /**
     * Does nothing when the offer should not show. Otherwise it replaces any running timer with
     * one that ticks every second for getRemainingTime(). Ticks show
     * DiscountDialog.formatRemainingTime(), not millisUntilFinished. The gift hides at "00:00:00"
     * or at finish, whichever comes first.
     */
    private void startGiftCountdown() {
        if (!DiscountDialog.shouldShow(false)) return;
        long remainingTime = DiscountDialog.getRemainingTime();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        countDownTimer = new TickTimer(remainingTime, 1000) {
            @Override
            public void onFinish() {
                // Checked on every timer callback so nothing is drawn once the activity is
                // finishing or destroyed.
                if (isActivityUnavailable()) return;
                binding.giftContainer.setVisibility(INVISIBLE);
                if (giftDialog != null) {
                    giftDialog.animateDismiss();
                }
            }

            @Override
            public void onTick(long millisUntilFinished) {
                if (isActivityUnavailable()) return;
                String countdown = DiscountDialog.formatRemainingTime();
                if (giftDialog != null) {
                    giftDialog.setCountdown(countdown);
                }

                binding.tvCountDown.setText(countdown);
                if (countdown.equals("00:00:00")) {
                    binding.giftContainer.setVisibility(INVISIBLE);
                    if (giftDialog != null) {
                        giftDialog.animateDismiss();
                    }
                }
            }
        };
        countDownTimer.start();
    }

    private void loadHotAssets() {
        assetPageRequest.pageNum = 0;
        OpenSeaDataLoader.queryHotAssets(assetPageRequest, (resp, respObj) -> onHotAssetsResponse(resp, respObj));
    }

    private void initRecyclerView() {
        // Two columns; the decoration below spaces hot items by position.
        binding.swipeTarget.setLayoutManager(new GridLayoutManager(getContext(), 2));
        homeAdapter = new MTHomeViewAdapter(getContext());
        homeAdapter.setListener(new HomeAdapterListener(this));

        binding.swipeTarget.setAdapter(homeAdapter);
        binding.swipeTarget.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                // Only hot item rows get offsets. Odd adapter positions get 15dp left and 7.5dp
                // right, and even positions get the mirror.
                if (parent.getChildViewHolder(view) instanceof MTHomeViewAdapter.ViewHolderHotItem) {
                    if (parent.getChildAdapterPosition(view) % 2 != 0) {
                        // 奇数
                        outRect.left = DensityUtils.dpToPx(15);
                        outRect.right = DensityUtils.dpToPx(7.5f);
                    } else {
                        outRect.right = DensityUtils.dpToPx(15);
                        outRect.left = DensityUtils.dpToPx(7.5f);
                    }
                }
            }
        });

        binding.swipeLayout.setOnRefreshListener(() -> {
            refreshHome();
        });

        binding.swipeLayout.setOnLoadMoreListener(() -> {
            loadMoreAssets();
        });

        // Load-more stays off until a loaded page reports it is not the last.
        binding.swipeLayout.setLoadMoreEnabled(false);
    }

    private void initViews() {
        Glide.with(getContext())
                .load(R.drawable.purchase_icon_gift)
                .into(binding.gift);

        binding.btnSetting.setOnClickListener(this::onSettingsClicked);
        binding.btnVip.setOnClickListener(this::onShopClicked);

        // Config chooses the button's icon and action: the NFT space when it is valid, otherwise
        // the VIP dialog.
        if (ConfigManager.getInstance().getConfig().isNFTSpaceValid()) {
            binding.btnNftSpace.setImageResource(R.drawable.home_nav_icon_gift);
            binding.btnNftSpace.setOnClickListener(this::onNftSpaceClicked);
        } else {
            binding.btnNftSpace.setImageResource(R.drawable.home_nav_icon_gift2);
            binding.btnNftSpace.setOnClickListener(this::onVipEntryClicked);
        }

        binding.tvTest.setVisibility(GONE);
        binding.giftContainer.setOnClickListener(this::onGiftClicked);
        updateNftSpaceEntry();

        // Entry counting comes last, so its auto popup check runs after the gift entry, grid and
        // countdown are set up.
        initRecyclerView();
        startGiftCountdown();
        onEnterAppCounted();
    }

    private boolean isActivityUnavailable() {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    private void onHotAssetsResponse(MTCollectionAssetPackModel cc, MTResponseBase resp) {
        ThreadUtils.runOnMainThread(() -> onAssetPageLoaded(cc));
    }

    private void onSettingsClicked(View v) {
        openSettings();
    }

    private void onShopClicked(View v) {
        openShop();
    }

    private void onNftSpaceClicked(View v) {
        openUnibabySpace();
        EventTracker.trackNftSpaceClick();
    }

    private void onVipEntryClicked(View v) {
        showVipDialog();
    }

    /**
     * Manual open: hides the entry and stores hasClickHomeGift. Unlike showGiftDialog, it neither
     * sets showByEnterApp nor restarts the countdown. The dialog's onProgress makes the entry
     * visible again.
     */
    private void onGiftClicked(View v) {
        binding.giftContainer.setVisibility(INVISIBLE);
        PrefsManager.getInstance().getDefaultStore().putBoolean("hasClickHomeGift", true);
        giftDialog = new DiscountDialog(activity);
        giftDialog.setListener(new DiscountDialog.DiscountListener() {
            @Override
            public void onProgress(float progress) {
                binding.giftContainer.setVisibility(VISIBLE);
                binding.giftContainer.setAlpha(progress);
            }

            @Override
            public void onClose() {
            }
        });
        giftDialog.show();
        giftDialog.setTargetX((int) (binding.giftContainer.getX() + binding.gift.getWidth() / 2));
        giftDialog.setTargetY((int) (binding.giftContainer.getY() + binding.gift.getHeight() / 2));
        EventTracker.trackGiftDialogShow();
    }

    private void onMoreAssetsResponse(MTCollectionAssetPackModel cc, MTResponseBase resp) {
        ThreadUtils.runOnMainThread(() -> onMoreAssetsLoaded(cc));
    }

    /**
     * Stops and drops the timer; a later onResumeView starts a new one only if showByEnterVip is
     * stored true.
     */
    public void cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Called from the host activity's onDestroy, so the bus lets go of this view.
     */
    public void release() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Rechecks access and offer visibility. The countdown is restarted only when showByEnterVip is
     * true and no timer exists, so resuming never adds a second timer.
     */
    public void onResumeView() {
        updateGiftEntry();
        boolean shouldStart = PrefsManager.getInstance()
                .getDefaultStore().getBoolean("showByEnterVip", false);
        if (shouldStart && countDownTimer == null) {
            startGiftCountdown();
        }
    }

    /**
     * Delivered on the main thread. Event type 1000 rechecks the access-dependent entries; 10005
     * calls refreshCourse on the adapter if it exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(BaseEvent event) {
        if (event != null && event.getEventType() == 1000) {
            updateNftSpaceEntry();

        } else if (event != null && event.getEventType() == 10005) {
            if (homeAdapter != null) {
                homeAdapter.refreshCourse();
            }
        }
    }

    public void setCallBack(HomeCallback homeCallback) {
        this.homeCallback = homeCallback;
    }

    /**
     * Shows collection info obtained elsewhere right away and stamps lastRefreshTime, which holds
     * pull-to-refresh off for 30 minutes. It then queries again; onCollectionInfoUpdated applies
     * the answer only if its dataUpdateTime differs.
     */
    public void setOpenSeaData(MTCollectionInfoPackModel collectionInfo) {
        this.lastRefreshTime = System.currentTimeMillis();
        this.collectionInfo = collectionInfo;

        if (homeAdapter != null) {
            homeAdapter.setCollectionInfo(collectionInfo);
        }

        OpenSeaDataLoader.queryCollectionInfo(collectionInfoRequest, (resp, respObj) -> onCollectionInfoUpdateResponse(resp, respObj));
    }
}
