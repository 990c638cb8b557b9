/*
 * Runs the character combine editor. onCreate shows a loading dialog and loads the current draft
 * on a background thread: it parses the draft's project JSON into a CMProjectDetail and drops
 * widgets that are no longer available. Once the container has been measured, it lays out a square
 * canvas. Edits from the bottom panel, the layer list, the color panel and canvas taps go through
 * the WidgetManager singleton. Each edit rerenders the MTCombineView and pushes an operation onto
 * the CharacterEditHistory singleton, which undo and redo replay. Saving renders the project to a
 * bitmap, or to a video when any widget is animated, writes draft files and opens a preview
 * screen. Background work hands its results back through ThreadUtils.runOnUiThread, where each
 * callback first checks that the activity is still alive.
 */
package prilaren.com.nft.activity.mint;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import analytics.EventTracker;

import app.mint.api.ResponseCallback;

import com.fasterxml.jackson.core.type.TypeReference;
import com.dranonix.mintlib.request.http.MTResponseBase;
import com.dranonix.nft.R;
import com.dranonix.mintlib.utils.JsonUtil;
import com.prilaren.vavcomposition.export.ExportInfo;
import com.prilaren.vavcomposition.export.ExportListener;
import com.prilaren.vavcomposition.export.ExportResult;
import com.prilaren.vavcomposition.export.ExportTask;
import com.prilaren.vavcomposition.utils.file.FileUtil;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import prilaren.com.nft.activity.BaseActivity;
import prilaren.com.nft.activity.EditActivity;
import prilaren.com.nft.activity.pixelate.MTPixelizerActivity;
import prilaren.com.nft.activity.pixelate.MTSavePreviewActivity;
import prilaren.com.nft.activity.vip.VipActivity;
import prilaren.com.nft.bean.FileItem;
import prilaren.com.nft.bean.Project;
import prilaren.com.nft.bean.characterEditOp.CharacterEditAddOp;
import prilaren.com.nft.bean.characterEditOp.CharacterEditBaseOp;
import prilaren.com.nft.bean.characterEditOp.CharacterEditChangeColorOp;
import prilaren.com.nft.bean.characterEditOp.CharacterEditChangeOp;
import prilaren.com.nft.bean.characterEditOp.CharacterEditDeleteOp;
import prilaren.com.nft.bean.characterEditOp.CharacterEditLayerOp;
import prilaren.com.nft.bean.characterEditOp.CharacterEditRandomOp;
import prilaren.com.nft.bean.charactermaker.CMAnimatedWidget;
import prilaren.com.nft.bean.charactermaker.CMColorWidget;
import prilaren.com.nft.bean.charactermaker.CMDraft;
import prilaren.com.nft.bean.charactermaker.CMProjectDetail;
import prilaren.com.nft.bean.charactermaker.CMStaticWidget;
import prilaren.com.nft.bean.charactermaker.CMSubWidgetBase;
import prilaren.com.nft.bean.charactermaker.CMWidgetBase;
import prilaren.com.nft.bean.charactermaker.custom.CMCollection;
import prilaren.com.nft.bean.charactermaker.custom.CMCustomPropertyGroup;
import prilaren.com.nft.bean.charactermaker.custom.CMDefaultPropertyGroup;
import prilaren.com.nft.bean.charactermaker.custom.CMPropertyBase;
import prilaren.com.nft.bean.charactermaker.edit.CMEditPixelateParam;
import prilaren.com.nft.bean.charactermaker.edit.CMEditWorkParam;
import prilaren.com.nft.bean.layers.ImageLayer;
import prilaren.com.nft.databinding.ActivityMtEditCombineBinding;
import prilaren.com.nft.dialog.LoadingDialog;
import prilaren.com.nft.dialog.character.RandomCharacterDialog;
import prilaren.com.nft.dialog.mint.CustomDialog;
import prilaren.com.nft.event.BaseEvent;
import prilaren.com.nft.membership.BillingManager2;
import prilaren.com.nft.prefs.StatusData;
import prilaren.com.nft.edit.WidgetManager;
import prilaren.com.nft.edit.CharacterEditHistory;
import prilaren.com.nft.config.LayoutRectCalculator;
import prilaren.com.nft.batch.CollectionCache;
import prilaren.com.nft.batch.CustomImportCache;
import prilaren.com.nft.batch.CMDraftManager;
import prilaren.com.nft.batch.CharacterCollectionManager;
import prilaren.com.nft.batch.CharacterManager;
import prilaren.com.nft.batch.CharacterStaticManager;
import prilaren.com.nft.render2.RenderCore;
import prilaren.com.nft.render2.ImageExporter;
import prilaren.com.nft.utils.DensityUtils;
import prilaren.com.nft.utils.BitmapUtils;
import prilaren.com.nft.utils.ToastUtils;
import prilaren.com.nft.utils.ThreadUtils;
import com.prilaren.utils.FileUtils;
import prilaren.com.nft.view.ColorPicker.ColorHexUtils;
import prilaren.com.nft.view.mint.character.CharacterBottomLayout;
import prilaren.com.nft.view.mint.character.CharacterLayerListLayout;
import prilaren.com.nft.view.mint.combine.MTCombineView;
import prilaren.com.nft.view.mint.combine.WidgetSelectCallback;

public class MTEditCombineActivity extends BaseActivity {
    private ActivityMtEditCombineBinding binding;
    /**
     * Field-held dialog used only by the edit and pixelate path: startExport shows it, and either
     * renderEditBitmaps or the 1001/1002 branch of onActivityResult dismisses it. Other flows use
     * showLoadingDialog and hideLoadingDialog instead.
     */
    private LoadingDialog loadingDialog;
    //编辑的作品工程
    private CMDraft draft;
    /**
     * Read from the "fromType" extra, default 0. It picks which cache supplies widgets and import
     * limits (CustomImportCache for 0, CollectionCache for 1), whether cancelling on back deletes
     * the draft, and how export saves.
     */
    private int fromType;//0:customize  1:collection
    /**
     * Forwarded to the save preview screen, and one of the four conditions captureDraftThen checks
     * before it reuses a collection draft instead of creating one.
     */
    private int fromCharacterList = 0;
    /**
     * Equals 1 when the "isHistory" extra says so or after openSavePreview has run. At 1, back
     * saves without the confirmation dialog, loading marks the work as modified, and
     * captureDraftThen skips addDraft.
     */
    private int isHistory;//编辑历史
    /**
     * True when CharacterCollectionManager already holds short info for the draft's
     * symbolIdentifier; only analytics calls read it.
     */
    private boolean symbolSaved = false;//是否保存过印章
    /**
     * Together with fromType 1 and a project that has no widget list, this makes loadIntentData
     * seed the widgets from the create-new template.
     */
    private boolean defaultBody;
    /**
     * When 1, the bottom layout selects the body by default, and this is part of the draft-reuse
     * test in captureDraftThen.
     */
    private int fromCreateCollection;//从创建collection创建来的
    /**
     * Timestamp of the last accepted startExport call, used to drop repeat taps within 200 ms.
     */
    private long lastClickTime;

    /**
     * Project being edited. After loadIntentData it is never null and its widgets list is never
     * null. It is handed to WidgetManager.loadProject, the combine view and the layer list.
     */
    private CMProjectDetail projectDetail;
    //选择要编辑的物件
    private CMWidgetBase selectedWidget;//当前选择的widget
    /**
     * Target group for imports and edit results. openMediaSelect and getSelectedPropertyBase set
     * it before launching another screen, and importWidgets and the 1001/1002 result read it when
     * that screen returns.
     */
    private CMPropertyBase propertyBase;//当前选择的property

    /**
     * Side length of the square canvas in pixels, computed in layoutCanvasViews; canvasHeight
     * below always equals it within rounding.
     */
    private int canvasWidth;
    private int canvasHeight;

    /**
     * Widgets parsed from the media picker result. importWidgets consumes them and
     * onImportFinished empties the list, so a later import does not add them again.
     */
    private List<CMWidgetBase> importedWidgets;
    /**
     * Set by every edit and reset to false after a randomize. When true, the random button asks
     * for confirmation before replacing the character.
     */
    private boolean modified = false;//是否做了修改

    /**
     * Copied from the collection in collection mode; it keeps default groups out of the
     * random-availability check and is passed to the bottom layout and the randomizer.
     */
    private boolean hideDefaultWidget;//是否隐藏默认物件
    /**
     * Set once captureDraftThen has created a separate draft for the collection in this session.
     */
    private boolean collectionDraftCreated;//是否创建了collection当前的草稿

