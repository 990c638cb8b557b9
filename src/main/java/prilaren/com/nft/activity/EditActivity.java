package prilaren.com.nft.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dranonix.mintlib.utils.JsonUtil;
import com.prilaren.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import prilaren.com.nft.activity.mint.MTCharacterImportListActivity;
import prilaren.com.nft.adapter.HSLColorAdapter;
import prilaren.com.nft.analytics.ResultCallback;
import prilaren.com.nft.bean.Effect;
import prilaren.com.nft.bean.Filter;
import prilaren.com.nft.bean.FilterGroup;
import prilaren.com.nft.bean.OperateImageBean;
import prilaren.com.nft.bean.Project;
import prilaren.com.nft.bean.ShowState;
import prilaren.com.nft.bean.adjust.AdjustParams;
import prilaren.com.nft.bean.feature.Feature;
import prilaren.com.nft.bean.layers.ImageLayer;
import prilaren.com.nft.bean.layers.Layer;
import prilaren.com.nft.bean.layers.StyleLayer;
import prilaren.com.nft.bean.layers.TextLayer;
import prilaren.com.nft.bean.template.TemplateProject;
import prilaren.com.nft.config.ConfigManager;
import prilaren.com.nft.config.DataManager;
import prilaren.com.nft.config.FilterFactory;
import prilaren.com.nft.databinding.ActivityEditBinding;
import prilaren.com.nft.dialog.GlitchFiltersShowDialog;
import prilaren.com.nft.edit.CutoutCache;
import prilaren.com.nft.history.*;
import prilaren.com.nft.membership.BillingManager2;
import prilaren.com.nft.utils.GeometryUtils;
import prilaren.com.nft.video.gpuimage.multitexture.AdjustFilter;
import prilaren.com.nft.video.player.VideoPlayer;
import prilaren.com.nft.video.player.VideoSegment;
import prilaren.com.nft.view.StickerView;

/**
 * The photo editor: opens a project ("projectId"), shows its layers, starts each tool screen on the
 * selected layer, applies the tool's result to the project through HistoryManager (undo/redo) and
 * exports to ResultActivity.
 */
public class EditActivity extends BaseActivity implements HistoryManager.HistoryListener, View.OnClickListener {
    static final int REQ_CROP = 1, REQ_TEXT = 2, REQ_BLUR = 3, REQ_BRUSHES = 4, REQ_COLOR_SPLASH = 5,
            REQ_CUTOUT = 6, REQ_DISPERSION = 7, REQ_DOODLE = 8, REQ_ERASER = 9, REQ_FILL = 10,
            REQ_MOSAIC = 11, REQ_OUTLINE = 12, REQ_PERSPECTIVE = 13, REQ_RESHAPE = 14, REQ_SHAPE = 15,
            REQ_TEXT_ADVANCE = 16, REQ_CHARACTER = 17;

    /** Set while the screen is left for an export or a follow page, so leaving does not save twice. */
    public boolean exporting;

    ActivityEditBinding binding;
    Project project;
    Layer currentLayer;
    VideoPlayer videoPlayer;
    /** The layer's frame after each image step, for redo (the entries hold the live layer). */
    final Map<OperateImageBean, Layer> afterFrames = new HashMap<>();

