/*
 * Image view for a template slot that can draw a translucent backdrop under its image and, when
 * zoom is on, edits its own image matrix from touches. The first touch copies the current image
 * matrix and switches to MATRIX scaling. After that, one finger translates the matrix and two
 * fingers scale it around their midpoint. The last finger position and the last pinch distance
 * carry over between events, so each move applies only the change since the event before.
 */
package prilaren.com.nft.view.zoom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image slot of a template layer. With the plus icon shown it draws a light backdrop behind the
 * "+" image; when zoomable, a drag moves and a pinch scales the picture inside the slot.
 */
public class PlusImageView extends AppCompatImageView {
    /**
     * White at 0x66 alpha, so the backdrop lets what lies behind it show through.
     */
    private final Paint backdrop = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The matrix drags and pinches build on; it is copied back into the view after each move.
     */
    private final Matrix matrix = new Matrix();
    private boolean zoomable;
    private boolean showPlusIcon;
    private float lastX, lastY, lastDist;

    public PlusImageView(Context context) {
        this(context, null);
    }

    public PlusImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Alpha byte 0x66 = 102 of 255, about 40 % opacity.
        backdrop.setColor(0x66FFFFFF);
    }

    public void setZoomable(boolean zoomable) {
        this.zoomable = zoomable;
    }

    public void setShowPlusIcon(boolean show) {
        this.showPlusIcon = show;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawn before super so the image, such as the plus icon, paints on top of the backdrop.
        if (showPlusIcon) canvas.drawRect(0, 0, getWidth(), getHeight(), backdrop);
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without zoom or an image, touches get the normal ImageView handling.
        if (!zoomable || getDrawable() == null) return super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Copying the current image matrix before switching to MATRIX keeps the picture
                // where the old scale type placed it, so it doesn't jump on the first touch.
                if (getScaleType() != ScaleType.MATRIX) {
                    matrix.set(getImageMatrix());
                    setScaleType(ScaleType.MATRIX);
                    setImageMatrix(matrix);
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Baseline for the next pinch; scale factors are always relative to the previous
                // distance.
                lastDist = distance(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2) {
                    float d = distance(event);
                    // A zero baseline would divide by zero, so that move only records the
                    // distance.
                    if (lastDist > 0) {
                        // Scales by the change in finger distance, e.g. 100 px to 120 px gives
                        // 1.2, about the midpoint of the first two pointers.
                        matrix.postScale(d / lastDist, d / lastDist,
                                (event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    }
                    lastDist = d;
                } else {
                    // One finger moves the picture by the change since the last event.
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                }
                lastX = event.getX();
                lastY = event.getY();
                setImageMatrix(matrix);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // If the first pointer lifts, the second becomes the drag reference; otherwise the
                // first stays, so the next one-finger move doesn't jump.
                int keep = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(keep);
                lastY = event.getY(keep);
                break;
            default:
                break;
        }
        return true;
    }

    private static float distance(MotionEvent e) {
        return (float) Math.hypot(e.getX(0) - e.getX(1), e.getY(0) - e.getY(1));
    }
}
