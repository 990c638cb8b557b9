/*
 * Runs the app's main screen: a three-page ViewPager (home collection, create page, profile tools)
 * driven both by swiping and by the bottom tab buttons, each of which keeps the pager and the
 * rotating create button in step. On creation it restores the session, checks the login state,
 * loads cached collection info behind a loading dialog, and picks at most one startup prompt.
 * Every create-page action is gated through runWithStoragePermission and then leads to media
 * pickers, template downloads, preset character loading or editor activities. EventBus subscribers
 * react to login, logout, account deletion and refresh events until onDestroy unregisters the
 * activity.
 */
package prilaren.com.nft.activity.mint;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import analytics.EventTracker;
import app.chain.OpenSeaDataLoader;
import app.chain.UserSession;
import app.mint.api.MintApi;
import app.mint.api.ResponseCallback;
import app.nft.AccountDeleteEvent;
import app.nft.NftPollingManager;
import app.nft.UserLogoutEvent;

import com.dranonix.mintlib.dao.MTQueryApiKeyResponse;
import com.dranonix.mintlib.dao.MTQueryNodeApiKeyResponse;
import com.dranonix.mintlib.model.opensea.MTCollectionInfoPackModel;
import com.dranonix.mintlib.model.twitter.TweetItemCalendar;
import com.dranonix.mintlib.request.http.MTResponseBase;
import com.dranonix.nft.R;

import java.util.List;
import java.util.Map;

