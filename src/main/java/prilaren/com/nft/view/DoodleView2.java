package prilaren.com.nft.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;

/**
 * Doodle layer fed with points by its screen (handleTouch: 0 down, 1 up, 2 move). A two-finger
 * gesture (setHasDoubleHandler(true)) drops the stroke in progress.
 */
public class DoodleView2 extends StrokeLayerView {
    public enum Mode {
        DRAW, ERASER
    }

    private Mode mode = Mode.DRAW;
    private int penColor = Color.RED;
    private boolean hasDoubleHandler;

    public DoodleView2(Context context) {
        this(context, null);
    }

    public DoodleView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
        setErasing(mode == Mode.ERASER);
    }

    public int getPenColor() {
        return penColor;
    }

    public void setPenColor(int color) {
        penColor = color;
    }

    public void setHasDoubleHandler(boolean hasDoubleHandler) {
        this.hasDoubleHandler = hasDoubleHandler;
        if (hasDoubleHandler) strokeCancel();
    }

    /** Puts back an earlier doodle layer placed in the pixels of a picture refWidth x refHeight. */
    public void setLayerBitmap(Bitmap bitmap, float x, float y, int w, int h, float rotation, int refWidth, int refHeight) {
        placeLayer(bitmap, x, y, w, h, rotation, refWidth);
    }

    public void handleTouch(PointF point, int action) {
        if (hasDoubleHandler) return;
        if (action == 0) strokeStart(point.x, point.y);
        else if (action == 2) strokeMove(point.x, point.y);
        else if (action == 1) strokeEnd();
    }

    @Override
    protected void applyDrawPaint(Paint paint) {
        paint.setShader(null);
        paint.setColor(penColor);
    }
}
