package prilaren.com.nft.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch layer over a picture shown through an image matrix. One finger gives drawing points
 * (pointListener, touchListener) or, with single move on, pans. Two fingers zoom about their
 * midpoint (between minScale and maxScale), pan and, with rotate on, rotate. The zoom is about the
 * view centre followed by the translation: onMatrixChanged gets translation, scale and rotation
 * for views transformed that way, and getMatrix() is the picture's start matrix with them applied.
 */
public class TouchMatrixView extends View {
    public interface PointListener {
        default void onTouchDown(PointF point) {
        }

        default void onTouchMove(PointF point) {
        }

        default void onTouchUp(PointF point) {
        }
    }

    public interface TouchListener {
        default void onDown(PointF point) {
        }

        default void onMove(PointF point) {
        }

        default void onUp(PointF point) {
        }
    }

    public interface MatrixListener {
        default void onGestureStart() {
        }

        default void onGestureEnd() {
        }

        default void onMatrixChanged(float dx, float dy, float scale, float rotation, PointF scaleCenter, PointF rotationPoint) {
        }
    }

    public PointListener pointListener;
    public TouchListener touchListener;
    public MatrixListener matrixListener;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix matrix = new Matrix();
    private final TwoFingerTracker tracker = new TwoFingerTracker();
    private final PointF last = new PointF();
    private boolean useRotate = true;
    private boolean useSingleMove = true;
    private float minScale = 0.5f;
    private float maxScale = 5f;
    private float scale = 1f;
    private float rotation;
    private float tx;
    private float ty;
    private boolean multi;
    private boolean gestureDone;

    public TouchMatrixView(Context context) {
        super(context);
    }

    public TouchMatrixView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUseRotate(boolean useRotate) {
        this.useRotate = useRotate;
    }

    public void setUseSingleMove(boolean useSingleMove) {
        this.useSingleMove = useSingleMove;
    }

    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    /** Starts from the matrix that shows the picture (width x height) and clears the gesture transform. */
    public void setupMatrix(Matrix imageMatrix, int width, int height) {
        baseMatrix.set(imageMatrix);
        scale = 1f;
        rotation = tx = ty = 0;
    }

    /** The picture's matrix: start matrix, then zoom and rotation about the view centre, then translation. */
    @Override
    public Matrix getMatrix() {
        matrix.set(baseMatrix);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        matrix.postScale(scale, scale, cx, cy);
        matrix.postRotate(rotation, cx, cy);
        matrix.postTranslate(tx, ty);
        return matrix;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        PointF point = new PointF(event.getX(), event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                multi = gestureDone = false;
                last.set(point);
                if (!useSingleMove) {
                    if (pointListener != null) pointListener.onTouchDown(point);
                    if (touchListener != null) touchListener.onDown(point);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (!multi && event.getPointerCount() == 2) {
                    multi = true;
                    tracker.begin(event);
                    if (matrixListener != null) matrixListener.onGestureStart();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (multi) {
                    if (tracker.update(event)) pinch();
                } else if (!gestureDone) {
                    if (useSingleMove) {
                        tx += point.x - last.x;
                        ty += point.y - last.y;
                        last.set(point);
                        notifyMatrix(point);
                    } else {
                        if (pointListener != null) pointListener.onTouchMove(point);
                        if (touchListener != null) touchListener.onMove(point);
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (multi && event.getPointerCount() <= 2) endGesture();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (multi) endGesture();
                if (!gestureDone && !useSingleMove) {
                    if (pointListener != null) pointListener.onTouchUp(point);
                    if (touchListener != null) touchListener.onUp(point);
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void pinch() {
        float newScale = Math.max(minScale, Math.min(maxScale, scale * tracker.ratio));
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Keeps the picture point under the previous midpoint under the fingers: with p = c + sR(q - c) + t,
        // solving for q at the old midpoint and re-placing it at the new one.
        float fx = tracker.mid.x - tracker.dx;
        float fy = tracker.mid.y - tracker.dy;
        float k = newScale / scale;
        float r = useRotate ? (float) Math.toRadians(tracker.rotation) : 0f;
        float cos = (float) Math.cos(r);
        float sin = (float) Math.sin(r);
        float vx = fx - tx - cx;
        float vy = fy - ty - cy;
        tx = tracker.mid.x - cx - k * (cos * vx - sin * vy);
        ty = tracker.mid.y - cy - k * (sin * vx + cos * vy);
        scale = newScale;
        if (useRotate) rotation += tracker.rotation;
        notifyMatrix(new PointF(tracker.mid.x, tracker.mid.y));
    }

    private void notifyMatrix(PointF focus) {
        if (matrixListener != null) {
            matrixListener.onMatrixChanged(tx, ty, scale, rotation, new PointF(getWidth() / 2f, getHeight() / 2f), focus);
        }
    }

    private void endGesture() {
        multi = false;
        gestureDone = true;
        if (matrixListener != null) matrixListener.onGestureEnd();
    }
}
