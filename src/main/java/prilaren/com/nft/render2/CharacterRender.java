/*
 * Builds and maintains a layer tree for a character-maker project, with one layer per widget under
 * a single MergingLayerGroup root. buildLayers replaces any earlier root, then runs addWidgetLayer
 * for each widget: createLayer picks the layer kind from the widget's subclass, the layer joins
 * the root and the id map, the root's children are re-sorted by layerIndex, and full visible
 * params are applied. setTime stores a playback time that updateTimes pushes to the frame
 * renderers of animated layers. release is guarded by a volatile flag, and onPrepare and onRelease
 * are hooks for subclasses.
 */
package prilaren.com.nft.render2;

import android.graphics.Color;
import android.util.SparseArray;

import app.effect.motionblur.Node;
import app.gl.pool.Tex2DFramebufferPool;
import image.bitmap.BitmapCache;
import render.layer.LayerContainer;
import render.layer.LayerGroup;
import render.layer.MergingLayerGroup;
import c.h.q.d.a.render.CanvasTextureRenderer;
import c.h.q.d.a.render.ColorFillStage;
import c.h.q.d.a.render.WaitingRenderStage;
import app.render.handler.RunnableHandler;
import com.prilaren.vavcomposition.utils.entity.Area;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import prilaren.com.nft.bean.charactermaker.CMAnimatedWidget;
import prilaren.com.nft.bean.charactermaker.CMColorWidget;
import prilaren.com.nft.bean.charactermaker.CMProjectDetail;
import prilaren.com.nft.bean.charactermaker.CMStaticWidget;
import prilaren.com.nft.bean.charactermaker.CMWatermarkWidget;
import prilaren.com.nft.bean.charactermaker.CMWidgetBase;
import prilaren.com.nft.bean.combine.NormalSerialFramesModel;
import prilaren.com.nft.bean.params.VisibleParams;
import prilaren.com.nft.layoutparams.VisibleParamsBuilder;
import prilaren.com.nft.render.CharacterMakerLayer;
import prilaren.com.nft.render.WatermarkLayer;
import prilaren.com.nft.utils.LogUtils;

public class CharacterRender {

    protected CMProjectDetail project;
    protected String modelId;

    /**
     * Handed to each CanvasTextureRenderer that createLayer builds for an animated widget.
     */
    protected BitmapCache renderer;

    protected Tex2DFramebufferPool pipeline;
    protected RunnableHandler cache;
    protected int width;
    protected int height;

    /**
     * Volatile so that a release made on one thread is seen by a later release call on another.
     */
    protected volatile boolean released;

    /**
     * Set only at the end of buildLayers; while it is false, prepareIfNeeded calls onPrepare.
     */
    protected boolean ready = false;

    protected MergingLayerGroup rootLayer;

    /**
     * Maps widget id to its layer; sortLayers finds each widget's node here, and updateTimes walks
     * it.
     */
    protected final SparseArray<Node> layers = new SparseArray<>();

    /**
     * Only numbers debug names, and it is not reset, so a rebuild keeps counting upward.
     */
    protected int materialCount = 0;
    /**
     * Volatile so a time stored by setTime on one thread is read by updateTimes on another.
     */
    protected volatile long time = 0;

    public CharacterRender(CMProjectDetail project, String modelId, Tex2DFramebufferPool pipeline, RunnableHandler cache, int cvsWidth, int cvsHeight) {
        this.project = project;
        this.modelId = modelId;
        this.pipeline = pipeline;
        this.cache = cache;
        this.width = cvsWidth;
        this.height = cvsHeight;
    }

    /**
     * Sorts only when the widget belongs to project.widgets; a widget outside the list leaves the
     * child order as it is.
     */
    private void resortIfContained(CMWidgetBase w) {
        int pos = project.widgets.indexOf(w);
        if (pos < 0) {
            return;
        }
        sortLayers();
    }

    /**
     * The layer must be added to the root and stored in the id map before the resort, because
     * sortLayers locates nodes through that map. applyVisibleParams runs last, so the
     * setVisible(true) here is overridden by the widget's own visibility.
     */
    protected void addWidgetLayer(CMWidgetBase w) {
        Node layer = createLayer(w);
        layer.setDebugName("--Material-" + materialCount++ + "th");
        rootLayer.addChild(layer);

        layer.setVisible(true);
        layer.setNeedsRedraw(true);
        onLayerBound(layer, w);

        layers.put(w.id, layer);

        resortIfContained(w);
        applyVisibleParams(layer, w);
    }

    private void onLayerBound(Node layer, CMWidgetBase w) {
    }

    /**
     * Scale is half the area size; for a 200×100 area the scale is (100, 50). The node is visible
     * only when visiAble is 0, and its cache is always turned off.
     */
    protected void applyVisibleParams(Node node, CMWidgetBase w) {
        VisibleParams vp = VisibleParamsBuilder.build(w, width, height);
        Area area = vp.area;
        node.setPosition(area.getX(), area.getY());
        node.setSize(area.getW(), area.getH());
        node.setScale(area.getW() / 2.0f, area.getH() / 2.0f);
        node.setRotation(area.getRotation());
        node.setRotationX(vp.rx);
        node.setRotationY(vp.ry);
        node.setFlipHorizontal(vp.hFlip);
        node.setFlipVertical(vp.vFlip);
        node.setVisible(w.visiAble == 0);
        node.setKeepCache(false);
    }