    // ---- render: the renderer, the filter and adjust menus ----
    /** The adjust menu's buttons in the order of AdjustFilter.KEYS. */
    View[] adjustButtons;
    /** The value the adjust seek bar edits: an AdjustFilter key, or "hsl" and an HSL colour's id. */
    String adjustKey;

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
        setupRenderControls();
        showLayers();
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
        if (project.layers == null) {
            return;
        }
        for (Layer layer : project.layers) {
            StickerView view = new StickerView(this);
            view.setLayoutParams(new FrameLayout.LayoutParams(layer.width, layer.height));
            view.setTouchCallback(new StickerView.TouchCallback() {
                @Override public void onTouchDown(Layer l) { currentLayer = l; }
                @Override public void onTouchUp(Layer l) { }
                @Override public void onTouchMoved(Layer l, boolean x, boolean y) { }
            });
            view.bindLayer(layer, project.width, project.height);
            binding.container.addView(view);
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
        if (onRenderClick(v)) return;
        if (v == binding.ivBack) {
            onBackPressed();
        } else if (v == binding.ivNext) {
            export();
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
            startActivityForResult(toolIntent(TextAdvanceActivity.class).putExtra("isModify", true)
                    .putExtra("text", text.text).putExtra("gravity", text.gravity), REQ_TEXT_ADVANCE);
        } else if (v == binding.btnDoodle) {
            startActivityForResult(toolIntent(DoodleActivity.class), REQ_DOODLE);
        } else if (v == binding.btnBrushes) {
            startActivityForResult(toolIntent(BrushesActivity.class), REQ_BRUSHES);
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
            startActivityForResult(toolIntent(MosaicActivity.class), REQ_MOSAIC);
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
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, o);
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
        return intent;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null || project == null) {
            return;
        }
        String path = data.getStringExtra("imagePath");
        if (TextUtils.isEmpty(path)) {
            return;
        }
        GeometryUtils.FloatRect rect = (GeometryUtils.FloatRect) data.getSerializableExtra(
                requestCode == REQ_ERASER ? "resultRect" : "rect");
        boolean modify = data.getBooleanExtra("isModify", false);
        if (requestCode == REQ_TEXT || requestCode == REQ_TEXT_ADVANCE) {
            if (modify && currentLayer instanceof TextLayer) {
                replaceImage(requestCode, path, rect);
            } else {
                addLayer(project.addTextLayer(path), rect);
            }
        } else if (requestCode == REQ_DOODLE || requestCode == REQ_BRUSHES) {
            if (modify && currentLayer instanceof StyleLayer) {
                replaceImage(requestCode, path, rect);
            } else {
                addLayer(project.addStyleLayer(path, requestCode == REQ_DOODLE ? StyleLayer.Type.DOODLE : StyleLayer.Type.BRUSHES), rect);
            }
        } else if (requestCode == REQ_CHARACTER) {
            addLayer(project.addImageLayer(path), rect);
        } else if (currentLayer != null) {
            if (requestCode == REQ_ERASER && data.hasExtra("rotation")) {
                currentLayer.rotation = data.getFloatExtra("rotation", currentLayer.rotation);
            }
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

    /** A layer without a frame from its tool is centred at half the canvas width, keeping its aspect. */
    void fitNewLayer(Layer layer) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(layer.getImagePath(project.id), o);
        if (o.outWidth > 0 && o.outHeight > 0) {
            layer.width = project.width / 2;
            layer.height = (int) ((long) layer.width * o.outHeight / o.outWidth);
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
        String snapshot = FileUtils.getDirPath(".temp") + FileUtils.uniqueName() + ".png";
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
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(layerPath, o);
            if (o.outWidth > 0 && o.outHeight > 0) {
                layer.height = (int) ((long) layer.width * o.outHeight / o.outWidth);
            }
        }
        Layer after = new ImageLayer();
        after.copyFromLayer(layer);
        afterFrames.put(afterBean, after);
        showLayers();
        StickerView view = viewOf(layer);
        HistoryManager h = HistoryManager.INSTANCE;
        switch (requestCode) {
            case REQ_CROP: h.recordCrop(view, before, beforeBean, afterBean); break;
            case REQ_BLUR: h.recordBlur(view, before, beforeBean, afterBean); break;
            case REQ_COLOR_SPLASH: h.recordColorSplash(view, before, beforeBean, afterBean); break;
            case REQ_CUTOUT: h.recordCutout(view, before, beforeBean, afterBean); break;
            case REQ_DISPERSION: h.recordDispersion(view, before, beforeBean, afterBean); break;
            case REQ_ERASER: h.recordEraser(view, before, beforeBean, afterBean); break;
            case REQ_FILL: h.recordFill(view, before, beforeBean, afterBean); break;
            case REQ_OUTLINE: h.recordOutline(view, before, beforeBean, afterBean); break;
            case REQ_PERSPECTIVE:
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
        }
        showLayers();
        project.saveProjectInfo();
    }

    // ---- render ----

