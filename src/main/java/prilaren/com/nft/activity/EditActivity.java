package prilaren.com.nft.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.dranonix.mintlib.utils.JsonUtil;
import com.dranonix.nft.R;
import com.prilaren.ncnn4j.Ncnn4J;
import com.prilaren.utils.FileUtils;
import com.prilaren.utils.ResourceLoader;

import effects.core.art.engine.effect.ArtEffect;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import prilaren.com.nft.activity.mint.MTCharacterImportListActivity;
import prilaren.com.nft.activity.mint.MtMediaSelectActivity;
import prilaren.com.nft.activity.pixelate.PixelizerFilter;
import prilaren.com.nft.activity.shop.ShopActivity;
import prilaren.com.nft.activity.vip.VipActivity;
import prilaren.com.nft.adapter.CustomSizeAdapter;
import prilaren.com.nft.adapter.ExposureAdapter;
import prilaren.com.nft.adapter.HSLColorAdapter;
import prilaren.com.nft.adapter.LayerListAdapter;
import prilaren.com.nft.adapter.SimpleItemTouchHelperCallback;
import prilaren.com.nft.adapter.SkyFilterListAdapter;
import prilaren.com.nft.adapter.WatercolorAdapter;
import prilaren.com.nft.analytics.ResultCallback;
import prilaren.com.nft.bean.ArtStyle;
import prilaren.com.nft.bean.ArtStyleGroup;
import prilaren.com.nft.bean.ArtType;
import prilaren.com.nft.bean.Blend;
import prilaren.com.nft.bean.CanvasSize;
import prilaren.com.nft.bean.Effect;
import prilaren.com.nft.bean.Exposure;
import prilaren.com.nft.bean.ExposureFilter;
import prilaren.com.nft.bean.FileItem;
import prilaren.com.nft.bean.Filter;
import prilaren.com.nft.bean.FilterGroup;
import prilaren.com.nft.bean.FilterOpConfig;
import prilaren.com.nft.bean.OperateImageBean;
import prilaren.com.nft.bean.OperatePositionBean;
import prilaren.com.nft.bean.Project;
import prilaren.com.nft.bean.ShowState;
import prilaren.com.nft.bean.SkyFilter;
import prilaren.com.nft.bean.SkyFilterGroup;
import prilaren.com.nft.bean.Watercolor;
import prilaren.com.nft.bean.adjust.AdjustParams;
import prilaren.com.nft.bean.feature.Feature;
import prilaren.com.nft.bean.layers.ImageLayer;
import prilaren.com.nft.bean.layers.Layer;
import prilaren.com.nft.bean.layers.StyleLayer;
import prilaren.com.nft.bean.layers.TextLayer;
import prilaren.com.nft.bean.template.TemplateProject;
import prilaren.com.nft.config.AiFilterManager;
import prilaren.com.nft.config.ConfigManager;
import prilaren.com.nft.config.DataManager;
import prilaren.com.nft.config.FilterFactory;
import prilaren.com.nft.databinding.ActivityEditBinding;
import prilaren.com.nft.dialog.AiFilterGuideDialog;
import prilaren.com.nft.dialog.AiFilterLoadingDialog;
import prilaren.com.nft.dialog.GlitchFiltersShowDialog;
import prilaren.com.nft.dialog.LoadingSavingProjectDialog;
import prilaren.com.nft.dialog.MessageDialog;
import prilaren.com.nft.dialog.OutputFormatDialog;
import prilaren.com.nft.dialog.ShowSelectLayersDialog;
import prilaren.com.nft.edit.AiFilterHelper;
import prilaren.com.nft.edit.CutoutCache;
import prilaren.com.nft.edit.UndoRedoManager;
import prilaren.com.nft.feature.text.StickerGroup;
import prilaren.com.nft.feature.text.StickerItem;
import prilaren.com.nft.history.*;
import prilaren.com.nft.interactive.Interactive;
import prilaren.com.nft.interactive.InteractiveDataManager;
import prilaren.com.nft.membership.BillingManager2;
import prilaren.com.nft.utils.BitmapUtils;
import prilaren.com.nft.utils.GeometryUtils;
import prilaren.com.nft.utils.ThreadUtils;
import prilaren.com.nft.utils.download.DownloadManager;
import prilaren.com.nft.utils.download.DownloadState;
import prilaren.com.nft.utils.prefs.PrefsManager;
import prilaren.com.nft.video.gpuimage.FilterGroup2;
import prilaren.com.nft.video.gpuimage.GpuFilter;
import prilaren.com.nft.video.gpuimage.effects.ScaledMixtureFilter;
import prilaren.com.nft.video.gpuimage.effects.blend.*;
import prilaren.com.nft.video.gpuimage.multitexture.AdjustFilter;
import prilaren.com.nft.video.player.VideoPlayer;
import prilaren.com.nft.video.player.VideoSegment;
import prilaren.com.nft.view.ReshapeView;
import prilaren.com.nft.view.StickerEditLayout;
import prilaren.com.nft.view.StickerView;
import prilaren.com.nft.view.ruler.OnTextListener;

/**
 * The photo editor: opens a project ("projectId", a feature's template or a tutorial's), shows its layers
 * as views over the renderer (VideoPlayer) and in the layer list. The layer controls, the tool screens, the
 * filter, adjust, effects and style menus and the sticker panel change the selected layer (currentLayer)
 * or add one, each step recorded with HistoryManager (undo/redo); exports to ResultActivity.
 */
public class EditActivity extends BaseActivity implements HistoryManager.HistoryListener, View.OnClickListener {
    static final int REQ_CROP = 1, REQ_TEXT = 2, REQ_BLUR = 3, REQ_BRUSHES = 4, REQ_COLOR_SPLASH = 5,
            REQ_CUTOUT = 6, REQ_DISPERSION = 7, REQ_DOODLE = 8, REQ_ERASER = 9, REQ_FILL = 10,
            REQ_MOSAIC = 11, REQ_OUTLINE = 12, REQ_PERSPECTIVE = 13, REQ_RESHAPE = 14, REQ_SHAPE = 15,
            REQ_TEXT_ADVANCE = 16, REQ_CHARACTER = 17, REQ_ADD_LAYER = 18, REQ_REPLACE_LAYER = 19, REQ_MESH = 20,
            REQ_AI_FILTER = 40, REQ_CUSTOM_STICKER = 41;

    /** Set while the screen is left for an export or a follow page, so leaving does not save twice. */
    public boolean exporting;

    ActivityEditBinding binding;
    Project project;
    Layer currentLayer;
    VideoPlayer videoPlayer;
    /** The layer's frame after each image step, for redo (the entries hold the live layer). */
    final Map<OperateImageBean, Layer> afterFrames = new HashMap<>();

    // ---- stickers ----
    /** The sticker panel, made on the first tap of the stickers button. */
    StickerEditLayout stickerLayout;
    // ---- layers: the layer list, its controls and the layer's transform ----
    LayerListAdapter layerAdapter;
    ShowSelectLayersDialog selectLayersDialog;
    /** The layer order as last shown, to tell which layer a drag in the list moved. */
    final List<Layer> layerOrder = new ArrayList<>();
    final Set<Long> lockedLayers = new HashSet<>();
    /** The touched layer's placement when the finger went down. */
    OperatePositionBean touchStart;
    Layer touchLayer;
    List<View> layerControls;
    /** The rotation the straighten ruler turns from, and the placement when it was last touched. */
    float rulerBase;
    OperatePositionBean rulerStart;

    // ---- effects: the lists of the effects menu ----
    ExposureAdapter exposureAdapter;
    SkyFilterListAdapter skyAdapter;
    WatercolorAdapter watercolorAdapter;
    NamedAdapter<Blend> blendAdapter;
    NamedAdapter<ArtStyle> artStyleAdapter;

    // ---- render: the renderer, the filter and adjust menus ----
    /** The adjust menu's buttons in the order of AdjustFilter.KEYS. */
    View[] adjustButtons;
    /** The value the adjust seek bar edits: an AdjustFilter key, or "hsl" and an HSL colour's id. */
    String adjustKey;

    // ---- tools: text steps, the tools' own extras, the interactive tutorial ----
    /** The text layer after each text change, for redo. */
    final Map<TextEntry, TextLayer> afterTexts = new HashMap<>();
    /** The tool's result while its image step is applied. */
    Intent toolResult;
    /** The tutorial this editor was opened for ("interactiveId"), and its step: the tool results applied so far. */
    Interactive interactive;
    int interactiveStep;

    // ---- the adjust sub menu's Cancel ----
    /** The layer the adjust sub menu opened on, its adjust values then, and the steps recorded while it is open. */
    Layer adjustLayer;
    AdjustParams adjustBefore;
    final List<HistoryEntry> adjustSteps = new ArrayList<>();

