/*
 * Shows one static image, read from the given result path, as the only child layer of a merging
 * group. The constructor builds an image renderer and a layer sized from the widget's visible
 * area. It keeps both so that release and resize can reach them. Resizing the group passes the
 * same size down to the child.
 */
package prilaren.com.nft.render;

import androidx.annotation.NonNull;

import app.gl.pool.FramebufferPool;
import app.render.handler.RunnableHandler;
import app.effect.motionblur.ViewGeometry;
import c.h.q.d.a.render.ImageTextureRenderer;
import app.context.media.util.entity.FrameTask;
import app.context.media.data.MediaType;
import render.layer.LayerGroup;
import render.layer.MergingLayerGroup;
import prilaren.com.nft.bean.params.VisibleParams;
import prilaren.com.nft.bean.unidream.AiAbstractExportWidget;

import java.util.ArrayList;
import java.util.List;

public class AiExportLayer extends MergingLayerGroup {

    private List<LayerGroup> layers;
    private ImageTextureRenderer imageItem;

    private int viewWidth;
    private int viewHeight;

    public AiExportLayer(@NonNull FramebufferPool pool, @NonNull AiAbstractExportWidget widget,
                               @NonNull RunnableHandler handler,
                               String resultImagePath, int viewWidth, int viewHeight) {
        super(pool);
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;

        layers = new ArrayList<>();

        FrameTask task = new FrameTask(MediaType.STATIC_IMAGE, resultImagePath, null, 2);
        // clampPixels reads viewWidth and viewHeight, so they must be assigned first. For a 1080
        // by 1920 view the product 2073600 exceeds the cap, so the limit becomes 1000000.
        imageItem = new ImageTextureRenderer(handler, clampPixels(1000000f), task);

        LayerGroup layer = new LayerGroup(pool, imageItem);
        layer.setNeedsRedraw(true);
        VisibleParams param = widget.visibleParams;
        layer.setRotation(0);
        layer.setSize(param.area.width(), param.area.height());
        layer.setPosition(0, 0);
        // The scale is half the area's width and height, for example 400 by 300 for an 800 by 600
        // area.
        layer.setScale(param.area.width() / 2.0f, param.area.height() / 2.0f);
        addChild(layer);

        layers.add(layer);

    }

    protected int clampPixels(float max) {
        return Math.round(Math.min(viewWidth * viewHeight, max));
    }

    @Override
    public void release() {
        if (imageItem != null) {
            imageItem.render(imageContext);
        }
        super.release();
    }

    @Override
    public void setSize(float width, float height) {
        ViewGeometry.setSize(this, width, height);
        for (LayerGroup layer : layers) {
            layer.setSize(width, height);
        }
    }
}
