/*
 * Draws the image and then a fixed guide grid of 4 columns by 8 rows over the whole view, using a
 * stroke paint built once in the constructor.
 */
package prilaren.com.nft.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

public class SkewHelperView extends AppCompatImageView {

    private static final String TAG = SkewHelperView.class.getName();
    private Paint paint;

    public SkewHelperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void drawGrid(@NonNull Canvas canvas) {
        // The view draws in its own coordinates: the grid covers it from its top-left corner.
        float startX = 0;
        float startY = 0;
        float endX = getWidth();
        float endY = getHeight();

        // Five vertical lines, both edges included; for example a width of 400 gives cells of 100
        // and lines at 0, 100, 200, 300 and 400.
        float cellWidth = getWidth() / 4f;
        for (int i = 0; i <= 4; i++) {
            float x = startX + cellWidth * i;
            canvas.drawLine(x, startY, x, endY, paint);
        }

        // Nine horizontal lines, worked out the same way, split the height into eight rows.
        float cellHeight = getHeight() / 8f;
        for (int j = 0; j <= 8; j++) {
            float y = startY + cellHeight * j;
            canvas.drawLine(startX, y, endX, y, paint);
        }
    }


    private void initPaint() {
        paint = createPaint();
    }

    /**
     * Public and static so callers can get the same 2 px stroke style; each call returns a new
     * Paint.
     */
    public static Paint createPaint() {
        Paint gridLinePaint = new Paint();
        gridLinePaint.setStyle(Paint.Style.STROKE);
        gridLinePaint.setStrokeWidth(2);

        gridLinePaint.setColor(Color.parseColor("#AAFFFFFF"));
        return gridLinePaint;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawGrid(canvas);
    }

}
