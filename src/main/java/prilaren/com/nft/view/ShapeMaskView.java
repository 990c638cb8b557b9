/*
 * Paints a solid mask over the view with a shape cut out of it, so whatever lies behind shows only
 * through that shape. onDraw builds a circle or triangle path sized to the view, clips it away
 * with DIFFERENCE and fills the remaining area with maskColor. setShapeType and setMaskColor
 * trigger a redraw.
 */
package prilaren.com.nft.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;

public class ShapeMaskView extends View {

    private Paint paint;
    private Path path;
    /**
     * 0 draws no mask, 1 a centred circle, 2 a triangle; other values leave the path empty, so the
     * whole view is filled.
     */
    private int shapeType;
    private int maskColor = Color.parseColor("#2a2a2a");

    public int getMaskColor() {
        return maskColor;
    }

    public int getShapeType() {
        return shapeType;
    }

    public ShapeMaskView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShapeMaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(maskColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (shapeType == 0) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        float minWH = Math.min(width, height);

        if (path==null){
            path = new Path();
        }

        path.reset();
        switch (shapeType) {
            case 1: {
                // The diameter is the shorter side; for example 300 by 500 gives a radius of 150
                // centred at (150, 250).
                path.addCircle(width / 2f, height / 2f, minWH / 2f, Path.Direction.CCW);
                break;
            }
            case 2: {
                // Apex at the top centre, base along the full bottom edge.
                path.moveTo(width / 2f, 0);
                path.lineTo(0, height);
                path.lineTo(width, height);
                path.close();
                break;
            }
        }

        canvas.clipPath(path, Region.Op.DIFFERENCE);
        canvas.drawRect(0,0,  width, height, paint);
    }

    public void setMaskColor(int maskColor) {
        this.maskColor = maskColor;
        // Before paint exists only the field is stored, and init reads it when it creates the
        // paint.
        if (paint != null) {
            paint.setColor(maskColor);
            invalidate();
        }
    }

    public void setShapeType(int shapeType) {
        this.shapeType = shapeType;
        invalidate();
    }
}
