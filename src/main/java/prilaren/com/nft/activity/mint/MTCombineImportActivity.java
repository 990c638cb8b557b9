/*
 * Shows a saved character draft as a preview with a grid of its property groups, and saves a
 * 1080×1080 PNG render that leaves out the groups the user has selected in the grid. Loading runs
 * on a background thread: it reads the current draft's project JSON, drops widgets that no longer
 * exist in the asset caches, loads the rest into WidgetManager and matches widgets to property
 * groups. Back on the main thread, the preview is sized after layout, and only then are the
 * renderer, buttons and grid set up. The loading indicator opened in onCreate is dismissed when
 * the first render finishes. Saving returns the image path to the caller as the activity result.
 */
package prilaren.com.nft.activity.mint;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;

import com.prilaren.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import prilaren.com.nft.activity.BaseActivity;
import prilaren.com.nft.adapter.mint.MTCombineImportAdapter;
import prilaren.com.nft.bean.charactermaker.CMAnimatedWidget;
import prilaren.com.nft.bean.charactermaker.CMColorWidget;
import prilaren.com.nft.bean.charactermaker.CMDraft;
import prilaren.com.nft.bean.charactermaker.CMProjectDetail;
import prilaren.com.nft.bean.charactermaker.CMStaticWidget;
import prilaren.com.nft.bean.charactermaker.CMWidgetBase;
import prilaren.com.nft.bean.charactermaker.custom.CMCustomPropertyGroup;
import prilaren.com.nft.bean.charactermaker.custom.CMDefaultPropertyGroup;
import prilaren.com.nft.bean.charactermaker.custom.CMPropertyBase;
import prilaren.com.nft.databinding.ActivityMtCombineImportBinding;
import prilaren.com.nft.edit.CharacterEditHistory;
import prilaren.com.nft.edit.WidgetManager;
import prilaren.com.nft.batch.CollectionCache;
import prilaren.com.nft.batch.CustomImportCache;
import prilaren.com.nft.batch.CMDraftManager;
import prilaren.com.nft.batch.CharacterCollectionManager;
import prilaren.com.nft.batch.CharacterManager;
import prilaren.com.nft.batch.CharacterStaticManager;
import prilaren.com.nft.render2.RenderCore;
import prilaren.com.nft.utils.BitmapUtils;
import prilaren.com.nft.utils.ToastUtils;
import prilaren.com.nft.utils.ThreadUtils;
import prilaren.com.nft.view.mint.combine.MTCombineView;

public class MTCombineImportActivity extends BaseActivity {
    private ActivityMtCombineImportBinding binding;

