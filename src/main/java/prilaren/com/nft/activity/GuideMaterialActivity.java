/*
 * Lists the materials of a TutorialAdvance tutorial, received as a serialized intent extra, in a
 * two-column grid, and imports the one the user taps. onCreate reads the extras first; if the
 * tutorial is missing, the views are left empty. A tap checks that the material's file still
 * exists. It then either posts a ChoseGuideMaterialEvent (when opened with fromEdit) or creates a
 * new image project and opens EditActivity on it. Either way the activity finishes with RESULT_OK.
 * Both back paths reset TutorialCrazyActivity.guideMaterialOpen.
 */
package prilaren.com.nft.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dranonix.nft.R;

import java.io.File;

import prilaren.com.nft.adapter.TutorialAdvanceMaterialAdapter;
import prilaren.com.nft.analytics.EventTracker;
import prilaren.com.nft.bean.Project;
import prilaren.com.nft.bean.TutorialAdvance;
import prilaren.com.nft.config.DataManager;
import prilaren.com.nft.event.ChoseGuideMaterialEvent;
import prilaren.com.nft.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class GuideMaterialActivity extends Activity {

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.rvMaterials)
    RecyclerView rvMaterials;

    /**
     * Null when the "tutorialAdvance" extra is absent; initContent and the import analytics
     * dereference it, so they may run only when it is set.
     */
    private TutorialAdvance tutorial;
    private boolean fromEdit;
    /**
     * Passed on unchanged to EditActivity; it is 0 when the extra is absent.
     */
    private int fromTutorialType;

    private void setupRecyclerView() {
        TutorialAdvanceMaterialAdapter adapter = new TutorialAdvanceMaterialAdapter(this);
        int spanCount = 2;
        GridLayoutManager layoutManager = new GridLayoutManager(this, spanCount);
        rvMaterials.setLayoutManager(layoutManager);
        rvMaterials.setHasFixedSize(true);
        rvMaterials.setAdapter(adapter);
        adapter.setOnMaterialClickListener(this::onMaterialClicked);
        adapter.setTutorial(tutorial);
    }

    private void initContent() {
        // Safe to dereference here only because onCreate returns before initContent when tutorial
        // is null.
        tvTitle.setText(tutorial.getLocalizedName());
        setupRecyclerView();
        prepareData();
    }

    private void prepareData() {

    }

    private void onMaterialClicked(TutorialAdvance.Material material) {
        importMaterial(material.getFilePath());
    }

    protected void importMaterial(String imagePath) {
        // An empty path, or a file deleted since the list was built, shows a toast and returns
        // before setResult, so the activity stays open and the user can pick again.
        if (TextUtils.isEmpty(imagePath) || !new File(imagePath).exists()) {
            ToastUtils.show(R.string.photo_been_deleted);
            return;
        }

        // In edit mode the chosen path goes back over EventBus instead of creating a project, so
        // the editor's subscriber receives it.
        if (fromEdit) {
            EventBus.getDefault().post(new ChoseGuideMaterialEvent(imagePath));
        } else {
            Intent intent = new Intent(this, EditActivity.class);
            Project project = DataManager.getInstance().newImageProject(imagePath);
            intent.putExtra("fromTutorialType", fromTutorialType);
            intent.putExtra("projectId", project.id);
            startActivity(intent);
        }
        // Runs on both branches; finish only schedules destruction, so the analytics calls below
        // still execute.
        setResult(RESULT_OK);
        finish();
        EventTracker.reportEvent("进阶教程", tutorial.name, "Import成功");
        EventTracker.reportEvent("进阶教程", "Import成功", "总");
    }

    @OnClick({R.id.ivBack})
    void clickBack() {
        finish();
        // Static flag on another activity, cleared on every exit path through clickBack.
        TutorialCrazyActivity.guideMaterialOpen = false;
    }

    @Override
    public void onBackPressed() {
        // The system back key is routed through clickBack so the static flag is also reset.
        clickBack();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_material);
        ButterKnife.bind(this);

        fromEdit = getIntent().getBooleanExtra("fromEdit",false);
        fromTutorialType = getIntent().getIntExtra("fromTutorialType",0);
        tutorial = (TutorialAdvance) getIntent().getSerializableExtra("tutorialAdvance");
        if (tutorial == null) {
            return;
        }
        initContent();
    }

}