    @Nullable
    private CMPropertyBase getSelectedPropertyBase() {
        if (selectedWidget == null)
            return null;
        propertyBase = CharacterStaticManager.findOwnerProperty(selectedWidget);
        return propertyBase;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMtEditCombineBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        showLoadingDialog();
        // The draft is read from disk here, so initDraft runs off the UI thread. The loading
        // dialog stays up until the first render finishes or onResourceError closes the screen.
        ThreadUtils.runBackground(this::initDraft);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so a membership gained on another screen hides the watermark
        // when the user comes back.
        if (BillingManager2.hasAnyAccess()) {
            binding.watermarkContainer.setVisibility(View.GONE);
        } else {
            binding.watermarkContainer.setVisibility(View.VISIBLE);
        }

        // projectDetail is filled on a background thread, so before loading completes there is
        // nothing to refresh and the combine view is not resumed.
        if (projectDetail != null && projectDetail.widgets != null) {
            if (BillingManager2.hasAnyAccess()) {
                binding.bottomLayout.refreshSelection();
                updateProBanner();
            }

            binding.combineView.resume();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Paired with combineView.resume in onResume.
        binding.combineView.pause();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // 1112 is the media picker started by openMediaSelect. The widget JSON becomes
        // importedWidgets. A non-empty file list goes to the crop screen (1201); otherwise any
        // imported widgets are attached directly.
        if (requestCode == 1112) {
            if (resultCode == RESULT_OK && data != null) {
                EventTracker.trackCutoutImportComplete();

                String json = data.getStringExtra("cmWidgetBaseList");
                importedWidgets = new ArrayList<>();
                try {
                    // A parse failure is swallowed and importedWidgets stays an empty list, so the
                    // size checks below never meet null.
                    List<CMWidgetBase> widgets = JsonUtil.readValue(json, new TypeReference<List<CMWidgetBase>>(){});
                    if (widgets != null) {
                        importedWidgets = widgets;
                    }
                } catch (Exception e) {

                }

                if (!TextUtils.isEmpty(data.getStringExtra("fileItemList"))) {
                    String list = data.getStringExtra("fileItemList");
                    List<FileItem> fileItemList = com.alibaba.fastjson.JSON.parseArray(list, FileItem.class);
                    // Example: no files and two widgets imports the two widgets at once; three
                    // files go to cropping first; no files and no widgets only shows the toast.
                    if (fileItemList.size() == 0 && importedWidgets.size() > 0) {
                        showImportDialog(new ArrayList<>());
                    } else if (fileItemList.size() > 0){
                        Intent intent = new Intent(this, MTImageCropActivity.class);
                        intent.putExtra("fileItemList", list);
                        startActivityForResult(intent, 1201);
                    } else {
                        ToastUtils.show("You haven't select any widget!");
                    }

                } else if (importedWidgets != null && importedWidgets.size() > 0) {
                    showImportDialog(new ArrayList<>());
                }
            }
        } else if (requestCode == 1001 || requestCode == 1002) {
            //编辑结果
            if (loadingDialog != null)
                loadingDialog.dismiss();

            if (resultCode != RESULT_OK) {
                // A cancelled edit clears the shared edit parameter, so a later result cannot pick
                // up this stale one.
                CharacterManager.getInstance().setEditParam(null);
            } else {
                if (CharacterManager.getInstance().getEditParam() == null) {
                    return;
                }
                // The edited widget comes back through the CharacterManager singleton rather than
                // the intent. Both the widget reference and the parameter are cleared before use,
                // so a second result cannot apply it twice.
                CMWidgetBase newWidgetBase = CharacterManager.getInstance().getEditParam().newWidgetBase;
                CharacterManager.getInstance().getEditParam().newWidgetBase = null;
                CharacterManager.getInstance().setEditParam(null);
                if (newWidgetBase == null)
                    return;
                // Applied to the group stored when the editor was launched, with record set to
                // true so the edit becomes one undoable step.
                applyWidget(propertyBase, newWidgetBase, true);
            }

            updateRandomButton();
        } else if (requestCode == 1201) {
            if (resultCode == RESULT_OK && data != null) {
                //导入剪切后的图片
                List<String> cropImageList = data.getStringArrayListExtra("pathList");
                // Crop results carry file paths; importWidgets turns each one into a custom widget
                // alongside any widgets still waiting in importedWidgets.
                showImportDialog(cropImageList);
            }
        } else if (requestCode == 1003) {
            //导出保存界面
            if (resultCode == RESULT_OK) {
                //保存
                finish();
            }
        } else {
            // Request codes not handled above are passed to the base class.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Work reopened from history is saved straight away. Otherwise the dialog offers saving
        // (exitEditor), or discarding, which deletes the draft only in customize mode (fromType 0)
        // before finishing.
        if (isHistory == 1) {
            exitEditor();
        } else {
            CustomDialog customDialog = new CustomDialog(MTEditCombineActivity.this, "", getString(R.string.Save_the_work_as_drafts));
            customDialog.show();
            customDialog.binding.tvConfirm.setText(R.string.Yes);
            customDialog.binding.tvCancel.setText(R.string.Cancel);
            customDialog.setListener(new CustomDialog.TwoButtonListener() {
                @Override
                public void onPositiveClick() {
                    exitEditor();
                }

                @Override
                public void onNegativeClick() {

                    if (fromType == 0) {
                        if (draft != null)
                            draft.deleteProject();
                    }

                    finish();
                }
            });
        }
    }

    public void showImportDialog(List<String> pathList) {
        // A null list aborts the import, while an empty list still runs it so that only the
        // widgets in importedWidgets are attached.
        if (pathList == null)
            return;

        // A local dialog, separate from the loadingDialog field, so an import never dismisses the
        // dialog of an edit in progress.
        LoadingDialog loadingDialog = new LoadingDialog(MTEditCombineActivity.this);
        loadingDialog.show();
        ThreadUtils.runBackground(() -> {
            importWidgets(pathList, loadingDialog);
        });
    }

    private void importWidgets(List<String> pathList, LoadingDialog loadingDialog) {
        // Paths become new custom widgets first, then the picked widgets are copied into the
        // group. The last argument is true only for the final item of each loop: with 2 paths and
        // 3 widgets it is true at path index 1 and widget index 2.
        for (int i = 0; i < pathList.size(); i++) {
            CMWidgetBase widget = CharacterStaticManager.createCustomWidget(pathList.get(i), false, propertyBase, fromType);
            CharacterStaticManager.attachWidgetForMode(propertyBase, widget, fromType, i == pathList.size() - 1);
        }
        for (int i = 0; i < importedWidgets.size(); i++) {
            CMWidgetBase widget = CharacterStaticManager.copyWidget(importedWidgets.get(i), propertyBase, fromType);
            CharacterStaticManager.attachWidgetForMode(propertyBase, widget, fromType, i == importedWidgets.size() - 1);
        }
        // Widgets are attached on this background thread; the UI refresh is posted back to the
        // main thread.
        ThreadUtils.runOnUiThread(() -> onImportFinished(loadingDialog));
    }

    private void onImportFinished(LoadingDialog loadingDialog) {
        if (isFinishing() || isDestroyed()) {
            return;
        }

        // The import counter is persistent and is incremented on every finished import, but it is
        // reported to analytics only in customize mode.
        int importCount = StatusData.getInstance().getImportPropertiesTimes() + 1;
        if (fromType == 0) {
            EventTracker.trackCustomImport(importCount);
        }
        StatusData.getInstance().setImportPropertiesTimes(importCount);
        binding.bottomLayout.refreshSelection();
        loadingDialog.dismiss();
        updateRandomButton();
        importedWidgets.clear();
    }

    private void selectFirstBodyWidget() {
        //选中物体body
        if (projectDetail.widgets != null) {
            for (CMWidgetBase w : projectDetail.widgets) {
                // Selects the first widget whose type equals the type CharacterManager asks to
                // select on entry. The false argument is passed to bottomLayout.selectWidget.
                if (w != null && w.type == CharacterManager.getInstance().getEnterSelectType()) {//选择body
                    setSelectedWidget(w, false);
                    break;
                }
            }
        }
    }

    private void initPanels() {
        binding.bottomLayout.setMode(fromType, hideDefaultWidget);
        binding.bottomLayout.setDefaultSelectBody(fromCreateCollection == 1);
        binding.bottomLayout.setupViews();
        // Posted so that it runs after the container has been measured, because layoutCanvasViews
        // divides by the container's width and height, which are still zero before layout.
        binding.canvasContainer.post(this::layoutCanvasViews);
    }

    //准备工程
    //---------------------------------------------------------------------------

    private void initDraft() {
        // Runs on a background thread. A missing draft or an empty symbolIdentifier sends the UI
        // thread to onResourceError, which closes the screen.
        loadIntentData();
        if (draft == null || TextUtils.isEmpty(draft.symbolIdentifier)) {
            ThreadUtils.runOnUiThread(this::onResourceError);
            return;
        }

        CharacterCollectionManager.getInstance().updateCollectionTime(draft.symbolIdentifier);

        //重置历史操作
        CharacterEditHistory.getInstance().clearHistory();

        ThreadUtils.runOnUiThread(this::onDraftReady);

    }

    private void loadIntentData() {
        fromType = getIntent().getIntExtra("fromType", 0);
        fromCharacterList = getIntent().getIntExtra("fromCharacterList", 0);
        isHistory = getIntent().getIntExtra("isHistory", 0);
        defaultBody = getIntent().getBooleanExtra("defaultBody", false);
        fromCreateCollection = getIntent().getIntExtra("fromCreateCollection", 0);

        // The draft is taken from CMDraftManager's current draft, not from the intent; the caller
        // must set it before starting this screen.
        draft = CMDraftManager.getInstance().getCurrentDraft();
        if (isHistory == 1) {
            modified = true;
        }

        if (draft != null) {
            //恢复projectDetail
            String projectPath = null;
            // A project file is read only when the draft names one; otherwise the fallbacks below
            // build an empty project.
            if (!TextUtils.isEmpty(draft.projectJsonName)) {
                projectPath = draft.getUsedProjectPath();
            }
            if (projectPath != null) {
                String projectJson = FileUtils.readText(projectPath);
                projectDetail = CMDraftManager.getInstance().parseProjectDetail(projectJson);
            }
        }

        if (projectDetail == null) {
            projectDetail = new CMProjectDetail();
        }
        // The template applies only when no saved widget list exists, defaultBody is set, and the
        // screen is in collection mode; the check after this block also covers a template whose
        // widgets are null.
        if (projectDetail.widgets == null) {
            projectDetail.widgets = new ArrayList<>();
            if (defaultBody && fromType == 1) {
                CMProjectDetail templateDetail = CMDraftManager.getInstance().loadCreateNewTemplate();
                if (templateDetail != null) {
                    projectDetail.widgets = templateDetail.widgets;
                }
            }
        }
        if (projectDetail.widgets == null) {
            projectDetail.widgets = new ArrayList<>();
        }

        if (draft != null && !TextUtils.isEmpty(draft.symbolIdentifier)) {
            // The draft counts as already saved as a symbol when the collection manager knows its
            // identifier.
            symbolSaved = CharacterCollectionManager.getInstance().findShortInfo(draft.symbolIdentifier) != null;
            if (fromType == 1) {
                CMCollection collection = CollectionCache.getInstance().getCollectionById(draft.symbolIdentifier);
                if (collection != null) {
                    hideDefaultWidget = collection.hideDefaultWidget;
                }
            }

        }

        //判断是否有不可用素材
        removeUnavailableWidgets();
        // Stale widgets are removed before the project reaches WidgetManager, so the manager and
        // the canvas never see them.
        WidgetManager.getInstance().loadProject(projectDetail);
    }

    public void updateRandomButton() {
        // Each call first restores the enabled icon and unselected state. Only collection mode can
        // disable the button, and customize mode always leaves it enabled.
        boolean canRandom = false;
        binding.ivRandom.setSelected(false);
        binding.ivRandom.setImageResource(R.drawable.edit_nav_icon_random);
        if (fromType == 1) {
            List<CMCustomPropertyGroup> customPropertyGroups = CollectionCache.getInstance().getPropertyGroups();
            if (customPropertyGroups != null && !customPropertyGroups.isEmpty()) {
                for (CMCustomPropertyGroup customPropertyGroup : customPropertyGroups) {
                    // Randomizing needs at least one group with widgets available: any custom
                    // group in the collection cache, or any default group unless default widgets
                    // are hidden.
                    if (customPropertyGroup != null && CollectionCache.getInstance().getWidgets(customPropertyGroup).size() > 0) {
                        canRandom = true;
                        break;
                    }
                }
            }
            List<CMDefaultPropertyGroup> defaultPropertyGroups = CharacterManager.getInstance().getDefaultGroups();
            if (defaultPropertyGroups != null && !defaultPropertyGroups.isEmpty() && !hideDefaultWidget) {
                for (CMDefaultPropertyGroup defaultPropertyGroup : defaultPropertyGroups) {
                    if (defaultPropertyGroup != null && CollectionCache.getInstance().getWidgets(defaultPropertyGroup).size() > 0) {
                        canRandom = true;
                        break;
                    }
                }
            }

            if (!canRandom) {
                binding.ivRandom.setImageResource(R.drawable.edit_nav_icon_random_disabled);
                // The selected state doubles as the "disabled" marker that onRandomClick checks.
                binding.ivRandom.setSelected(true);
            }
        }
    }

    private void removeUnavailableWidgets() {
        List<CMWidgetBase> willRemove = new ArrayList<>();
        for (CMWidgetBase w : projectDetail.widgets) {
            // A widget whose owning group cannot be found is removed outright.
            CMPropertyBase property = CharacterStaticManager.findOwnerProperty(w);
            if (property == null) {
                willRemove.add(w);
                continue;
            }

            List<CMWidgetBase> available = new ArrayList<>();
            // Default groups pool built-in widgets of the same type with custom imports, plus
            // collection widgets in collection mode. Custom groups draw only from the cache of the
            // current mode.
            if (property instanceof CMDefaultPropertyGroup) {
                available.addAll(CharacterManager.getInstance().getWidgetsByType(w.type));
                available.addAll(CustomImportCache.getInstance().getWidgets(property));
                if (fromType == 1) {
                    available.addAll(CollectionCache.getInstance().getWidgets(property));
                }
            } else if (property instanceof CMCustomPropertyGroup) {
                if (fromType == 1) {
                    available.addAll(CollectionCache.getInstance().getWidgets(property));
                } else {
                    available.addAll(CustomImportCache.getInstance().getWidgets(property));
                }
            }

            boolean matched = false;
            for (CMWidgetBase ww : available) {
                // Static and animated widgets must find the same kind with the same identifier in
                // the pool; with no match the widget is dropped.
                if (w instanceof CMStaticWidget && ww instanceof CMStaticWidget) {
                    if (w.identifier.equals(ww.identifier)) {
                        matched = true;
                        break;
                    }
                } else if (w instanceof CMAnimatedWidget && ww instanceof CMAnimatedWidget) {
                    if (w.identifier.equals(ww.identifier)) {
                        matched = true;
                        break;
                    }
                } else if (w instanceof CMColorWidget) {
                    // a color widget also counts as available next to any non-color widget
                    if (!(ww instanceof CMColorWidget) || w.identifier.equals(ww.identifier)) {
                        matched = true;
                        break;
                    }
                }
            }
            if (!matched) {
                willRemove.add(w);
            }
        }

        // Removal happens after the loop, so the list is not changed while it is being iterated.
        projectDetail.widgets.removeAll(willRemove);
    }

    private void initEditCanvasView() {
        // The render callback may fire off the UI thread, so it hops back. It unregisters itself,
        // so the initial selection and the dialog dismissal happen only once, on the first
        // finished render.
        binding.combineView.setRenderFinishCallback(() -> {
            ThreadUtils.runOnUiThread(() -> {
                if (isFinishing() || isDestroyed()) {
                    return;
                }

                binding.combineView.setRenderFinishCallback(null);
                selectFirstBodyWidget();
                hideLoadingDialog();
            });
        });

        // draft is non-null here because initDraft closes the screen when it is missing.
        binding.combineView.setup(projectDetail, draft.symbolIdentifier, canvasWidth, canvasHeight);

        binding.combineView.setCallback(new WidgetSelectCallback() {
            @Override
            public void onWidgetSelected(MTCombineView view, CMWidgetBase widget) {
                if (widget != null) {
                    // Tapping the already selected widget does nothing; ids are compared because
                    // selectedWidget is a clone.
                    if (selectedWidget != null && selectedWidget.id == widget.id) {
                        return;
                    }

                    setSelectedWidget(widget, true);

                    binding.layerListLayout.setExpanded(true);
                    binding.layerListLayout.scrollToSelected();
                }

            }
        });
    }

    private void layoutCanvasViews() {
        if (isActivityFinished()) {
            return;
        }

        // Fits the largest square into the container. Example: 1080×1500 gives ratio 0.72, so the
        // canvas is 1080×1080; 1500×1080 gives ratio above 1, so it becomes 1080×1080 from the
        // height.
        float ratio = binding.canvasContainer.getWidth() * 1.0f / binding.canvasContainer.getHeight();

        // square canvas fitted into the container
        canvasWidth = binding.canvasContainer.getWidth();
        canvasHeight = (int) (canvasWidth / 1.0f);
        if (ratio > 1.0f) {
            canvasHeight = binding.canvasContainer.getHeight();
            canvasWidth = (int) (canvasHeight * 1.0f);
        }

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.combineView.getLayoutParams();
        layoutParams.width = canvasWidth;
        layoutParams.height = canvasHeight;
        binding.combineView.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) binding.layerListLayout.getLayoutParams();
        //+10dp
        lp.topMargin = (int) (DensityUtils.dp2px(10) + (binding.canvasContainer.getHeight() - canvasHeight) / 2f);
        binding.layerListLayout.setLayoutParams(lp);

        RelativeLayout.LayoutParams colorPanelParams = (RelativeLayout.LayoutParams) binding.colorPanel.getLayoutParams();
        // Same half-slack offset from the bottom, plus 12dp, keeping the color panel inside the
        // canvas area.
        colorPanelParams.bottomMargin = (int) ((binding.canvasContainer.getHeight() - canvasHeight) / 2f) + DensityUtils.dp2px(12);
        binding.colorPanel.setLayoutParams(colorPanelParams);

        // The canvas is set up before the listeners are bound and the panels are filled, because
        // the callbacks below read projectDetail through the canvas-driven selection.
        initEditCanvasView();

        bindListeners();

        // The ratio is 1.0 here because the canvas is square; layoutCanvas fits the watermark
        // overlay to it.
        layoutCanvas(canvasWidth * 1.0f / canvasHeight);
        binding.layerListLayout.setProjectDetail(projectDetail, canvasHeight);

        binding.layerListLayout.setCallBack(new CharacterLayerListLayout.CallBack() {
            @Override
            public void onWidgetDeleted(CMWidgetBase removeWidget) {
                removeWidget(removeWidget, true);
            }

            @Override
            public void onWidgetSelected(CMWidgetBase item, boolean isNew) {
                // The "new" entry in the layer list starts the editor on the selected widget
                // (request 1001) instead of selecting a layer.
                if (isNew) {
                    //add
                    EventTracker.trackCutoutEdit();

                    startExport(1001);
                } else {
                    //select
                    selectWidget(item);
                }
            }

            @Override
            public void onLayerMoved(int fromIndex, int toIndex) {
                moveLayer(fromIndex, toIndex, true);
            }
        });

        binding.layerListLayout.updateVisibility();

        binding.colorPanel.setHost(this, canvasHeight);

        binding.colorPanel.setCallBack(this::changeWidgetColor);

        updateUndoRedoButtons();
        updateRandomButton();
    }

    private void onDraftReady() {
        // Posted from the background load; the activity may already be finishing by the time it
        // runs.
        if (isActivityFinished()) {
            return;
        }

        initPanels();
        if (fromType == 0) {
            EventTracker.trackCustomizeEdit();
            if (symbolSaved) {
                //印章
                EventTracker.trackCmEdit();
            }
        } else if (fromType == 1) {
            EventTracker.trackCollectionEdit();
        }
    }

    /**
     * Shows a toast, closes the loading dialog and finishes the screen; it runs when initDraft
     * finds no draft or no symbolIdentifier.
     */
    private void onResourceError() {
        if (isActivityFinished()) {
            return;
        }

        ToastUtils.show("Resource error");
        hideLoadingDialog();
        finish();
    }


    public void updateUndoRedoButtons() {
        // Both buttons mirror the history state; a non-clickable view ignores taps, so undo or
        // redo cannot run on an empty stack from these buttons.
        if (CharacterEditHistory.getInstance().canUndo()) {
            binding.ivUndo.setImageResource(R.drawable.edit_third_icon_back_selected);
            binding.ivUndo.setClickable(true);
        } else {
            binding.ivUndo.setImageResource(R.drawable.edit_third_icon_back_disabled);
            binding.ivUndo.setClickable(false);
        }

        if (CharacterEditHistory.getInstance().canRedo()) {
            binding.ivRedo.setImageResource(R.drawable.edit_third_icon_next_selected);
            binding.ivRedo.setClickable(true);
        } else {
            binding.ivRedo.setImageResource(R.drawable.edit_third_icon_next_disabled);
            binding.ivRedo.setClickable(false);
        }
    }

    private void finishWithEvent() {
        // The 1006 event is posted before finish, so subscribers receive it even as this screen
        // closes.
        EventBus.getDefault().post(new BaseEvent(1006));
        finish();
    }

    private void saveProject() {
        // Saving is skipped once the activity is finishing or destroyed.
        if (isFinishing() || isDestroyed()) {
            return;
        }

        exportProject();

    }

    private void exportProject() {
        // Any animated widget makes the export a video; otherwise a PNG is written.
        boolean isVideo = false;
        for (CMWidgetBase w : projectDetail.widgets) {
            if (w instanceof CMAnimatedWidget) {
                isVideo = true;
                break;
            }
        }


        try {
            boolean finalIsVideo = isVideo;
            // Renders the full project at 1080×1080. The video branch builds its frames separately
            // through exportVideo from projectDetail.
            binding.combineView.renderDetail(projectDetail, 1080f, 1080f, new RenderCore.RenderCallback() {
                @Override
                public void onStart() {
                    // If the renderer reports onStart, this save is treated as cancelled: a toast
                    // is shown and the loading dialog is closed without opening the preview.
                    ToastUtils.show("save cancel");
                    ThreadUtils.runOnUiThread(MTEditCombineActivity.this::dismissIfAlive);
                }

                @Override
                public void onResult(Bitmap bitmap) {
                    if (finalIsVideo) {
                        // Output names use the current millisecond time in the "rs" cache
                        // directory, so successive exports do not overwrite each other.
                        String outPutFile = FileUtils.getCacheDir("rs") + System.currentTimeMillis() + ".mp4";
                        try {
                            FileUtil.createFile(outPutFile);
                        } catch (IOException e) {
                            // A file-creation failure is only logged; the export is still
                            // attempted.
                            e.printStackTrace();
                        }
                        // The video is exported at 720x720 with a bitrate of 3,000,000. onEnd
                        // calls onExportFinished only for a written video; otherwise it shows the
                        // error and closes the loading dialog.
                        exportVideo(projectDetail,
                                outPutFile, 720f, 720f,
                                3_000_000, new ExportListener() {
                                    @Override
                                    public void onProgress(long progress, long duration) {

                                    }

                                    @Override
                                    public void onEnd(ExportInfo exportInfo, ExportResult exportResult, Uri uri) {
                                        if (exportResult.code != ExportResult.SUCCESS) {
                                            ToastUtils.show("save error");
                                            ThreadUtils.runOnUiThread(MTEditCombineActivity.this::dismissIfAlive);
                                            return;
                                        }
                                        ThreadUtils.runOnUiThread(() -> onExportFinished(outPutFile, true));
                                    }
                                });
                    } else {
                        // The PNG is written first and the bitmap is recycled afterwards, because
                        // saveBitmap reads it.
                        String imagePath = FileUtils.getCacheDir("rs") + System.currentTimeMillis() + ".png";
                        BitmapUtils.saveBitmap(MTEditCombineActivity.this, bitmap, imagePath);
                        BitmapUtils.recycle(bitmap);

                        ThreadUtils.runOnUiThread(() -> onExportFinished(imagePath, false));
                    }
                }
            });
        } catch (CloneNotSupportedException e) {
            // A clone failure inside rendering ends the save with an error toast and closes the
            // dialog.
            e.printStackTrace();

            ToastUtils.show("save error");
            ThreadUtils.runOnUiThread(this::dismissIfAlive);
        }

    }

    private void onExportFinished(String path, boolean isVideo) {
        // Ignored once the activity is finishing or destroyed; otherwise the preview opens and the
        // loading dialog is closed.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        openSavePreview(path, isVideo);
        hideLoadingDialog();
    }

    /**
     * Lets background callbacks close the loading dialog only while the activity is still alive.
     */
    private void dismissIfAlive() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        hideLoadingDialog();
    }

