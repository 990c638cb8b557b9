package c.h.q.d.a.render;

import android.graphics.Bitmap;
import android.util.Log;

import app.render.handler.RunnableHandler;
import image.bitmap.BitmapUtil;
import app.context.media.util.entity.FrameTask;

import java.io.IOException;

/**
 * Decodes a FrameTask: origin 0 from a file, 1 from an asset, 2 from a resource. Any other origin
 * throws.
 */
public class TextureDecoder extends AsyncGlRenderer {
    private final FrameTask spec;

    public TextureDecoder(RunnableHandler handler,int targetArea, FrameTask spec) {
        super(handler);
        if(spec ==null) {
            throw new RuntimeException("???");
        }
        this.spec = spec;
        // Queues the first decode at targetArea.
        this.setRequestedArea(targetArea);
    }


    @Override
    protected Bitmap decodeBitmap(int area) {
        Bitmap bmDecode;
        if(this.spec.origin == 0) {
            bmDecode = BitmapUtil.decodeFile(this.spec.path, area);
        } else if (this.spec.origin == 1) {
            try {
                bmDecode = BitmapUtil.decodeAsset(this.spec.path, area);
            } catch (IOException e) {
                Log.e("ImageTexAsyncGLRenderer", "onRender: ", e);
                bmDecode = null;
            }
        } else {
            if (this.spec.origin != 2) {
                throw new RuntimeException("TODO");
            }
            try {
                bmDecode = BitmapUtil.decodeResource(this.spec.path, area);
            } catch (IOException e) {
                Log.e("ImageTexAsyncGLRenderer", "onRender: ", e);
                bmDecode = null;
            }
        }
        // A null result (missing file or an IO failure) makes the base class skip the upload and
        // keep the previous texture.
        return bmDecode;
    }

}
