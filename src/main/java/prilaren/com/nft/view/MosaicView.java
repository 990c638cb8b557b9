/*
 * Adds a mosaic brush on top of StrokeLayerView. setSourceBitmap builds a blocky copy of the shown
 * picture by scaling it down and back up without filtering. applyDrawPaint gives that copy to each
 * draw stroke as a shader, so a stroke uncovers the blocks under it. setMode switches the base
 * class into clearing. Touches start, extend, cancel or end strokes, and touches are ignored until
 * a mosaic exists.
 */
package prilaren.com.nft.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;

/** Paints mosaic (the picture in coarse blocks) where the finger goes; the eraser takes it off again. */
public class MosaicView extends StrokeLayerView {
    public enum MosaicMode {
        DRAW, ERASER
    }

    private MosaicMode mode = MosaicMode.DRAW;
    private Bitmap mosaic;

    public MosaicView(Context context) {
        this(context, null);
    }

    public MosaicView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MosaicMode getMode() {
        return mode;
    }

    public void setMode(MosaicMode mode) {
        this.mode = mode;
        // In eraser mode the base class clears layer pixels instead of painting with the shader.
        setErasing(mode == MosaicMode.ERASER);
    }

    /** The picture shown width x height px; the mosaic is it in blocks of 1/40 of the width (at least 8 px). */
    public void setSourceBitmap(Bitmap source, int width, int height) {
        if (source == null || width <= 0 || height <= 0) return;
        // Example: width 1080 gives block 27, so a 1080 x 720 picture shrinks to 40 x 26 and is
        // stretched back. Width 200 gives block max(8, 5) = 8, which makes 25 columns.
        int block = Math.max(8, width / 40);
        Bitmap small = Bitmap.createScaledBitmap(source, Math.max(1, width / block), Math.max(1, height / block), true);
        if (mosaic != null) mosaic.recycle();
        // Scaling up with filtering off keeps each small pixel as a hard-edged square block.
        mosaic = Bitmap.createScaledBitmap(small, width, height, false);
        // createScaledBitmap returns its input when the size already matches, so small is recycled
        // only when it is a separate bitmap.
        if (small != mosaic) small.recycle();
    }

    /** As setSourceBitmap, then puts back an earlier mosaic layer placed in the source picture's pixels. */
    public void setSourceWithLayer(Bitmap source, Bitmap layerBitmap, float x, float y, int w, int h, float rotation,
                                   int width, int height) {
        setSourceBitmap(source, width, height);
        // The layer position is in source pixels, so the source width is the reference that
        // placeLayer scales to the view width.
        if (source != null) placeLayer(layerBitmap, x, y, w, h, rotation, source.getWidth());
    }

    @Override
    protected void applyDrawPaint(Paint paint) {
        // The mosaic is the size of the view, so each stroke pixel samples the block at the same
        // view position.
        paint.setShader(mosaic == null ? null : new BitmapShader(mosaic, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mosaic == null) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                strokeStart(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                // A move with more than one finger down adds no segment.
                if (event.getPointerCount() == 1) strokeMove(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            // A second finger or a cancel drops the stroke, putting back the layer of the current
            // step.
            case MotionEvent.ACTION_CANCEL:
                strokeCancel();
                break;
            case MotionEvent.ACTION_UP:
                strokeEnd();
                break;
            default:
                break;
        }
        // Returns true even for ignored actions, so the rest of the gesture keeps coming to this
        // view.
        return true;
    }

    @Override
    public void release() {
        super.release();
        if (mosaic != null) mosaic.recycle();
        mosaic = null;
    }
}