    /**
     * True when the project uses paid content the user has no access to; saving and sharing then
     * go to the VIP screen first.
     */
    public static boolean checkProjectLayers(Project project) {
        if (project == null || project.layers == null || BillingManager2.hasAnyAccess()) {
            return false;
        }
        for (Layer layer : project.layers) {
            if ((layer.blend != null && layer.blend.getShowState() == ShowState.Pro)
                    || (layer.filter != null && layer.filter.getShowState() == ShowState.Pro)
                    || (layer.artStyle != null && layer.artStyle.getShowState() == ShowState.Pro)
                    || (layer.glitch != null && layer.glitch.getShowState() == ShowState.Pro)
                    || (layer.exposure != null && layer.exposure.getShowState() == ShowState.Pro)
                    || (layer.skyFilter != null && layer.skyFilter.getShowState() == ShowState.Pro)
                    || (layer.watercolor != null && layer.watercolor.getShowState() == ShowState.Pro)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityEditBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // a feature's template (FeaturesActivity) comes without a project: it becomes a new one
        TemplateProject templateProject = (TemplateProject) getIntent().getSerializableExtra("templateProject");
        project = templateProject != null && !getIntent().hasExtra("projectId")
                ? DataManager.getInstance().createProjectFromTemplate(templateProject)
                : loadProject(getIntent().getLongExtra("projectId", 0));
        if (project == null) project = interactiveProject();
        if (project == null) {
            finish();
            return;
        }
        if (project.isEmptyLayer() && new File(project.getImagePath()).isFile()) {
            // a canvas project brings only its picture: it becomes the bottom layer, filling the canvas
            Layer canvas = project.addImageLayer(project.getImagePath());
            canvas.width = project.width;
            canvas.height = project.height;
            project.saveProjectInfo();
        }
        currentLayer = project.getLastLayer();
        HistoryManager.INSTANCE.setProject(project);
        HistoryManager.INSTANCE.listener = this;

        View[] buttons = {binding.ivBack, binding.ivNext, binding.ivUndo, binding.ivRedo, binding.btnCrop,
                binding.btnText, binding.btnBlur, binding.btnBrushes, binding.btnColorSplash, binding.btnCutout,
                binding.btnDispersion, binding.btnDoodle, binding.ivErase, binding.btnFill, binding.btnMosaic,
                binding.btnOutline, binding.btnPerspective, binding.btnReshape, binding.btnShape,
                binding.btnLayersEdit, binding.btnCharacter};
        for (View v : buttons) {
            v.setOnClickListener(this);
        }
        setupStickerControls();
        setupLayerControls();
        setupEffectControls();
        setupRenderControls();
        setupTools();
        showLayers();
        ((View) binding.videoTextureView.getParent()).addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> v.post(this::fitCanvas));
    }

    /**
     * The project shown whole in the canvas area, its aspect kept: the renderer and the views over it
     * take the fitted rectangle, and the layer container (in project pixels) is scaled onto it.
     */
    void fitCanvas() {
        View area = (View) binding.videoTextureView.getParent();
        if (area.getWidth() == 0 || area.getHeight() == 0 || project.width <= 0 || project.height <= 0) return;
        float scale = Math.min((float) area.getWidth() / project.width, (float) area.getHeight() / project.height);
        int w = Math.round(project.width * scale), h = Math.round(project.height * scale);
        for (View v : new View[]{binding.videoTextureView, binding.cropCanvasView, binding.skewHelperView}) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) v.getLayoutParams();
            if (lp.width == w && lp.height == h) continue;
            lp.width = w;
            lp.height = h;
            lp.gravity = Gravity.CENTER;
            v.setLayoutParams(lp);
        }
        if (binding.container.getScaleX() == scale) return;
        binding.container.setScaleX(scale);
        binding.container.setScaleY(scale);
        // the frames' corner icons keep their size on screen (their layout asks for another fit, which ends above)
        for (int i = 0; i < binding.container.getChildCount(); i++) {
            if (binding.container.getChildAt(i) instanceof StickerView) ((StickerView) binding.container.getChildAt(i)).updateLayout();
        }
    }

    /** The project from the user's or the sample project list, else read from its info.json. */
    static Project loadProject(long id) {
        Project project = DataManager.getInstance().findProject(id);
        if (project == null) project = DataManager.getInstance().getProject(id);
        if (project == null) {
            try {
                project = JsonUtil.readValue(FileUtils.readString(Project.getInfoPath(id)), Project.class);
            } catch (Exception e) {
                return null;
            }
        }
        return project;
    }

    void showLayers() {
        reloadLayers();
        binding.container.removeAllViews();
        // the canvas the views place the layers on (bindLayer's) and whose size Layer.onChange takes for the renderer's
        binding.container.getLayoutParams().width = project.width;
        binding.container.getLayoutParams().height = project.height;
        if (project.layers == null) {
            return;
        }
        for (Layer layer : project.layers) {
            StickerView view = new StickerView(this);
            view.setLayoutParams(new FrameLayout.LayoutParams(layer.width, layer.height));
            view.setTouchCallback(new StickerView.TouchCallback() {
                @Override public void onTouchDown(Layer l) { touchLayer = l; touchStart = new OperatePositionBean(l); }
                @Override public void onTouchUp(Layer l) { onLayerTouchUp(view, l); }
                @Override public void onTouchMoved(Layer l, boolean x, boolean y) { }
            });
            // the frame's icons act as the layer buttons, once the tap has selected the layer (onTouchUp)
            view.setOperationListener(new StickerView.OperationListener() {
                @Override public void onDeleteClick(StickerView s) { binding.container.post(() -> onClick(binding.btnLayersDelete)); }
                @Override public void onEditClick(StickerView s) { binding.container.post(() -> onClick(binding.btnLayersEdit)); }
                @Override public void onReplaceClick(StickerView s) { binding.container.post(() -> onClick(binding.btnLayersReplace)); }
                @Override public void onStickerDoubleClick(StickerView s) { }
                @Override public void onStickerClick(StickerView s, float x, float y) { }
            });
            view.bindLayer(layer, project.width, project.height);
            binding.container.addView(view);
            if (lockedLayers.contains(layer.id)) view.setLock(true);
        }
        if (layerAdapter != null) {
            layerAdapter.setLayers(project.layers);
            layerAdapter.setSelectedLayer(currentLayer);
        }
        markEffects();
        layerOrder.clear();
        layerOrder.addAll(project.layers);
        if (videoPlayer != null) videoPlayer.requestRender();
    }

    /** The bottom menus and the transform menu share one place: opening one closes the others and what the last one left open. */
    void showMenu(View menu) {
        for (View v : new View[]{binding.toolsMenu, binding.portraitMenu, binding.filterMenu, binding.adjustMenu,
                binding.effectsMenu, binding.styleMenu, binding.skyFilterMenu, binding.subMenu, binding.rvList,
                binding.transformMenu, binding.rotateMenu, binding.fitMenu, binding.skewHelperView, binding.progressSeekBar}) {
            v.setVisibility(v == menu ? View.VISIBLE : View.GONE);
        }
    }

    StickerView viewOf(Layer layer) {
        for (int i = 0; i < binding.container.getChildCount(); i++) {
            View v = binding.container.getChildAt(i);
            if (v instanceof StickerView && ((StickerView) v).getLayer() == layer) {
                return (StickerView) v;
            }
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        if (onStickerClick(v)) return;
        if (onLayerClick(v)) return;
        if (onEffectClick(v)) return;
        if (onRenderClick(v)) return;
        if (onToolClick(v)) return;
        if (v == binding.ivBack) {
            onBackPressed();
        } else if (v == binding.ivNext) {
            // paid content the user has no access to goes to the VIP screen, and nothing is exported
            if (checkProjectLayers(project)) {
                VipActivity.startVip(this, false);
                return;
            }
            new OutputFormatDialog(this, type -> export()).show();
        } else if (v == binding.ivUndo) {
            HistoryManager.INSTANCE.undo(false);
        } else if (v == binding.ivRedo) {
            HistoryManager.INSTANCE.redo();
        } else if (v == binding.btnText) {
            Intent intent = new Intent(this, TextActivity.class);
            intent.putExtra("projectId", project.id);
            startActivityForResult(intent, REQ_TEXT);
        } else if (v == binding.btnLayersEdit && currentLayer instanceof TextLayer) {
            TextLayer text = (TextLayer) currentLayer;
            // the tool restores the style of the text it changes from here
            UndoRedoManager.instance.textLayer = text;
            startActivityForResult(toolIntent(TextAdvanceActivity.class).putExtra("isModify", true)
                    .putExtra("text", text.text).putExtra("gravity", text.gravity), REQ_TEXT_ADVANCE);
        } else if (v == binding.btnDoodle) {
            startActivityForResult(styleIntent(DoodleActivity.class, StyleLayer.Type.DOODLE), REQ_DOODLE);
        } else if (v == binding.btnBrushes) {
            startActivityForResult(styleIntent(BrushesActivity.class, StyleLayer.Type.BRUSHES), REQ_BRUSHES);
        } else if (v == binding.btnCharacter) {
            startActivityForResult(new Intent(this, MTCharacterImportListActivity.class), REQ_CHARACTER);
        } else if (currentLayer == null) {
            return;
        } else if (v == binding.btnCrop) {
            startActivityForResult(toolIntent(CropActivity.class), REQ_CROP);
        } else if (v == binding.btnBlur) {
            startActivityForResult(toolIntent(BlurActivity.class), REQ_BLUR);
        } else if (v == binding.btnColorSplash) {
            startActivityForResult(toolIntent(ColorSplashActivity.class), REQ_COLOR_SPLASH);
        } else if (v == binding.btnCutout) {
            CutoutCache.getInstance().inputBitmap = BitmapFactory.decodeFile(currentLayer.getImagePath(project.id));
            startActivityForResult(toolIntent(CutoutEraserActivity.class), REQ_CUTOUT);
        } else if (v == binding.btnDispersion) {
            startActivityForResult(toolIntent(DispersionActivity.class), REQ_DISPERSION);
        } else if (v == binding.ivErase) {
            startActivityForResult(toolIntent(EraserActivity.class), REQ_ERASER);
        } else if (v == binding.btnFill) {
            startActivityForResult(toolIntent(FillActivity.class), REQ_FILL);
        } else if (v == binding.btnMosaic) {
            startActivityForResult(styleIntent(MosaicActivity.class, StyleLayer.Type.MOSAIC), REQ_MOSAIC);
        } else if (v == binding.btnOutline) {
            startActivityForResult(toolIntent(OutlineActivity.class), REQ_OUTLINE);
        } else if (v == binding.btnPerspective) {
            startActivityForResult(toolIntent(PerspectiveActivity.class), REQ_PERSPECTIVE);
        } else if (v == binding.btnReshape) {
            startActivityForResult(toolIntent(ReshapeActivity.class), REQ_RESHAPE);
        } else if (v == binding.btnShape) {
            startActivityForResult(toolIntent(ShapeActivity.class), REQ_SHAPE);
        }
    }

    /** The extras the tool screens read: the selected layer's image, size, frame and rotation. */
    Intent toolIntent(Class<?> tool) {
        Intent intent = new Intent(this, tool);
        intent.putExtra("projectId", project.id);
        intent.putExtra("projectImagePath", project.getImagePath());
        if (currentLayer != null) {
            String path = currentLayer.getImagePath(project.id);
            BitmapFactory.Options o = BitmapUtils.decodeBounds(path);
            GeometryUtils.FloatRect rect = new GeometryUtils.FloatRect(currentLayer.x, currentLayer.y, currentLayer.width, currentLayer.height);
            intent.putExtra("imagePath", path);
            intent.putExtra("imageWidth", o.outWidth);
            intent.putExtra("imageHeight", o.outHeight);
            intent.putExtra("layerId", currentLayer.id);
            intent.putExtra("layerIndex", project.layers.indexOf(currentLayer));
            intent.putExtra("rect", rect);
            intent.putExtra("frameRect", rect);
            intent.putExtra("rotation", currentLayer.rotation);
        }
        if (interactive != null) intent.putExtra("interactiveId", interactive.id).putExtra("stepIdx", interactiveStep);
        return intent;
    }

    // ---- layers ----

    void setupLayerControls() {
        layerControls = Arrays.asList(binding.btnLayersAdd, binding.ivAddLayer, binding.listLayersAdd, binding.ivLayers,
                binding.btnLayersSelect, binding.btnLayersDelete, binding.btnLayersDuplicate, binding.btnLayersMerge,
                binding.btnLayersLock, binding.btnLayersReplace, binding.btnHide, binding.btnHFlip, binding.btnVFlip,
                binding.btnRotate, binding.btnClockwise, binding.btnAnticlockwise, binding.btnOpacity, binding.ivResize,
                binding.btnTransform, binding.btnTransformMenuDone, binding.btnFit, binding.tvRotate, binding.tvSkew);
        for (View v : layerControls) {
            v.setOnClickListener(this);
        }
        layerAdapter = new LayerListAdapter(project);
        binding.rvLayers.setVisibility(View.GONE);
        binding.rvLayers.setLayoutManager(new LinearLayoutManager(this));
        binding.rvLayers.setAdapter(layerAdapter);
        new ItemTouchHelper(new SimpleItemTouchHelperCallback(layerAdapter)).attachToRecyclerView(binding.rvLayers);
        layerAdapter.setOnLayerActionListener(new LayerListAdapter.OnLayerActionListener() {
            @Override public void onLayerSelected(Layer layer) { currentLayer = layer; markEffects(); }
            @Override public void onSelectedLayerTapped(Layer layer, int[] pos) { }
            @Override public void onLayersReordered(List<Layer> layers) { recordReorder(); }
            @Override public void onSelectedLayersChanged(List<Layer> selected) {
                if (selectLayersDialog != null) selectLayersDialog.updateSelection(selected);
            }
        });
        binding.ruler.setOnTextListener(new OnTextListener() {
            @Override public void onTextChanged(String text) {
                StickerView view = viewOf(currentLayer);
                if (view == null || TextUtils.isEmpty(text)) return;
                binding.tvRotate.setText(text);
                view.setLayerRotation(rulerBase + Float.parseFloat(text));
            }
            @Override public void onStateChanged(boolean idle) {
                if (idle) recordTransform(viewOf(currentLayer), rulerStart);
                else if (currentLayer != null) rulerStart = new OperatePositionBean(currentLayer);
            }
        });
    }

    /** The clicks of the layer controls and the transform menus; false for any other view. */
    boolean onLayerClick(View v) {
        if (!layerControls.contains(v)) {
            return false;
        }
        StickerView view = viewOf(currentLayer);
        OperatePositionBean before = currentLayer == null ? null : new OperatePositionBean(currentLayer);
        if (v == binding.btnLayersAdd || v == binding.ivAddLayer || v == binding.listLayersAdd || v == binding.btnLayersReplace) {
            startActivityForResult(new Intent(this, NewProjectActivity.class).putExtra("finishHandlerCode", 1),
                    v == binding.btnLayersReplace ? REQ_REPLACE_LAYER : REQ_ADD_LAYER);
        } else if (v == binding.ivLayers) {
            binding.rvLayers.setVisibility(binding.rvLayers.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        } else if ((v == binding.btnLayersSelect || v == binding.btnLayersMerge) && selectLayersDialog == null) {
            selectLayersDialog = new ShowSelectLayersDialog(this, (ViewGroup) binding.getRoot(), this::mergeSelectedLayers, this::endMergeSelect);
            selectLayersDialog.addToParent();
            binding.rvLayers.setVisibility(View.VISIBLE);
            layerAdapter.setMultiSelectMode(true);
        } else if (v == binding.btnLayersMerge) {
            ShowSelectLayersDialog dialog = selectLayersDialog;
            mergeSelectedLayers();
            dialog.removeFromParent();
        } else if (v == binding.ivResize) {
            showCanvasSizes();
        } else if (v == binding.tvRotate || v == binding.tvSkew) {
            boolean skew = v == binding.tvSkew;
            binding.rotateMenuRotate.setVisibility(skew ? View.GONE : View.VISIBLE);
            binding.rotateMenuSkew.setVisibility(skew ? View.VISIBLE : View.GONE);
            binding.skewHelperView.setVisibility(skew ? View.VISIBLE : View.GONE);
        } else if (v == binding.btnTransformMenuDone) {
            showMenu(null);
        } else if (view == null) {
            return true;
        } else if (v == binding.btnLayersDelete) {
            HistoryManager.INSTANCE.recordDeleteLayer(view);
            project.layers.remove(currentLayer);
            currentLayer = project.getLastLayer();
            showLayers();
            project.saveProjectInfo();
        } else if (v == binding.btnLayersDuplicate) {
            Layer copy = currentLayer.duplicateLayer(UUID.randomUUID().getLeastSignificantBits());
            copy.image = "layer_" + Math.abs(copy.id) + "." + FileUtils.getExtension(currentLayer.image);
            FileUtils.copyFileByPath(currentLayer.getImagePath(project.id), copy.getImagePath(project.id));
            project.addLayer(copy, project.layers.indexOf(currentLayer) + 1);
            currentLayer = copy;
            showLayers();
            HistoryManager.INSTANCE.recordAddLayer(copy);
            project.saveProjectInfo();
        } else if (v == binding.btnLayersLock) {
            if (!lockedLayers.remove(currentLayer.id)) lockedLayers.add(currentLayer.id);
            view.setLock(lockedLayers.contains(currentLayer.id));
        } else if (v == binding.btnHide) {
            view.setHide(!currentLayer.isHide);
            showLayers();
            project.saveProjectInfo();
        } else if (v == binding.btnHFlip) {
            view.setHFlip(!currentLayer.isHFlip);
            recordTransform(view, before);
        } else if (v == binding.btnVFlip) {
            view.setVFlip(!currentLayer.isVFlip);
            recordTransform(view, before);
        } else if (v == binding.btnClockwise || v == binding.btnAnticlockwise) {
            int turn = v == binding.btnClockwise ? 90 : -90;
            rulerBase += turn;
            view.setLayerRotation(currentLayer.rotation + turn);
            recordTransform(view, before);
        } else if (v == binding.btnRotate || v == binding.btnTransform) {
            // the ruler shows the layer's straighten angle (its turn past the nearest quarter, to the tick) and turns it from there
            int straighten = Math.round((currentLayer.rotation - 90 * Math.round(currentLayer.rotation / 90)) / 5) * 5;
            rulerBase = currentLayer.rotation - straighten;
            binding.ruler.setValue(straighten);
            binding.tvRotate.setText(String.valueOf(straighten));
            showMenu(binding.transformMenu);
            binding.rotateMenu.setVisibility(View.VISIBLE);
            binding.fitMenu.setVisibility(View.VISIBLE);
            onLayerClick(binding.tvRotate);
        } else if (v == binding.btnFit) {
            currentLayer.init(project.width, project.height);
            showLayers();
            HistoryManager.INSTANCE.recordPosition(viewOf(currentLayer), before, new OperatePositionBean(currentLayer));
            project.saveProjectInfo();
        } else if (v == binding.btnOpacity) {
            showOpacity();
        }
        return true;
    }

    /** Opacity 0..100 of the selected layer on the seek bar; recorded when the finger lifts. */
    void showOpacity() {
        binding.progressSeekBar.setVisibility(View.VISIBLE);
        binding.progressSeekBar.setMax(100);
        binding.progressSeekBar.setProgress(currentLayer.opacityPercent);
        binding.progressSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override public void onProgressChanged(SeekBar s, int progress, boolean fromUser) {
                if (!fromUser || currentLayer == null) return;
                currentLayer.opacityPercent = progress;
                if (videoPlayer != null) videoPlayer.requestRender();
            }
            @Override public void onStartTrackingTouch(SeekBar s) { }
            @Override public void onStopTrackingTouch(SeekBar s) {
                HistoryManager.INSTANCE.recordColor(viewOf(currentLayer));
                project.saveProjectInfo();
            }
        });
    }

    /** A rotation or flip of the view's layer: a placement step like a move, so every undo gives back the placement just before. */
    void recordTransform(StickerView view, OperatePositionBean before) {
        if (view == null) return;
        HistoryManager.INSTANCE.recordPosition(view, before, new OperatePositionBean(view.getLayer()));
        project.saveProjectInfo();
        if (videoPlayer != null) videoPlayer.requestRender();
    }

    /**
     * A finger lifted from a layer: it becomes the selected one, and a changed placement is recorded
     * as a move. (Binding a view also reports a touch down, so the selection follows touch ups.)
     */
    void onLayerTouchUp(StickerView view, Layer layer) {
        currentLayer = layer;
        if (layerAdapter != null) layerAdapter.setSelectedLayer(layer);
        markEffects();
        OperatePositionBean after = new OperatePositionBean(layer);
        if (layer != touchLayer || touchStart == null || (touchStart.x == after.x && touchStart.y == after.y
                && touchStart.width == after.width && touchStart.height == after.height && touchStart.rotation == after.rotation)) {
            return;
        }
        HistoryManager.INSTANCE.recordPosition(view, touchStart, after);
        touchStart = after;
        project.saveProjectInfo();
    }

    /** After a drag in the list: the moved layer's old and new index, recorded as a layer swap. */
    void recordReorder() {
        List<Layer> now = project.layers;
        int first = 0, last = now.size() - 1;
        while (first < last && now.get(first) == layerOrder.get(first)) first++;
        while (last > first && now.get(last) == layerOrder.get(last)) last--;
        if (first >= last) return;
        boolean down = now.get(last) == layerOrder.get(first);
        Layer moved = down ? now.get(last) : now.get(first);
        int from = down ? first : last, to = down ? last : first;
        LayerSwapEntry e = (LayerSwapEntry) HistoryManager.INSTANCE.recordLayerSwap(viewOf(moved), null, null, null);
        e.oldIndexA = from;
        e.newIndexA = e.indexA = to;
        e.oldIndexB = to;
        e.newIndexB = e.indexB = down ? to - 1 : to + 1;
        showLayers();
        project.saveProjectInfo();
    }

    /** Draws the adapter's selected layers (2 or more) into one new image layer that takes their place. */
    void mergeSelectedLayers() {
        List<Layer> selected = layerAdapter.getSelectedLayersInOrder();
        endMergeSelect();
        if (selected.size() < 2) {
            return;
        }
        String path = FileUtils.newImagePath();
        FileUtils.saveBitmap(drawLayers(selected), path);
        Layer merged = new ImageLayer(project.id, path);
        project.addLayer(merged, project.layers.indexOf(selected.get(selected.size() - 1)) + 1);
        HistoryManager.INSTANCE.recordMergeLayers(selected, merged);
        project.layers.removeAll(selected);
        currentLayer = merged;
        showLayers();
        project.saveProjectInfo();
    }

    /** The shown ones of the layers drawn in their frame, flip, rotation and opacity onto a canvas of the project's size. */
    Bitmap drawLayers(List<Layer> layers) {
        Bitmap out = Bitmap.createBitmap(Math.max(1, project.width), Math.max(1, project.height), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        for (Layer layer : layers) {
            Bitmap bm = layer.isHide ? null : BitmapFactory.decodeFile(layer.getImagePath(project.id));
            if (bm == null) continue;
            Matrix m = new Matrix();
            m.postScale((float) layer.width / bm.getWidth(), (float) layer.height / bm.getHeight());
            m.postScale(layer.isHFlip ? -1 : 1, layer.isVFlip ? -1 : 1, layer.width / 2f, layer.height / 2f);
            m.postRotate(layer.rotation, layer.width / 2f, layer.height / 2f);
            m.postTranslate(layer.x, layer.y);
            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
            paint.setAlpha(Math.round(Layer.getSmoothPercent(layer.opacityPercent) * 255));
            canvas.drawBitmap(bm, m, paint);
            bm.recycle();
        }
        return out;
    }

    void endMergeSelect() {
        selectLayersDialog = null;
        layerAdapter.setMultiSelectMode(false);
    }

    /** The canvas sizes of the config (Original first) on the list; a pick sets the project's canvas size. */
    void showCanvasSizes() {
        List<CanvasSize> sizes = new ArrayList<>();
        sizes.add(CanvasSize.Original);
        sizes.addAll(ConfigManager.getInstance().getCanvasSizes());
        CustomSizeAdapter adapter = new CustomSizeAdapter();
        adapter.setItems(sizes);
        adapter.setSelectedItem(project.canvasSize == null ? CanvasSize.Original : project.canvasSize);
        adapter.setOnItemClickListener((oldSize, newSize) ->
                applyCanvasSize((CanvasSizeEntry) HistoryManager.INSTANCE.recordCanvasSize(newSize)));
        showList(adapter);
    }

    // ---- effects ----

    void setupEffectControls() {
        View[] buttons = {binding.btnEffects, binding.btnExposure, binding.btnSky, binding.btnSkyFilterMenuDone,
                binding.btnWatercolor, binding.btnBlend, binding.btnStyle, binding.btnAIFilter};
        for (View v : buttons) {
            v.setOnClickListener(this);
        }
        // the style menu's grain (ArtStyle.grain, kept by each art step)
        binding.scaleSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) { }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) { }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (currentLayer == null || currentLayer.artStyle == null) return;
                // a copy of its own: a duplicated layer shares its style with its twin
                currentLayer.artStyle = new ArtStyle(currentLayer.artStyle);
                currentLayer.artStyle.grain = seekBar.getProgress() / 100f;
                effectFilters(currentLayer);
                HistoryManager.INSTANCE.recordArt(viewOf(currentLayer), null, null, null);
                effectChanged(currentLayer);
            }
        });
    }

    /** The effects menu: each list's pick sets the selected layer's effect and records the step. */
    boolean onEffectClick(View v) {
        if (v == binding.btnEffects) {
            showMenu(binding.effectsMenu);
            binding.effectsScrollView.setVisibility(View.VISIBLE);
        } else if (v == binding.btnSkyFilterMenuDone) {
            binding.skyFilterMenu.setVisibility(View.GONE);
            binding.rvList.setVisibility(View.GONE);
        } else if (v != binding.btnExposure && v != binding.btnSky && v != binding.btnWatercolor && v != binding.btnBlend
                && v != binding.btnStyle && v != binding.btnAIFilter) {
            return false;
        } else if (currentLayer == null) {
            return true;
        } else if (v == binding.btnExposure) {
            if (exposureAdapter == null) {
                exposureAdapter = new ExposureAdapter();
                exposureAdapter.setExposures(withOriginal(Exposure.original, ConfigManager.getInstance().getExposures()));
                exposureAdapter.setListener(new ExposureAdapter.ExposureListener() {
                    @Override
                    public boolean onExposureChosen(Exposure exposure) {
                        if (currentLayer == null) return false;
                        currentLayer.exposure = new Exposure(exposure);
                        currentLayer.exposure.filter = exposureFilter(currentLayer.exposure);
                        HistoryManager.INSTANCE.recordDoubleExposure(viewOf(currentLayer));
                        effectChanged(currentLayer);
                        return true;
                    }

                    @Override
                    public void onSelectedExposureClick(Exposure exposure) { }
                });
            }
            markEffects();
            showList(exposureAdapter);
        } else if (v == binding.btnSky) {
            if (skyAdapter == null) {
                List<SkyFilter> filters = withOriginal(SkyFilter.original, null);
                for (SkyFilterGroup group : ConfigManager.getInstance().getSkyFilterGroups()) {
                    filters.addAll(group.skyFilters);
                }
                skyAdapter = new SkyFilterListAdapter();
                skyAdapter.setFilters(filters);
                skyAdapter.setListener(new SkyFilterListAdapter.OnSkyFilterActionListener() {
                    @Override
                    public void onReselect(SkyFilter skyFilter) { }

                    @Override
                    public boolean canSelect(SkyFilter skyFilter) {
                        if (currentLayer == null) return false;
                        currentLayer.skyFilter = new SkyFilter(skyFilter);
                        effectFilters(currentLayer);
                        HistoryManager.INSTANCE.recordSky(viewOf(currentLayer));
                        effectChanged(currentLayer);
                        return true;
                    }
                });
            }
            markEffects();
            binding.skyFilterMenu.setVisibility(View.VISIBLE);
            showList(skyAdapter);
        } else if (v == binding.btnWatercolor) {
            if (watercolorAdapter == null) {
                watercolorAdapter = new WatercolorAdapter();
                watercolorAdapter.setWatercolors(withOriginal(Watercolor.original, ConfigManager.getInstance().getWatercolors()));
                watercolorAdapter.setOnWatercolorClickListener(new WatercolorAdapter.OnWatercolorClickListener() {
                    @Override
                    public void onWatercolorClick(Watercolor watercolor) { }

                    @Override
                    public boolean onWatercolorLongClick(Watercolor watercolor) {
                        if (currentLayer == null) return false;
                        // a copy of its own, as the other effects: its GL pass belongs to this editor
                        currentLayer.watercolor = new Watercolor(watercolor.id, watercolor.name, watercolor.thumbnail, watercolor.state, watercolor.downloadState);
                        effectFilters(currentLayer);
                        HistoryManager.INSTANCE.recordWatercolor(viewOf(currentLayer));
                        effectChanged(currentLayer);
                        return false;
                    }
                });
            }
            markEffects();
            showList(watercolorAdapter);
        } else if (v == binding.btnAIFilter) {
            // the guide lets only VIP users on, to a style picture from the media picker (its mode 2)
            AiFilterGuideDialog guide = new AiFilterGuideDialog(this);
            guide.setListener(() -> startActivityForResult(new Intent(this, MtMediaSelectActivity.class)
                    .putExtra("modeType", 2), REQ_AI_FILTER));
            guide.show();
        } else if (v == binding.btnBlend) {
            if (blendAdapter == null) {
                blendAdapter = new NamedAdapter<Blend>(R.layout.item_blend_list, ConfigManager.getInstance().getBlends()) {
                    @Override
                    void bind(Blend blend, TextView name, ImageView thumbnail) {
                        name.setText(blend.name);
                        blend.loadThumbnail(thumbnail);
                    }

                    @Override
                    boolean isPicked(Blend blend) {
                        return currentLayer.blend != null && currentLayer.blend.id == blend.id;
                    }

                    @Override
                    void pick(Blend blend) {
                        currentLayer.blend = new Blend(blend);
                        HistoryManager.INSTANCE.recordBlendLayer(viewOf(currentLayer));
                    }
                };
            }
            markEffects();
            showList(blendAdapter);
        } else {
            if (artStyleAdapter == null) {
                List<ArtStyle> styles = withOriginal(ArtStyle.original, null);
                for (ArtStyleGroup group : ConfigManager.getInstance().getArtStyleGroups()) {
                    styles.addAll(group.artStyles);
                }
                artStyleAdapter = new NamedAdapter<ArtStyle>(R.layout.item_artstyle_list, styles) {
                    @Override
                    void bind(ArtStyle style, TextView name, ImageView thumbnail) {
                        name.setText(style.displayName);
                        style.loadThumbnail(thumbnail);
                    }

                    @Override
                    boolean isPicked(ArtStyle style) {
                        return currentLayer.artStyle == null ? style.id == 0 : currentLayer.artStyle.id == style.id;
                    }

                    @Override
                    void pick(ArtStyle style) {
                        pickArtStyle(style);
                    }
                };
            }
            markEffects();
            showMenu(binding.styleMenu);
            showList(artStyleAdapter);
        }
        return true;
    }

    /** A style whose model is not on the device yet is fetched first (as FeaturesActivity does); a later tap applies it. */
    void pickArtStyle(ArtStyle style) {
        if (style.downloadState == DownloadState.FAIL) {
            style.downloadState = DownloadState.ING;
            DownloadManager.getInstance().download(style.name, style.getModelUrl(), style.getModelPath(), (key, current, total, state) -> {
                if (state != DownloadState.ING) {
                    ThreadUtils.runOnUiThread(() -> style.downloadState = state);
                }
            });
        }
        if (style.downloadState != DownloadState.SUCCESS) {
            return;
        }
        currentLayer.artStyle = new ArtStyle(style);
        effectFilters(currentLayer);
        HistoryManager.INSTANCE.recordArt(viewOf(currentLayer), null, null, null);
        effectChanged(currentLayer);
    }

    /**
     * AI filter: fetches the filter data once (downloading dialog), then transfers the picked
     * picture's style onto the selected layer's image (loading dialog); a cancelled dialog drops the result.
     */
    void onAiFilterPicked(Intent data) {
        FileItem style = (FileItem) data.getSerializableExtra("fileItem");
        Layer layer = currentLayer;
        if (style == null || layer == null) return;
        if (!AiFilterManager.getInstance().isDataDownloaded()) {
            AiFilterLoadingDialog downloading = new AiFilterLoadingDialog(this, 1);
            downloading.show();
            AiFilterManager.getInstance().requestFilter("ai_filter.dat", new AiFilterManager.DownloadCallback() {
                @Override
                public void onSuccess() {
                    runOnUiThread(() -> {
                        if (downloading.isShowing()) {
                            downloading.dismiss();
                            onAiFilterPicked(data);
                        }
                    });
                }

                @Override
                public void onFail() {
                    runOnUiThread(() -> {
                        downloading.dismiss();
                        new MessageDialog(EditActivity.this, getString(R.string.Something_went_wrong), getString(R.string.Got_it)).show();
                    });
                }
            });
            return;
        }
        AiFilterLoadingDialog loading = new AiFilterLoadingDialog(this, 0);
        loading.show();
        String content = layer.getImagePath(project.id);
        ThreadUtils.runBackground(() -> {
            Bitmap result = AiFilterHelper.transferStyle(content, style.getFilePath());
            String path = FileUtils.newImagePath();
            boolean saved = result != null && FileUtils.saveBitmap(result, path);
            runOnUiThread(() -> {
                if (!loading.isShowing()) return;
                loading.dismiss();
                if (!saved) {
                    new MessageDialog(this, getString(R.string.Something_went_wrong), getString(R.string.Got_it)).show();
                    return;
                }
                currentLayer = layer;
                replaceImage(REQ_AI_FILTER, path, null);
                project.saveProjectInfo();
            });
        });
    }

    /** The effect lists mark the selected layer's picks (a tap on a marked row picks nothing anew); the seek bars show its values. */
    void markEffects() {
        if (currentLayer == null) return;
        if (currentLayer.filter != null) binding.intensitySeekBar.setProgress(Math.round(currentLayer.filter.lutPercent * 100));
        if (binding.subMenu.getVisibility() == View.VISIBLE) editAdjust(adjustKey);
        binding.scaleSeekBar.setProgress(currentLayer.artStyle != null ? Math.round(currentLayer.artStyle.grain * 100) : 0);
        if (exposureAdapter != null) exposureAdapter.selectExposure(currentLayer.exposure);
        if (skyAdapter != null) skyAdapter.setSelectedFilter(currentLayer.skyFilter);
        if (watercolorAdapter != null) watercolorAdapter.selectWatercolor(currentLayer.watercolor);
        if (blendAdapter != null) blendAdapter.notifyDataSetChanged();
        if (artStyleAdapter != null) artStyleAdapter.notifyDataSetChanged();
    }

    void showList(RecyclerView.Adapter<?> adapter) {
        binding.rvList.setAdapter(adapter);
        binding.rvList.setVisibility(View.VISIBLE);
    }

    /** A list whose first row is the effect's "none" entry, as the effect adapters mark row 0. */
    static <T> List<T> withOriginal(T original, List<T> items) {
        List<T> list = new ArrayList<>();
        list.add(original);
        if (items != null) {
            list.addAll(items);
        }
        return list;
    }

    /** The renderer re-runs a layer's effect chain only when the layer is marked changed. */
    void effectChanged(Layer layer) {
        layer.isChangeTexture = true;
        project.saveProjectInfo();
        if (videoPlayer != null) videoPlayer.requestRender();
    }

    /** The double exposure's GL pass: per ExposureFilter, the blend filter of its type mixing in its image. */
    static GpuFilter exposureFilter(Exposure exposure) {
        List<ExposureFilter> filters = exposure.getFilters();
        if (filters == null) {
            return null;
        }
        FilterGroup2 group = new FilterGroup2();
        for (ExposureFilter f : filters) {
            ScaledMixtureFilter blend = blendFilter(String.valueOf(f.type).toLowerCase(), f.percent);
            if (blend != null) {
                blend.setBitmap(BitmapFactory.decodeFile(exposure.getFileDir() + f.image));
                if (f.intensityable) blend.setScale(exposure.progress);
                group.addFilter(blend);
            }
        }
        return group;
    }

    /**
     * The GL passes of the layer's double exposure, sky, watercolour and art style where they have none yet (a pick,
     * a step undo/redo applies, a grain copy, a reopened project): a sky and a watercolour mix in
     * the images of their filter.json ops, each by the blend filter of its type at its percent; an
     * art style takes the shape the renderer reads by its type.
     */
    void effectFilters(Layer layer) {
        if (layer.exposure != null && layer.exposure.id != 0 && layer.exposure.filter == null) {
            layer.exposure.filter = exposureFilter(layer.exposure);
        }
        SkyFilter sky = layer.skyFilter;
        if (sky != null && sky.id != 0 && sky.filter == null) {
            sky.filter = opsFilter(sky.getFileDir(), sky.getOps());
        }
        Watercolor watercolor = layer.watercolor;
        if (watercolor != null && watercolor.id != 0 && watercolor.filter == null) {
            List<FilterOpConfig> ops = null;
            try {
                ops = JSON.parseArray(FileUtils.readString(watercolor.getFileDir() + "filter.json"), FilterOpConfig.class);
            } catch (Throwable e) {
                Log.e("EditActivity", "watercolor: ", e);
            }
            watercolor.filter = opsFilter(watercolor.getFileDir(), ops);
        }
        ArtStyle art = layer.artStyle;
        if (art != null && art.id != 0 && art.filter == null && art.artEffect == null) {
            if (art.getType() == ArtType.Cartoon) {
                art.artEffect = new ArtEffect();
            } else if (art.getType() == ArtType.Pixel) {
                // the renderer sizes the pixels by the style's grain
                FilterGroup2 group = new FilterGroup2();
                group.addFilter(new PixelizerFilter());
                art.filter = group;
            } else {
                // the layer's picture as the style draws it (through its model, or the cartoon engine), over the layer
                Bitmap picture = BitmapUtils.loadBitmap(layer.getImagePath(project.id), CanvasSize.MAX_SIZE);
                Bitmap[] styled = {null};
                if (art.getType() == ArtType.Model) {
                    byte[] model = ResourceLoader.instance.loadFileBytes(art.getModelPath());
                    styled[0] = picture == null || model == null ? null : new Ncnn4J().TransferStyle(picture, null, model, 1f, CanvasSize.MAX_SIZE / 2);
                } else {
                    art.render(picture, bitmap -> styled[0] = bitmap);
                }
                if (styled[0] != null) {
                    NormalBlendFilter filter = new NormalBlendFilter(1f);
                    filter.setBitmap(styled[0]);
                    art.filter = filter;
                }
            }
        }
    }

    /** A model style draws the layer's picture through its model: a new picture is drawn through it again. */
    void restyle(Layer layer) {
        if (layer.artStyle != null && layer.artStyle.getType() == ArtType.Model) {
            layer.artStyle.filter = null;
            effectFilters(layer);
        }
    }

    /** The ops' images (in dir), each mixed in by the blend filter of its type at its percent. */
    static GpuFilter opsFilter(String dir, List<FilterOpConfig> ops) {
        if (ops == null) {
            return null;
        }
        FilterGroup2 group = new FilterGroup2();
        for (FilterOpConfig op : ops) {
            ScaledMixtureFilter blend = op.type == null ? null : blendFilter(op.type.toLowerCase(), op.percent);
            if (blend != null) {
                blend.setBitmap(BitmapFactory.decodeFile(dir + op.image));
                group.addFilter(blend);
            }
        }
        return group;
    }

    static ScaledMixtureFilter blendFilter(String type, float alpha) {
        switch (type) {
            case "normal": return new NormalBlendFilter(alpha);
            case "multiply": return new MultiplyBlendFilter(alpha);
            case "screen": return new ScreenBlendFilter(alpha);
            case "overlay": return new OverlayBlendFilter(alpha);
            case "lighten": return new LightenBlendFilter(alpha);
            case "colordodge": return new ColorDodgeBlendFilter(alpha);
            case "colorburn": return new ColorBurnBlendFilter(alpha);
            case "hardlight": return new HardLightBlendFilter(alpha);
            case "softlight": return new SoftLightBlendFilter(alpha);
            case "vividlight": return new VividLightBlendFilter(alpha);
            case "linearlight": return new LinearLightBlendFilter(alpha);
            case "lineardodge": return new LinearDodgeBlendFilter(alpha);
            case "spotlight": return new SpotLightBlendFilter(alpha);
            case "hardmix": return new HardMixBlendFilter(alpha);
            case "difference": return new DifferenceBlendFilter(alpha);
            case "exclusion": return new ExclusionBlendFilter(alpha);
            case "divide": return new DivideBlendFilter(alpha);
            case "hue": return new HueBlendFilter(alpha);
            case "color": return new ColorBlendFilter(alpha);
            case "opacity": return new OpacityBlendFilter(alpha);
            default: return null;
        }
    }

    /** A list of effect items shown by name and thumbnail; a tap picks the item for the selected layer. */
    abstract class NamedAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final int layout;
        final List<T> items;

        NamedAdapter(int layout, List<T> items) {
            this.layout = layout;
            this.items = items;
        }

        abstract void bind(T item, TextView name, ImageView thumbnail);

        abstract boolean isPicked(T item);

        abstract void pick(T item);

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(getLayoutInflater().inflate(layout, parent, false)) { };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            T item = items.get(position);
            bind(item, holder.itemView.findViewById(R.id.tvName), holder.itemView.findViewById(R.id.ivShow));
            holder.itemView.setSelected(currentLayer != null && isPicked(item));
            holder.itemView.setOnClickListener(v -> {
                if (currentLayer != null) {
                    pick(item);
                    notifyDataSetChanged();
                    effectChanged(currentLayer);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null || project == null) {
            return;
        }
        if (requestCode == REQ_AI_FILTER) { onAiFilterPicked(data); return; }
        String path = data.getStringExtra("imagePath");
        if (TextUtils.isEmpty(path)) {
            return;
        }
        toolResult = data;
        if (interactive != null) interactiveStep++;
        GeometryUtils.FloatRect rect = toolRect(requestCode, data);
        boolean modify = data.getBooleanExtra("isModify", false);
        if (requestCode == REQ_TEXT || requestCode == REQ_TEXT_ADVANCE) {
            applyTextResult(path, modify && currentLayer instanceof TextLayer);
        } else if (requestCode == REQ_DOODLE || requestCode == REQ_BRUSHES || requestCode == REQ_MOSAIC) {
            if (modify && currentLayer instanceof StyleLayer) {
                replaceImage(requestCode, path, rect);
            } else {
                addLayer(project.addStyleLayer(path, requestCode == REQ_DOODLE ? StyleLayer.Type.DOODLE
                        : requestCode == REQ_BRUSHES ? StyleLayer.Type.BRUSHES : StyleLayer.Type.MOSAIC), rect);
            }
        } else if (requestCode == REQ_CUSTOM_STICKER) {
            addCustomSticker(path);
        } else if (requestCode == REQ_CHARACTER || requestCode == REQ_ADD_LAYER) {
            addLayer(project.addImageLayer(path), rect);
        } else if (currentLayer != null) {
            replaceImage(requestCode, path, rect);
        }
        project.saveProjectInfo();
    }

    void addLayer(Layer layer, GeometryUtils.FloatRect rect) {
        if (rect != null) {
            setFrame(layer, rect);
        } else {
            fitNewLayer(layer);
        }
        currentLayer = layer;
        showLayers();
        HistoryManager.INSTANCE.recordAddLayer(layer);
    }

    /** A layer without a frame from its tool is centred at half the canvas width (at most the canvas height), keeping its aspect. */
    void fitNewLayer(Layer layer) {
        BitmapFactory.Options o = BitmapUtils.decodeBounds(layer.getImagePath(project.id));
        if (o.outWidth > 0 && o.outHeight > 0) {
            layer.width = project.width / 2;
            layer.height = (int) ((long) layer.width * o.outHeight / o.outWidth);
            if (layer.height > project.height) {
                layer.height = project.height;
                layer.width = (int) ((long) layer.height * o.outWidth / o.outHeight);
            }
            layer.x = (project.width - layer.width) / 2f;
            layer.y = (project.height - layer.height) / 2f;
        }
    }

    static void setFrame(Layer layer, GeometryUtils.FloatRect rect) {
        layer.x = rect.x;
        layer.y = rect.y;
        layer.width = rect.wInt();
        layer.height = rect.hInt();
    }

    /**
     * Puts the tool's image in place of the selected layer's image and records the step; the old
     * image is kept as a uniquely named temp copy so that undo can bring it back.
     */
    void replaceImage(int requestCode, String path, GeometryUtils.FloatRect rect) {
        Layer layer = currentLayer;
        String layerPath = layer.getImagePath(project.id);
        String snapshot = FileUtils.newImagePath();
        FileUtils.copyFileByPath(layerPath, snapshot);
        Layer before = new ImageLayer();
        before.copyFromLayer(layer);
        OperateImageBean beforeBean = new OperateImageBean(layer.id, snapshot, null, null, null);
        OperateImageBean afterBean = new OperateImageBean(layer.id, path, null, null, null);

        FileUtils.copyFileByPath(path, layerPath);
        if (rect != null) {
            setFrame(layer, rect);
        } else {
            // keep the layer's width and follow the new image's aspect (crop, cutout, shape...)
            BitmapFactory.Options o = BitmapUtils.decodeBounds(layerPath);
            if (o.outWidth > 0 && o.outHeight > 0) {
                layer.height = (int) ((long) layer.width * o.outHeight / o.outWidth);
            }
        }
        applyToolExtras(requestCode, layer);
        restyle(layer);
        Layer after = new ImageLayer();
        after.copyFromLayer(layer);
        afterFrames.put(afterBean, after);
        showLayers();
        StickerView view = viewOf(layer);
        HistoryManager h = HistoryManager.INSTANCE;
        switch (requestCode) {
            case REQ_CROP: h.recordCrop(view, before, beforeBean, afterBean); break;
            case REQ_AI_FILTER: h.recordArtStyle(view, before, beforeBean, afterBean); break;
            case REQ_BLUR: h.recordBlur(view, before, beforeBean, afterBean); break;
            case REQ_COLOR_SPLASH: h.recordColorSplash(view, before, beforeBean, afterBean); break;
            case REQ_CUTOUT: h.recordCutout(view, before, beforeBean, afterBean); break;
            case REQ_DISPERSION: h.recordDispersion(view, before, beforeBean, afterBean); break;
            case REQ_ERASER: h.recordEraser(view, before, beforeBean, afterBean); break;
            case REQ_FILL: h.recordFill(view, before, beforeBean, afterBean); break;
            case REQ_OUTLINE: h.recordOutline(view, before, beforeBean, afterBean); break;
            case REQ_PERSPECTIVE:
            case REQ_MESH:
            case REQ_RESHAPE: h.recordReshape(view, before, beforeBean, afterBean); break;
            default: h.recordChangeLayer(view, before, beforeBean, afterBean); break;
        }
    }

    /** Undo (done false) restores the image and frame from before the step, redo those after it. */
    void applyImageStep(ImageEditEntry e) {
        Layer layer = project.getLayerById(e.layerId);
        OperateImageBean bean = e.done ? e.afterBean : e.beforeBean;
        Layer frame = e.done ? afterFrames.get(e.afterBean) : e.beforeLayer;
        if (layer == null || bean == null || bean.showImage == null) {
            return;
        }
        FileUtils.copyFileByPath(bean.showImage, layer.getImagePath(project.id));
        if (frame != null) {
            layer.x = frame.x;
            layer.y = frame.y;
            layer.width = frame.width;
            layer.height = frame.height;
            layer.rotation = frame.rotation;
            layer.patternName = frame.patternName;
        }
        restyle(layer);
        showLayers();
        project.saveProjectInfo();
    }

    // ---- render ----

    /** The renderer draws the project under the layer views; the bottom menus start closed. */
    void setupRenderControls() {
        if (project.layers != null) {
            // a reopened project's glitches, exposures, skies, watercolours and art styles get their filters again (they are not saved)
            for (Layer layer : project.layers) {
                if (layer.glitch != null && layer.glitch.filter == null && layer.glitch.id != 0) {
                    layer.glitch.filter = FilterFactory.createFilter(layer.glitch.name);
                }
                effectFilters(layer);
            }
        }
        try {
            videoPlayer = new VideoPlayer(new VideoSegment(0), binding.videoTextureView);
            videoPlayer.setProject(project);
        } catch (IOException e) {
            Log.e("EditActivity", "renderer: ", e);
        }
        showMenu(null);
        adjustButtons = new View[]{binding.brightnessBtn, binding.contrastBtn, binding.exposureBtn,
                binding.saturationBtn, binding.vibranceBtn, binding.hueBtn, binding.tempBtn, binding.tintBtn,
                binding.highlightsBtn, binding.shadowsBtn, binding.ambianceBtn, binding.fadeBtn,
                binding.vignetteBtn, binding.grainBtn, binding.sharpenBtn};
        List<View> buttons = new ArrayList<>(Arrays.asList(adjustButtons));
        buttons.addAll(Arrays.asList(binding.btnFilters, binding.btnGlitch, binding.btnFilterMenuDone,
                binding.btnFilterAdaptAll, binding.ivFilterFavorite, binding.btnAdjust, binding.hslBtn, binding.btnSubDone,
                binding.btnSubCancel));
        for (View v : buttons) {
            v.setOnClickListener(this);
        }
        binding.rvGroups.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        binding.rvFavoriteFilter.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        binding.rvList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        binding.rvGroups.setAdapter(new NameAdapter(filtersOf(ConfigManager.getInstance().getFilterGroups()), this::pickFilter));
        binding.rvFavoriteFilter.setAdapter(new NameAdapter(filtersOf(ConfigManager.getInstance().getFavoriteFilterGroups()), this::pickFilter));
        binding.intensitySeekBar.setMax(100);
        binding.intensitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override public void onProgressChanged(SeekBar s, int p, boolean fromUser) { }
            @Override public void onStartTrackingTouch(SeekBar s) { }
            @Override public void onStopTrackingTouch(SeekBar s) {
                if (currentLayer != null && currentLayer.filter != null) {
                    Filter filter = new Filter(currentLayer.filter);
                    filter.lutPercent = s.getProgress() / 100f;
                    pickFilter(filter);
                }
            }
        });
        binding.subSeekBar.setMax(200);
        binding.subSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override public void onProgressChanged(SeekBar s, int p, boolean fromUser) {
                if (fromUser) adjustLayer(false);
            }
            @Override public void onStartTrackingTouch(SeekBar s) { }
            @Override public void onStopTrackingTouch(SeekBar s) { adjustLayer(true); }
        });
        binding.ivContrast.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP
                    || event.getAction() == MotionEvent.ACTION_CANCEL) {
                setEffectsEnabled(event.getAction() != MotionEvent.ACTION_DOWN);
            }
            return true;
        });
    }

    /** Held down, the compare button shows the picture without its effects and the selected layer without its filter. */
    void setEffectsEnabled(boolean enabled) {
        if (videoPlayer == null || project.layers == null) {
            return;
        }
        for (Layer layer : project.layers) {
            layer.isChangeTexture = true;
        }
        videoPlayer.setSelectedLayer(enabled ? null : currentLayer);
        videoPlayer.setAdjustEnabled(enabled);
        videoPlayer.setArtStyleEnabled(enabled, false);
        videoPlayer.setBlendEnabled(enabled);
        videoPlayer.setExposureEnabled(enabled);
        videoPlayer.setGlitchEnabled(enabled);
        videoPlayer.setSkyEnabled(enabled);
        videoPlayer.setWatercolorEnabled(enabled);
    }

    boolean onRenderClick(View v) {
        int adjust = Arrays.asList(adjustButtons).indexOf(v);
        if (adjust >= 0) {
            editAdjust(AdjustFilter.KEYS[adjust]);
        } else if (v == binding.btnFilters) {
            showMenu(binding.filterMenu);
            if (currentLayer != null && currentLayer.filter != null) {
                binding.intensitySeekBar.setProgress(Math.round(currentLayer.filter.lutPercent * 100));
            }
            binding.rvGroups.setVisibility(View.VISIBLE);
            binding.rvFavoriteFilter.setVisibility(View.GONE);
        } else if (v == binding.ivFilterFavorite) {
            boolean favorites = binding.rvFavoriteFilter.getVisibility() != View.VISIBLE;
            binding.rvFavoriteFilter.setVisibility(favorites ? View.VISIBLE : View.GONE);
            binding.rvGroups.setVisibility(favorites ? View.GONE : View.VISIBLE);
        } else if (v == binding.btnFilterMenuDone) {
            binding.filterMenu.setVisibility(View.GONE);
        } else if (v == binding.btnFilterAdaptAll) {
            if (currentLayer != null) {
                // a second tap leaves each layer its own filter again
                project.adaptAllFilter = project.adaptAllFilter == null && currentLayer.filter != null ? new Filter(currentLayer.filter) : null;
                HistoryManager.INSTANCE.recordFilterPreset(viewOf(currentLayer), project.adaptAllFilter);
                updateRender();
            }
        } else if (v == binding.btnGlitch) {
            GlitchFiltersShowDialog dialog = new GlitchFiltersShowDialog(this);
            dialog.listener = (item, position, isAdd) -> {
                if (item != null && item.params != null) {
                    pickGlitch(ConfigManager.getInstance().getEffectById(item.params.filterId));
                    dialog.dismiss();
                }
            };
            dialog.show();
        } else if (v == binding.btnAdjust) {
            showMenu(binding.adjustMenu);
        } else if (v == binding.hslBtn) {
            HSLColorAdapter adapter = new HSLColorAdapter();
            adapter.setIcons(ConfigManager.getInstance().getHslColors());
            adapter.setOnColorClickListener(icon -> editAdjust("hsl" + icon.id));
            showList(adapter);
        } else if (v == binding.btnSubDone) {
            binding.subMenu.setVisibility(View.GONE);
        } else if (v == binding.btnSubCancel) {
            // the steps recorded since the menu opened are taken back out of the history (and off redo); the layer gets its values again
            binding.subMenu.setVisibility(View.GONE);
            while (adjustSteps.contains(HistoryManager.INSTANCE.current()) && HistoryManager.INSTANCE.undoInternal(false, false, true, false) != null) { }
            if (!adjustSteps.isEmpty()) HistoryManager.INSTANCE.clearRedoHistory();
            if (adjustLayer != null) {
                adjustLayer.adjust = adjustBefore;
                effectChanged(adjustLayer);
            }
        } else {
            return false;
        }
        return true;
    }

    static List<Filter> filtersOf(List<FilterGroup> groups) {
        List<Filter> filters = new ArrayList<>();
        if (groups != null) {
            for (FilterGroup group : groups) {
                filters.addAll(group.filters);
            }
        }
        return filters;
    }

    /** The selected layer takes its own copy of the filter, so each recorded step keeps its values. */
    void pickFilter(Filter filter) {
        if (currentLayer == null) {
            return;
        }
        currentLayer.filter = new Filter(filter);
        binding.intensitySeekBar.setProgress(Math.round(filter.lutPercent * 100));
        HistoryManager.INSTANCE.recordFilter(viewOf(currentLayer));
        updateRender();
    }

    void pickGlitch(Effect effect) {
        if (currentLayer == null) {
            return;
        }
        Effect glitch = new Effect(effect);
        glitch.filter = effect.id == 0 ? null : FilterFactory.createFilter(effect.name);
        currentLayer.glitch = glitch;
        currentLayer.isChangeTexture = true;
        HistoryManager.INSTANCE.recordGlitch(viewOf(currentLayer));
        updateRender();
    }

    /** Opens the seek bar on one adjust value of the selected layer (-1..1 over 0..200). */
    void editAdjust(String key) {
        adjustKey = key;
        if (binding.subMenu.getVisibility() != View.VISIBLE) {
            adjustLayer = currentLayer;
            adjustBefore = currentLayer == null ? null : currentLayer.adjust;
            adjustSteps.clear();
        }
        Float value = currentLayer == null || currentLayer.adjust == null ? null : currentLayer.adjust.values.get(key);
        binding.subSeekBar.setProgress(100 + Math.round((value == null ? 0 : value) * 100));
        binding.subMenu.setVisibility(View.VISIBLE);
    }

    /** Gives the layer new adjust values with the seek bar's value; the last one of a drag is recorded. */
    void adjustLayer(boolean record) {
        if (currentLayer == null || adjustKey == null) {
            return;
        }
        AdjustParams adjust = new AdjustParams();
        if (currentLayer.adjust != null) {
            adjust.values.putAll(currentLayer.adjust.values);
        }
        adjust.values.put(adjustKey, (binding.subSeekBar.getProgress() - 100) / 100f);
        currentLayer.adjust = adjust;
        currentLayer.isChangeTexture = true;
        if (record) {
            adjustSteps.add(HistoryManager.INSTANCE.recordAdjust(viewOf(currentLayer)));
        }
        updateRender();
    }

    /** Undo hands the layer's earlier step of the kind (or one built from its id: none), redo the redone step. */
    void applyToLayer(HistoryEntry e, ResultCallback<Layer> set) {
        Layer layer = project.getLayerById(e.layerId);
        if (layer != null) {
            set.accept(layer);
            effectFilters(layer);
            markEffects();
            effectChanged(layer);
        }
    }

    /** After a layer change the renderer loads the layers' images again (a tool may have replaced one). */
    void reloadLayers() {
        if (videoPlayer != null && project.layers != null) {
            for (Layer layer : project.layers) {
                binding.videoTextureView.queueGlEvent(layer::destroy);
            }
        }
        updateRender();
    }

    /** Hands the renderer the layers that show. */
    void updateRender() {
        if (videoPlayer == null || project.layers == null) {
            return;
        }
        List<Layer> visible = new ArrayList<>();
        for (Layer layer : project.layers) {
            if (!layer.isHide) {
                visible.add(layer);
            }
        }
        videoPlayer.setVisibleLayers(visible);
    }

    /** Rows of filter names; a tap picks the row's filter. */
    static class NameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final List<Filter> items;
        final ResultCallback<Filter> onPick;

        NameAdapter(List<Filter> items, ResultCallback<Filter> onPick) {
            this.items = items;
            this.onPick = onPick;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView view = new TextView(parent.getContext());
            view.setPadding(24, 24, 24, 24);
            return new RecyclerView.ViewHolder(view) { };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Filter item = items.get(position);
            ((TextView) holder.itemView).setText(item.tag);
            holder.itemView.setOnClickListener(v -> onPick.accept(item));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * The renderer reads the frame back at the picked canvas size with every layer's effects; it is saved
     * off the main thread behind the saving dialog, then the result opens.
     */
    void export() {
        if (videoPlayer == null) return;
        LoadingSavingProjectDialog dialog = new LoadingSavingProjectDialog(this);
        dialog.show();
        exporting = true;
        CanvasSize size = project.canvasSize;
        videoPlayer.requestCapture(size != null ? size.width : project.width, size != null ? size.height : project.height,
                bitmap -> ThreadUtils.runBackground(() -> {
                    saveLayers(bitmap);
                    ThreadUtils.runOnUi(() -> {
                        dialog.dismiss();
                        openResult();
                    });
                }));
    }

    /**
     * The picture is saved at the picked canvas size; the project keeps its own size, the space its layers
     * are placed in, so a later export or a reopened project draws them where they were.
     */
    void saveLayers(Bitmap bitmap) {
        int width = project.width, height = project.height;
        project.saveProject(bitmap, true);
        project.width = width;
        project.height = height;
        project.saveProjectInfo();
    }

    void openResult() {
        if (interactive != null) {
            // the tutorial is done once its work is exported (InteractiveDataManager.isFinished reads this)
            PrefsManager.getInstance().getStore("InteractiveData").putBoolean("isFinishInteractive_" + interactive.id, true);
            interactive.isFinished = true;
        }
        Intent intent = new Intent(this, ResultActivity.class);
        intent.putExtra("projectId", project.id);
        Intent in = getIntent();
        intent.putExtra("fromTutorialType", in.getIntExtra("fromTutorialType", 0));
        intent.putExtra("toolboxIndex", in.getIntExtra("toolboxIndex", 0));
        intent.putExtra("haveUseToolboxDemo", in.getIntExtra("haveUseToolboxDemo", 0));
        intent.putExtra("analysisCategory", in.getStringExtra("analysisCategory"));
        Feature feature = (Feature) in.getSerializableExtra("feature");
        if (feature != null) {
            intent.putExtra("featureName", feature.name);
        }
        startActivity(intent);
    }

    // ---- stickers ----

    void setupStickerControls() {
        binding.btnStickers.setOnClickListener(this);
    }

    boolean onStickerClick(View v) {
        if (v != binding.btnStickers) {
            return false;
        }
        if (stickerLayout == null) {
            stickerLayout = StickerEditLayout.create(this, binding.getRoot());
            stickerLayout.ivDone.setOnClickListener(d -> stickerLayout.hide());
            // the shop opens on its first tab, the stickers ("Explore More" taps this icon too)
            stickerLayout.ivStore.setOnClickListener(s -> startActivity(new Intent(this, ShopActivity.class)));
            stickerLayout.actionListener = new StickerEditLayout.StickerActionListener() {
                @Override public void onGroupSelected(StickerGroup group) { }
                @Override public void onGalleryPick() {
                    startActivityForResult(new Intent(EditActivity.this, NewProjectActivity.class).putExtra("finishHandlerCode", 1), REQ_CUSTOM_STICKER);
                }
                // no first-commit screen makes a custom sticker (README, "Editor parts left out")
                @Override public void onAddCustomSticker() { }
                @Override public void onStickerSelected(StickerItem item) { addSticker(item); }
            };
        }
        showMenu(null); // the panel stands where the menus do
        stickerLayout.show(null);
        return true;
    }

    /** A downloaded sticker (or the user's own) becomes a new image layer, centred, and is recorded as added. */
    void addSticker(StickerItem item) {
        String path = item.getImagePath();
        if (!new File(path).isFile()) {
            return;
        }
        ImageLayer layer = project.addImageLayer(path);
        layer.stickerName = item.name;
        addLayer(layer, null);
        project.saveProjectInfo();
    }

    /** A photo picked from the panel's own tab is kept with the user's stickers (listed there) and added as one. */
    void addCustomSticker(String path) {
        String name = FileUtils.uniqueName() + "." + FileUtils.getExtension(path);
        FileUtils.copyFileByPath(path, FileUtils.getDirPath(".sticker/custom") + name);
        addSticker(new StickerItem("custom/" + name));
        if (stickerLayout != null) stickerLayout.refreshCustomList();
    }

    // ---- tools ----

    void setupTools() {
        binding.btnPortrait.setOnClickListener(this);
        binding.btnPortraitReshape.setOnClickListener(this);
        binding.btnTools.setOnClickListener(this);
    }

    boolean onToolClick(View v) {
        if (v == binding.btnPortrait || v == binding.btnTools) {
            showMenu(v == binding.btnPortrait ? binding.portraitMenu : binding.toolsMenu);
        } else if (v == binding.btnPortraitReshape && currentLayer != null) {
            // the mesh is laid on the layer's corners within the canvas ("frameRect")
            startActivityForResult(toolIntent(Reshape9PointActivity.class)
                    .putExtra("frameRect", new GeometryUtils.FloatRect(0, 0, project.width, project.height)), REQ_MESH);
        } else {
            return false;
        }
        return true;
    }

    /** A drawing tool goes on with the selected layer ("layerId") only when that is a drawing of its kind; else it draws a new one. */
    Intent styleIntent(Class<?> tool, StyleLayer.Type type) {
        Intent intent = toolIntent(tool);
        if (!(currentLayer instanceof StyleLayer) || ((StyleLayer) currentLayer).type != type) {
            intent.removeExtra("layerId");
        }
        return intent;
    }

    /** The project of the tutorial "interactiveId" names: made from its template, each layer placed as it lays out. */
    Project interactiveProject() {
        interactive = InteractiveDataManager.getInstance().getInteractiveById(getIntent().getIntExtra("interactiveId", 0));
        if (interactive == null || interactive.getTemplate() == null) {
            return null;
        }
        Project p = new Project(interactive.getTemplate(), interactive.getFileTemplateDir());
        for (int i = 0; i < p.layers.size(); i++) {
            p.layers.get(i).init(p.width, p.height, interactive.getTemplate(), i);
        }
        DataManager.getInstance().addProject(p);
        return p;
    }

    /** The layer's new frame from what the tool returns; null keeps the width and follows the new aspect. */
    GeometryUtils.FloatRect toolRect(int requestCode, Intent data) {
        Layer l = currentLayer;
        if (l != null && requestCode == REQ_CROP && data.hasExtra("cropRect")) {
            // the kept part, as fractions of the layer's picture
            GeometryUtils.FloatRect f = (GeometryUtils.FloatRect) data.getSerializableExtra("cropRect");
            return new GeometryUtils.FloatRect(l.x + f.x * l.width, l.y + f.y * l.height, f.width * l.width, f.height * l.height);
        } else if (l != null && requestCode == REQ_RESHAPE && data.hasExtra("reshapeVertexes")) {
            // the picture is cut to the corners' bounds; corners and frameRect are in the tool's view of reshapeCanvasSize
            GeometryUtils.FloatRect frame = (GeometryUtils.FloatRect) data.getSerializableExtra("frameRect");
            Rect b = ReshapeView.toBounds(data.getFloatArrayExtra("reshapeVertexes"));
            float sx = l.width / frame.width, sy = l.height / frame.height;
            return new GeometryUtils.FloatRect(l.x + (b.left - frame.x) * sx, l.y + (b.top - frame.y) * sy, b.width() * sx, b.height() * sy);
        } else if (l != null && requestCode == REQ_MESH) {
            // where the cut picture sits on the canvas
            Rect r = data.getParcelableExtra("rect");
            return r == null ? null : new GeometryUtils.FloatRect(r.left, r.top, r.width(), r.height());
        } else if (l != null && requestCode == REQ_OUTLINE && data.hasExtra("outline")) {
            // the stroke widens the picture by "outline" px a side: the layer grows so that its content keeps its size
            int o = data.getIntExtra("outline", 0);
            BitmapFactory.Options b = BitmapUtils.decodeBounds(data.getStringExtra("imagePath"));
            float sx = l.width / (b.outWidth - 2f * o), sy = l.height / (b.outHeight - 2f * o);
            return new GeometryUtils.FloatRect(l.x - o * sx, l.y - o * sy, b.outWidth * sx, b.outHeight * sy);
        }
        return (GeometryUtils.FloatRect) data.getSerializableExtra(requestCode == REQ_ERASER ? "resultRect" : "rect");
    }

    /** What a tool changes on the layer beyond its picture and frame: the rotation (the eraser's; the mesh draws it in), the fill's pattern. */
    void applyToolExtras(int requestCode, Layer layer) {
        if (requestCode == REQ_MESH) {
            layer.rotation = 0;
        } else if (requestCode == REQ_ERASER && toolResult.hasExtra("rotation")) {
            layer.rotation = toolResult.getFloatExtra("rotation", layer.rotation);
        } else if (requestCode == REQ_FILL) {
            String name = toolResult.getStringExtra("fillUseName");
            layer.patternName = TextUtils.isEmpty(name) ? null : name;
        }
    }

    /**
     * The text tools hand back the text's picture and keep its text and style in
     * UndoRedoManager.textLayer: a new text layer, or the selected one changed, as a text step.
     */
    void applyTextResult(String path, boolean modify) {
        TextLayer style = UndoRedoManager.instance.textLayer;
        TextLayer layer = modify ? (TextLayer) currentLayer : project.addTextLayer(path);
        TextLayer before = null;
        if (modify) {
            before = new TextLayer();
            before.copyFromTextLayer(layer);
            // the new picture goes under a name of its own, so undo finds the old one
            TextLayer fresh = new TextLayer(project.id, path);
            layer.image = fresh.image;
            layer.height = (int) ((long) layer.width * fresh.height / Math.max(1, fresh.width));
        }
        if (style != null) {
            Layer frame = new Layer();
            frame.copyFromLayer(layer);
            layer.copyFromTextLayer(style);
            layer.copyFromLayer(frame);
        }
        if (!modify) {
            fitNewLayer(layer);
        }
        currentLayer = layer;
        showLayers();
        HistoryEntry e = HistoryManager.INSTANCE.recordText(viewOf(layer), before,
                before == null ? null : before.text, layer.text, layer.textFont, null);
        if (modify && e != null) {
            TextLayer after = new TextLayer();
            after.copyFromTextLayer(layer);
            afterTexts.put((TextEntry) e, after);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        exporting = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (HistoryManager.INSTANCE.listener == this) {
            HistoryManager.INSTANCE.listener = null;
        }
        if (videoPlayer != null) videoPlayer.release();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (project != null && !exporting) {
            project.saveProjectInfo();
        }
    }

    // ---- HistoryListener: the steps this screen records ----

    @Override
    public void applyCrop(CropEntry e) { applyImageStep(e); }

    @Override
    public void applyChangeLayer(ChangeLayerEntry e) { applyImageStep(e); }

    @Override
    public void applyEraser(EraserEntry e) { applyImageStep(e); }

    @Override
    public void applyCutout(CutoutEntry e) { applyImageStep(e); }

    @Override
    public void applyFill(FillEntry e) { applyImageStep(e); }

    @Override
    public void applyColorSplash(ColorSplashEntry e) { applyImageStep(e); }

    @Override
    public void applyDispersion(DispersionEntry e) { applyImageStep(e); }

    @Override
    public void applyBlur(BlurEntry e) { applyImageStep(e); }

    @Override
    public void applyOutline(GlowEvent e) { applyImageStep(e); }

    @Override
    public void applyReshape(ReshapeEntry e) { applyImageStep(e); }

    /** Undo hands an entry with the layer id alone (the layer goes), redo the recorded one (it comes back). */
    @Override
    public void applyAddLayer(AddLayerEntry e) {
        Layer layer = project.getLayerById(e.layerId);
        if (e.layer == null && layer != null) {
            project.layers.remove(layer);
        } else if (e.layer != null && layer == null) {
            project.addLayer(e.layer, e.index);
        }
        currentLayer = project.getLastLayer();
        showLayers();
        project.saveProjectInfo();
    }

    @Override public void applyShadow(ImageEraseEvent e) { applyImageStep(e); }
    @Override public void applyStamp(AdjustOperation e) { applyImageStep(e); }
    @Override public void applyFeather(BorderEvent e) { applyImageStep(e); }
    @Override public void applyPerspective(ArtStyleEvent e) { applyImageStep(e); }
    @Override public void applyAging(AgingEntry e) { applyImageStep(e); }
    @Override public void applyNeon(LightEvent e) { applyImageStep(e); }
    @Override public void applyRetouch(FilterOperation e) { applyImageStep(e); }

    /** A rotation or flip: the placement the step left; from an id alone, unrotated and unflipped. */
    @Override
    public void applyRotate(RotateEntry e) {
        Layer layer = project.getLayerById(e.layerId);
        if (layer == null) return;
        if (e.state != null) {
            applyPlacement(layer, e.state);
        } else {
            layer.rotation = 0;
            layer.isHFlip = layer.isVFlip = false;
        }
        showLayers();
        project.saveProjectInfo();
    }

    /** A move: the placement the shown step left (before and after are the same on a first undo). */
    @Override
    public void applyPosition(LayerTransformEvent e) {
        Layer layer = project.getLayerById(e.layerId);
        if (layer == null) return;
        applyPlacement(layer, e.positionState);
        showLayers();
        project.saveProjectInfo();
    }

    static void applyPlacement(Layer layer, OperatePositionBean p) {
        layer.x = p.x;
        layer.y = p.y;
        layer.width = p.width;
        layer.height = p.height;
        layer.rotation = p.rotation;
        layer.isHFlip = p.isHFlip;
        layer.isVFlip = p.isVFlip;
    }

    @Override
    public void applyOpacity(ColorEvent e) {
        Layer layer = project.getLayerById(e.layerId);
        if (layer == null) return;
        layer.opacityPercent = e.opacityPercent;
        if (videoPlayer != null) videoPlayer.requestRender();
        project.saveProjectInfo();
    }

    /** Undo hands the recorded entry (the layer comes back at its index), redo one with the id alone (it goes). */
    @Override
    public void applyDeleteLayer(AddLayerEvent e) {
        Layer layer = project.getLayerById(e.layerId);
        if (e.layer != null && layer == null) {
            project.addLayer(e.layer, e.index);
        } else if (e.layer == null && layer != null) {
            project.layers.remove(layer);
        }
        currentLayer = e.layer != null ? e.layer : project.getLastLayer();
        showLayers();
        project.saveProjectInfo();
    }

    /** A drag in the layer list: the moved layer goes to indexA (its old index on undo, its new one on redo). */
    @Override
    public void applyLayerSwap(LayerSwapEntry e) {
        Layer layer = project.getLayerById(e.layerId);
        if (layer == null) return;
        project.layers.remove(layer);
        project.addLayer(layer, e.indexA);
        showLayers();
        project.saveProjectInfo();
    }

    /** Undo (done false) puts the merged layers back at their indices; redo puts the merged layer in their place. */
    @Override
    public void applyMergeLayers(LayerMoveEvent e) {
        project.layers.remove(e.layer);
        if (e.done) {
            project.addLayer(e.layer, e.index);
            project.layers.removeAll(e.layers);
        } else {
            for (int i = 0; i < e.layers.size(); i++) {
                project.addLayer(e.layers.get(i), e.oldIndices.get(i));
            }
        }
        currentLayer = e.done ? e.layer : e.layers.get(e.layers.size() - 1);
        showLayers();
        project.saveProjectInfo();
    }

    /** The canvas size the step set; without one (or Original), the project's own size. */
    @Override
    public void applyCanvasSize(CanvasSizeEntry e) {
        project.canvasSize = e.size == CanvasSize.Original ? null : e.size;
        if (videoPlayer != null) videoPlayer.requestRender();
        project.saveProjectInfo();
    }

    @Override public void applyFilter(CanvasEvent e) { applyToLayer(e, l -> l.filter = e.filter); }
    @Override public void applyGlitch(EffectApplyEvent e) { applyToLayer(e, l -> l.glitch = e.effect); }
    @Override public void applyAdjust(AdjustEntry e) { applyToLayer(e, l -> l.adjust = e.adjust); }
    @Override public void applyFilterPreset(FilterEvent e) { project.adaptAllFilter = e == null ? null : e.filter; updateRender(); }
    // No step reaches this one: nothing makes a LayerListEvent.
    @Override public void applySwap(LayerListEvent e, boolean undo) { }
    /** A text step that added its layer (no layer before) takes it away and brings it back; a change restores before or after. */
    @Override
    public void applyText(TextEntry e) {
        Layer layer = project.getLayerById(e.layerId);
        if (e.beforeLayer == null) {
            if (!e.done) {
                project.layers.remove(layer);
            } else if (layer == null) {
                project.addLayer(e.layer);
            }
            currentLayer = project.getLastLayer();
        } else if (layer instanceof TextLayer) {
            ((TextLayer) layer).copyFromTextLayer(e.done ? afterTexts.get(e) : e.beforeLayer);
        }
        showLayers();
        project.saveProjectInfo();
    }

    @Override public void applyBlend(BlendEntry e) { applyToLayer(e, l -> l.blend = e.blendMode != null ? e.blendMode : Blend.original); }
    @Override public void applySky(SkyEntry e) { applyToLayer(e, l -> l.skyFilter = e.sky); }
    @Override public void applyDoubleExposure(DoubleExposureEntry e) { applyToLayer(e, l -> l.exposure = e.exposure); }
    @Override public void applyWatercolor(ExposureEvent e) { applyToLayer(e, l -> l.watercolor = e.style); }

    /** Undo hands the earlier art entry (or a blank one) with its style and grain as the applied ones, redo the step's own. */
    @Override
    public void applyArt(ArtEntry e) {
        applyToLayer(e, l -> {
            l.artStyle = e.appliedArt;
            if (e.appliedArt != null) e.appliedArt.grain = e.appliedParams;
            binding.scaleSeekBar.setProgress(e.appliedArt != null ? Math.round(e.appliedArt.grain * 100) : 0);
        });
    }
}