import prilaren.com.nft.activity.BaseActivity;
import prilaren.com.nft.activity.EditActivity;
import prilaren.com.nft.activity.NewProjectActivity;
import prilaren.com.nft.activity.mint.poster.MTPosterEditActivity;
import prilaren.com.nft.activity.pixelate.MTPixelizerActivity;
import prilaren.com.nft.activity.unidream.UniDreamMainActivity;
import prilaren.com.nft.activity.vip.VipActivity;
import prilaren.com.nft.bean.Config;
import prilaren.com.nft.bean.FileItem;
import prilaren.com.nft.bean.Project;
import prilaren.com.nft.bean.charactermaker.CMDraft;
import prilaren.com.nft.bean.charactermaker.collection.CMPresetCharacterItem;
import prilaren.com.nft.bean.charactermaker.collection.CollectionListItem;
import prilaren.com.nft.bean.home.MTHomeBannerGroup;
import prilaren.com.nft.bean.templatesAlbum.TemplatesAlbum;
import prilaren.com.nft.databinding.ActivityMtMainBinding;
import prilaren.com.nft.dialog.LoadingDialog;
import prilaren.com.nft.dialog.MessageDialog;
import prilaren.com.nft.dialog.mint.DiscountDialog;
import prilaren.com.nft.event.BaseEvent;
import prilaren.com.nft.event.SurveyCommitEvent;
import prilaren.com.nft.event.SurveyReadyEvent;
import prilaren.com.nft.edit.ProjectLoader;
import prilaren.com.nft.config.ConfigManager;
import prilaren.com.nft.config.DataManager;
import prilaren.com.nft.config.StoragePaths;
import prilaren.com.nft.config.TweetManager;
import prilaren.com.nft.batch.CMDraftManager;
import prilaren.com.nft.batch.CharacterCollectionManager;
import prilaren.com.nft.batch.CharacterManager;
import prilaren.com.nft.batch.CharacterStaticManager;
import prilaren.com.nft.membership.BillingManager2;
import prilaren.com.nft.prefs.JournalData;
import prilaren.com.nft.prefs.StatusData;
import prilaren.com.nft.utils.ActivityHelper;
import prilaren.com.nft.utils.AppStartup;
import prilaren.com.nft.utils.PermissionHelper;
import prilaren.com.nft.utils.ThreadUtils;
import prilaren.com.nft.utils.ToastUtils;
import prilaren.com.nft.utils.download.DownloadManager;
import prilaren.com.nft.utils.download.DownloadState;
import prilaren.com.nft.utils.prefs.PrefsManager;
import prilaren.com.nft.view.mint.CreatePageView;
import prilaren.com.nft.view.mint.HomeView;
import prilaren.com.nft.view.mint.ProfileView;
import prilaren.com.nft.view.mint.home.SpecialHomeBannerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MTMainActivity extends BaseActivity {

    private ActivityMtMainBinding binding;
    private HomeView collectionView;
    private ProfileView toolsView;
    private CreatePageView homeView;
    /**
     * Keyed by tab index 0 to 2, and the adapter's count is its size, so a pager position maps
     * directly to its key.
     */
    private SparseArray<View> pages;
    private SpecialHomeBannerView bannerView;
    /**
     * Replaced on every runWithStoragePermission call; onRequestPermissionsResult forwards only to
     * the most recently created helper, so only the latest pending action can run on grant.
     */
    private PermissionHelper permissionRequester;

    /**
     * Keys into pages; the tab methods and onPageSelected compare against the literal values 0, 1
     * and 2 instead, so these must stay equal to them.
     */
    private final int homeTab = 0;
    private final int createTab = 1;
    private final int toolsTab = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityHelper.init(this);
        super.onCreate(savedInstanceState);
        binding = ActivityMtMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Registered before initSession, so the BaseEvent posted on a failed login check can reach
        // subscribers; onDestroy unregisters.
        EventBus.getDefault().register(this);

        initSession();
        bindTabClicks();
        // setupPages must come before showStartupDialogs, which requires collectionView to be
        // non-null, and before selectHomeTab, which reads the pager's current item.
        setupPages();
        showStartupDialogs();
        selectHomeTab();

        // Dismissed in applyCollectionInfo whether or not collection data arrives.
        LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        // The loader's callback thread is not assumed; handleCollectionInfoResult moves the work
        // onto the main thread before touching views.
        OpenSeaDataLoader.loadCachedCollectionInfo((data, response) ->
                handleCollectionInfoResult(loadingDialog, data, response));

        // twitter reminder/guide dialogs are set up in showStartupDialogs()
        TweetManager.getInstance().fetchTopTweet();
        // Fire-and-forget query on a background thread; a null callback means no result is handled
        // here.
        ThreadUtils.runInBackground(() -> MintApi.queryContract(null));
    }

    private void initSession() {
        AppStartup.init();
        UserSession.getInstance().restoreSession();
        StoragePaths.getInstance().initDirs();
        ProjectLoader.warmUp();
        // On success this calls its own subscriber directly with type 100001, which starts the API
        // key chain; on failure it logs out and posts type 100002 for other subscribers.
        MintApi.checkLoginState(new ResponseCallback<MTResponseBase>() {
            @Override
            public void onResult(MTResponseBase request, MTResponseBase model) {
                if (model != null && model.isSuccess()) {
                    onReceiveBaseEvent(new BaseEvent(100001));
                } else {
                    UserSession.getInstance().logout();
                    EventBus.getDefault().post(new BaseEvent(100002));
                }
            }
        });

        // Counts launches once per activity creation; showSpecialEventBanner reads this value,
        // which is 1 on the very first launch.
        long times = StatusData.getInstance().getEnterAppTimes() + 1;
        StatusData.getInstance().setEnterAppTimes(times);
        JournalData.getInstance().sync();
    }

    private void bindTabClicks() {
        binding.homeButtonLayout.setOnClickListener(v -> onHomeTabClicked(v));
        binding.profileButtonLayout.setOnClickListener(v -> onToolsTabClicked(v));
        binding.createButtonLayout.setOnClickListener(m -> onCreateTabClicked(m));
    }

    private void setupPages() {
        pages = new SparseArray<>();
        collectionView = new HomeView(this);
        collectionView.setCallBack(new MainActivityCallback(this));

        // Account changes toggle the shared loading dialog, and a disconnect sends the user to the
        // collage flow behind the storage permission check.
        toolsView = new ProfileView(this, new ProfileView.ProfileListener() {
            @Override
            public void onAccountChanged(boolean show) {
                if (show) {
                    showLoading();
                } else {
                    dismissLoading();
                }
            }

            @Override
            public void onDisconnected() {
                openCollageWithPermission();
            }
        });
        homeView = new CreatePageView(this);

        pages.put(homeTab, collectionView);
        pages.put(createTab, homeView);
        pages.put(toolsTab, toolsView);

        // The three page views are built once and reused, so instantiateItem re-adds the same
        // instance and destroyItem only detaches it, keeping page state across scrolling.
        binding.mainPager.setAdapter(new PagerAdapter() {
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = pages.get(position);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
                // instantiateItem returns the view itself as the key object, so identity
                // comparison is enough.
                return view == o;
            }
        });
        // Keeps the tab buttons in step when the user swipes; the select methods call
        // setCurrentItem only when the position differs, so calling them from here does not loop.
        binding.mainPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPx) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    selectHomeTab();
                } else if (position == 1) {
                    selectCreateTab();
                } else if (position == 2) {
                    selectToolsTab();
                    // The tools page resets its NFT loading state every time it becomes the
                    // selected page.
                    if (toolsView != null) {
                        toolsView.resetMyNftsLoading();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Every callback here is gated by the storage permission, either directly or through
        // openCollageWithPermission and openTemplateTypeWithPermission.
        homeView.setCallBack(new CreatePageView.CreatePageCallback() {
            @Override
            public void onMintClick() {
                runWithStoragePermission(() -> pickMedia());
            }

            @Override
            public void onPixelizerClick() {
                runWithStoragePermission(() -> pickPixelizer());
            }

            @Override
            public void onCreateWorkClick() {
                openCollageWithPermission();
            }

            @Override
            public void onTemplateItemClick(int templateType, String name, boolean isVip, TemplatesAlbum album) {
                runWithStoragePermission(() ->
                        selectTemplate(templateType, name, isVip, album)
                );
            }

            @Override
            public void onUnidreamClick() {
                runWithStoragePermission(() -> openUniDream());
            }

            @Override
            public void onCmClick() {
                runWithStoragePermission(() -> openCharacterList());
            }

            @Override
            public void onMoreClick(int templateType) {
                openTemplateTypeWithPermission(templateType);
            }

            private void openUniDream() {
                openUniDreamMain();
            }

            private void openCharacterList() {
                Intent i = new Intent(MTMainActivity.this, MTCharacterProjectListActivity.class);
                startActivity(i);
                EventTracker.trackPlusEnter();
            }

            private void pickMedia() {
                openMediaPicker();
                EventTracker.trackMintEnter();
            }

            private void pickPixelizer() {
                openPixelizerPicker();
                EventTracker.trackPixelizerEnter();
            }

            private void selectTemplate(int templateType, String name, boolean isVip, TemplatesAlbum album) {
                handleTemplateSelect(templateType, name, isVip, album);
            }
        });
    }


    private void onHomeTabClicked(View v) {
        selectHomeTab();
    }


    private void onToolsTabClicked(View v) {
        selectToolsTab();
    }

    private void onCreateTabClicked(View v) {
        selectCreateTab();
    }

    /**
     * Deselects both side buttons and animates the create button to 45 degrees over 200 ms; the
     * pager moves only if it is not already on page 1.
     */
    private void selectCreateTab() {
        binding.homeButtonLayout.setSelected(false);
        binding.profileButtonLayout.setSelected(false);
        if (binding.mainPager.getCurrentItem() != 1) {
            binding.mainPager.setCurrentItem(1);
        }
        binding.createButton
                .animate()
                .setDuration(200)
                .rotation(45);
    }

    /**
     * A rotation of exactly 0 (home state) snaps straight to 90 with no animation, while any other
     * angle, such as 45 from the create tab, animates to 90 over 200 ms.
     */
    private void selectToolsTab() {
        binding.homeButtonLayout.setSelected(false);
        binding.profileButtonLayout.setSelected(true);
        if (binding.mainPager.getCurrentItem() != 2) {
            binding.mainPager.setCurrentItem(2);
        }
        if (binding.createButton.getRotation() == 0) {
            binding.createButton.setRotation(90);
        } else {
            binding.createButton
                    .animate()
                    .setDuration(200)
                    .rotation(90);
        }
    }



    private void openCollageWithPermission() {
        runWithStoragePermission(() -> openCollageAndTrack());
    }

    private void openCollageAndTrack() {
        openCollageProject();
        EventTracker.trackCollageEnter();
    }

    private void openCollageProject() {
        EventTracker.trackEditHomeClick();

        // The willShowCollage extra tells NewProjectActivity to open in collage mode.
        Intent intent = new Intent(this, NewProjectActivity.class);
        intent.putExtra("willShowCollage", true);
        startActivity(intent);
    }

    /**
     * The mirror of selectToolsTab: exactly 90 snaps back to 0, while 45 or any mid-animation
     * angle animates to 0 over 200 ms.
     */
    private void selectHomeTab() {
        binding.homeButtonLayout.setSelected(true);
        binding.profileButtonLayout.setSelected(false);
        if (binding.mainPager.getCurrentItem() != 0) {
            binding.mainPager.setCurrentItem(0);
        }
        if (binding.createButton.getRotation() == 90) {
            binding.createButton.setRotation(0);
        } else {
            binding.createButton
                    .animate()
                    .setDuration(200)
                    .rotation(0);
        }
    }

    /**
     * Event type 100001 runs three requests in strict sequence: API key, then node API key, then
     * NFT state polling. Each starts inside the previous callback without checking its result.
     * Type 1000 refreshes the create page adapters. receiveBaseEvent also receives every BaseEvent
     * but acts only on type 1007.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveBaseEvent(BaseEvent event) {
        if (event.getEventType() == 100001) {
            MintApi.queryApiKey(new ResponseCallback<MTQueryApiKeyResponse>() {
                @Override
                public void onResult(MTQueryApiKeyResponse request, MTResponseBase model) {

                    MintApi.queryNodeApiKey(new ResponseCallback<MTQueryNodeApiKeyResponse>() {
                        @Override
                        public void onResult(MTQueryNodeApiKeyResponse request, MTResponseBase model) {
                            NftPollingManager.getInstance().fetchAllStates(new ResponseCallback<Boolean>() {
                                @Override
                                public void onResult(Boolean request, MTResponseBase model) {
                                }
                            });
                        }
                    });
                }
            });
        } else if (event.getEventType() == 1000) {
            if (homeView != null) {
                homeView.notifyAdaptersChanged();
            }
        }

    }

    /**
     * The loading dialog is dismissed even when data is null, so a failed load still unblocks the
     * screen.
     */
    private void applyCollectionInfo(MTCollectionInfoPackModel data, LoadingDialog loadingDialog) {
        if (data != null && collectionView != null) {
            collectionView.setOpenSeaData(data);
        }
        loadingDialog.dismiss();
    }

    private void handleCollectionInfoResult(LoadingDialog loadingDialog, MTCollectionInfoPackModel data, MTResponseBase response) {
        ThreadUtils.runOnMainThread(() -> applyCollectionInfo(data, loadingDialog));
    }

    private void openMediaPicker() {
        EventTracker.trackCastHomeClick();

        Intent intent = new Intent(this, MtMediaSelectActivity.class);
        // Request code 1111 for the plain media picker; the pixelizer variant below uses 1112
        // together with modeType 1.
        startActivityForResult(intent, 1111);
    }
    private void openPixelizerPicker() {
        EventTracker.trackPixelEditClick();

        Intent intent = new Intent(this, MtMediaSelectActivity.class);
        intent.putExtra("modeType", 1);
        startActivityForResult(intent, 1112);
    }
    private void openUniDreamMain() {
        Intent intent = new Intent(this, UniDreamMainActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled: 1112 comes from the pixelizer picker, and 11111 comes back
        // from the poster editor started in openPosterEditor.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1112) {
                // The instanceof check also rejects a missing extra, guarding the cast on the next
                // line.
                if (data != null && data.getSerializableExtra("fileItem") instanceof FileItem) {
                    FileItem fileItem = (FileItem) data.getSerializableExtra("fileItem");
                    Intent intent = new Intent(this, MTPixelizerActivity.class);
                    intent.putExtra("imagePath", fileItem.getFilePath());
                    startActivity(intent);
                }
            }

            if (requestCode == 11111) {
                if (data != null) {
                    String filePath = data.getStringExtra("imagePath");
                    // A null or empty path is ignored, so no project is created.
                    if (!TextUtils.isEmpty(filePath)) {
                        // The returned image is turned into a new project, and only its id is
                        // passed to the editor.
                        Project project = DataManager.getInstance().newImageProject(filePath);
                        Intent intent = new Intent(this, EditActivity.class);
                        intent.putExtra("projectId", project.id);
                        startActivity(intent);
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The home view's countdown is stopped before its other resources are released.
        if (collectionView != null) {
            collectionView.cancelCountdown();
            collectionView.release();
        }
        if (toolsView != null) {
            toolsView.release();
        }
        // Sticky events are redelivered to new subscribers on registration, so removing this one
        // keeps a later instance of this activity from receiving a stale survey state.
        EventBus.getDefault().removeStickyEvent(SurveyReadyEvent.class);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveSurveyEvent(SurveyCommitEvent event) {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // Either the minting flag or JUMP_FROM equal to 1 brings an already running instance
            // to the tools tab.
            if (intent.getBooleanExtra("isFromMinting", false)) {
                selectToolsTab();
            }
            if (intent.getIntExtra("JUMP_FROM", 0) == 1) {
                selectToolsTab();
            }
        }
    }

    /**
     * Runs on a background thread via scheduleReminderCheck. A reminder qualifies when its time is
     * still in the future and at most 10 minutes (600,000 ms) away, and its id has not been
     * reminded before. For example, with now at 1,000,000, a reminder at 1,300,000 (300,000 ahead)
     * is shown, one at 1,700,000 is too far ahead, and one at 900,000 has already passed.
     */
    private void checkUpcomingReminders() {
        TweetManager.getInstance().loadRemindTweetIds();
        List<TweetItemCalendar> items = TweetManager.getInstance().getCalendars();
        if (items == null || items.size() == 0) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        for (TweetItemCalendar calendar : items) {
            if (calendar == null) {
                continue;
            }
            if (calendar.getReminderTime() > currentTime && calendar.getReminderTime() - currentTime <= 10 * 60 * 1000) {
                if (!TweetManager.getInstance().isRemindTweetId(calendar.getReminderId())) {
                    // Every qualifying calendar posts its own dialog, so several reminders in the
                    // window can stack on the root view.
                    runOnUiThread(() -> showReminderDialog(calendar));
                }
            }
        }
    }

    /**
     * Skipped while the loading dialog is showing; the id is recorded only after the banner is
     * actually added, so a skipped reminder stays eligible for the next check.
     */
    private void showReminderDialog(TweetItemCalendar item) {
        if (isLoadingShowing()) {
            return;
        }
        SpecialHomeBannerView dialog = new SpecialHomeBannerView(this, true, item);
        binding.getRoot().addView(dialog);
        TweetManager.getInstance().addRemindTweetId(item.getReminderId());
    }

    private void scheduleReminderCheck() {
        ThreadUtils.runInBackground(() -> checkUpcomingReminders());
    }

    /**
     * At most one startup prompt path runs: the mint guide check wins, then the special event
     * banner, and the upcoming-reminder check runs only when neither applied.
     */
    private void showStartupDialogs() {
        if (shouldShowMintGuide()) {
            return;
        }
        if (showSpecialEventBanner()) {
            return;
        }
        scheduleReminderCheck();
    }

    private boolean shouldShowMintGuide() {
        return collectionView != null && DiscountDialog.shouldShow(true);
    }

    /**
     * The banner appears only when the config and its homeBanner exist, this is not the first
     * launch, the stored version differs from specialVersionStr, and there is at least one used
     * banner of kind 1. Storing the version afterwards limits it to once per version. For example,
     * stored "3" against group "3" is skipped, while group "4" shows the banner and stores "4".
     */
    private boolean showSpecialEventBanner() {
        Config config = ConfigManager.getInstance().getConfig();
        if (config == null) {
            return false;
        }
        MTHomeBannerGroup group = config.homeBanner;
        if (group == null) {
            return false;
        }

        long times = StatusData.getInstance().getEnterAppTimes();
        if (times == 1) {
            ToastUtils.showDebugToast("首次进入应用");
            return false;
        }

        String version = StatusData.getInstance().getHomeBannerSpecialVersion();
        if (!TextUtils.isEmpty(version)) {
            boolean isEqual = version.equals(group.specialVersionStr);
            if (isEqual) {
                ToastUtils.showDebugToast("已经弹过当前版本的特殊活动了");
                return false;
            }

        }

        if (group.getUsedBanners(1).size() == 0) {
            ToastUtils.showDebugToast("没有特殊活动");
            return false;
        }

        bannerView = new SpecialHomeBannerView(this);
        bannerView.attachTo(binding.getRoot());

        StatusData.getInstance().setHomeBannerSpecialVersion(group.specialVersionStr);

        return true;
    }

    /**
     * If both storage permissions are already held, the action runs immediately. Otherwise, the
     * first time an explanation dialog is shown and its confirm button records the flag and then
     * requests the permissions; on later attempts they are requested directly. A denial shows a
     * tip, and cancelling the dialog drops the action.
     */
    private void runWithStoragePermission(Runnable onGranted) {
        // The helper is created before the permission check so that the result callback can run
        // onGranted once the system dialog answers.
        permissionRequester = new PermissionHelper(this, new PermissionHelper.PermissionCallback() {
            @Override
            public void onResult(boolean granted) {
                if (!granted) {
                    permissionRequester.showMessage(R.string.no_photos_permission_tip);
                } else {
                    if (onGranted != null) {
                        onGranted.run();
                    }
                }
            }
        });
        String[] permissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
        boolean granted = permissionRequester.hasPermissions(permissions, false);
        if (granted) {
            if (onGranted != null) {
                onGranted.run();
            }
        } else {
            boolean hasShowHint = PrefsManager.getInstance().getDefaultStore().getBoolean("hasShowFirstPermissionHint", false);
            if (hasShowHint) {
                // direct request
                permissionRequester.requestPermissions(permissions);
            } else {
                MessageDialog dialog = new MessageDialog(this, getString(R.string.no_permission_hint_1), getString(R.string.Allow_Access), new MessageDialog.DialogListener() {
                    @Override
                    public void onConfirm() {
                        PrefsManager.getInstance().getDefaultStore().putBoolean("hasShowFirstPermissionHint", true);
                        permissionRequester.requestPermissions(permissions);
                    }

                    @Override
                    public void onCancel(MessageDialog dialog) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                dialog.setButtonStyle(0);
            }
        }
    }
    /**
     * Results go to the latest helper; the superclass handles them only if no helper has been
     * created yet.
     */
    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults
    ) {
        if (permissionRequester != null) {
            permissionRequester.handleResult(requestCode, permissions, grantResults);
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void openTemplateTypeWithPermission(int type) {
        runWithStoragePermission(() -> openCreateByType(type));
    }


    /**
     * The selection is tracked first, even when the user is redirected to the VIP screen.
     * Non-members picking a VIP template get a source code from the type and variant: type 1 maps
     * to 12 or 13, type 2 maps to 14 or 15, and any other combination leaves -1. For example, type
     * 2 with variant 1 opens VIP with source 15.
     */
    private void handleTemplateSelect(int templateType, String identifier, boolean isVip, TemplatesAlbum album) {
        trackTemplateSelect(templateType, identifier);

        if (isVip && !BillingManager2.hasAnyAccess()) {
            int source = -1;
            int variant = ConfigManager.getInstance().getTemplateVariant();
            if (templateType == 1) {
                if (variant == 0) {
                    source = 12;
                } else if (variant == 1) {
                    source = 13;
                }
            } else if (templateType == 2) {
                if (variant == 0) {
                    source = 14;
                } else if (variant == 1) {
                    source = 15;
                }
            }
            VipActivity.startVipFromMint(this, source, 0);
            return;
        }
        // For type 1, the identifier "-1" opens the character list on its Create Collection tab,
        // and any other value is treated as a preset id. Other types need a non-null album,
        // otherwise nothing happens.
        if (templateType == 1 && "-1".equalsIgnoreCase(identifier)) {
            Intent intent = new Intent(this, MTCharacterProjectListActivity.class);
            intent.putExtra("symbolIdentifierTab", "Create Collection");
            startActivity(intent);
        } else if (templateType == 1) { // character presets
            loadPresetCharacter(identifier);
        } else if (album != null) {
            showLoading();
            // Only the SUCCESS and FAIL states are acted on, and progress updates are ignored.
            // Unzipping runs on the callback's thread before switching to the main thread to open
            // the editor.
            DownloadManager.getInstance().download(album.name, album.getFileUrl(), album.getFileZipPath(), new DownloadManager.DownloadCallback() {
                @Override
                public void onDownloadUpdate(String id, long downloadedSize, long fileSize, DownloadState state) {
                    if (state == DownloadState.SUCCESS) {
                        boolean unzipSucc = album.unZipFile();
                        ThreadUtils.runOnMainThread(() -> openDownloadedTemplate(unzipSucc, album, templateType));
                    } else if (state == DownloadState.FAIL) {
                        ThreadUtils.runOnMainThread(() -> showDownloadError());
                    }
                }

                private void openDownloadedTemplate(boolean unzipSucc, TemplatesAlbum album, int templateType) {
                    if (unzipSucc) {
                        album.downloadState = DownloadState.SUCCESS;
                        // Types 2 and 6 use the poster editor; all other downloaded template types
                        // open EditActivity with a project built from the album.
                        if (templateType == 2 || templateType == 6) {
                            openPosterEditor(album);
                        } else {
                            openTemplateEditor(album);
                        }
                    } else {
                        ToastUtils.showToast(R.string.Something_went_wrong);
                        album.downloadState = DownloadState.FAIL;
                    }
                    // Loading is dismissed after the editor start or the failure toast, in both
                    // branches.
                    dismissLoading();
                }

                private void showDownloadError() {
                    ToastUtils.showToast(R.string.Something_went_wrong);
                    dismissLoading();
                }
            });
        }
    }

    /**
     * Sends a click event and a per-item event for template types 1 to 4 under variant 0 or 1;
     * other types or variants record nothing.
     */
    private void trackTemplateSelect(int templateType, String identifier) {
        int variant = ConfigManager.getInstance().getTemplateVariant();
        if (templateType == 1) {
            if (variant == 0) {
                EventTracker.trackPlusAVersionCmTemplateClick();
                EventTracker.trackPlusAVersionCmTemplateClickItem(identifier);
            } else if (variant == 1) {
                EventTracker.trackPlusBVersionCmTemplateClick();
                EventTracker.trackPlusBVersionCmTemplateClickItem(identifier);
            }
        } else if (templateType == 2) {
            if (variant == 0) {
                EventTracker.trackPlusAVersionPosterTemplateClick();
                EventTracker.trackPlusAVersionPosterTemplateClickItem(identifier);
            } else if (variant == 1) {
                EventTracker.trackPlusBVersionPosterTemplateClick();
                EventTracker.trackPlusBVersionPosterTemplateClickItem(identifier);
            }
        } else if (templateType == 3) {
            if (variant == 0) {
                EventTracker.trackPlusAVersionPixelTemplateClick();
                EventTracker.trackPlusAVersionPixelTemplateClickItem(identifier);
            } else if (variant == 1) {
                EventTracker.trackPlusBVersionPixelTemplateClick();
                EventTracker.trackPlusBVersionPixelTemplateClickItem(identifier);
            }
        } else if (templateType == 4) {
            if (variant == 0) {
                EventTracker.trackPlusAVersionMemesTemplateClick();
                EventTracker.trackPlusAVersionMemesTemplateClickItem(identifier);
            } else if (variant == 1) {
                EventTracker.trackPlusBVersionMemesTemplateClick();
                EventTracker.trackPlusBVersionMemesTemplateClickItem(identifier);
            }
        }
    }

    private void openTemplateEditor(TemplatesAlbum album) {
        Project project = DataManager.getInstance().createProjectFromAlbum(album);
        Intent intent = new Intent(this, EditActivity.class);
        intent.putExtra("projectId", project.id);
        intent.putExtra("templateType", album.templateType);
        startActivity(intent);
    }

    /**
     * The poster project id is parsed from the album name after removing "poster_", so "poster_27"
     * gives 27. An unparseable name leaves -1 and returns without opening anything. Its result
     * comes back as request 11111 in onActivityResult.
     */
    private void openPosterEditor(TemplatesAlbum album) {
        Intent intent = new Intent(this, MTPosterEditActivity.class);
        int projectId = -1;
        try {
            projectId = Integer.parseInt(album.name.replace("poster_", ""));
        } catch (Exception e) {
        }
        if (projectId == -1) {
            return;
        }
        intent.putExtra("projectId", projectId);
        startActivityForResult(intent, 11111);
    }

    /**
     * Loading is shown on the main thread before the preset search moves to a background thread;
     * every outcome below dismisses it.
     */
    private void loadPresetCharacter(String identifier) {
        showLoading();
        ThreadUtils.runInBackground(() -> openPresetCharacterById(identifier));
    }

    /**
     * Walks every symbol's preset list, looking for an item whose uniLanderId equals the
     * identifier parsed as an int. A match switches the collection to that symbol and starts the
     * preset download. A non-numeric identifier makes each parse throw, and the exception is
     * swallowed, so nothing matches and the error toast is shown.
     */
    private void openPresetCharacterById(String identifier) {
        Map<String, List<CMPresetCharacterItem>> presets = CharacterCollectionManager.getInstance().getPresetMap();
        boolean found = false;
        for (String symbol : presets.keySet()) {
            List<CMPresetCharacterItem> items = presets.get(symbol);
            if (items != null) {
                for (CMPresetCharacterItem item : items) {
                    try {
                        if (Integer.parseInt(identifier) == item.uniLanderId) {
                            CharacterManager.getInstance().switchCollection(symbol);
                            // A SUCCESS model leads to the editor on the main thread; any other
                            // model shows a generic error.
                            CharacterStaticManager.downloadAndLoadPreset(symbol, item, new ResponseCallback<Boolean>() {
                                @Override
                                public void onResult(Boolean request, MTResponseBase model) {
                                    if (model == MTResponseBase.SUCCESS) {
                                        List<CollectionListItem> items = CharacterCollectionManager.getInstance().getCollectionListCopy();
                                        for (CollectionListItem listItem : items) {
                                            listItem.symbolIdentifier.equals(symbol);
                                        }
                                        ThreadUtils.runOnMainThread(() -> openEditor(request, item));
                                    } else {
                                        ThreadUtils.runOnMainThread(() -> showSomethingWrong());
                                    }

                                }
                                private void openEditor(Boolean request, CMPresetCharacterItem item) {
                                    // A false request means the preset did not load even though
                                    // the call succeeded, so a network error is shown instead.
                                    if (!request) {
                                        ToastUtils.showToast(R.string.network_error);
                                        dismissLoading();
                                        return;
                                    }
                                    Intent intent = new Intent(MTMainActivity.this, MTEditCombineActivity.class);
                                    intent.putExtra("fromType", 0);
                                    intent.putExtra("fromCharacterList", 1); //加标志位
                                    // The draft is built from the preset's project JSON and made
                                    // current before startActivity, so it is already set when the
                                    // editor starts.
                                    CMDraft draft = CMDraftManager.getInstance().createDraftFromFile(item.getProjectJsonName());
                                    CMDraftManager.getInstance().setCurrentDraft(draft, 0, false, false);
                                    startActivity(intent);
                                    dismissLoading();
                                }
                                private void showSomethingWrong() {
                                    ToastUtils.showToast(R.string.Something_went_wrong);
                                    dismissLoading();
                                }
                            });
                            found = true;
                            // Leaves only the inner item loop; found stays true, so the error
                            // toast below is not posted.
                            break;
                        }
                    } catch (Exception e) {

                    }
                }
            }
        }
        if (!found) {
            ThreadUtils.runOnMainThread(() -> {
                ToastUtils.showToast(R.string.Something_went_wrong);
                dismissLoading();
            });
        }
    }
    /**
     * Type 1 opens the character list, and types 2 to 6 open NewProjectActivity on index 1 with
     * the template type. Any other value does nothing.
     */
    private void openCreateByType(int type) {
        if (type == 1) {
            Intent intent = new Intent(this, MTCharacterProjectListActivity.class);
            startActivity(intent);
        } else if (type == 2 || type == 3 || type == 4 || type == 5 || type == 6) {
            Intent intent = new Intent(this, NewProjectActivity.class);
            intent.putExtra("index", 1);
            intent.putExtra("templateType", type);
            startActivity(intent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserExitLogin(UserLogoutEvent event) {
        // Acts only while logged in, so repeated logout events post type 100002 once.
        if (UserSession.getInstance().isLoggedIn()) {
            UserSession.getInstance().logout();
            EventBus.getDefault().post(new BaseEvent(100002));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserExitAccountForDelete(AccountDeleteEvent event) {
        if(UserSession.getInstance().isLoggedIn()){
            UserSession.getInstance().logout();
            EventBus.getDefault().post(new BaseEvent(100002));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The NFT loading reset happens only when the tools page is current, while pending NFT
        // work is run on every resume.
        if (toolsView != null && binding.mainPager.getCurrentItem() == 2) {
            toolsView.resetMyNftsLoading();
        }
        if (toolsView != null) {
            toolsView.runMyNftsPending();
        }
        if (binding != null) {
            // The new message tip is visible while NFT polling is active; INVISIBLE keeps its
            // layout space.
            binding.newMessageTip.setVisibility(NftPollingManager.getInstance().isPolling() ? View.VISIBLE : View.INVISIBLE);
        }
        if (collectionView != null) {
            collectionView.onResumeView();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveBaseEvent(BaseEvent event) {
        // Only type 1007 is handled here; types 100001 and 1000 are handled by onReceiveBaseEvent.
        if (event.getEventType() == 1007) {
            if (homeView != null) {
                homeView.refresh();
            }
        }
    }
}
