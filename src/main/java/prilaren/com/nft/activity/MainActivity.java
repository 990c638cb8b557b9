/*
 * Home screen with two pages in a ViewPager: the features page at index 0 and the projects page at
 * index 1. Tab labels in tvList are kept in sync with the current page. Project selection mode is
 * entered through onSelectionChanged and left through hideSelectionMode, which toggles the add
 * button, the selection bars and the pager's scan-scroll flag. EventBus subscribers switch pages,
 * refresh the purchase button or reload projects according to event codes. onCreate binds views,
 * registers for events and builds the pages; onResume refreshes purchase state; onDestroy
 * unregisters and cancels network work.
 */
package prilaren.com.nft.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.bumptech.glide.Glide;
import com.dranonix.nft.R;
import com.prilaren.ad.admob.banner.BannerAdFragmentActivity;
import com.prilaren.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import prilaren.com.nft.App;
import prilaren.com.nft.activity.vip.VipActivity;
import prilaren.com.nft.analytics.EventTracker;
import prilaren.com.nft.bean.Project;
import prilaren.com.nft.codec.ApiClient;
import prilaren.com.nft.config.DataManager;
import prilaren.com.nft.config.StoragePaths;
import prilaren.com.nft.databinding.ActivityMainBinding;
import prilaren.com.nft.edit.ProjectLoader;
import prilaren.com.nft.clickguard.ClickGuard;
import prilaren.com.nft.event.BaseEvent;
import prilaren.com.nft.event.CustomProjectEvent;
import prilaren.com.nft.fragment.FeaturesFragment;
import prilaren.com.nft.fragment.ProjectsFragment;
import prilaren.com.nft.membership.BillingManager2;
import prilaren.com.nft.ui.setting.SettingView;
import prilaren.com.nft.utils.AppStartup;
import prilaren.com.nft.utils.AppUtils;
import prilaren.com.nft.utils.DensityUtils;
import prilaren.com.nft.utils.PermissionHelper;
import prilaren.com.nft.utils.ThreadUtils;
import prilaren.com.nft.utils.ViewAnimUtils;
import prilaren.com.nft.view.NoScrollViewPager;
import prilaren.com.nft.view.anim.SpreadView;
import prilaren.com.nft.view.clippathlayout.transition.TransitionFrameLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BannerAdFragmentActivity {

    @BindView(R.id.pageFragment)
    NoScrollViewPager viewPager;
    @BindView(R.id.ivAdd)
    View ivAdd;
    @BindView(R.id.ivPurchase)
    View ivPurchase;
    @BindView(R.id.tabMain)
    ViewGroup tabMain;
    @BindView(R.id.tabInteractive)
    ViewGroup tabInteractive;
    @BindViews({R.id.tvFeatures, R.id.tvProjects})
    List<View> tvList;
    @BindView(R.id.selectingBar)
    View selectingBar;
    @BindView(R.id.tvSelectAll)
    TextView tvSelectAll;
    @BindView(R.id.selectingBottom)
    View selectingBottom;
    @BindView(R.id.tvExport2Template)
    View tvExport2Template;
    @BindView(R.id.tvDelete)
    View tvDelete;
    @BindView(R.id.tvSave)
    View tvSave;
    @BindView(R.id.tvTest)
    View tvTest;

    @BindView(R.id.tagNewSetting)
    View tagNewSetting;

    @BindView(R.id.tvSelectedNum)
    TextView tvSelectedNum;

    @BindView(R.id.transitionFrameLayout)
    TransitionFrameLayout transitionFrameLayout;

    @BindView(R.id.spreadView)
    SpreadView spreadView;

    @BindView(R.id.loadingMask)
    ImageView loadingMask;
    /**
     * Holds exactly two fragments after initPages: FeaturesFragment at 0 and ProjectsFragment at
     * 1. Callers reach index 1 only after isProjectsTabReady confirms this.
     */
    private List<Fragment> fragments;

    /**
     * Its root is both the content view bound by ButterKnife and the anchor passed to SettingView.
     */
    private ActivityMainBinding binding;
    /**
     * Recreated on each create click; the permission callback uses it to show the denied tip.
     */
    private PermissionHelper permissionRequester;

    private void initServices() {
        StoragePaths.getInstance().initDirs();
        ProjectLoader.warmUp();
    }

    private void initDebugInfo() {
        try {
            // runCommand may return null or an empty string, so a fixed label is used in that
            // case.
            String arch = AppUtils.runCommand("getprop ro.product.cpu.abi");
            if (arch == null || arch.length() == 0) {
                arch = "UnknownAbi";
            }
            // device arch
            Logger.log("MainActivity", "initArch: " + arch);
            EventTracker.logParamEvent("编辑页面", "开发_系统_" + Build.VERSION.SDK_INT);
            // Dashes become underscores in the event name; for example "arm64-v8a" is logged as
            // "arm64_v8a".
            EventTracker.logParamEvent("编辑页面", "开发_" + arch.replace("-", "_"));
            // The two storage checks differ: one asks the application context with "" and the
            // other asks this activity with null. Each reports its own event when the result is
            // null.
            if (App.appContext.getExternalFilesDir("") == null) {
                EventTracker.logParamEvent("编辑页面", "开发_沙盒空串_为空");
            }
            if (getExternalFilesDir(null) == null) {
                EventTracker.logParamEvent("编辑页面", "开发_沙盒null_为空");
            }
        } catch (Throwable t) {
            Logger.log("MainActivity", "initDebug: " + t);
        }
        AppStartup.setupDebugMenu(this, tvTest, this::onDebugCommand);
    }

    /**
     * Builds the pager. Fragments the FragmentManager restored after recreation are reused through
     * findFragmentAt, so no second copy is attached next to the restored one.
     */
    private void initPages() {
        bindTabClicks();
        fragments = new ArrayList<>();
        FeaturesFragment featuresFragment = null;
        ProjectsFragment projectsFragment = null;
        Fragment oldFragment = findFragmentAt(0);
        if (oldFragment instanceof FeaturesFragment) {
            featuresFragment = (FeaturesFragment) oldFragment;
        } else {
            featuresFragment = new FeaturesFragment();
        }
        fragments.add(featuresFragment);
        oldFragment = findFragmentAt(1);
        if (oldFragment instanceof ProjectsFragment) {
            projectsFragment = (ProjectsFragment) oldFragment;
        } else {
            projectsFragment = new ProjectsFragment();
        }
        fragments.add(projectsFragment);

        // A limit equal to the page count (2) keeps both fragments alive while the other page is
        // shown.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int i) {
                return fragments.get(i);
            }

            @Override
            public long getItemId(int position) {
                return super.getItemId(position);
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                return super.instantiateItem(container, position);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                updateTabSelection(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The starting page comes from the "tabMenu" extra, defaulting to 0. Tab highlighting is
        // set directly because setCurrentItem to the page already shown does not call
        // onPageSelected.
        int tabPage = getIntent().getIntExtra("tabMenu", 0);
        updateTabSelection(tabPage);
        viewPager.setCurrentItem(tabPage);
        // Set back to true here; onSelectionChanged sets it false and hideSelectionMode restores
        // it.
        viewPager.setScanScroll(true);
        tvSelectAll.setSelected(true);
    }

    private void bindTabClicks() {
        // A tab's position in tvList is its page index: tvFeatures is 0 and tvProjects is 1.
        // finalI is a fresh copy each pass because the lambda can only capture an effectively
        // final local.
        for (int i = 0; i < tvList.size(); i++) {
            int finalI = i;
            tvList.get(i).setOnClickListener(v -> onTabClicked(finalI, v));
        }
    }

    /**
     * Any index switches the page, but only pages 0 and 1 report analytics.
     */
    private void onTabClicked(int page, View v) {
        viewPager.setCurrentItem(page);
        if (page == 0) {
            EventTracker.reportEvent("首页", "features", "点击");
            EventTracker.reportEvent("首页", "底部特效", "点击次数");
        } else if (page == 1) {
            EventTracker.reportEvent("首页", "projects", "点击");
            EventTracker.reportEvent("首页", "底部项目", "点击次数");
        }
    }

    /**
     * Analytics are reported on every tap, whether or not the permission is later granted. The
     * new-project page opens only from onStoragePermissionResult.
     */
    private void onCreateClick() {
        permissionRequester = new PermissionHelper(this, this::onStoragePermissionResult);
        permissionRequester.request(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
        EventTracker.reportEvent("新建", "点击", "");
        EventTracker.reportEvent("首页", "新建按钮", "点击次数");
    }

    private void onStoragePermissionResult(boolean granted) {
        if (!granted) {
            permissionRequester.showDeniedTip(R.string.no_photos_permission_tip);
        } else {
            EventTracker.reportEvent("首页", "新建", "点击次数");
            openNewProjectPage();
        }
    }

    /**
     * Enters or updates selection mode. The bars animate in only while they are still GONE, so
     * repeated calls just refresh their contents. Delete and save become selectable and clickable
     * only when at least one project is checked.
     */
    public void onSelectionChanged(@NonNull List<Project> checkedProjects) {
        viewPager.setScanScroll(false);
        ivAdd.setVisibility(View.GONE);
        if (spreadView.getVisibility() == View.VISIBLE) {
            spreadView.setVisibility(View.GONE);
        }
        if (selectingBar.getVisibility() == View.GONE) {
            ViewAnimUtils.showWithAnim(selectingBar, 0, DensityUtils.dp2px(45.0F));
        }
        if (selectingBottom.getVisibility() == View.GONE) {
            ViewAnimUtils.showWithAnim(selectingBottom, 0, DensityUtils.dp2px(50.0F));
        }
        // The label flips when every project is checked; for example, 3 of 3 checked shows
        // Unselect All, and 2 of 3 shows Select All.
        if (checkedProjects.size() == DataManager.getInstance().getProjects().size()) {
            tvSelectAll.setText(R.string.Unselect_All);
        } else {
            tvSelectAll.setText(R.string.Select_All);
        }
        if (checkedProjects.size() > 0) {
            tvDelete.setSelected(true);
            tvSave.setSelected(true);
            tvDelete.setClickable(true);
            tvSave.setClickable(true);
        } else {
            tvDelete.setSelected(false);
            tvSave.setSelected(false);
            tvDelete.setClickable(false);
            tvSave.setClickable(false);
        }
        // Concatenating with "" passes a String; setText(int) would treat the count as a string
        // resource id.
        tvSelectedNum.setText("" + checkedProjects.size());
    }

    /**
     * Loops over fragments.size() and indexes tvList, so tvList must have at least that many
     * views. Before initPages, fragments is null and this does nothing.
     */
    private void updateTabSelection(int index) {
        if (fragments != null) {
            for (int i = 0; i < fragments.size(); i++) {
                if (i == index) {
                    tvList.get(i).setSelected(true);
                } else {
                    tvList.get(i).setSelected(false);
                }
            }
        }
    }

    public void refreshPurchaseButton() {
        // Any access hides the purchase button and turns banner ads off; otherwise both are shown.
        if (BillingManager2.hasAnyAccess()) {
            ivPurchase.setVisibility(View.GONE);
            setBannerAdEnabled(false);
        } else {
            ivPurchase.setVisibility(View.VISIBLE);
            setBannerAdEnabled(true);
        }
    }

    public void showFirstPage() {
        if (this.viewPager != null) {
            this.viewPager.setCurrentItem(0);
        }
    }

    private void openNewProjectPage() {
        Intent intent = new Intent(this, NewProjectActivity.class);
        intent.putExtra("willShowCollage", true);
        startActivity(intent);
        EventTracker.reportEvent("首页", "新建项目", "点击新建项目");
    }

    private void refreshProjectList() {
        if (isProjectsTabReady()) {
            ((ProjectsFragment) fragments.get(1)).reloadProjects();
        }
    }

    @OnClick(R.id.ivPurchase)
    void clickPurchase() {
        VipActivity.startVip(this, false);
        EventTracker.reportEvent("内购页", "进入", "首页");
    }

    /**
     * Leaves selection mode; the boolean result of hideSelectionMode is not needed here.
     */
    @OnClick(2131231417)
    void clickCancel() {
        hideSelectionMode();
    }

    @OnClick(2131232696)
    void clickCloseInteractive() {
        // Animates the tab bar back from the interactive panel to tabMain.
        transitionFrameLayout.switchTo(tabMain, true).start();
        EventTracker.logParamEvent("编辑页面", "交互式教程_点击_关闭");
    }

    /**
     * Restores the normal home UI only when the projects page exists and has items; it returns
     * true in that case. Otherwise it returns false and leaves the bars as they are. The bars
     * animate from their current height down to 0.
     */
    private boolean hideSelectionMode() {
        if (isProjectsTabReady()) {
            ProjectsFragment projectsFragment = (ProjectsFragment) fragments.get(1);
            if (projectsFragment.hasItems()) {
                viewPager.setScanScroll(true);
                ivAdd.setVisibility(View.VISIBLE);
                if (spreadView.getVisibility() == View.GONE) {
                    spreadView.setVisibility(View.VISIBLE);
                }
                if (selectingBar.getVisibility() == View.VISIBLE) {
                    ViewAnimUtils.hideWithAnim(selectingBar, selectingBar.getHeight(), 0);
                }
                if (selectingBottom.getVisibility() == View.VISIBLE) {
                    ViewAnimUtils.hideWithAnim(selectingBottom, selectingBottom.getHeight(), 0);
                }
                projectsFragment.refresh();
                return true;
            }
        }
        return false;
    }

    @OnClick(R.id.tvSelectAll)
    void clickSelectAll() {
        // Delegates to ProjectsFragment.exitSelectionMode; the label text itself is set only in
        // onSelectionChanged.
        if (isProjectsTabReady()) {
            ((ProjectsFragment) fragments.get(1)).exitSelectionMode();
        }
    }

    @OnClick(R.id.tvSave)
    void clickSave() {
        if (isProjectsTabReady()) {
            ((ProjectsFragment) fragments.get(1)).checkSelection(this::onSaveConfirmed);
        }
    }

    private void onSaveConfirmed(Boolean yes) {
        if (yes) {
            hideSelectionMode();
        }
    }

    @OnClick(R.id.tvDelete)
    void clickDelete() {
        if (isProjectsTabReady()) {
            ProjectsFragment projectsFragment = (ProjectsFragment) fragments.get(1);
            // The fragment instance is captured so that onDeleteConfirmed updates the empty view
            // of the same page it asked.
            projectsFragment.checkHasProjects(has -> this.onDeleteConfirmed(projectsFragment, has));
        }
    }

    private void onDeleteConfirmed(ProjectsFragment projectsFragment, Boolean yes) {
        if (yes) {
            hideSelectionMode();
            projectsFragment.updateEmptyView();
        }
    }

    @OnClick({R.id.ivSetting, R.id.ivAdd})
    void onClick(View v) {
        final int id = v.getId();
        // Repeated taps caught by ClickGuard are dropped before either action runs.
        if (ClickGuard.isDuplicateClick(v)) {
            return;
        }
        if (id == R.id.ivSetting) {
            openSettings();
        } else if (id == R.id.ivAdd) {
            onCreateClick();
        }
    }

    private void openSettings() {
        SettingView settingView = new SettingView(this);
        settingView.show(binding.getRoot());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void startCreateNFT(BaseEvent event) {
        int eventType = event.getEventType();
        if (eventType == 2000) {
            onCreateClick();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateVipState(BaseEvent event) {
        int eventType = event.getEventType();
        if (eventType == 1000) {
            refreshPurchaseButton();
        } else if (eventType == 1002) {
            if (viewPager != null) {
                viewPager.setCurrentItem(1);
            }
        } else if (eventType == 1004) {
            refreshProjectList();
        }
    }

    @OnLongClick(2131233127)
    public boolean onTitleLongClick() {
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void customProjectBack(CustomProjectEvent event) {
        if (this.viewPager != null) {
            this.viewPager.setCurrentItem(0);
        }
    }

    @Override
    protected void onResume() {
        // onResume is forwarded to the page-0 fragment by hand, and the temp directory is cleared
        // off the main thread. Exceptions are logged, and refreshPurchaseButton sits outside the
        // try so it runs even if this part fails.
        try {
            super.onResume();
            Fragment fragment = findFragmentAt(0);
            if (fragment != null) {
                fragment.onResume();
            }
            ThreadUtils.runBackground(() -> StoragePaths.getInstance().clearTempDir());
        } catch (Exception ex) {
            Log.e("MainActivity", "onResume: ", ex);
        }
        refreshPurchaseButton();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Only request code 2002 with RESULT_OK closes the home screen; other results are
            // ignored.
            if (requestCode == 2002) {
                finish();
            }
        }
    }

    @Nullable
    private Fragment findFragmentAt(int pageIndex) {
        if (viewPager == null) {
            return null;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager == null) {
            return null;
        }
        return fragmentManager.findFragmentByTag("android:switcher:" + viewPager.getId() + ":" + pageIndex);
    }

    private boolean isProjectsTabReady() {
        // Guards every cast of fragments.get(1): the list must exist, hold at least two entries,
        // and have a ProjectsFragment at 1.
        return fragments != null && fragments.size() > 1 && fragments.get(1) instanceof ProjectsFragment;
    }

    private void onDebugCommand(Integer i) {
        // Debug menu item 4 reloads projects and item 10 refreshes purchase state; other ids do
        // nothing.
        int itemId = i.intValue();
        if (itemId == 4) {
            refreshProjectList();
        } else if (itemId == 10) {
            refreshPurchaseButton();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Views must be bound before initPages, which uses viewPager and tvList. This registration
        // is paired with EventBus.getDefault().unregister(this) in onDestroy.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        // Pages are built before the debug setup and storage directories, so tab state is set even
        // if the later steps fail.
        initPages();
        initDebugInfo();
        initServices();

        // Clears Glide's in-memory image cache both at creation here and again in onDestroy.
        Glide.get(this).clearMemory();
        AppStartup.onHomeCreated(this, false);
    }

    @Override
    protected void onDestroy() {
        Glide.get(this).clearMemory();
        // Unlike onResume, which clears the temp directory on a background thread, this clears it
        // synchronously before the activity goes away.
        StoragePaths.getInstance().clearTempDir();
        EventBus.getDefault().unregister(this);
        // Cancels outstanding ApiClient requests so their results do not arrive after the activity
        // is destroyed.
        ApiClient.cancelAll();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