    private void renderCombineBitmap(ResponseCallback<Bitmap> callback) {
        try {
            // Renders a 512×512 image, which is used as the draft thumbnail and collection cover.
            // On onStart the callback receives null with ERROR, which the save paths treat as
            // "nothing to store".
            binding.combineView.renderDetail(projectDetail, 512f, 512f, new RenderCore.RenderCallback() {
                @Override
                public void onStart() {
                    callback.onResult(null, MTResponseBase.ERROR);
                    ToastUtils.show("save cancel");
                }

                @Override
                public void onResult(Bitmap bitmap) {
                    callback.onResult(bitmap, MTResponseBase.SUCCESS);
                }
            });
        } catch (CloneNotSupportedException e) {
            // A clone failure is only logged, and the callback is not invoked from this method.
            e.printStackTrace();
        }
    }

    private void openSavePreview(String imagePath, boolean isVideo) {
        // Marks the work as saved history, so a later back press from this screen saves without
        // asking.
        isHistory = 1;

        Intent intent = new Intent(MTEditCombineActivity.this, MTSavePreviewActivity.class);
        intent.putExtra("imagePath", imagePath);
        intent.putExtra("fromType", fromType);
        intent.putExtra("fromCharacterList", fromCharacterList);
        if (isVideo) {
            // mediaType 1 marks a video; non-members also get the watermark flag, matching the
            // watermark ImageExporter burns in.
            intent.putExtra("mediaType", 1);//video
            //是否加了水印
            if (!BillingManager2.hasAnyAccess()) {
                intent.putExtra("videoHasWatermark", true);
            }
        }
        startActivityForResult(intent, 1003);

        if (fromType == 0 && symbolSaved) {
            EventTracker.trackCmSave();
        }
    }

