/*
 * Warps a bitmap over nine points. setMeshPoints copies a 3x3 grid of points, row by row, into the
 * flat vertices array. onDraw hands that array to drawBitmapMesh with two columns and two rows of
 * cells.
 */
package prilaren.com.nft.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/** Draws the bitmap warped over a 3x3 point mesh (2x2 cells); vertices holds the 9 x,y pairs. */
public class Reshape9View extends View {
    public Bitmap bitmap;
    /**
     * 18 floats: (2 + 1) * (2 + 1) vertices times x and y, the count drawBitmapMesh needs for a 2
     * x 2 mesh.
     */
    public float[] vertices = new float[18];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public Reshape9View(Context context) {
        super(context);
    }

    public Reshape9View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMeshPoints(PointF[] points) {
        // Reads exactly the first nine points, so the array passed in needs at least nine.
        for (int i = 0; i < 9; i++) {
            vertices[i * 2] = points[i].x;
            vertices[i * 2 + 1] = points[i].y;
        }
    }

    /** Bounding box of x,y pairs, rounded outwards. */
    public static Rect getBoundingRect(float[] points) {
        return ReshapeView.toBounds(points);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null || bitmap.isRecycled()) return;
        // Vertex offset 0 uses all nine pairs, and null colours leave the bitmap untinted.
        canvas.drawBitmapMesh(bitmap, 2, 2, vertices, 0, null, 0, paint);
    }
}