    /** The renderer draws the project under the layer views; the filter and adjust menus start closed. */
    void setupRenderControls() {
        if (project.layers != null) {
            // a reopened project's glitches get their filters again (they are not saved)
            for (Layer layer : project.layers) {
                if (layer.glitch != null && layer.glitch.filter == null && layer.glitch.id != 0) {
                    layer.glitch.filter = FilterFactory.createFilter(layer.glitch.name);
                }
            }
        }
        try {
            videoPlayer = new VideoPlayer(new VideoSegment(0), binding.videoTextureView);
            videoPlayer.setProject(project);
        } catch (IOException e) {
            Log.e("EditActivity", "renderer: ", e);
        }
        binding.filterMenu.setVisibility(View.GONE);
        binding.adjustMenu.setVisibility(View.GONE);
        binding.subMenu.setVisibility(View.GONE);
        adjustButtons = new View[]{binding.brightnessBtn, binding.contrastBtn, binding.exposureBtn,
                binding.saturationBtn, binding.vibranceBtn, binding.hueBtn, binding.tempBtn, binding.tintBtn,
                binding.highlightsBtn, binding.shadowsBtn, binding.ambianceBtn, binding.fadeBtn,
                binding.vignetteBtn, binding.grainBtn, binding.sharpenBtn};
        List<View> buttons = new ArrayList<>(Arrays.asList(adjustButtons));
        buttons.addAll(Arrays.asList(binding.btnFilters, binding.btnGlitch, binding.btnFilterMenuDone,
                binding.btnFilterAdaptAll, binding.ivFilterFavorite, binding.btnAdjust, binding.hslBtn, binding.btnSubDone));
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
            binding.adjustMenu.setVisibility(View.GONE);
            binding.subMenu.setVisibility(View.GONE);
            binding.filterMenu.setVisibility(View.VISIBLE);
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
            binding.filterMenu.setVisibility(View.GONE);
            binding.adjustMenu.setVisibility(View.VISIBLE);
        } else if (v == binding.hslBtn) {
            HSLColorAdapter adapter = new HSLColorAdapter();
            adapter.setIcons(ConfigManager.getInstance().getHslColors());
            adapter.setOnColorClickListener(icon -> editAdjust("hsl" + icon.id));
            binding.rvList.setAdapter(adapter);
            binding.rvList.setVisibility(View.VISIBLE);
        } else if (v == binding.btnSubDone) {
            binding.subMenu.setVisibility(View.GONE);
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
            HistoryManager.INSTANCE.recordAdjust(viewOf(currentLayer));
        }
        updateRender();
    }

    /** Undo hands the layer's earlier step of the kind (or one built from its id: none), redo the redone step. */
    void applyToLayer(HistoryEntry e, ResultCallback<Layer> set) {
        Layer layer = project.getLayerById(e.layerId);
        if (layer != null) {
            set.accept(layer);
            layer.isChangeTexture = true;
            updateRender();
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

    /** Draws the visible layers onto a canvas of the project's size, saves it and opens the result. */
    void export() {
        Bitmap out = Bitmap.createBitmap(Math.max(1, project.width), Math.max(1, project.height), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
        if (project.layers != null) {
            for (Layer layer : project.layers) {
                Bitmap bm = layer.isHide ? null : BitmapFactory.decodeFile(layer.getImagePath(project.id));
                if (bm == null) {
                    continue;
                }
                Matrix m = new Matrix();
                m.postScale((float) layer.width / bm.getWidth(), (float) layer.height / bm.getHeight());
                m.postRotate(layer.rotation, layer.width / 2f, layer.height / 2f);
                m.postTranslate(layer.x, layer.y);
                canvas.drawBitmap(bm, m, paint);
                bm.recycle();
            }
        }
        project.saveProject(out, true);
        exporting = true;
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
        if (videoPlayer != null) videoPlayer.release3();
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
    @Override public void applyArt(ArtEntry e) { applyImageStep(e); }
    @Override public void applyAging(AgingEntry e) { applyImageStep(e); }
    @Override public void applyNeon(LightEvent e) { applyImageStep(e); }
    @Override public void applyRetouch(FilterOperation e) { applyImageStep(e); }
    // The steps below are recorded by no job of this screen.
    @Override public void applyBlend(BlendEntry e) { }
    @Override public void applyRotate(RotateEntry e) { }
    @Override public void applyOpacity(ColorEvent e) { }
    @Override public void applyFilter(CanvasEvent e) { applyToLayer(e, l -> l.filter = e.filter); }
    @Override public void applyGlitch(EffectApplyEvent e) { applyToLayer(e, l -> l.glitch = e.effect); }
    @Override public void applyAdjust(AdjustEntry e) { applyToLayer(e, l -> l.adjust = e.adjust); }
    @Override public void applyDeleteLayer(AddLayerEvent e) { }
    @Override public void applyLayerSwap(LayerSwapEntry e) { }
    @Override public void applyMergeLayers(LayerMoveEvent e) { }
    @Override public void applyFilterPreset(FilterEvent e) { project.adaptAllFilter = e == null ? null : e.filter; updateRender(); }
    @Override public void applyCanvasSize(CanvasSizeEntry e) { }
    @Override public void applySky(SkyEntry e) { }
    @Override public void applyDoubleExposure(DoubleExposureEntry e) { }
    @Override public void applyWatercolor(ExposureEvent e) { }
    @Override public void applySwap(LayerListEvent e, boolean undo) { }
    @Override public void applyPosition(LayerTransformEvent e) { }
    @Override public void applyText(TextEntry e) { }
}