    public void exportVideo(@NonNull CMProjectDetail detail, String videoPath, final float width, final float height, long bitrate, final ExportListener listener) {
        CMProjectDetail exportDetail;
        try {
            // The export works on a clone, so edits made during encoding do not change the video.
            // If cloning fails the method returns and the listener is never called.
            exportDetail = detail.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return;
        }

        // The last argument enables the watermark for users without any membership access.
        ImageExporter imageExporter = new ImageExporter(exportDetail, draft.symbolIdentifier, !BillingManager2.hasAnyAccess());
        ExportTask task = new ExportTask();
        task.setDataSource(imageExporter, null);
        ExportInfo exportInfo = ExportInfo.Factory
                .create(7, width / height, videoPath, false, "", "", bitrate, 30f, false);

        task.export(exportInfo, listener);
    }

    public void openMediaSelect(CMPropertyBase propertyBase) {
        // Stored so that the 1112 result and importWidgets attach the picked media to this group.
        this.propertyBase = propertyBase;
        Intent intent = new Intent(MTEditCombineActivity.this, MtMediaSelectActivity.class);
        intent.putExtra("selectMore", true);
        intent.putExtra("modeType", 1);
        intent.putExtra("showCharacterProject", true);
        intent.putExtra("fromEditCombine", true);
        boolean isDefaultProperty = propertyBase instanceof CMDefaultPropertyGroup;
        intent.putExtra("isDefaultProperty", isDefaultProperty);
        int remainCount = getRemainCount(propertyBase);
        // The remaining import slots for this group; see getRemainCount.
        intent.putExtra("remainCount", remainCount);
        intent.putExtra("symbolIdentifier", draft.symbolIdentifier);
        intent.putExtra("characterHasGif", true);
        if (this.propertyBase != null) {
            intent.putExtra("cmProperty", this.propertyBase.groupIdentifier);
            if (this.propertyBase instanceof CMCustomPropertyGroup) {
                // Custom groups pass their display name; default groups pass their group
                // identifier as the name.
                intent.putExtra("cmPropertyName", ((CMCustomPropertyGroup) this.propertyBase).name);
            } else {
                intent.putExtra("cmPropertyName", this.propertyBase.groupIdentifier);
            }

        }

        startActivityForResult(intent, 1112);
        EventTracker.trackCmAddCustomCutout();
    }

    private int getRemainCount(CMPropertyBase propertyBase) {
        // Counts widgets already imported into this group from the cache of the current mode; with
        // no cache list the count is zero.
        List<CMWidgetBase> importedWidgets = null;
        if (fromType == 0) {
            importedWidgets = CustomImportCache.getInstance().getWidgets(propertyBase);
        } else if (fromType == 1) {
            importedWidgets = CollectionCache.getInstance().getWidgets(propertyBase);
        }
        if (importedWidgets == null) {
            importedWidgets = new ArrayList<>();
        }
        if (propertyBase instanceof CMDefaultPropertyGroup) {
            // Default groups allow 5 imports and custom groups 10. Example: 3 in a custom group
            // leaves 7; 6 in a default group gives -1. Any other group type gets 0, and callers
            // treat a value of 0 or less as the limit being reached.
            return 5 - importedWidgets.size();
        } else if (propertyBase instanceof CMCustomPropertyGroup) {
            return 10 - importedWidgets.size();
        }
        return 0;
    }

    //保存之后,渲染结束再跳转
    private void runAfterRender(Runnable runnable) {
        // Shows the dialog, saves the draft and thumbnail in the background, then runs the
        // runnable on the UI thread.
        showLoadingDialog();
        ThreadUtils.runBackground(() ->
                captureDraftThen(runnable));
    }

