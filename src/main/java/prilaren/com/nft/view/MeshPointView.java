/*
 * Edits a four-corner quad. The four public corner points are drawn as a closed outline with a dot
 * on each. A touch within two radii of a corner drags that corner, and the corner is kept inside
 * the view. setVertexes replaces the corners with new objects, and drags then change those objects
 * in place. The listener gets the raw finger position on down, on each move, and on up or cancel.
 */
package prilaren.com.nft.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** Four draggable corner handles joined by lines; a drag moves the handle nearest the finger (within 2 radii). */
public class MeshPointView extends View {
    public interface OnPointChangeListener {
        void onPointDown(PointF point);

        void onPointMove(PointF point);

        void onPointUp(PointF point);
    }

    /** Handle radius in px. */
    public static final int RADIUS = 30;
    public PointF topLeft = new PointF();
    public PointF topRight = new PointF();
    public PointF bottomLeft = new PointF();
    public PointF bottomRight = new PointF();
    public OnPointChangeListener pointChangeListener;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The corner object itself, so setting it moves the matching public corner; null when nothing
     * is dragged.
     */
    private PointF dragging;

    public MeshPointView(Context context) {
        this(context, null);
    }

    public MeshPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(Color.WHITE);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2);
        handlePaint.setColor(Color.WHITE);
    }

    /** Takes x,y pairs in the order top-left, top-right, bottom-left, bottom-right. */
    public void setVertexes(float[] v) {
        // Needs at least eight values. It creates new PointF objects, so references taken before
        // the call no longer follow the drags.
        topLeft = new PointF(v[0], v[1]);
        topRight = new PointF(v[2], v[3]);
        bottomLeft = new PointF(v[4], v[5]);
        bottomRight = new PointF(v[6], v[7]);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The order goes around the edge, bottom-right before bottom-left, so the four lines form
        // the outline rather than a crossed shape.
        PointF[] ring = {topLeft, topRight, bottomRight, bottomLeft};
        for (int i = 0; i < 4; i++) {
            PointF a = ring[i];
            PointF b = ring[(i + 1) % 4];
            canvas.drawLine(a.x, a.y, b.x, b.y, linePaint);
        }
        // Dots are drawn at half of RADIUS, while hit testing in nearest reaches out to two
        // RADIUS.
        for (PointF p : ring) canvas.drawCircle(p.x, p.y, RADIUS / 2f, handlePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        PointF touch = new PointF(event.getX(), event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = nearest(touch);
                if (dragging == null) return false;
                if (pointChangeListener != null) pointChangeListener.onPointDown(touch);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging == null) return false;
                // Each coordinate is clamped to the view. For example, x = -12 becomes 0, and x =
                // 1500 in a 1080-wide view becomes 1080.
                dragging.set(Math.max(0, Math.min(getWidth(), touch.x)), Math.max(0, Math.min(getHeight(), touch.y)));
                invalidate();
                // The listener gets the unclamped touch, which can differ from the stored corner
                // near the edges.
                if (pointChangeListener != null) pointChangeListener.onPointMove(touch);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging != null && pointChangeListener != null) pointChangeListener.onPointUp(touch);
                dragging = null;
                return true;
            default:
                return true;
        }
    }

    private PointF nearest(PointF touch) {
        PointF best = null;
        // The hit range is 60 px; because the test is <=, ties go to the later corner in the list.
        float bestDist = RADIUS * 2;
        for (PointF p : new PointF[]{topLeft, topRight, bottomLeft, bottomRight}) {
            float d = (float) Math.hypot(p.x - touch.x, p.y - touch.y);
            if (d <= bestDist) {
                bestDist = d;
                best = p;
            }
        }
        return best;
    }
}
