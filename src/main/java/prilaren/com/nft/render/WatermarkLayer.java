/*
 * Shows one static watermark image as the only child of a merging group. The image is placed over
 * the area that VisibleParamsBuilder computes from the widget and the view size. The renderer and
 * layer are kept so that release and resize can reach them, and setSize forwards the new size to
 * the child.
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
import prilaren.com.nft.layoutparams.VisibleParamsBuilder;
import prilaren.com.nft.bean.charactermaker.CMWatermarkWidget;
import prilaren.com.nft.bean.params.VisibleParams;

import java.util.ArrayList;
import java.util.List;

public class WatermarkLayer extends MergingLayerGroup {


    private List<LayerGroup> layers;
    private ImageTextureRenderer imageItem;

    private int viewWidth;
    private int viewHeight;

    public WatermarkLayer(@NonNull FramebufferPool pool, @NonNull CMWatermarkWidget widget,
                               @NonNull RunnableHandler handler,
                               int viewWidth, int viewHeight) {
        super(pool);
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;

        layers = new ArrayList<>();

        // widget.res is passed as the image source in text form through String.valueOf.
        FrameTask task = new FrameTask(MediaType.STATIC_IMAGE, String.valueOf(widget.res), null, 2);
        // viewWidth and viewHeight are set above, so the cap sees the real view. A 720 by 1280
        // view gives 921600, which is under the 1000000 cap, so the limit is 921600.
        imageItem = new ImageTextureRenderer(handler, clampPixels(1000000f), task);

        LayerGroup layer = new LayerGroup(pool, imageItem);
        layer.setNeedsRedraw(true);
        VisibleParams param = VisibleParamsBuilder.build(widget, viewWidth, viewHeight);
        layer.setRotation(0);
        layer.setSize(param.area.width(), param.area.height());
        layer.setPosition(0, 0);
        layer.setScale(param.area.width() / 2.0f, param.area.height() / 2.0f);
        addChild(layer);

        layers.add(layer);

    }

    /**
     * Math.min compares the values as floats, so the result is rounded back to an int. It is the
     * smaller of the view's pixel count and max.
     */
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