    private CMProjectDetail projectDetail;
    /**
     * Property groups matched to the project's widgets by collectGroupProperties; this is the full
     * set that the grid lists and that updateExportList subtracts from.
     */
    private List<CMPropertyBase> selectedProperties = new ArrayList<>();
    /**
     * Groups used for the saved render; it stays null until the grid's selection first changes.
     */
    private List<CMPropertyBase> exportList;
    /**
     * Read from the "fromType" extra: 0 draws on the custom-import cache and 1 on the collection
     * cache; any other value uses neither cache in collectGroupProperties.
     */
    private int fromType;
    /**
     * Preview size in pixels, set by layoutCanvas before setupRenderer reads it.
     */
    private int viewWidth;
    private int viewHeight;
    private CMDraft draft;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityMtCombineImportBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The indicator stays up until onRenderReady clears it, or until the page closes because
        // no project could be loaded.
        showLoading();
        ThreadUtils.runAsync(this::loadProject);
    }

    private void loadProject() {
        // loadDraftProject must run first, because it sets fromType and projectDetail, which
        // collectGroupProperties reads.
        loadDraftProject();

        if (projectDetail == null || projectDetail.widgets == null) {
            ThreadUtils.runOnMain(this::closeActivity);
            return;
        }
        collectGroupProperties();

        if (draft != null && !TextUtils.isEmpty(draft.symbolIdentifier)) {
            CharacterCollectionManager.getInstance().updateCollectionTime(draft.symbolIdentifier);
        }
        CharacterEditHistory.getInstance().clearHistory();
        // Posted to the main thread because the following steps touch views.
        ThreadUtils.runOnMain(this::startRenderIfReady);
    }

    /**
     * For each widget with a group identifier, adds the first candidate group whose identifier
     * matches. Default groups are searched before cached ones, so a default group wins when both
     * share an identifier. Widgets without a group are skipped.
     */
    public void collectGroupProperties() {
        List<CMPropertyBase> properties = new ArrayList<>();
        properties.addAll(CharacterManager.getInstance().getDefaultGroups());

        if (fromType == 0) {
            properties.addAll(CustomImportCache.getInstance().getPropertyGroups());
        } else if (fromType == 1) {
            properties.addAll(CollectionCache.getInstance().getPropertyGroups());
        }

        for (CMWidgetBase base : projectDetail.widgets) {
            if (base == null) {
                continue;
            }
            if (TextUtils.isEmpty(base.groupIdentifier)) {
                continue;
            }

            for (CMPropertyBase property : properties) {
                if (property == null) {
                    continue;
                }
                if (base.groupIdentifier.equals(property.groupIdentifier)) {
                    selectedProperties.add(property);
                    break;
                }
            }

        }
    }


    private void loadDraftProject() {
        fromType = getIntent().getIntExtra("fromType", 0);

        // projectDetail is assigned only inside this branch, so a loaded project always comes with
        // a non-null draft; setupRenderer relies on this when it reads draft.symbolIdentifier.
        draft = CMDraftManager.getInstance().getCurrentDraft();
        if (draft != null) {
            String path = null;
            if (!TextUtils.isEmpty(draft.projectJsonName)) {
                path = draft.getUsedProjectPath();
            }
            // The draft's resolved project path is tried first, and projectJsonName itself is used
            // as a file path only when that path is missing.
            if (path != null && new File(path).exists()) {
                // parseProjectDetail takes the file's JSON text.
                String json = FileUtils.readText(path);
                projectDetail = CMDraftManager.getInstance().parseProjectDetail(json);
            } else if (!TextUtils.isEmpty(draft.projectJsonName)
                    && new File(draft.projectJsonName).exists()) {

                String json = FileUtils.readText(draft.projectJsonName);
                projectDetail = CMDraftManager.getInstance().parseProjectDetail(json);
            }
        }

        // nothing could be loaded; the caller closes the page
        if (projectDetail == null || projectDetail.widgets == null) {
            return;
        }
        // Filtering happens before WidgetManager.loadProject, so the manager only receives widgets
        // that survived the check.
        filterWidgets();
        WidgetManager.getInstance().loadProject(projectDetail);
    }

    /**
     * A widget is kept only if it has an owner property and a widget of the same kind with a
     * matching identifier is among that owner's available widgets. Owners that are neither default
     * nor custom groups get an empty candidate list, so their widgets are dropped.
     */
    private void filterWidgets() {
        List<CMWidgetBase> removeList = new ArrayList<>();
        for (CMWidgetBase widget : projectDetail.widgets) {
            CMPropertyBase found = CharacterStaticManager.findOwnerProperty(widget);
            if (found == null) {
                removeList.add(widget);
                continue;
            }
            List<CMWidgetBase> widgetList = new ArrayList<>();
            // Default groups look in the built-in widgets of the same type plus custom imports,
            // and also collection widgets when fromType is 1. Custom groups use only the cache
            // that fromType selects.
            if (found instanceof CMDefaultPropertyGroup) {
                widgetList.addAll(CharacterManager.getInstance().getWidgetsByType(widget.type));
                widgetList.addAll(CustomImportCache.getInstance().getWidgets(found));
                if (fromType == 1) {
                    widgetList.addAll(CollectionCache.getInstance().getWidgets(found));
                }

            } else if (found instanceof CMCustomPropertyGroup) {
                if (fromType == 1) {
                    widgetList.addAll(CollectionCache.getInstance().getWidgets(found));
                } else {
                    widgetList.addAll(CustomImportCache.getInstance().getWidgets(found));
                }
            }
            boolean isExist = false;
            for (CMWidgetBase candidate : widgetList) {
                if (widget instanceof CMStaticWidget && candidate instanceof CMStaticWidget) {
                    if (widget.identifier.equals(candidate.identifier)) {
                        isExist = true;
                        break;
                    }
                } else if (widget instanceof CMAnimatedWidget && candidate instanceof CMAnimatedWidget) {
                    if (widget.identifier.equals(candidate.identifier)) {
                        isExist = true;
                        break;
                    }
                } else if (widget instanceof CMColorWidget) {
                    // a color widget counts as present unless a color candidate has another identifier
                    if (!(candidate instanceof CMColorWidget) || widget.identifier.equals(candidate.identifier)) {
                        isExist = true;
                        break;
                    }
                }
            }

            if (!isExist) {
                removeList.add(widget);
            }
        }

        // Removals are gathered first and applied after the loop, because removing from the list
        // while iterating over it would throw ConcurrentModificationException.
        projectDetail.widgets.removeAll(removeList);
    }

    private void setupRenderer() {
        // The callback is set before setup, so the first finished render reaches onRenderReady.
        binding.combineView.setRenderFinishCallback(this::onRenderReady);

        binding.combineView.setup(projectDetail, draft.symbolIdentifier, viewWidth, viewHeight);
    }

    private void setupAdapter() {
        binding.rvProperties.setLayoutManager(new GridLayoutManager(this, 4));
        binding.rvProperties.setHasFixedSize(true);

        // The adapter receives the live selectedProperties and widgets lists.
        MTCombineImportAdapter adapter = new MTCombineImportAdapter(this, selectedProperties, projectDetail.widgets);
        binding.rvProperties.setAdapter(adapter);
        // Every change in the grid selection recomputes the export list and re-renders the
        // preview.
        adapter.setSelectionListener(() -> updateExportList(adapter));
    }

    private void onRenderReady() {
        ThreadUtils.runOnMain(this::clearRenderCallback);
    }

    /**
     * Applies every matched group except those selected in the grid. For example, with groups [A,
     * B, C] and B selected, the preview and exportList both get [A, C]. Each remove drops one
     * matching entry.
     */
    private void updateExportList(MTCombineImportAdapter adapter) {
        List<CMPropertyBase> copy = new ArrayList<>(selectedProperties);

        List<CMPropertyBase> selected = adapter.getSelectedProperties();
        for (CMPropertyBase property : selected) {
            copy.remove(property);
        }

        binding.combineView.applyProperties(copy, null);
        exportList = new ArrayList<>(copy);
    }

    private void scheduleSizing() {
        // Posted so the container has been measured and its width and height are no longer zero.
        binding.previewContainer.post(this::layoutCanvas);
    }

    /**
     * Fits a square canvas (ratio 1) inside the container and then sets up everything that needs
     * the final size, in order.
     */
    private void layoutCanvas() {
        float ratio = 1f;
        float previewRatio = binding.previewContainer.getWidth() * 1.f / binding.previewContainer.getHeight();
        //预览宽高比大于画布时按高度适配
        viewWidth = binding.previewContainer.getWidth();
        // Example: a 1080×1500 container has a ratio of 0.72, which is not above 1, so the size is
        // 1080×1080. A 2000×1000 container has a ratio of 2, so it becomes 1000×1000. A
        // zero-height container ends up as 0×0.
        viewHeight = (int) (viewWidth / ratio);
        if (previewRatio > ratio) {
            viewHeight = binding.previewContainer.getHeight();
            viewWidth = (int) (viewHeight * ratio);
        }

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.combineView.getLayoutParams();
        layoutParams.width = viewWidth;
        layoutParams.height = viewHeight;
        binding.combineView.setLayoutParams(layoutParams);

        // The renderer must come after the size assignment, because setup takes viewWidth and
        // viewHeight.
        setupRenderer();
        bindClickListeners();
        setupAdapter();
    }

    private void bindClickListeners() {
        binding.btnSave.setOnClickListener(this::onSaveClick);
        binding.ivBack.setOnClickListener(this::onBackClick);
    }

    private void saveImage() {
        showLoading();
        boolean hasAnimatedWidget = false;
        for (CMWidgetBase widget : projectDetail.widgets) {
            if (widget == null) {
                continue;
            }
            if (widget instanceof CMAnimatedWidget) {
                hasAnimatedWidget = true;
                break;
            }
        }
        // The export size is fixed and independent of the on-screen preview size.
        int gifWidth = 1080;
        int gifHeight = 1080;

        try {
            // exportList is passed as it is, so before any grid change it is null.
            binding.combineView.renderDetailWithProperties(projectDetail, gifWidth, gifHeight, exportList, new RenderCore.RenderCallback() {
                @Override
                public void onStart() {
                    ToastUtils.showMessage("save cancel");
                }

                @Override
                public void onResult(Bitmap bitmap) {
                    String saveFileDir = FileUtils.getSaveDir("rs");
                    // The file name is the current time in milliseconds plus ".png", placed inside
                    // the "rs" save directory.
                    String path = saveFileDir + System.currentTimeMillis() + ".png";

                    BitmapUtils.saveToAlbum(
                            MTCombineImportActivity.this, bitmap, path);
                    // The bitmap is recycled only after saveToAlbum has written it, and it must
                    // not be used after this call.
                    BitmapUtils.recycle(bitmap);
                    // The result Intent and finish are posted to the main thread; the caller reads
                    // the path from the "imagePath" extra.
                    ThreadUtils.runOnMain(() -> returnResult(path));
                }

                private void returnResult(String path) {
                    Intent intent = new Intent();
                    intent.putExtra("imagePath", path);
                    setResult(RESULT_OK, intent);
                    finish();

                    dismissLoading();
                }
            });
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();

            ToastUtils.showMessage("save error");
            ThreadUtils.runOnMain(this::dismissLoading);
        }
    }

    private void startRenderIfReady() {
        // The load runs in the background, so the activity may already be closing when this runs;
        // sizing is skipped in that case.
        if(isActivityClosed()){
            return;
        }
        scheduleSizing();
    }

    private void onSaveClick(View v) {
        saveImage();
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    private void closeActivity() {
        finish();
    }

    private void clearRenderCallback() {
        binding.combineView.setRenderFinishCallback(null);

        dismissLoading();
    }
}
