/**
 * Stand-in for the GPU picture enhancement engine, which cannot be had here. It runs no model:
 * process hands back the picture it was given, scaled to the output size of the parameters.
 */
package prilaren.com.nft.enhance.c;

import android.content.Context;
import android.graphics.Bitmap;

public class EnhanceEngine {
    private EnhanceParams params;

    public EnhanceEngine(Context context) {
    }

    public void setParams(EnhanceParams params) {
        this.params = params;
    }

    public void setMode(EnhanceMode mode, boolean arg1, boolean arg2) {
    }

    public Bitmap process(Bitmap src) {
        if (src == null || src.isRecycled()) return null;
        int w = params != null && params.outputWidth > 0 ? params.outputWidth : src.getWidth();
        int h = params != null && params.outputHeight > 0 ? params.outputHeight : src.getHeight();
        Bitmap out = Bitmap.createScaledBitmap(src, w, h, true);
        return out == src ? src.copy(src.getConfig(), true) : out;
    }

    public void release() {
    }
}
