/*
 * Edits a 3x3 control mesh. setPoints spreads nine points bilinearly over a four-corner quad.
 * onDraw connects neighbours along rows and columns and puts a dot on each point. On touch down
 * the nearest point is picked, and it follows the finger until up or cancel. The listener hears
 * the down touch, each moved point and the up touch. Points sit in meshPoints at index row * 3 +
 * col.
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

/** 3x3 grid of draggable points (row by row, top-left first) drawn with their grid lines. */
public class Mesh9PointView extends View {
    public interface PointChangeListener {
        void onTouchDown(PointF point);

        void onPointChanged(PointF center);

        void onTouchUp(PointF point);
    }

    /**
     * Public, and changed in place by drags, so anyone holding the array sees the live positions.
     */
    public final PointF[] meshPoints = new PointF[9];
    public PointChangeListener listener;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    /**
     * Index of the point being dragged, or -1 when there is none.
     */
    private int dragging = -1;

    public Mesh9PointView(Context context) {
        this(context, null);
    }

    public Mesh9PointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 8 * getResources().getDisplayMetrics().density;
        linePaint.setColor(Color.WHITE);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2);
        handlePaint.setColor(Color.WHITE);
        for (int i = 0; i < 9; i++) meshPoints[i] = new PointF();
    }

    /** Puts the grid on the quad with these corners: edge points at the middles, the centre in the middle. */
    public void setPoints(PointF lt, PointF rt, PointF lb, PointF rb) {
        for (int row = 0; row < 3; row++) {
            // v runs 0, 0.5, 1 down the left and right edges, and u does the same across each row.
            // Example: for corners (0,0), (100,0), (0,100) and (100,100), row 1 col 2 (index 5)
            // gets (100, 50).
            float v = row / 2f;
            float lx = lt.x + (lb.x - lt.x) * v, ly = lt.y + (lb.y - lt.y) * v;
            float rx = rt.x + (rb.x - rt.x) * v, ry = rt.y + (rb.y - rt.y) * v;
            for (int col = 0; col < 3; col++) {
                float u = col / 2f;
                meshPoints[row * 3 + col].set(lx + (rx - lx) * u, ly + (ry - ly) * u);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For each i, j takes the two segments of row i and the two of column i, 12 grid lines in
        // all.
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 2; j++) {
                PointF a = meshPoints[i * 3 + j], b = meshPoints[i * 3 + j + 1];
                canvas.drawLine(a.x, a.y, b.x, b.y, linePaint);
                PointF c = meshPoints[j * 3 + i], d = meshPoints[(j + 1) * 3 + i];
                canvas.drawLine(c.x, c.y, d.x, d.y, linePaint);
            }
        }
        // Handles are drawn after the lines so they sit on top of them.
        for (PointF p : meshPoints) canvas.drawCircle(p.x, p.y, radius, handlePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        PointF touch = new PointF(event.getX(), event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = -1;
                // A touch grabs a point only within three handle radii; because the test is <=,
                // the later index wins on equal distances.
                float best = radius * 3;
                for (int i = 0; i < 9; i++) {
                    float d = (float) Math.hypot(meshPoints[i].x - touch.x, meshPoints[i].y - touch.y);
                    if (d <= best) {
                        best = d;
                        dragging = i;
                    }
                }
                // Returning false on a miss means this view gets no further events of the gesture.
                if (dragging < 0) return false;
                if (listener != null) listener.onTouchDown(touch);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging < 0) return false;
                // The point follows the finger with no clamping, so it can move outside the view's
                // area.
                meshPoints[dragging].set(touch);
                invalidate();
                if (listener != null) listener.onPointChanged(meshPoints[dragging]);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // onTouchUp receives the finger position, not the dragged point.
                if (dragging >= 0 && listener != null) listener.onTouchUp(touch);
                dragging = -1;
                return true;
            default:
                return true;
        }
    }
}
