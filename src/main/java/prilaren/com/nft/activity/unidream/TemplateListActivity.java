/*
 * Shows template groups in a three-tab pager and opens the editor that matches a tapped template.
 * Templates are read on a background thread and handed back to the UI thread, which fills the
 * adapter and selects the second tab. Tab taps move the pager, and pager swipes only restyle the
 * tabs. A tapped template is either gated behind the VIP screen, opened in the AI abstract editor,
 * or parsed from its asset config off the main thread and opened in the generative editor. A
 * BaseEvent of type 1000 rebinds every page.
 */
package prilaren.com.nft.activity.unidream;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.fasterxml.jackson.core.type.TypeReference;
import com.weltetec.artblocks.param.ZaldeRioParamConfig;

import java.io.File;
import java.util.List;

import prilaren.com.nft.activity.vip.VipActivity;
import prilaren.com.nft.adapter.unidream.TemplatePageAdapter;
import prilaren.com.nft.bean.unidream.GenerativeZaldeRio;
import prilaren.com.nft.bean.unidream.GenerativeProject;
import prilaren.com.nft.bean.unidream.TemplateItem;
import prilaren.com.nft.databinding.ActivityTemplateListBinding;
import prilaren.com.nft.event.BaseEvent;
import prilaren.com.nft.membership.BillingManager2;
import prilaren.com.nft.p5js.GenerativeManager;
import prilaren.com.nft.p5js.UniDreamConfigManager;
import prilaren.com.nft.utils.ThreadUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TemplateListActivity extends AppCompatActivity {

    ActivityTemplateListBinding binding;

    /**
     * Created in setupPager; the rest of the class assumes it is non-null after onCreate.
     */
    private TemplatePageAdapter pageAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityTemplateListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Paired with the unregister in onDestroy so the bus drops its reference to this activity.
        EventBus.getDefault().register(this);

        setupViews();
        setClickListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateVipState(BaseEvent event) {
        // For type 1000 every page is rebound with the payload true, which lets the adapter do a
        // partial update instead of a full rebind.
        if (event.getEventType() == 1000) {
            if (pageAdapter != null) {
                pageAdapter.notifyItemRangeChanged(0, pageAdapter.getItemCount() , true);
            }
        }
    }

    private void setClickListeners() {
        binding.ivBack.setOnClickListener(this::onBackClicked);
        binding.rlTabAll.setOnClickListener(this::onFirstTabClicked);
        binding.rlTabAbstract.setOnClickListener(this::onSecondTabClicked);
        binding.rlTabGenerative.setOnClickListener(this::onThirdTabClicked);
    }

    private void setupViews() {
        setupPager();
    }

    private void setupPager() {
        pageAdapter = new TemplatePageAdapter();
        // With the three tabs, keeping two pages on each side of the current one means every page
        // stays built while swiping.
        binding.vpTemplate.setOffscreenPageLimit(2);
        binding.vpTemplate.setAdapter(pageAdapter);
        // The listener below is set before the loaded items arrive, because showTemplates is
        // posted to the main thread and runs after this method returns.
        ThreadUtils.runAsync(this::loadTemplates);
        pageAdapter.setClickListener(this::handleTemplateClick);

        // 监听滑动事件

        binding.vpTemplate.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

                // setPage is false because the pager has already moved; only the tab styling needs
                // to follow.
                selectTab(position, false, false);
            }
        });
    }

    //region click listener

    private void onBackClicked(View view) {
        finish();
    }

    private void onFirstTabClicked(View view) {
        selectTab(0, true, true);
    }

    private void onSecondTabClicked(View view) {
        selectTab(1, true, true);
    }

    private void onThirdTabClicked(View view) {
        selectTab(2, true, true);
    }

    //endregion

    private void selectTab(int index, boolean setPage, boolean smooth) {
        // Clears all three tabs first so that exactly one stays highlighted; an index outside 0 to
        // 2 leaves all of them cleared.
        resetTabs();
        if (index == 0) {
            binding.allIconView.setVisibility(View.VISIBLE);
            binding.tvAll.setSelected(true);
            binding.tvAll.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else if (index == 1) {
            binding.abstractIconView.setVisibility(View.VISIBLE);
            binding.tvAbstract.setSelected(true);
            binding.tvAbstract.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else if (index == 2) {
            binding.generativeIconView.setVisibility(View.VISIBLE);
            binding.tvGenerative.setSelected(true);
            binding.tvGenerative.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        if (setPage) {
            binding.vpTemplate.setCurrentItem(index, smooth);
        }
    }

    private void resetTabs() {
        binding.tvAll.setSelected(false);
        binding.tvAll.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        binding.allIconView.setVisibility(View.INVISIBLE);
        binding.tvAbstract.setSelected(false);
        binding.tvAbstract.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        binding.abstractIconView.setVisibility(View.INVISIBLE);
        binding.tvGenerative.setSelected(false);
        binding.tvGenerative.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        binding.generativeIconView.setVisibility(View.INVISIBLE);
    }

    private void handleTemplateClick(TemplateItem item) {
        if (null == item) {
            return;
        }
        // Pro templates send users without access to the VIP screen and nothing else happens.
        if (!BillingManager2.hasAnyAccess() && item.isPro()) {
            VipActivity.startVipFromMint(this, 21, 0);
            return;
        }
        // Type 2 opens the AI abstract editor by config name, type 0 builds a generative project,
        // and any other type is ignored.
        if(item.getType() == 2) {
            Intent intent = new Intent(this, EditAiAbstractActivity.class);
            intent.putExtra("templateName", item.getConfigName());
            startActivity(intent);
        } else if(item.getType() == 0){
            binding.flLoading.setVisibility(View.VISIBLE);
            // The overlay is hidden after 500 ms whether or not the project has loaded;
            // onProjectReady hides it again when it does.
            binding.getRoot().postDelayed(() -> {
                hideLoading();
            }, 500);

            ThreadUtils.runAsync(() -> {
                loadTemplateProject(item);
            });
        }
    }

    private void loadTemplates() {
        // Runs on a background thread, so the UI is updated only through runOnUiThread.
        List items = UniDreamConfigManager.getInstance().getTemplateGroups();
        runOnUiThread(() -> {
            showTemplates(items);
        });
    }

    private void showTemplates(List items) {
        // The load can finish after the user has left, so no views are touched once the activity
        // is finishing or destroyed.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        pageAdapter.setItems(items);
        // After loading, the list opens on the second tab without animation.
        selectTab(1, true, false);
    }

    private void onProjectReady(GenerativeProject project) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        binding.flLoading.setVisibility(View.INVISIBLE);
        // The editor receives only the project ID, so the project is added to the manager before
        // the editor starts.
        GenerativeManager.getInstance().addProject(project);
        openEditor(project, true);
    }

    private void hideLoading() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        binding.flLoading.setVisibility(View.INVISIBLE);
    }

    private void openEditor(GenerativeProject project, boolean isTemplate) {
        // A null project is replaced by a newly created one. From this class it is only reached
        // with a parsed template.
        if (null == project) {
            project = GenerativeManager.getInstance().createProject();
        }
        Intent intent = new Intent(this, GenerativeEditActivity.class);
        intent.putExtra("INPUT_PROJECT_ID", project.projectID);
        if (isTemplate) {
            intent.putExtra("INPUT_IS_TEMPLATE", true);
        }
        startActivity(intent);
    }

    private void loadTemplateProject(TemplateItem item) {

        String configName = item.getConfigName();
        // For example, config name "a.json" gives "unidream/template/a.json" on a device where the
        // separator is "/".
        String assetPath = "unidream/template" + File.separator + configName;
        GenerativeProject project = UniDreamConfigManager.getInstance().readConfig(assetPath, new TypeReference<GenerativeProject>() {
        });

        // Each slider is placed at the value's fraction of the range start to start + count ×
        // interval. For example, value 30, start 10, count 10 and interval 4 give 20 / 40 = 0.5.
        for (GenerativeZaldeRio zaldeRio : project.artBlocks) {
            for (ZaldeRioParamConfig paramConfig : zaldeRio.paramConfigs) {
                paramConfig.setSliderValue((paramConfig.getValue() - paramConfig.getStart()) / (paramConfig.getCount() * paramConfig.getInterval()));
            }
        }
        // The project is parsed off the main thread and handed back to the UI thread before any
        // view or manager call.
        runOnUiThread(() -> onProjectReady(project));
    }
}
