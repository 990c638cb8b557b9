/*
 * Shows a finished project image and lets the user save it to the album, share it, or open the
 * membership, home and follow screens. onCreate finds the project from an id in the saved state or
 * the intent, loads its image, and finishes if no project matches. Saving and sharing run on a
 * background thread behind a loading dialog, which is dismissed on the UI thread. Membership state
 * sets the banner and the purchase entry, and is re-read on every resume and on each EventBus
 * event of type 1000. Each button also reports analytics events, chosen from intent extras read
 * once at creation.
 */
package prilaren.com.nft.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.dranonix.nft.R;
import com.prilaren.ad.admob.banner.BaseAdActivity;
import com.prilaren.utils.FileUtils;

import app.share.ShareHelper;
import app.ui.dialog.widget.ActionSheet;
import prilaren.com.nft.activity.mint.MTMainActivity;
import prilaren.com.nft.activity.vip.VipActivity;
import prilaren.com.nft.analytics.EventTracker;
import prilaren.com.nft.bean.CanvasSize;
import prilaren.com.nft.bean.Project;
import prilaren.com.nft.config.ConfigManager;
import prilaren.com.nft.config.DataManager;
import prilaren.com.nft.config.SaleManager;
import prilaren.com.nft.config.StoragePaths;
import prilaren.com.nft.databinding.ActivityResultBinding;
import prilaren.com.nft.dialog.LoadingDialog;
import prilaren.com.nft.dialog.TipsDialog;
import prilaren.com.nft.edit.ToolboxNames;
import prilaren.com.nft.event.BaseEvent;
import prilaren.com.nft.membership.BillingManager2;
import prilaren.com.nft.prefs.StatusData;
import prilaren.com.nft.utils.AppUtils;
import prilaren.com.nft.utils.BitmapUtils;
import prilaren.com.nft.utils.ThreadUtils;
import prilaren.com.nft.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ResultActivity extends BaseAdActivity {

    @BindView(R.id.ivPurchase)
    View ivPurchase;
    @BindView(R.id.tabContent)
    View tabContent;
    @BindView(R.id.ivResult)
    ImageView ivResult;
    @BindView(R.id.ivWatermark)
    ImageView ivWatermark;
    @BindView(R.id.ivWatermarkDelete)
    ImageView ivWatermarkDelete;
    @BindView(R.id.btnRemoveWatermark)
    View btnRemoveWatermark;
    @BindView(R.id.btnSave)
    View btnSave;


    /**
     * View binding inflated in onCreate. Its root is the content view, and it is used here only to
     * reach the sale tag beside the purchase entry.
     */
    private ActivityResultBinding binding;

    /**
     * These values are read once from intent extras and only pick which analytics events the save
     * and share handlers report. A missing int extra is 0 and a missing string extra is null, so
     * that branch is skipped.
     */
    private int collageType;
    private int tutorialType;
    private String featureName;
    private int toolboxIndex = 0;
    private int toolboxDemoUsed = 0;
    private String templateName;
    private String analysisCategory;

    private Project project;
    /**
     * Kept so onSaveInstanceState can write it back, because the intent extra is removed right
     * after it is read.
     */
    private long projectId;

    /**
     * Set to false only when the user confirms watermark removal.
     */
    private boolean watermarkVisible = true;
    /**
     * Guards for saveImage: each quality is written at most once per activity instance. They are
     * not saved in the instance state, so they reset when the activity is recreated.
     */
    private boolean savedNormal;
    private boolean savedHd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityResultBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // ButterKnife binds fields from the hierarchy set one line above, so it must run after
        // setContentView or the required views would not be found.
        ButterKnife.bind(this);

        // Registered before the project check, so the early finish path below also depends on
        // onDestroy to unregister.
        EventBus.getDefault().register(this);

        collageType = getIntent().getIntExtra("fromCollageType", 0);
        tutorialType = getIntent().getIntExtra("fromTutorialType", 0);
        toolboxIndex = getIntent().getIntExtra("toolboxIndex", 0);
        toolboxDemoUsed = getIntent().getIntExtra("haveUseToolboxDemo", 0);

        analysisCategory = getIntent().getStringExtra("analysisCategory");
        featureName = getIntent().getStringExtra("featureName");
        templateName = getIntent().getStringExtra("templateProjectName");

        // The saved state wins so that a recreated activity keeps its project even though the
        // intent extra is gone. When neither source has an id it falls back to 0, and the lookup
        // decides.
        projectId = savedInstanceState != null
                ? savedInstanceState.getLong("projectId", 0)
                : getIntent().getLongExtra("projectId", 0);
        // From here on, a recreated activity can get the id only through onSaveInstanceState.
        getIntent().removeExtra("projectId");
        project = DataManager.getInstance().findProject(projectId);
        // A missing project ends the activity before any view uses it. Every later method reads
        // project without a null check.
        if (project == null) {
            ToastUtils.show("Project error.");
            finish();
            return;
        }

        initResultView();

        EventTracker.reportEvent("完成页", "点击", "进入总次数");
        EventTracker.reportEvent("总次数", "进入完成页", "");
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("projectId", projectId);
    }

    @Override
    protected void onResume() {
        // Runs on every resume, so a purchase made in the membership screen shows as soon as the
        // user comes back.
        refreshVipState();
        super.onResume();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateVipState(BaseEvent event) {
        if (event.getEventType() == 1000) {
            refreshVipState();
        }
    }

    private void refreshVipState() {
        // The banner's enabled state is tied to the result of BillingManager2.hasAccessTo.
        setBannerEnabled(!BillingManager2.hasAccessTo(""));
        // The purchase entry appears only when the user has no access of any kind and the legacy
        // flag is off.
        if(!BillingManager2.hasAnyAccess() && !StatusData.getInstance().isLegacyEnabled()){
            ivPurchase.setVisibility(View.VISIBLE);
        }else {
            ivPurchase.setVisibility(View.GONE);
        }
        // The watermark controls are hidden on every refresh, whatever the membership state.
        ivWatermark.setVisibility(View.GONE);
        ivWatermarkDelete.setVisibility(View.GONE);
        btnRemoveWatermark.setVisibility(View.GONE);
        SaleManager.setupSaleEntry(ivPurchase, binding.saleTag, "完成页");
    }

    private void initResultView() {
        loadResultImage();
        // The normal save button is hidden after the image loads, so only the HD save, share and
        // other buttons stay reachable from this layout.
        btnSave.setVisibility(View.GONE);
    }

    /**
     * Here dataSize true means the full-resolution copy: clickSaveHD passes true and clickSave
     * passes false.
     */
    private void saveWithProgress(boolean dataSize) {
        LoadingDialog dialog = new LoadingDialog(this);
        dialog.show();
        ThreadUtils.runBackground(() -> saveImage(dataSize, dialog));
    }

    private void saveImage(boolean dataSize, LoadingDialog dialog) {
        // the picture's format, picked at export (Project.saveProject), names the file and the toast
        String format = FileUtils.getExtension(project.getImagePath());
        // 同一清晰度只保存一次
        if ((dataSize || !savedNormal) && (!dataSize || !savedHd)) {
            // The file name is the current time in milliseconds plus the project image's
            // extension, so repeated saves do not collide.
            String savePath = StoragePaths.getInstance().getDcimDir()
                    + System.currentTimeMillis() + "." + format;
            try {
                if (dataSize) {
                    // The HD path copies the stored image file unchanged.
                    BitmapUtils.copyToAlbum(this, project.getImagePath(), savePath);
                } else {
                    // The normal path decodes the image with 1080 by 1080 passed as bounds and
                    // writes the bitmap. It then recycles it here, on the background thread, to
                    // free the memory.
                    Bitmap bitmap = BitmapUtils.decodeScaled(project.getImagePath(), 1080, 1080, false);
                    BitmapUtils.saveToAlbum(this, bitmap, savePath);
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
                //设置是否保存flag
                if (!dataSize) {
                    savedNormal = true;
                } else {
                    savedHd = true;
                    EventTracker.reportEvent("完成页", "点击", "高清保存成功");
                }
            } catch (Exception e) {
                e.printStackTrace();
                // On any failure, the full-size file is copied instead, whichever quality was
                // requested.
                BitmapUtils.copyToAlbum(this, project.getImagePath(), savePath);
            }
        }
        // The dialog must be dismissed on the UI thread because this method runs on the background
        // thread started in saveWithProgress.
        ThreadUtils.runOnUi(() -> {
            dialog.dismiss();
            ToastUtils.showText(getString(R.string.Successfully_Saved, "(" + format + ")"));
        });
    }

    /**
     * Called on a background thread from clickShare. It first tries to share the stored image
     * file.
     */
    private void shareImage(LoadingDialog dialog) {
        try {
            ShareHelper share = new ShareHelper(ResultActivity.this);
            share.shareImageFile(project.getImagePath());

        } catch (Throwable t) {
            t.printStackTrace();
            // Fallback when file sharing throws: captures the tabContent view with 1080 as the
            // size argument and shares that bitmap instead.
            Bitmap bitmap = BitmapUtils.captureView(tabContent, 1080);
            ShareHelper share = new ShareHelper(ResultActivity.this);
            share.shareBitmap(bitmap);
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        ThreadUtils.runOnUi(dialog::dismiss);
    }

    private void loadResultImage() {
        Glide.with(this)
                .load(project.getImagePath())
                .apply(new RequestOptions()
                        .signature(new ObjectKey(project.editTime)))
                .into(ivResult);
    }

    private void showRateDialogIfNeeded() {
        // The prompt is considered only while this build's version code is below the one in the
        // remote config.
        if (AppUtils.getVersionCode() >= ConfigManager.getInstance().getConfig().versionCode) {
            return;
        }
        // The stored counter only moves from 0 to 2. Stored 0 gives 1, which is saved. Stored 1
        // gives 2, which shows the dialog and is saved. Stored 2 gives 3, which shows nothing and
        // is not saved, so the dialog appears at most once.
        int timeRateUs = StatusData.getInstance().getSaveRateUsFlag();
        int timeSave = timeRateUs + 1;
        if (timeSave == 2) {
            TipsDialog dialog = new TipsDialog(this, getString(R.string.Rate_PicsKit),
                    getString(R.string.Rate_PicsKit_tips), getString(R.string.Rate_Now),
                    getString(R.string.No_thanks));
            dialog.show();
            dialog.setOkListener(() -> openRatePage(dialog));
            dialog.setCancelListener(() -> {
                dialog.dismiss();
                EventTracker.reportEvent("完成页", "评星弹窗", "no");
            });
            EventTracker.reportEvent("完成页", "评星弹窗", "触发");
        }
        if (timeSave <= 2) {
            StatusData.getInstance().setSaveRateUsFlag(timeSave);
        }
    }

    private void openRatePage(TipsDialog dialog) {
        dialog.dismiss();
        AppUtils.openAppStore(this, getPackageName());
        EventTracker.reportEvent("完成页", "评星弹窗", "rate");
    }

    @OnClick(R.id.ivBack)
    void clickBack() {
        finish();
        EventTracker.reportEvent("完成页", "点击", "返回编辑页");
    }

    @OnClick(R.id.ivHome)
    void clickHome() {
        // Posts event 1003 before opening the main screen; the activity itself does not finish
        // here.
        EventBus.getDefault().post(new BaseEvent(1003));
        startActivity(new Intent(this, MTMainActivity.class));
        EventTracker.reportEvent("完成页", "点击", "返回首页");
    }

    @OnClick(R.id.btnSaveHD)
    void clickSaveHD(View view) {
        // Starts the full-resolution save; the analytics calls below do not wait for it.
        saveWithProgress(true);
        EventTracker.reportEvent("完成页", "点击", "高清保存"
                + CanvasSize.MAX_SIZE);
        EventTracker.reportEvent("完成页", "点击", "高清保存");

        // The collage and tutorial events are independent of each other and of the chain at 290,
        // so one click can report several of them.
        if (collageType == 1) {
            //拼图生成保存
            EventTracker.logEvent(ToolboxNames.category.getName() + "_拼图_高清保存");
        } else if (collageType == 3) {
            //拼图模板保存
            EventTracker.logEvent("模板_拼图_高清保存");
        }
        if (tutorialType == 1) {
            EventTracker.reportEvent(ToolboxNames.category.getName(), "P图学院", "高清保存");
        } else if (tutorialType == 2) {
            EventTracker.reportEvent("Features", "P图学院", "高清保存");
            EventTracker.reportEvent("Features", "教程", "高清保存");
        }
        // Precedence for the source events: a toolbox index above 0 wins, then featureName, then
        // templateName, then analysisCategory. If none is set, no source event is sent.
        if (toolboxIndex > 0) {
            EventTracker.reportEvent(ToolboxNames.category.getName(), "总", "高清保存");
            EventTracker.reportEvent(ToolboxNames.category.getName(), ToolboxNames.getToolName(toolboxIndex), "高清保存");
            if (toolboxDemoUsed > 0) {
                EventTracker.reportEvent("首页工具箱", ToolboxNames.getToolName(toolboxIndex), "模板照片_高清保存");
            }
        } else {
            if (featureName != null) {
                EventTracker.reportEvent("Features", featureName, "高清保存");
                EventTracker.reportEvent("Features", "总高清保存", "");
                if (getIntent().getBooleanExtra("haveUseFeatureDemo", false)) {
                    EventTracker.reportEvent("Features", featureName, "模板照片_高清保存");
                }
            } else {
                if (templateName != null) {
                    // Region types 1 and 2 report under one region label; any other value reports
                    // under the other label.
                    if (AppUtils.getRegionType() == 1 || AppUtils.getRegionType() == 2) {
                        EventTracker.reportEvent("中区", "Templates", templateName + "_高清保存");
                        EventTracker.reportEvent("中区", "Templates", "总高清保存");
                    } else {
                        EventTracker.reportEvent("美区", "Templates", templateName + "_高清保存");
                        EventTracker.reportEvent("美区", "Templates", "总高清保存");
                    }
                } else {
                    if (analysisCategory != null) {
                        EventTracker.reportEvent(analysisCategory, "高清保存", "");
                    }
                }
            }
        }
        // This total is reported on every HD save click, whatever branch ran above.
        EventTracker.reportEvent("总次数", "高清保存", "");
    }

    @OnClick(R.id.btnShare)
    void clickShare() {
        LoadingDialog dialog = new LoadingDialog(this);
        dialog.show();
        // Sharing runs off the UI thread and shareImage dismisses the dialog. The analytics below
        // use the same precedence as clickSaveHD.
        ThreadUtils.runBackground(() -> shareImage(dialog));
        EventTracker.reportEvent("完成页", "点击", "分享");

        if (collageType == 1) {
            //拼图生成分享
            EventTracker.logEvent(ToolboxNames.category.getName() + "_拼图_分享");
        } else if (collageType == 3) {
            //拼图模板分享
            EventTracker.logEvent("模板_拼图_分享");
        }

        if (tutorialType == 1) {
            EventTracker.reportEvent(ToolboxNames.category.getName(), "P图学院", "分享");
        } else if (tutorialType == 2) {
            EventTracker.reportEvent("Features", "P图学院", "分享");
            EventTracker.reportEvent("Features", "教程", "分享");
        }
        if (toolboxIndex > 0) {
            EventTracker.reportEvent(ToolboxNames.category.getName(), "总", "分享");
            EventTracker.reportEvent(ToolboxNames.category.getName(), ToolboxNames.getToolName(toolboxIndex), "分享");
            if (toolboxDemoUsed > 0) {
                EventTracker.reportEvent("首页工具箱", ToolboxNames.getToolName(toolboxIndex), "模板照片_分享");
            }
        } else {
            if (featureName != null) {
                EventTracker.reportEvent("Features", featureName, "分享");
                EventTracker.reportEvent("Features", "总分享", "");
                if (getIntent().getBooleanExtra("haveUseFeatureDemo", false)) {
                    EventTracker.reportEvent("Features", featureName, "模板照片_分享");
                }
            } else {
                if (templateName != null) {
                    if (AppUtils.getRegionType() == 1 || AppUtils.getRegionType() == 2) {
                        EventTracker.reportEvent("中区", "Templates", templateName + "_分享");
                        EventTracker.reportEvent("中区", "Templates", "总分享");
                    } else {
                        EventTracker.reportEvent("美区", "Templates", templateName + "_分享");
                        EventTracker.reportEvent("美区", "Templates", "总分享");
                    }
                } else {
                    if (analysisCategory != null) {
                        EventTracker.reportEvent(analysisCategory, "分享", "");
                    }
                }
            }
        }
        EventTracker.reportEvent("总次数", "分享", "");
    }

    @OnClick(R.id.btnSave)
    void clickSave(View view) {
        saveWithProgress(false);
        // The rating prompt is tied to the normal save only, not to the HD save or to sharing.
        showRateDialogIfNeeded();
        EventTracker.reportEvent("完成页", "点击", "普通保存");

        if (collageType == 1) {
            //拼图生成保存
            EventTracker.logEvent(ToolboxNames.category.getName() + "_拼图_保存");
        } else if (collageType == 3) {
            //拼图模板保存
            EventTracker.logEvent("模板_拼图_保存");
        }
        if (tutorialType == 1) {
            EventTracker.reportEvent(ToolboxNames.category.getName(), "P图学院", "保存");
        } else if (tutorialType == 2) {
            EventTracker.reportEvent("Features", "P图学院", "保存");
            EventTracker.reportEvent("Features", "教程", "保存");
        }
        if (toolboxIndex > 0) {
            EventTracker.reportEvent(ToolboxNames.category.getName(), "总", "保存");
            EventTracker.reportEvent(ToolboxNames.category.getName(), ToolboxNames.getToolName(toolboxIndex), "保存");
            if (toolboxDemoUsed > 0) {
                EventTracker.reportEvent("首页工具箱", ToolboxNames.getToolName(toolboxIndex), "模板照片_保存");
            }
        } else {
            if (featureName != null) {
                EventTracker.reportEvent("Features", featureName, "保存");
                if (getIntent().getBooleanExtra("haveUseFeatureDemo", false)) {
                    EventTracker.reportEvent("Features", featureName, "模板照片_保存");
                }
                // In this handler the total for features is reported after the demo check, unlike
                // the save HD and share handlers.
                EventTracker.reportEvent("Features", "总保存", "");

            } else {
                if (templateName != null) {
                    if (AppUtils.getRegionType() == 1 || AppUtils.getRegionType() == 2) {
                        EventTracker.reportEvent("中区", "Templates", templateName + "_保存");
                        EventTracker.reportEvent("中区", "Templates", "总保存");
                    } else {
                        EventTracker.reportEvent("美区", "Templates", templateName + "_保存");
                        EventTracker.reportEvent("美区", "Templates", "总保存");
                    }
                } else {
                    if (analysisCategory != null) {
                        EventTracker.reportEvent(analysisCategory, "保存", "");
                    }
                }
            }
        }
        EventTracker.reportEvent("总次数", "保存", "");
    }

    @OnClick(R.id.btnFollowIns)
    void clickFollowIns(View view) {
        AppUtils.followInstagram(this);
        EventTracker.reportEvent("完成页", "关注解锁vip", "点击");
    }

    @OnClick(R.id.btnFollowPinterest)
    void clickFollowPinterest(View view) {
        AppUtils.followPinterest(this);
        EventTracker.reportEvent("完成页", "点击", "关注Pinterest");
    }

    @OnClick(R.id.btnRemoveWatermark)
    void clickRemoveWatermark(View view) {
        onRemoveWatermarkRequested();
    }

    @OnClick(R.id.ivWatermarkDelete)
    void clickWatermarkDelete(View view) {
        onRemoveWatermarkRequested();
    }

    @OnClick(R.id.ivPurchase)
    void clickPurchase() {
        VipActivity.startVip(this, false);
        EventTracker.reportEvent("内购页", "进入", "完成页");
    }

    private void onRemoveWatermarkRequested() {
        // Without any access, the user is sent to the membership screen, and the confirmation
        // sheet is never shown.
        if (!BillingManager2.hasAnyAccess()) {
            VipActivity.startVip(this, false);
            EventTracker.reportEvent("内购页", "进入", "完成页去水印");
            return;
        }
        String[] removeWatermark = {getString(R.string.Remove)};
        ActionSheet actionSheet = new ActionSheet(this, removeWatermark, null);
        actionSheet.title(getString(R.string.sure_remove_watermark))
                .show();
        // Title size is 1.5 × 10 = 15.
        actionSheet.titleTextSize(1.5F * 10);
        // The sheet has a single item, so any item click counts as confirmation.
        actionSheet.setOnItemClick((adapterView, view, i, l) -> onWatermarkRemoveConfirmed(actionSheet, adapterView, view, i, l));
    }

    private void onWatermarkRemoveConfirmed(ActionSheet actionSheet, AdapterView adapterView, View view, int i, long l) {
        // Hides all three watermark controls together, then closes the sheet.
        watermarkVisible = false;
        ivWatermark.setVisibility(View.GONE);
        ivWatermarkDelete.setVisibility(View.GONE);
        btnRemoveWatermark.setVisibility(View.GONE);
        actionSheet.dismiss();
        EventTracker.reportEvent("完成页", "点击", "去水印");
    }
}
