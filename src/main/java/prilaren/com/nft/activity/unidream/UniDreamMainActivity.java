/*
 * Builds the AI art home screen: a banner of three entry points and a two-column grid of
 * templates. onCreate shows a loading dialog while a background thread clears the generative
 * export path. Only after that does the UI thread dismiss the dialog and run setupHome, which
 * stores the P5JS hide flag and a device limit level before building the banner and the grid,
 * since both read the flag. Template taps are tracked, gated on VIP access, and opened in the AI
 * abstract editor or parsed into a generative project off the main thread.
 */
package prilaren.com.nft.activity.unidream;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import analytics.EventTracker;

import app.context.device.level.LimitLevelProvider;

import com.bumptech.glide.Glide;
import com.fasterxml.jackson.core.type.TypeReference;
import com.weltetec.artblocks.param.ZaldeRioParamConfig;
import com.dranonix.nft.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import prilaren.com.nft.activity.vip.VipActivity;
import prilaren.com.nft.adapter.unidream.HomeBannerAdapter;
import prilaren.com.nft.adapter.unidream.HomeFeatureStyleAdapter;
import prilaren.com.nft.bean.unidream.GenerativeZaldeRio;
import prilaren.com.nft.bean.unidream.GenerativeProject;
import prilaren.com.nft.bean.unidream.HomeBannerItem;
import prilaren.com.nft.bean.unidream.TemplateItem;
import prilaren.com.nft.databinding.ActivityUnidreamMainBinding;
import prilaren.com.nft.dialog.LoadingDialog;
import prilaren.com.nft.event.BaseEvent;
import prilaren.com.nft.membership.BillingManager2;
import prilaren.com.nft.p5js.GenerativeManager;
import prilaren.com.nft.p5js.UniDreamConfigManager;
import prilaren.com.nft.utils.DensityUtils;
import prilaren.com.nft.utils.MemoryUtils;
import prilaren.com.nft.utils.ThreadUtils;
import prilaren.com.nft.utils.prefs.PrefsManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UniDreamMainActivity extends AppCompatActivity {

    private ActivityUnidreamMainBinding binding;

    private LoadingDialog loadingDialog;

    private HomeFeatureStyleAdapter featureAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityUnidreamMainBinding.inflate(getLayoutInflater());
        // Registered before the layout is set and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        setContentView(binding.getRoot());

        // setupHome is deferred until clearExportPath has finished on a background thread, and it
        // is skipped if the activity is already finishing by then.
        showLoadingThen(this::setupHome);

        setupClicks();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateVipState(BaseEvent event) {
        // For type 1000 every grid item is rebound with payload true, which allows a partial
        // update.
        if (event.getEventType() == 1000) {
            if (featureAdapter != null) {
                featureAdapter.notifyItemRangeChanged(0, featureAdapter.getItemCount() , true);
            }
        }
    }

    private void setupHome() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // P5JS templates are hidden below Android O
            PrefsManager.getInstance().getDefaultStore().putBoolean("SP_HIDE_P5JS", true);
        }
        // Limit level from the device level, or from the total memory in GB when the level is unknown
        float totalMemory = MemoryUtils.getTotalMemory() / 1000000000f;
        // Known levels map inversely: 2 gives 1, 1 gives 2 and 0 gives 3. Any other level falls
        // back to memory; for example, 6,000,000,000 gives 6.0, which is at least 5.5, so the
        // level is 2, and anything below 3.5 gives 4.
        int deviceLevel = LimitLevelProvider.getInstance().getLevel();
        if(deviceLevel == 2 ){
            PrefsManager.getInstance().getDefaultStore().putInt("SP_LIMIT_LEVEL", 1);
        } else if(deviceLevel == 1){
            PrefsManager.getInstance().getDefaultStore().putInt("SP_LIMIT_LEVEL", 2);
        } else if(deviceLevel == 0){
            PrefsManager.getInstance().getDefaultStore().putInt("SP_LIMIT_LEVEL", 3);
        } else {
            if (totalMemory >= 7.5) {
                PrefsManager.getInstance().getDefaultStore().putInt("SP_LIMIT_LEVEL", 1);
            } else if (totalMemory >= 5.5) {
                PrefsManager.getInstance().getDefaultStore().putInt("SP_LIMIT_LEVEL", 2);
            } else if (totalMemory >= 3.5) {
                PrefsManager.getInstance().getDefaultStore().putInt("SP_LIMIT_LEVEL", 3);
            } else {
                PrefsManager.getInstance().getDefaultStore().putInt("SP_LIMIT_LEVEL", 4);
            }
        }

        Glide.with(this).load(R.drawable.home_bg_pattern).into(binding.backgroundView);
        // The banner and feature list run after the flag above is stored, because both read
        // SP_HIDE_P5JS.
        setupBanner();
        setupFeatureList();
        //记录第一次用户进行操作的时间
        PrefsManager.getInstance().getDefaultStore().putLong("firstUserAppKey", System.currentTimeMillis());
    }

    private void showLoadingThen(Runnable action) {
        // Kept in a field so dismissLoadingAndRun can close it on the UI thread later.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        ThreadUtils.runAsync(() -> prepareAndRun(action));
    }

    private void setupClicks() {
        binding.backButton.setOnClickListener(this::onBackClicked);
        binding.guideButton.setOnClickListener(this::onGuideClicked);
    }

    private void setupBanner() {
        boolean p5jsHide = PrefsManager.getInstance().getDefaultStore().getBoolean("SP_HIDE_P5JS", false);
        List<HomeBannerItem> items = new ArrayList<>();
        // The abstract-art entry appears only when P5JS templates are not hidden, so the banner
        // holds either two or three items.
        if (!p5jsHide) {
            items.add(new HomeBannerItem(R.drawable.ai_abstract_art, "AI Abstract Art"));
        }
        items.add(new HomeBannerItem(R.drawable.ai_generative_art, "AI Generative Art"));
        items.add(new HomeBannerItem(R.drawable.ai_dream_art, "AI Dream Art"));

        // Centres a 250 dp page by showing equal margins of the neighbours. For example, a 1080 px
        // screen at density 3 gives (1080 − 750) / 2 = 165 px on each side.
        int padding = (DensityUtils.getScreenWidth() - DensityUtils.dpToPx(250.0F)) / 2;
        binding.bannerView
                .setPageMargin(4)
                .setAutoPlay(false)
                .setCanLoop(false)
                .setPageStyle(8)
                .setRevealWidth(padding, padding);

        HomeBannerAdapter adapter = new HomeBannerAdapter(this);
        adapter.setClickListener(item -> {
            // Routing matches on the exact titles added above, so a renamed title must be changed
            // in both places or its tap does nothing.
            switch (item.getTitle()) {
                case "AI Abstract Art" :
                    openTemplateList();
                    break;
                case "AI Generative Art" :
                    openGenerativeProject(null);
                    break;
                case "AI Dream Art" :
                    openDreamEdit();
                    break;
            }
        });

        binding.bannerView
                .setAdapter(adapter)
                .create(items);
    }

    private void setupFeatureList() {
        // The grid's own vertical scrolling is turned off.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        binding.featureList.setLayoutManager(layoutManager);
        featureAdapter = new HomeFeatureStyleAdapter();
        binding.featureList.setAdapter(featureAdapter);

        featureAdapter.setClickListener(this::onFeatureClicked);

        ThreadUtils.runAsync(this::loadFeatures);
    }

    //region click handler

    private void onBackClicked(View view) {
        finish();
    }

    private void onGuideClicked(View view) {
        EventTracker.trackAiArtHomePlusClick();
        startActivity(new Intent(this, CreateArtWorkGuideActivity.class));
    }

    private void onFeatureClicked(TemplateItem item) {
        if (null == item) {
            return;
        }

        // Every tap is tracked before the VIP gate, so gated taps are counted too.
        EventTracker.trackAiArtHomeTemplateClick();

        if (!BillingManager2.hasAnyAccess() && item.isPro()) {
            VipActivity.startVipFromMint(this, 21, 0);
            return;
        }

        // Strips fixed parts from the config name before tracking. For example,
        // "und_x_art_template_config_1.jpg" becomes "x_art_template_config_1.jpg", then "x1.jpg",
        // then "x1".
        EventTracker.trackAiArtHomeTemplateClickFormat(item.getConfigName().replaceAll("und_", "")
                .replaceAll("_art_template_config_", "").replaceAll(".jpg", "").replaceAll(".gif", ""));

        // Type 0 builds a generative project, type 2 opens the AI abstract editor, and other types
        // are ignored.
        if(item.getType() == 0){
            binding.loadingView.setVisibility(View.VISIBLE);
            // The overlay is hidden after 500 ms whether or not loading has finished;
            // onProjectReady hides it again when it does.
            binding.getRoot().postDelayed(() -> {
                hideLoading();
            }, 500);

            ThreadUtils.runAsync(() -> {
                loadTemplateProject(item);
            });
        } else if(item.getType() == 2) {
            openAiAbstract(item.getConfigName());
        }
    }

    private void openDreamEdit() {
        EventTracker.trackAiArtHomeDreamClick();
        Intent intent = new Intent(this, DreamEditActivity.class);
        startActivity(intent);
    }

    private void openTemplateList() {
        EventTracker.trackAiArtHomeAbstractFeatureClick();
        Intent intent = new Intent(this, TemplateListActivity.class);
        startActivity(intent);
    }

    private void openGenerativeProject(GenerativeProject project) {
        EventTracker.trackAiArtHomeGenerativeClick();
        openEditor(project, false);
    }

    //endregion

    private void loadFeatures() {
        List<TemplateItem> items = UniDreamConfigManager.getInstance().getTemplateItems();
        runOnUiThread(() -> {
            showFeatures(items);
        });
    }

    private void prepareAndRun(Runnable action) {
        GenerativeManager.getInstance().clearExportPath();
        // Hands control back to the UI thread only after the export path has been cleared.
        runOnUiThread(() -> dismissLoadingAndRun(action));
    }

    private void dismissLoadingAndRun(Runnable action) {
        // The background work can outlive the activity, so neither the dialog nor the action is
        // touched after that.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (action != null) {
            action.run();
        }
    }

    private void showFeatures(List<TemplateItem> items) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        List<TemplateItem> newItems = new ArrayList<>();
        boolean p5jsHide = PrefsManager.getInstance().getDefaultStore().getBoolean("SP_HIDE_P5JS", false);
        // When P5JS is hidden, null items and type 2 items are dropped. Otherwise the list is
        // passed on unchanged, nulls included.
        if (p5jsHide) {
            for (TemplateItem item : items) {
                if (item == null || item.getType() == 2) {
                    continue;
                }
                newItems.add(item);
            }
            items = newItems;
        }
        featureAdapter.setItems(items);
    }

    private void hideLoading() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        binding.loadingView.setVisibility(View.INVISIBLE);
    }

    private void loadTemplateProject(TemplateItem item) {

        String configName = item.getConfigName();
        String assetPath = "unidream/template" + File.separator + configName;
        // Parsed on a background thread from the template's asset config.
        GenerativeProject project = UniDreamConfigManager.getInstance().readConfig(assetPath, new TypeReference<GenerativeProject>() {
        });

        // Each slider is placed at the value's fraction of the range start to start + count ×
        // interval. For example, value 5, start 0, count 5 and interval 2 give 5 / 10 = 0.5.
        for (GenerativeZaldeRio zaldeRio : project.artBlocks) {
            for (ZaldeRioParamConfig paramConfig : zaldeRio.paramConfigs) {
                paramConfig.setSliderValue((paramConfig.getValue() - paramConfig.getStart()) / (paramConfig.getCount() * paramConfig.getInterval()));
            }
        }
        runOnUiThread(() -> onProjectReady(project));
    }

    private void onProjectReady(GenerativeProject project) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        binding.loadingView.setVisibility(View.INVISIBLE);
        // The editor gets only the project ID, so the project is registered with the manager
        // first.
        GenerativeManager.getInstance().addProject(project);
        openEditor(project, true);
    }

    private void openAiAbstract(String templateName) {
        Intent intent = new Intent(this, EditAiAbstractActivity.class);
        intent.putExtra("templateName", templateName);
        startActivity(intent);
    }

    private void openEditor(GenerativeProject project, boolean isTemplate) {
        boolean isNew = false;
        // The generative banner entry passes null, so a new project is created and flagged with
        // INPUT_NEW_PROJECT; template projects are flagged with INPUT_IS_TEMPLATE instead.
        if (null == project) {
            project = GenerativeManager.getInstance().createProject();
            isNew = true;
        }
        Intent intent = new Intent(this, GenerativeEditActivity.class);
        intent.putExtra("INPUT_PROJECT_ID", project.projectID);
        if (isTemplate) {
            intent.putExtra("INPUT_IS_TEMPLATE", true);
        }
        if (isNew) {
            intent.putExtra("INPUT_NEW_PROJECT", true);
        }
        startActivity(intent);
    }
}