    public void buildLayers() {
        // Releases the previous root before replacing it, so a second build does not keep the old
        // GPU resources alive.
        if (rootLayer != null) {
            rootLayer.release();
            rootLayer = null;
        }
        rootLayer = new MergingLayerGroup(pipeline);
        rootLayer.setSize(width, height);
        rootLayer.setDebugName("--RootLayer");

        // Iterates over a copy, because each addWidgetLayer sorts project.widgets in place and
        // would otherwise reorder the list under the loop.
        List<CMWidgetBase> toAdd = new ArrayList<>(project.widgets);
        for (int i = 0; i < toAdd.size(); i++) {
            CMWidgetBase widget = toAdd.get(i);
            addWidgetLayer(widget);
        }

        ready = true;
    }


    /**
     * Sets only part of the transform: rotation, size, position, scale and flips. Rotation about X
     * and Y, visibility and caching are left to applyVisibleParams. Any widget subclass other than
     * the four handled here throws a RuntimeException.
     */
    public Node createLayer(CMWidgetBase w) {
        Node layer;
        if (w instanceof CMStaticWidget) {
            layer = new CharacterMakerLayer(pipeline, modelId, (CMStaticWidget) w, cache, width, height);
        } else if (w instanceof CMAnimatedWidget) {
            CMAnimatedWidget animatedWidget = (CMAnimatedWidget) w;
            NormalSerialFramesModel model = new NormalSerialFramesModel(modelId, animatedWidget);
            // Caps the frame buffer budget at the canvas pixel count; for 720×1280 the cap is
            // min(921,600, 1,000,000) = 921,600.
            int maxBufferBytes = clampToArea(1_000_000f);
            CanvasTextureRenderer cvsRenderer = new CanvasTextureRenderer(renderer, model, maxBufferBytes);
            LayerGroup group = new LayerGroup(pipeline, cvsRenderer);
            layer = group;
        } else if (w instanceof CMColorWidget) {
            // Color.parseColor throws IllegalArgumentException when colorStr is not a colour
            // string it can parse.
            ColorFillStage colorTex = new ColorFillStage(Color.parseColor(((CMColorWidget) w).colorStr), 1f);
            LayerGroup group = new LayerGroup(pipeline, colorTex);
            layer = group;
        } else if (w instanceof CMWatermarkWidget) {
            layer = new WatermarkLayer(pipeline, (CMWatermarkWidget) w, cache, width, height);
        } else {
            throw new RuntimeException("多了一种类型没有处理！！！");
        }

        VisibleParams vp = VisibleParamsBuilder.build(w, width, height);
        Area area = vp.area;
        layer.setRotation(area.getRotation());
        layer.setSize(area.getW(), area.getH());
        layer.setPosition(area.getX(), area.getY());
        layer.setScale(area.getW() / 2.0f, area.getH() / 2.0f);
        layer.setFlipHorizontal(vp.hFlip);
        layer.setFlipVertical(vp.vFlip);

        return layer;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Returns the smaller of val and width×height, rounded to an int.
     */
    protected int clampToArea(float val) {
        int area = width * height;
        return Math.round(Math.min(area, val));
    }

    protected void prepareIfNeeded() {
        if (!isReady()) {
            onPrepare();
        }
    }

    public void onPrepare() {

    }

    /**
     * Only the first call reaches onRelease; the subclasses answer its callback once their GL
     * teardown has run. Later calls return at once and answer a given callback with false.
     */
    public void release(ReleaseCallback callback) {
        if (released) {
            if (callback != null) {
                LogUtils.logError("===pxrender", "开始释放---abandoned");
                callback.onFinished(false);
            }
            return;
        }
        released = true;
        onRelease();
    }

    protected void onRelease() {

    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * Only layers that are LayerContainers with a CanvasTextureRenderer as their main layer, which
     * createLayer builds for animated widgets, receive the time; all other layers are skipped.
     */
    public void updateTimes() {
        for (int i = 0; i < layers.size(); i++) {
            Node node = layers.valueAt(i);
            if (node instanceof LayerContainer) {
                WaitingRenderStage intent = ((LayerContainer) node).getMainLayer();
                if (intent instanceof CanvasTextureRenderer) {
                    CanvasTextureRenderer cvsRenderer = (CanvasTextureRenderer) intent;
                    cvsRenderer.updateFrame(time);
                }
            }
        }
    }

    /**
     * Sorts the widgets by layerIndex and moves each layer of the root layer to the matching position.
     */
    public void sortLayers() {
        List<CMWidgetBase> widgets = project.widgets;
        int size = widgets.size();

        // Collections.sort is stable, so widgets with the same layerIndex keep their relative
        // order.
        Collections.sort(widgets, (o1, o2) -> o1.layerIndex - o2.layerIndex);

        // After pass i, positions 0..i of the root hold the sorted layers. Widgets without a layer
        // are skipped because indexOf gives -1. An index past the end of the child list is skipped
        // as well, which can happen when there are more widgets than children.
        for (int i = 0; i < size; i++) {
            CMWidgetBase widget = widgets.get(i);
            List<Node> children = rootLayer.getChildNodes();
            Node node = layers.get(widget.id);
            int nowIndex = children.indexOf(node);

            if (nowIndex != -1) {
                if (i >= children.size()) {
                    continue;
                }
                if (nowIndex != i) {
                    rootLayer.removeChild(node);
                    rootLayer.addChild(i, node);
                }
            }
        }
    }

    /**
     * finalRelease is false when release was already called before.
     */
    public interface ReleaseCallback {
        void onFinished(boolean finalRelease);
    }
}
