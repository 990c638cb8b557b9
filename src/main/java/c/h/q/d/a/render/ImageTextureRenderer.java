/*
 * Shows a FrameTask image through TexturedRenderer, decoding it with a TextureDecoder at an area
 * bucketed and capped by the image's pixel count.
 */
package c.h.q.d.a.render;

import app.render.handler.RunnableHandler;
import app.effect.motionblur.BlurSizeTable;
import app.effect.motionblur.Node;
import app.context.media.util.entity.FrameTask;

import java.util.Objects;

public class ImageTextureRenderer extends TexturedRenderer {

    protected final FrameTask spec;


    public ImageTextureRenderer(RunnableHandler context,int targetArea, FrameTask spec) {
        super(context);
        Objects.requireNonNull(spec, "???");
        this.spec = spec;
        // spec is assigned first because setRequestedArea reads its width and height.
        this.setRequestedArea(targetArea);
    }

    @Override
    protected AsyncGlRenderer createRenderer() {
        return new TextureDecoder(this.context,this.targetArea, this.spec);
    }

    @Override
    protected int getTargetWidth() {
        return this.spec.getWidth();
    }

    @Override
    protected int getTargetHeight() {
        return this.spec.getHeight();
    }

    public void setRequestedArea(int requestedArea) {
        if (this.requestedArea != requestedArea) {

            // targetArea 超过最大，只获取最大
            this.requestedArea = requestedArea;
            // For a 1920x1080 spec the cap is 2073600, so a larger bucket is reduced to the full
            // image size.
            this.targetArea = BlurSizeTable.roundToBucket(this.requestedArea);
            this.targetArea = Math.min(this.targetArea, this.spec.width * this.spec.height);

            // Before the first render there is no renderer; initialize then passes the stored
            // targetArea when it creates one.
            AsyncGlRenderer renderer = this.getRenderer();
            if (renderer != null) {
                if (renderer.getRequestedArea() != this.targetArea) {
                    renderer.setRequestedArea(this.targetArea);
                    Node node = this.getOwner();
                    if (node != null) {
                        node.invalidate();
                    }
                }
            }
        }
    }
}
