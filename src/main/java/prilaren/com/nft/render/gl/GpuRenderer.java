package prilaren.com.nft.render.gl;

import android.graphics.Bitmap;

import prilaren.com.nft.gl.buffer.FrameBuffer2;
import prilaren.com.nft.video.gpuimage.GlBuffers;

/**
 * An offscreen target for one-off renders: setSize binds it, the caller draws, renderBitmap /
 * getResultBitmap read it back (flipped to bitmap order when flipY), finish unbinds it.
 */
public class GpuRenderer extends FrameBuffer2 {

    private boolean flipY = true;

    public void setFlipY(boolean flipY) {
        this.flipY = flipY;
    }

    public Bitmap renderBitmap(boolean flip) {
        return GlBuffers.readBitmap(getWidth(), getHeight(), flip);
    }

    public Bitmap getResultBitmap() {
        return renderBitmap(flipY);
    }

    public void finish() {
        unbind();
    }
}
