/*
 * Builds a render tree for export widgets: a width×height merging root with one child layer per
 * widget, chosen by widget type and placed from the widget's area, rotation, flip and visibility.
 * The caller constructs the tree and calls buildLayerTree. Then, for each moment, it calls
 * setCurrentTime followed by advanceAnimations, which pushes the time into the layers driven by a
 * CanvasTextureRenderer. layersById links widget ids to their layers for that update.
 */
package prilaren.com.nft.render2;

import android.util.SparseArray;

import com.dranonix.nft.R;
import com.prilaren.vavcomposition.utils.entity.Area;

import java.util.List;

import image.bitmap.BitmapCache;
import app.gl.pool.Tex2DFramebufferPool;
import app.effect.motionblur.Node;
import render.layer.LayerContainer;
import render.layer.LayerGroup;
import render.layer.MergingLayerGroup;
import c.h.q.d.a.render.CanvasTextureRenderer;
import c.h.q.d.a.render.WaitingRenderStage;
import app.render.handler.RunnableHandler;
import prilaren.com.nft.bean.params.VisibleParams;
import prilaren.com.nft.bean.unidream.AiAbstractExportWidget;
import prilaren.com.nft.bean.unidream.UniDreamNormalSerialFramesModel;
import prilaren.com.nft.render.AiExportLayer;

public class WidgetLayerTree {
    protected Tex2DFramebufferPool context;
    protected RunnableHandler resources;
    protected MergingLayerGroup rootLayer;  // root layer
    protected BitmapCache bitmapCache;
    protected List<AiAbstractExportWidget> widgets;

    protected int width, height;
    protected boolean built = false;

    /**
     * Keyed by widget id; only layers stored here are reached by advanceAnimations.
     */
    protected final SparseArray<Node> layersById = new SparseArray<>();
    /**
     * Counter used only for the layers' debug names.
     */
    protected int materialIndex = 0;
    protected long currentTime = 0;

    public WidgetLayerTree(List<AiAbstractExportWidget> widgets, Tex2DFramebufferPool context, RunnableHandler resources, int width, int height) {
        this.widgets = widgets;
        this.context = context;
        this.resources = resources;
        this.width = width;
        this.height = height;
    }

    /**
     * Needs rootLayer to exist, so only buildLayerTree calls this. A duplicate widget id replaces
     * the earlier SparseArray entry, so advanceAnimations then skips the first layer, though it
     * stays in the root.
     */
    protected void addWidgetLayer(AiAbstractExportWidget widget) {
        Node layer = createLayer(widget);
        layer.setDebugName("--Material-" + materialIndex + "th");
        materialIndex++;
        rootLayer.addChild(layer);
        layer.setVisible(true);
        layer.setNeedsRedraw(true);
        onLayerAdded(layer, widget);
        layersById.put(widget.id, layer);
        applyLayerTransform(layer, widget);
    }

    private void onLayerAdded(Node layer, AiAbstractExportWidget widget) {

    }

    /**
     * Repeats the placement createLayer already set and adds x/y rotation, visibility and cache
     * off. Scale is half the area size, e.g. a 400×300 area gets scale 200, 150.
     */
    protected void applyLayerTransform(Node layer, AiAbstractExportWidget widget) {
        VisibleParams params = widget.visibleParams;
        Area area = params.area;
        layer.setPosition(area.x(), area.y());
        layer.setSize(area.w(), area.h());
        layer.setScale(area.w() / 2.0f, area.h() / 2.0f);
        layer.setRotation(area.rotation());
        layer.setRotationX(params.rx);
        layer.setRotationY(params.ry);
        layer.setFlipHorizontal(params.hFlip);
        layer.setFlipVertical(params.vFlip);
        layer.setVisible(widget.visiAble == 0); // 0 - 可见, 1 - 不可见
        layer.setKeepCache(false);
    }

    /**
     * The earlier root is released first. layersById and materialIndex aren't reset, so a rebuild
     * overwrites entries by widget id and keeps counting debug names; widgets must not be null.
     */
    public void buildLayerTree() {
        // Release the previous root layer
        if (rootLayer != null) {
            rootLayer.release();
            rootLayer = null;
        }

        rootLayer = new MergingLayerGroup(context);
        rootLayer.setSize(width, height);
        rootLayer.setDebugName("--RootLayer");

        // Children are added in list order.
        for (AiAbstractExportWidget widget : this.widgets) {
            addWidgetLayer(widget);
        }

        built = true;
    }

    /**
     * Types 0 to 3 are handled and any other type throws RuntimeException. Type 0 draws frame
     * sequences through a canvas texture renderer. Types 1, 2 and 3 load the watermark, default
     * background and default frame drawables, each passed as its resource id in string form.
     */
    public Node createLayer(AiAbstractExportWidget widget) {
        Node output;
        if (widget.type == 0) {
            UniDreamNormalSerialFramesModel framesModel = new UniDreamNormalSerialFramesModel(widget);
            // The limit is min(width*height, 1080*1080): 720×1280 gives 921600, while 1080×1920 is
            // capped at 1166400.
            CanvasTextureRenderer renderer = new CanvasTextureRenderer(bitmapCache, framesModel,
                    clampToArea(1080 * 1080));
            output = new LayerGroup(context, renderer);
        } else if (widget.type == 1) {
            output = new AiExportLayer(context, widget, resources, String.valueOf(R.drawable.unipixel_watermark), width, height);
        } else if (widget.type == 2) {
            output = new AiExportLayer(context, widget, resources, String.valueOf(R.drawable.preview_def_bg), width, height);
        } else if (widget.type == 3) {
            output = new AiExportLayer(context, widget, resources, String.valueOf(R.drawable.preview_def_frame), width, height);
        } else {
            throw new RuntimeException("多了一种类型没有处理！！！");
        }
        VisibleParams params = widget.visibleParams;
        Area area = params.area;
        output.setRotation(area.rotation());
        output.setSize(area.w(), area.h());
        output.setPosition(area.x(), area.y());
        output.setScale(area.w() / 2.0f, area.h() / 2.0f);
        output.setFlipHorizontal(params.hFlip);
        output.setFlipVertical(params.vFlip);
        return output;
    }

    /**
     * width*height is multiplied in int before the comparison, and the result is rounded to the
     * nearest int.
     */
    protected int clampToArea(float value) {
        return Math.round(Math.min(width*height, value));
    }

    public void setCurrentTime(long currentTime){
        this.currentTime = currentTime;
    }

    /**
     * Walks the SparseArray by index, which is ascending id order. Only LayerContainer layers
     * whose main stage is a CanvasTextureRenderer get the time; other layers ignore it.
     */
    public void advanceAnimations() {
        for (int i = 0; i < layersById.size(); i++) {
            Node layer = layersById.valueAt(i);
            if (layer instanceof LayerContainer) {
                WaitingRenderStage renderStage = ((LayerContainer) layer).getMainLayer();
                if (renderStage instanceof CanvasTextureRenderer) {
                    ((CanvasTextureRenderer) renderStage).updateFrame(currentTime);
                }
            }
        }
    }
}
