/*
 * Perspective-maps a bitmap onto four corner points. setCorners stores the corners as eight
 * floats. onDraw builds a matrix that sends the bitmap's corners to them and draws the bitmap with
 * it. toBounds is a static helper that gives the integer box around any list of x,y pairs.
 */
package prilaren.com.nft.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/** Draws the bitmap in perspective so its corners land on the four vertexes (top-left, top-right, bottom-left, bottom-right). */
public class ReshapeView extends View {
    public Bitmap bitmap;
    /**
     * Null until setCorners or direct assignment, and onDraw draws nothing while it is null.
     */
    public float[] vertexes;
    private final Matrix matrix = new Matrix();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public ReshapeView(Context context) {
        super(context);
    }

    public ReshapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCorners(PointF topLeft, PointF topRight, PointF bottomLeft, PointF bottomRight) {
        vertexes = new float[]{topLeft.x, topLeft.y, topRight.x, topRight.y,
                bottomLeft.x, bottomLeft.y, bottomRight.x, bottomRight.y};
    }

    /** Bounding box of x,y pairs, rounded outwards. */
    public static Rect toBounds(float[] points) {
        float l = Float.MAX_VALUE, t = Float.MAX_VALUE, r = -Float.MAX_VALUE, b = -Float.MAX_VALUE;
        // Because the loop needs i + 1 < length, a trailing unpaired value is skipped.
        for (int i = 0; i + 1 < points.length; i += 2) {
            l = Math.min(l, points[i]);
            r = Math.max(r, points[i]);
            t = Math.min(t, points[i + 1]);
            b = Math.max(b, points[i + 1]);
        }
        // Rounding outwards makes the box cover every point. For example, x from 1.2 to 9.7 and y
        // from -0.5 to 4.0 give Rect(1, -1, 10, 4).
        return new Rect((int) Math.floor(l), (int) Math.floor(t), (int) Math.ceil(r), (int) Math.ceil(b));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null || bitmap.isRecycled() || vertexes == null) return;
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        float[] src = {0, 0, w, 0, w, h, 0, h};
        // The vertexes are stored TL, TR, BL, BR, but src runs clockwise as TL, TR, BR, BL, so
        // pairs 4-5 and 6-7 are swapped to match.
        float[] dst = {vertexes[0], vertexes[1], vertexes[2], vertexes[3],
                vertexes[6], vertexes[7], vertexes[4], vertexes[5]};
        // setPolyToPoly returns false when it cannot compute a mapping for these points, and then
        // nothing is drawn.
        if (!matrix.setPolyToPoly(src, 0, dst, 0, 4)) return;
        canvas.drawBitmap(bitmap, matrix, paint);
    }
}