    private void saveDraftWithBitmap(Runnable runnable, CMDraft draftToSave, Bitmap bitmap, MTResponseBase response) {
        // With no bitmap, nothing is written, but the runnable still runs, so callers continue
        // even when rendering was cancelled.
        if (bitmap == null) {
            ThreadUtils.runOnUiThread(() -> runIfAlive(runnable));
        } else {
            // The same bitmap feeds both the draft save and the collection thumbnail, so it is
            // recycled only after both writes.
            CMDraftManager.getInstance().saveDraftProject(draftToSave, bitmap, this.projectDetail);
            CharacterCollectionManager.getInstance().saveThumbnailBitmap(draftToSave.symbolIdentifier, bitmap);
            bitmap.recycle();
            ThreadUtils.runOnUiThread(() -> runIfAliveLater(runnable));
        }
    }

    private void runIfAlive(Runnable runnable) {
        // Runs the runnable only while the activity is alive; a null runnable is skipped.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (runnable != null) {
            runnable.run();
        }
    }

    private void runIfAliveLater(Runnable runnable) {
        // Same alive check as runIfAlive, used after a successful draft write.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (runnable != null) {
            runnable.run();
        }
    }

    private void finishAfterSave() {
        // Ignored once the activity is finishing; otherwise it saves the draft and then finishes
        // with the 1006 event.
        if (isFinishing() || isDestroyed()) {
            return;
        }

        runAfterRender(this::finishWithEventNow);
    }

    private void finishWithEventNow() {
        // Posts the same 1006 event as finishWithEvent before closing.
        EventBus.getDefault().post(new BaseEvent(1006));
        finish();
    }

    //requestCode: 1001: edit 1002 ：pixel
    private void startExport(int requestCode) {
        //过滤一下点击时间
        long current = System.currentTimeMillis();
        // Debounce: a tap 150 ms after the previous accepted one is ignored; one 250 ms later is
        // accepted and becomes the new reference time.
        if (current - lastClickTime <= 200) {
            return;
        }
        lastClickTime = current;

        // Needs a loaded project and a current selection; without them the tap does nothing and no
        // dialog appears.
        if (projectDetail != null && selectedWidget != null) {
            // Held in the field so that onActivityResult can dismiss it when the editor returns.
            loadingDialog = new LoadingDialog(MTEditCombineActivity.this);
            loadingDialog.setClickableState(true);
            loadingDialog.show();
            ThreadUtils.runBackground(() -> renderEditBitmaps(requestCode));
        }
    }

    //编辑选中资源
    private void renderEditBitmaps(int requestCode) {
        Bitmap[] bitmaps = {null, null, null};
        // Fills three 1000×1000 bitmaps around the selected widget. Index 1 is the one edited and
        // written to disk; indexes 0 and 2 become the bottom and upper images for the editor.
        binding.combineView.renderSplitPosters(selectedWidget, 1000f, 1000f, bitmaps);

        // Without the middle bitmap there is nothing to edit, so all three slots are recycled and
        // the user is told memory ran out.
        if (bitmaps[1] == null) {
            ToastUtils.showShort(R.string.Memory_Insufficient);
            BitmapUtils.recycle(bitmaps[0]);
            BitmapUtils.recycle(bitmaps[1]);
            BitmapUtils.recycle(bitmaps[2]);
            ThreadUtils.runOnUiThread(() -> {
                if (loadingDialog != null)
                    loadingDialog.dismiss();
            });
        } else {
            // The image is written on this background thread under a random name in the tmp cache;
            // its path is what the editors open.
            String path = FileUtils.getCacheDir("tmp") + FileUtils.randomFileName();
            FileUtils.saveBitmap(bitmaps[1], path);
            ThreadUtils.runOnUiThread(() -> launchEditorResult(requestCode, path, bitmaps));
        }
    }

    private void launchEditorResult(int requestCode, String path, Bitmap[] bitmaps) {
        if (isFinishing() || isDestroyed()) {
            return;
        }

        if (requestCode == 1001) {
            // The saved image becomes a one-layer project; the editor is told to edit layer 0's
            // id.
            Project project = new Project(path, ImageLayer.class, true);

            CMEditWorkParam cmEditWorkParam = new CMEditWorkParam();
            cmEditWorkParam.fromType = fromType;
            cmEditWorkParam.userImport = selectedWidget.userImport;
            cmEditWorkParam.widgetBase = selectedWidget;
            // Also refreshes the propertyBase field, which the extras below and the 1001/1002
            // result later read.
            cmEditWorkParam.propertyBase = getSelectedPropertyBase();
            cmEditWorkParam.project = project;
            cmEditWorkParam.layerId = project.layers.get(0).id;
            cmEditWorkParam.bottomBitmap = bitmaps[0];
            cmEditWorkParam.upBitmap = bitmaps[2];

            // The bottom and upper bitmaps now belong to the edit parameter, so their array slots
            // are cleared. The middle one is recycled because its pixels are already on disk.
            bitmaps[0] = null;
            bitmaps[1].recycle();//已经保存到path了
            bitmaps[2] = null;

            // The parameter travels through the CharacterManager singleton and comes back the same
            // way in onActivityResult.
            CharacterManager.getInstance().setEditParam(cmEditWorkParam);

            Intent intent = new Intent(MTEditCombineActivity.this, EditActivity.class);
            if (propertyBase != null) {
                int remainCount = getRemainCount(propertyBase);
                boolean isDefaultProperty = propertyBase instanceof CMDefaultPropertyGroup;
                // Tells the editor the group has no import slots left (remaining count 0 or less).
                intent.putExtra("showVipForCollectionWidgetMax", remainCount <= 0 ? true : false);
                intent.putExtra("isDefaultProperty", isDefaultProperty);
            }

            startActivityForResult(intent, requestCode);
        } else if (requestCode == 1002) {
            //pixel
            CMEditPixelateParam cmEditPixelateParam = new CMEditPixelateParam();
            // The pixelizer receives only the saved path; it is given no bitmaps.
            cmEditPixelateParam.fromType = fromType;
            cmEditPixelateParam.userImport = selectedWidget.userImport;
            cmEditPixelateParam.widgetBase = selectedWidget;
            cmEditPixelateParam.imagePath = path;
            cmEditPixelateParam.propertyBase = getSelectedPropertyBase();

            CharacterManager.getInstance().setEditParam(cmEditPixelateParam);
            Intent intent = new Intent(this, MTPixelizerActivity.class);
            if (propertyBase != null) {
                int remainCount = getRemainCount(propertyBase);
                boolean isDefaultProperty = propertyBase instanceof CMDefaultPropertyGroup;
                intent.putExtra("showVipForCollectionWidgetMax", remainCount <= 0 ? true : false);
                intent.putExtra("isDefaultProperty", isDefaultProperty);
            }
            startActivityForResult(intent, requestCode);
        }
    }

    private void captureDraftThen(Runnable runnable) {
        CMDraft target = draft;
        // With no draft, a new one is created.
        if (target == null) {
            target = CMDraftManager.getInstance().createDraft();
        } else if (target instanceof CMCollection) {
            // A collection is reused as the target only when fromType, fromCreateCollection and
            // fromCharacterList are all 1 and a draft was already created in this session.
            // Otherwise a new draft is made, tied to the collection by symbolIdentifier and marked
            // as collection mode.
            if (fromType != 1 || fromCreateCollection != 1 || fromCharacterList != 1 || !collectionDraftCreated) {
                target = CMDraftManager.getInstance().createDraft();
                target.fromType = 1;
                target.symbolIdentifier = draft.symbolIdentifier;
                collectionDraftCreated = true;
            }
        } else if (isHistory != 1) {
            // A plain draft that did not come from history is registered with the manager before
            // it is saved.
            CMDraftManager.getInstance().addDraft(target);
        }

        final CMDraft draftToSave = target;
        // The thumbnail render drives the save; saveDraftWithBitmap writes the draft and then
        // continues with the runnable.
        renderCombineBitmap((bitmap, response) -> saveDraftWithBitmap(runnable, draftToSave, bitmap, response));
    }

    private void saveBitmapToGallery(Bitmap bitmap) {
        // A null bitmap skips everything, including the counter update.
        if (bitmap != null) {
            String imagePath = FileUtils.getCacheDir("tmp") + FileUtils.randomFileName();
            FileUtils.saveBitmap(bitmap, imagePath);

            // The image becomes the current collection's thumbnail, and the collection is saved
            // with it.
            CollectionCache.getInstance().setThumbnail(imagePath, false);
            CollectionCache.getInstance().saveCurrentCollection();

            int importCount = StatusData.getInstance().getImportPropertiesTimes() + 1;
            StatusData.getInstance().setImportPropertiesTimes(importCount);
        }
    }

    private void exitEditor() {
        //从collection退出编辑  保存
        if (fromType == 1) {
            // Collection mode first stores the collection thumbnail, then finishAfterSave saves
            // the draft and finishes. Customize mode only saves the draft and finishes.
            ThreadUtils.runBackground(() -> {
                captureAndSave();
            });
        } else {
            runAfterRender(() -> {
                finishWithEvent();
            });
        }
    }

    private void captureAndSave() {
        // Renders the 512 thumbnail; the result goes to onRenderedForSave.
        renderCombineBitmap((bitmap, response) -> onRenderedForSave(bitmap, response));
    }

    private void onRenderedForSave(Bitmap bitmap, MTResponseBase response) {
        showLoadingDialog();
        saveBitmapToGallery(bitmap);
        // The bitmap is recycled after saveBitmapToGallery has written it to disk.
        BitmapUtils.recycle(bitmap);
        ThreadUtils.runOnUiThread(this::finishAfterSave);
    }


    //---------------------------------------------------------------------------


    //随机数据
    //---------------------------------------------------------------------------


    private void startRandomize() {
        showLoadingDialog();
        // Randomizing downloads widgets, so it runs on a background thread behind the loading
        // dialog.
        ThreadUtils.runBackground(this::randomizeWidgets);
    }

    private void randomizeWidgets() {
        List<CMWidgetBase> cmWidgetBaseList = CharacterStaticManager.getRandomWidgets(fromType, hideDefaultWidget);
        final boolean[] isSuccess = {true};
        // Downloads run one at a time: each one blocks on its own latch, and the loop stops at the
        // first failure. The array holds the flag because the callback can only capture
        // effectively final variables.
        for (int i = 0; i < cmWidgetBaseList.size(); ++i) {
            CMWidgetBase widgetBase = cmWidgetBaseList.get(i);

            CountDownLatch latch = new CountDownLatch(1);
            CharacterManager.downloadWidget(widgetBase, new ResponseCallback<Boolean>() {
                @Override
                public void onResult(Boolean result, MTResponseBase response) {
                    isSuccess[0] = isSuccess[0] && result;
                    latch.countDown();
                }
            });
            try {
                latch.await();
            } catch (Exception e) {
                e.printStackTrace();
                // An interrupted wait counts as a failure, so no partial random set is applied.
                isSuccess[0] = false;
            }

            if (!isSuccess[0]) {
                break;
            }
        }

        if (isSuccess[0]) {
            try {
                // Snapshots before and after the replacement make the whole randomize a single
                // undoable step. If cloning fails, no step is recorded, but the new widgets stay
                // and the UI still refreshes.
                CMProjectDetail before = projectDetail.clone();
                WidgetManager.getInstance().replaceWidgets(cmWidgetBaseList);
                CMProjectDetail after = projectDetail.clone();
                CharacterEditHistory.getInstance().addOp(new CharacterEditRandomOp(before, after));
                // Rendering runs here on the background thread before the UI refresh is posted.
                binding.combineView.renderNow();
            } catch (CloneNotSupportedException e) {

            }
            ThreadUtils.runOnUiThread(this::refreshAfterRandom);
        } else {
            // Any failed download leaves the character unchanged and only shows a network error.
            ToastUtils.showShort(R.string.Network_error_Please_try_again);
            ThreadUtils.runOnUiThread(this::dismissIfAlive);
        }

    }

    private void refreshAfterRandom() {
        if (isFinishing() || isDestroyed()) {
            return;
        }

        hideLoadingDialog();
        updateProBanner();
        selectPropertyWidget();
        updateUndoRedoButtons();
        // A fresh random character counts as unmodified, so the next random tap does not ask for
        // confirmation.
        modified = false;
        updateRandomButton();
    }

    private void selectPropertyWidget() {
        String propertyGroup = "";
        // After the widget list has been replaced, the selection moves to the first widget in the
        // group open in the bottom panel.
        CMPropertyBase selectProperty = binding.bottomLayout.getCurPropertyBase();
        if (selectProperty != null) {
            propertyGroup = selectProperty.groupIdentifier;
        }

        CMWidgetBase selectWidget = null;
        for (CMWidgetBase widgetBase : projectDetail.widgets) {
            if (widgetBase != null) {
                // With no open group, or no widget in it, the selection is cleared (null).
                if (!TextUtils.isEmpty(propertyGroup)) {
                    if (propertyGroup.equals(widgetBase.groupIdentifier)) {
                        selectWidget = widgetBase;
                        break;
                    }
                }
            }
        }

        binding.layerListLayout.refreshList();
        setSelectedWidget(selectWidget,false);
    }

    private boolean updateProBanner() {
        // Returns true only for a user without access when at least one widget has pro set to 1;
        // onExportRequested uses this to send the user to the VIP screen.
        binding.ivProTag.setVisibility(View.INVISIBLE);
        if (projectDetail != null && projectDetail.widgets != null) {
            if (!BillingManager2.hasAnyAccess()) {
                for (int i = 0; i < projectDetail.widgets.size(); i++) {
                    if (projectDetail.widgets.get(i).pro == 1) {
                        binding.ivProTag.setVisibility(View.VISIBLE);
                        return true;
                    }
                }
            }

        }
        return false;
    }


    //---------------------------------------------------------------------------

    //操作
    //---------------------------------------------------------------------------

    private void recordColorChange(CMWidgetBase target, CMWidgetBase rCopy, int colorIndex, int color) {
        // target is the clone taken before the change. Its sub-widget at position colorIndex gets
        // the hex of color if that sub-widget is colorable; the counter drops once per sub-widget,
        // so colorIndex 2 selects the third. The op pairs target with a clone of the changed
        // widget.
        try {
            if (target instanceof CMStaticWidget) {
                //记录设置颜色
                List<CMSubWidgetBase> cmSubWidgetBaseList = ((CMStaticWidget) target).subWidgetList;
                for (CMSubWidgetBase subWidgetBase : cmSubWidgetBaseList) {
                    if (subWidgetBase.colorable == 1 && colorIndex == 0) {
                        subWidgetBase.colorStr = "#" + ColorHexUtils.toHex(color);
                    }
                    --colorIndex;
                }
            }
            CMWidgetBase callBackWidget = rCopy.clone();
            CharacterEditHistory.getInstance().addOp(new CharacterEditChangeColorOp(target, callBackWidget));
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }

    private void changeWidgetColor(CMWidgetBase target, int whichColor, int selectColor, int color, boolean record) {
        try {
            // The matching widget is cloned before the color is applied, so the history keeps the
            // prior state. setSubWidgetColor returns the changed widget, which becomes the op's
            // end state.
            CMWidgetBase cmRBase = WidgetManager.getInstance().cloneMatchingWidget(target);
            CMWidgetBase rCopy = WidgetManager.getInstance().setSubWidgetColor(target, whichColor, selectColor);
            binding.combineView.renderNow();
            binding.colorPanel.selectIndex(selectColor);
            // Redo and undo pass false here, so replaying a color change never pushes a new
            // history entry.
            if (record) {
                recordColorChange(cmRBase, rCopy, whichColor, color);
            }

            updateUndoRedoButtons();
            modified = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void applyColorWidget(int color, int selectColor, CMWidgetBase oldWidget, int replaceId, boolean record) {
        CMWidgetBase newWidget;
        try {
            if (oldWidget == null) {
                // Adds a color widget or replaces the one with replaceId. onColorChanged passes
                // -1; undo, redo and preview pass the stored widget's id.
                oldWidget = null;
            }

            newWidget = WidgetManager.getInstance().addColorWidget(color, replaceId);
            binding.combineView.renderNow();
            binding.layerListLayout.refresh();
            selectWidget(newWidget);

            if (record) {
                CMWidgetBase callBackWidget = newWidget.clone();
                // Before the change op is recorded, an old color widget gets selectColor's hex as
                // its color string.
                if (oldWidget instanceof CMColorWidget) {
                    ((CMColorWidget) oldWidget).colorStr = "#" + ColorHexUtils.toHex(selectColor);
                }

                // With no old widget the op is an add, whose begin and end are the same clone.
                if (oldWidget == null) {
                    CharacterEditHistory.getInstance().addOp(new CharacterEditAddOp(callBackWidget, callBackWidget));
                } else {
                    CharacterEditHistory.getInstance().addOp(new CharacterEditChangeOp(oldWidget, callBackWidget));
                }
            }

            modified = true;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        updateUndoRedoButtons();
    }

    private void applyWidget(CMPropertyBase property, CMWidgetBase selectItem, boolean record) {
        CMWidgetBase newWidget;
        try {
            // The match is cloned before insertOrReplaceWidget changes the list; null here means
            // the widget is new, so an add op is recorded instead of a change op.
            CMWidgetBase oldWidget = WidgetManager.getInstance().findMatchingClone(property, selectItem);
            // The third argument is !record, so replays and previews pass true and recorded edits
            // pass false.
            newWidget = WidgetManager.getInstance().insertOrReplaceWidget(property, selectItem, !record);
            binding.combineView.renderNow();
            binding.layerListLayout.refresh();
            selectWidget(newWidget);
            if (record) {
                CMWidgetBase callBackWidget = newWidget.clone();
                if (oldWidget == null) {
                    CharacterEditHistory.getInstance().addOp(new CharacterEditAddOp(callBackWidget, callBackWidget));
                } else {
                    CharacterEditHistory.getInstance().addOp(new CharacterEditChangeOp(oldWidget, callBackWidget));
                }
            }
            modified = true;
            updateUndoRedoButtons();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }

    private void selectWidget(CMWidgetBase widget) {
        setSelectedWidget(widget, true);
    }

    private void moveLayer(int fromIndex, int toIndex, boolean record) {
        // Only the two indexes are stored; undo swaps them. Example: a move from 0 to 3 is undone
        // by moveWidget(3, 0).
        WidgetManager.getInstance().moveWidget(fromIndex, toIndex);
        binding.combineView.renderNow();
        if (record) {
            CharacterEditHistory.getInstance().addOp(new CharacterEditLayerOp(null, null,fromIndex, toIndex));
        }

        modified = true;
        updateUndoRedoButtons();
    }

    private void removeWidget(CMWidgetBase widget, boolean record) {
        // The widget is removed, the canvas and layer list are refreshed, and the bottom panel
        // drops its selection before the selection is cleared.
        WidgetManager.getInstance().removeWidget(widget);
        binding.combineView.renderNow();
        binding.layerListLayout.refresh();
        binding.bottomLayout.onWidgetDeselected(widget);

        setSelectedWidget(null, record);
        if (record) {
            try {
                // Begin and end are separate clones of the removed widget; undo restores the begin
                // clone through applyWidget or applyColorWidget.
                CMWidgetBase beginWidget = widget.clone();
                CMWidgetBase endWidget = widget.clone();
                CharacterEditHistory.getInstance().addOp(new CharacterEditDeleteOp(beginWidget, endWidget));
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }

        modified = true;
        updateUndoRedoButtons();
    }

    private void removeWidgetAt(int propertyType, boolean record) {
        // May find nothing to remove; then no delete op is recorded, but the flags and buttons are
        // still updated.
        CMWidgetBase widget = WidgetManager.getInstance().removeWidgetByType(propertyType);
        binding.combineView.renderNow();
        binding.layerListLayout.refresh();

        selectWidget(null);
        if (record && widget != null) {
            try {
                CMWidgetBase beginWidget = widget.clone();
                CMWidgetBase endWidget = widget.clone();
                CharacterEditHistory.getInstance().addOp(new CharacterEditDeleteOp(beginWidget, endWidget));
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }

        modified = true;
        updateUndoRedoButtons();
    }

    private void setSelectedWidget(CMWidgetBase widget, boolean record) {
        if (widget != null) {
            try {
                // The selection is always a clone, so views holding it do not share the list
                // entry; if cloning fails, the original is used.
                widget = widget.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
        this.selectedWidget = widget;
        binding.layerListLayout.setCurSelectItem(widget);
        binding.combineView.setSelectItem(widget);
        // The color panel depends on the new selection, so it is updated after selectedWidget is
        // assigned.
        updateColorPanel();
        binding.bottomLayout.selectWidget(widget, record);
    }

    private void updateColorPanel() {
        //更新
        if (selectedWidget == null) {
            binding.colorPanel.setVisibility(View.INVISIBLE);
        } else {
            // Shown only for a static widget that reports colorable parts; any other selection, or
            // none, hides the panel.
            if (selectedWidget instanceof CMStaticWidget && ((CMStaticWidget) selectedWidget).colorable()) {
                binding.colorPanel.setVisibility(View.VISIBLE);
                binding.colorPanel.setCmWidgetBases((CMStaticWidget) selectedWidget);
                binding.colorPanel.refreshWidth();
            } else {
                binding.colorPanel.setVisibility(View.INVISIBLE);
            }
        }

    }

    public void redoOperation() {
        // Redo replays an op's end state. Replays pass record=false, so they never push new
        // history entries.
        CharacterEditBaseOp baseOp = CharacterEditHistory.getInstance().redo();

        if (baseOp instanceof CharacterEditAddOp || baseOp instanceof CharacterEditChangeOp) {
            CMWidgetBase cmWidgetBase = baseOp.getCmWidgetBaseOpEnd();
            if (cmWidgetBase != null) {
                CMPropertyBase property = CharacterStaticManager.findOwnerProperty(cmWidgetBase);
                if (property != null && (cmWidgetBase instanceof CMStaticWidget || cmWidgetBase instanceof CMAnimatedWidget)) {
                    applyWidget(property, cmWidgetBase, false);
                } else if (property != null && cmWidgetBase instanceof CMColorWidget) {
                    CMColorWidget cmColorWidget = (CMColorWidget) cmWidgetBase;
                    // A color widget is re-added from its stored hex string, reusing its id so
                    // that it replaces the existing entry.
                    applyColorWidget(Color.parseColor(cmColorWidget.colorStr), Color.parseColor(cmColorWidget.colorStr), null, cmWidgetBase.id, false);
                }
            }

        } else if (baseOp instanceof CharacterEditChangeColorOp) {
            CMWidgetBase cmWidgetBase = baseOp.getCmWidgetBaseOpEnd();
            if (cmWidgetBase instanceof CMStaticWidget) {
                // Copies the recorded sub-widget colors onto the live widget, then reselects the
                // result so the color panel shows them.
                CMWidgetBase widget = WidgetManager.getInstance().syncSubWidgetColors((CMStaticWidget) cmWidgetBase);
                binding.colorPanel.setCmWidgetBases((CMStaticWidget) cmWidgetBase);
                binding.combineView.renderNow();
                setSelectedWidget(widget, false);
            }
        } else if (baseOp instanceof CharacterEditDeleteOp) {
            CMWidgetBase cmWidgetBase = baseOp.getCmWidgetBaseOpEnd();
            if (cmWidgetBase != null) {
                removeWidget(cmWidgetBase, false);
            }
        } else if (baseOp instanceof CharacterEditLayerOp) {
            CharacterEditLayerOp opLayer = (CharacterEditLayerOp) baseOp;
            // Redo repeats the recorded move in its original direction (from, then to).
            moveLayer(opLayer.getFormIndex(), opLayer.getToIndex(), false);
            binding.layerListLayout.refreshList();
        } else if (baseOp instanceof CharacterEditRandomOp) {
            showLoadingDialog();
            // Replacing the whole widget list and rendering run off the UI thread behind the
            // loading dialog.
            ThreadUtils.runBackground(() -> redoRandomOp(baseOp));
        }

        updateUndoRedoButtons();
    }

    private void redoRandomOp(CharacterEditBaseOp baseOp) {
        CharacterEditRandomOp op = (CharacterEditRandomOp) baseOp;
        CMProjectDetail cmProjectDetailOpEnd = op.getCmProjectDetailOpEnd();
        if (cmProjectDetailOpEnd != null && cmProjectDetailOpEnd.widgets != null) {
            // The list is replaced only when the op has an end snapshot with widgets; the canvas
            // is rendered either way.
            WidgetManager.getInstance().replaceWidgets(cmProjectDetailOpEnd.widgets);
        }
        binding.combineView.renderNow();
        ThreadUtils.runOnUiThread(this::refreshAfterRedoRandom);
    }

    private void refreshAfterRedoRandom() {
        // Skipped once the activity is finishing; otherwise it hides the dialog and resyncs the
        // pro tag, selection and buttons.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        hideLoadingDialog();
        updateProBanner();
        selectPropertyWidget();
        updateUndoRedoButtons();
        hideLoadingDialog();
    }

    public void undoOperation() {
        CharacterEditBaseOp baseOp = CharacterEditHistory.getInstance().undo();
        if (baseOp instanceof CharacterEditAddOp) {
            // Undoing an add removes the widget that was added and leaves nothing selected.
            CMWidgetBase cmWidgetBase = baseOp.getCmWidgetBaseOpBegin();
            if (cmWidgetBase != null) {
                removeWidget(cmWidgetBase, false);
                setSelectedWidget(null, false);
            }

        } else if (baseOp instanceof CharacterEditChangeColorOp) {
            CMWidgetBase cmWidgetBase = baseOp.getCmWidgetBaseOpBegin();
            if (cmWidgetBase instanceof CMStaticWidget) {
                CMWidgetBase widget = WidgetManager.getInstance().syncSubWidgetColors((CMStaticWidget) cmWidgetBase);
                binding.colorPanel.setCmWidgetBases((CMStaticWidget) cmWidgetBase);
                binding.combineView.renderNow();
                setSelectedWidget(widget, false);
            }
        } else if (baseOp instanceof CharacterEditDeleteOp || baseOp instanceof CharacterEditChangeOp) {
            // Undoing a delete or a change reapplies the begin state, which puts the removed or
            // previous widget back into its group.
            CMWidgetBase cmWidgetBase = baseOp.getCmWidgetBaseOpBegin();
            if (cmWidgetBase != null) {
                CMPropertyBase property = CharacterStaticManager.findOwnerProperty(cmWidgetBase);
                if (property != null && (cmWidgetBase instanceof CMStaticWidget || cmWidgetBase instanceof CMAnimatedWidget)) {
                    applyWidget(property, cmWidgetBase, false);
                } else if (property != null && cmWidgetBase instanceof CMColorWidget) {
                    CMColorWidget cmColorWidget = (CMColorWidget) cmWidgetBase;
                    applyColorWidget(Color.parseColor(cmColorWidget.colorStr), Color.parseColor(cmColorWidget.colorStr), null, cmWidgetBase.id, false);
                }
            }
        } else if (baseOp instanceof CharacterEditLayerOp) {
            CharacterEditLayerOp opLayer = (CharacterEditLayerOp) baseOp;
            // The indexes are swapped: a move from 2 to 5 is undone by moving 5 back to 2.
            moveLayer(opLayer.getToIndex(), opLayer.getFormIndex(), false);
            binding.layerListLayout.refreshList();
        } else if (baseOp instanceof CharacterEditRandomOp) {
            showLoadingDialog();
            ThreadUtils.runBackground(() -> undoRandomOp(baseOp));
        }

        updateUndoRedoButtons();
    }

    private void undoRandomOp(CharacterEditBaseOp baseOp) {
        CharacterEditRandomOp op = (CharacterEditRandomOp) baseOp;
        CMProjectDetail cmProjectDetailOpBegin = op.getCmProjectDetailOpBegin();
        if (cmProjectDetailOpBegin != null && cmProjectDetailOpBegin.widgets != null) {
            // Restores the snapshot taken before the randomize, when it has widgets; the canvas is
            // rendered either way.
            WidgetManager.getInstance().replaceWidgets(cmProjectDetailOpBegin.widgets);
        }
        binding.combineView.renderNow();
        ThreadUtils.runOnUiThread(this::refreshAfterUndoRandom);
    }

    private void refreshAfterUndoRandom() {
        // Same alive check and refresh as after redo.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        hideLoadingDialog();
        updateProBanner();
        selectPropertyWidget();
        updateUndoRedoButtons();
        hideLoadingDialog();
    }


    //---------------------------------------------------------------------------

    //UI
    //---------------------------------------------------------------------------

    private void onSaveClick(View view) {
        // Export analytics depend on the mode; both modes then go through the same export request.
        if (fromType == 0) {
            EventTracker.trackCustomizeExport();
        } else if (fromType == 1) {
            EventTracker.trackCollectionExport();
        }
        onExportRequested();
    }

    private void onExportRequested() {
        // Pro widgets block export for non-members; the VIP screen opens instead and nothing is
        // saved.
        if (updateProBanner()) {
            VipActivity.startVipFromMint(this, 5, 0);
            return;
        }

        showLoadingDialog();
        // The 512 thumbnail render gates the mode-specific save in onRenderedForExport.
        renderCombineBitmap((bitmap, response) -> onRenderedForExport(bitmap, response));
    }

    private void onRenderedForExport(Bitmap bitmap, MTResponseBase response) {
        // Customize mode saves the draft and then exports on the UI thread. Collection mode first
        // writes the rendered image as the collection cover, then saves the draft and exports.
        if (fromType == 0) {
            runAfterRender(this::saveProjectOnUiThread);
        } else if (fromType == 1) {
            saveBitmapToGallery(bitmap);
            BitmapUtils.recycle(bitmap);
            ThreadUtils.runOnUiThread(this::exportAfterDraftSaved);
        }
    }

    private void saveProjectOnUiThread() {
        // Posts saveProject to the UI thread; runAfterRender already calls this from the UI thread
        // after its own alive check.
        ThreadUtils.runOnUiThread(this::saveProject);
    }

    private void exportAfterDraftSaved() {
        // Ignored once the activity is finishing; otherwise it saves the draft and then exports.
        if (isFinishing() || isDestroyed()) {
            return;
        }

        runAfterRender(this::exportProject);
    }

    private void onRandomClick(View view) {
        // A selected button means randomizing is unavailable (see updateRandomButton).
        if (binding.ivRandom.isSelected()) {
            return;
        }

        // Unsaved edits would be lost, so the dialog asks first; its listener starts the
        // randomize.
        if (modified) {
            RandomCharacterDialog dialog = new RandomCharacterDialog(MTEditCombineActivity.this);
            dialog.setListener(this::startRandomize);
            dialog.show();
        } else {
            startRandomize();
        }
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void onRedoClick(View view) {
        redoOperation();
    }

    private void onUndoClick(View view) {
        undoOperation();
    }

    private void onProClick(View view) {
        // Both the pro button and the watermark open the VIP screen with the same arguments.
        VipActivity.startVipFromMint(this, 3, 0);
    }

    private void onVipClick(View view) {
        VipActivity.startVipFromMint(this, 3, 0);
    }

    private void bindListeners() {
        // Bound only after the canvas is laid out, so no handler can run before projectDetail and
        // the canvas exist.
        binding.ivSave.setOnClickListener(this::onSaveClick);
        binding.ivRandom.setOnClickListener(this::onRandomClick);
        binding.ivBack.setOnClickListener(this::onBackClick);
        binding.ivUndo.setOnClickListener(this::onUndoClick);
        binding.ivRedo.setOnClickListener(this::onRedoClick);
        binding.ivVip.setOnClickListener(this::onProClick);
        binding.ivWatermark.setOnClickListener(this::onVipClick);

        binding.bottomLayout.setCallback(new CharacterBottomLayout.CharacterBottomCallback() {
            @Override
            public void onPropertySelected(CMPropertyBase property) {
                boolean selectedChange = false;
                // Default groups match widgets by type and custom groups by groupIdentifier. The
                // first match becomes the selection; with none, the bottom panel's selection is
                // cleared.
                if (property instanceof CMDefaultPropertyGroup) {
                    //select widget
                    for (CMWidgetBase widgetBase : projectDetail.widgets) {
                        if (widgetBase.type == property.type) {
                            setSelectedWidget(widgetBase, false);
                            selectedChange = true;
                            break;
                        }
                    }
                } else if (property instanceof CMCustomPropertyGroup) {
                    //select widget
                    for (CMWidgetBase widgetBase : projectDetail.widgets) {
                        if (widgetBase.groupIdentifier != null &&
                                widgetBase.groupIdentifier.equals(property.groupIdentifier)) {
                            setSelectedWidget(widgetBase, false);
                            selectedChange = true;
                            break;
                        }
                    }
                }
                //取消选中
                if (!selectedChange) {
                    binding.bottomLayout.selectWidget(null, false);
                }
            }

            @Override
            public void onWidgetClick(CMPropertyBase property, CMWidgetBase item, boolean isNew) {
                // The "new" item opens the editor on the current selection; any other item is
                // applied to the group as one recorded edit.
                if (isNew) {
                    //add
                    EventTracker.trackCutoutEdit();
                    startExport(1001);
                } else {
                    //select
                    applyWidget(property, item, true);
                    binding.layerListLayout.setExpanded(true);
                    binding.layerListLayout.scrollToSelected();
                }
            }

            @Override
            public void onDeleteProperty(CMPropertyBase property, Runnable callBack) {
                //delete
                for (CMWidgetBase widgetBase : new ArrayList<>(projectDetail.widgets)) {
                    if (widgetBase != null) {
                        if (widgetBase.groupIdentifier != null &&
                                widgetBase.groupIdentifier.equals(property.groupIdentifier)) {
                            removeWidget(widgetBase, false);
                            binding.combineView.render(true, callBack);
                            // History is cleared because the deleted group's widgets can no longer
                            // be restored by undo.
                            CharacterEditHistory.getInstance().clearHistory();
                            updateUndoRedoButtons();
                            updateRandomButton();
                        }
                    }
                }

                // The callback runs once more after the loop, also when no widget matched.
                if (callBack != null) {
                    callBack.run();
                }
            }

            @Override
            public void onWidgetPreview(CMPropertyBase property, CMWidgetBase selectItem) {
                //取消选中
                if (selectItem == null) {
                    // A null preview clears the slot only for default groups; previews are never
                    // recorded in history.
                    if (property instanceof CMDefaultPropertyGroup) {
                        removeWidgetAt(property.type, false);
                    }

                } else {
                    if (selectItem instanceof CMColorWidget) {
                        CMColorWidget cmColorWidget = (CMColorWidget) selectItem;
                        applyColorWidget(Color.parseColor(cmColorWidget.colorStr), Color.parseColor(cmColorWidget.colorStr), null, selectItem.id, false);
                    } else {
                        applyWidget(property, selectItem, false);
                    }
                }

            }

            @Override
            public void onImportClick(CMPropertyBase property, boolean needVip, boolean hasImported) {
                // When a VIP is needed, the variant with the group type is used if the user has
                // already imported; otherwise the import opens the media picker.
                if (needVip) {
                    if (hasImported) {
                        boolean isDefaultProperty = property instanceof CMDefaultPropertyGroup;
                        VipActivity.startVipFromMintType(MTEditCombineActivity.this, 7, true, isDefaultProperty, 0);
                    } else {
                        VipActivity.startVipFromMint(MTEditCombineActivity.this, 7, 0);
                    }
                } else {
                    openMediaSelect(property);
                }
            }

            @Override
            public void onDeleteWidgets(CMPropertyBase property, List<CMWidgetBase> willDelete, Runnable callBack) {
                try {
                    // Iterates over a cloned project's widgets, so the removals do not disturb the
                    // loop. A widget is removed when its group matches and its identifier is in
                    // willDelete.
                    List<CMWidgetBase> widgetBaseList = projectDetail.clone().widgets;
                    for (CMWidgetBase cmWidgetBase : widgetBaseList) {
                        if (property.groupIdentifier.equals(cmWidgetBase.groupIdentifier)) {
                            for (CMWidgetBase w : willDelete) {
                                if (w.identifier.equals(cmWidgetBase.identifier)) {
                                    removeWidget(cmWidgetBase, false);
                                    binding.combineView.render(true, callBack);
                                    CharacterEditHistory.getInstance().clearHistory();
                                    updateUndoRedoButtons();
                                    updateRandomButton();
                                    break;
                                }
                            }
                        }
                    }
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }


                if (callBack != null) {
                    callBack.run();
                }
            }

            @Override
            public void onClearProperty(CMPropertyBase property) {
                if (property instanceof CMDefaultPropertyGroup) {
                    // Clearing a default group is recorded, so it can be undone, unlike the
                    // unrecorded preview clear.
                    removeWidgetAt(property.type, true);
                }
            }

            @Override
            public void onColorChanged(CMPropertyBase property, int color, int selectColor, CMWidgetBase selectItem, boolean needModify) {
                // With needModify, the color becomes a recorded edit that also updates the
                // selection. Otherwise a color widget is only added and rendered, without history,
                // selection or the modified flag.
                if (needModify) {
                    applyColorWidget(color, selectColor, selectItem, -1, true);
                } else {
                    WidgetManager.getInstance().addColorWidget(color, -1);
                    binding.combineView.renderNow();
                }
            }

        });
    }

    private void layoutCanvas(float canvasSize) {
        // Fits the watermark overlay to the canvas aspect ratio. Example: a 1080×1300 container
        // has ratio 0.83, less than 1.0, so the overlay is 1080×1080; a 1300×1080 container is
        // wider, so it becomes 1080×1080 from the height.
        float containerRatio = (binding.watermarkContainer.getWidth() * 1f / binding.watermarkContainer.getHeight());

        int w = binding.watermarkContainer.getWidth();
        int h = (int) (w / canvasSize);
        if (containerRatio > canvasSize) {
            h = binding.watermarkContainer.getHeight();
            w = (int) (h * canvasSize);
        }

        ViewGroup.LayoutParams params = binding.watermarkContainer.getLayoutParams();
        params.width = w;
        params.height = h;
        binding.watermarkContainer.setLayoutParams(params);

        // The watermark image is sized and placed at the rectangle LayoutRectCalculator computes
        // for the overlay's final width and height.
        Rect secondaryRect = LayoutRectCalculator.getSecondaryRect(w, h);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.ivWatermark.getLayoutParams();
        layoutParams.width = secondaryRect.width();
        layoutParams.height = secondaryRect.height();
        layoutParams.topMargin = secondaryRect.top;
        layoutParams.setMarginStart(secondaryRect.left);
        binding.ivWatermark.setLayoutParams(layoutParams);
    }


    //---------------------------------------------------------------------------
}
