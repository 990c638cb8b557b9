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
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.dranonix.mintlib.utils.JsonUtil;
import com.prilaren.utils.FileUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import prilaren.com.nft.activity.mint.MTCharacterImportListActivity;
import prilaren.com.nft.bean.OperateImageBean;
import prilaren.com.nft.bean.Project;
import prilaren.com.nft.bean.ShowState;
import prilaren.com.nft.bean.feature.Feature;
import prilaren.com.nft.bean.layers.ImageLayer;
import prilaren.com.nft.bean.layers.Layer;
import prilaren.com.nft.bean.layers.StyleLayer;
import prilaren.com.nft.bean.layers.TextLayer;
import prilaren.com.nft.bean.template.TemplateProject;
import prilaren.com.nft.config.DataManager;
import prilaren.com.nft.databinding.ActivityEditBinding;
import prilaren.com.nft.edit.CutoutCache;
import prilaren.com.nft.edit.UndoRedoManager;
import prilaren.com.nft.history.*;
import prilaren.com.nft.interactive.Interactive;
import prilaren.com.nft.interactive.InteractiveDataManager;
import prilaren.com.nft.membership.BillingManager2;
import prilaren.com.nft.utils.GeometryUtils;
import prilaren.com.nft.utils.prefs.PrefsManager;
import prilaren.com.nft.view.ReshapeView;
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
    /** The layer's frame after each image step, for redo (the entries hold the live layer). */
    final Map<OperateImageBean, Layer> afterFrames = new HashMap<>();

    // ---- tools: text steps, the tools' own extras, the interactive tutorial ----
    static final int REQ_MESH = 18;
    /** The text layer after each text change, for redo. */
    final Map<TextEntry, TextLayer> afterTexts = new HashMap<>();
    /** The tool's result while its image step is applied. */
    Intent toolResult;
    /** The tutorial this editor was opened for ("interactiveId"), and its step: the tool results applied so far. */
    Interactive interactive;
    int interactiveStep;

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
        setupTools();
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
        if (onToolClick(v)) return;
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
        if (interactive != null) intent.putExtra("interactiveId", interactive.id).putExtra("stepIdx", interactiveStep);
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
        } else if (requestCode == REQ_CHARACTER) {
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
        applyToolExtras(requestCode, layer);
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
        showLayers();
        project.saveProjectInfo();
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
        if (interactive != null) {
            // the tutorial is done once its work is exported (InteractiveDataManager.isFinished reads this)
            PrefsManager.getInstance().getStore("InteractiveData").putBoolean("isFinishInteractive_" + interactive.id, true);
            interactive.isFinished = true;
        }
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

    // ---- tools ----

    void setupTools() {
        binding.btnPortrait.setOnClickListener(this);
        binding.btnPortraitReshape.setOnClickListener(this);
        binding.btnTools.setOnClickListener(this);
    }

    boolean onToolClick(View v) {
        if (v == binding.btnPortrait || v == binding.btnTools) {
            (v == binding.btnPortrait ? binding.portraitMenu : binding.toolsMenu).setVisibility(View.VISIBLE);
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

    /** The project of the tutorial "interactiveId" names: made from its template. */
    Project interactiveProject() {
        interactive = InteractiveDataManager.getInstance().getInteractiveById(getIntent().getIntExtra("interactiveId", 0));
        if (interactive == null || interactive.getTemplate() == null) {
            return null;
        }
        Project p = new Project(interactive.getTemplate(), interactive.getFileTemplateDir());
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
            BitmapFactory.Options b = new BitmapFactory.Options();
            b.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(data.getStringExtra("imagePath"), b);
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
    @Override public void applyFilter(CanvasEvent e) { }
    @Override public void applyGlitch(EffectApplyEvent e) { }
    @Override public void applyAdjust(AdjustEntry e) { }
    @Override public void applyDeleteLayer(AddLayerEvent e) { }
    @Override public void applyLayerSwap(LayerSwapEntry e) { }
    @Override public void applyMergeLayers(LayerMoveEvent e) { }
    @Override public void applyFilterPreset(FilterEvent e) { }
    @Override public void applyCanvasSize(CanvasSizeEntry e) { }
    @Override public void applySky(SkyEntry e) { }
    @Override public void applyDoubleExposure(DoubleExposureEntry e) { }
    @Override public void applyWatercolor(ExposureEvent e) { }
    @Override public void applySwap(LayerListEvent e, boolean undo) { }
    @Override public void applyPosition(LayerTransformEvent e) { }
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
}
