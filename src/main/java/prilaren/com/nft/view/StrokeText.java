/*
 * Draws the text twice with the TextView's own onDraw: first as a black stroke 2 dp wide, then in
 * the caller's colour and paint style on top, so the fill sits inside an outline. The
 * drawingStroke flag stops the setTextColor calls made in each frame from queuing another redraw.
 */
package prilaren.com.nft.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** TextView that draws its text with an outline behind the fill. */
public class StrokeText extends AppCompatTextView {
    private boolean drawingStroke;

    public StrokeText(Context context) {
        super(context);
    }

    public StrokeText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = getPaint();
        int fill = getCurrentTextColor();
        Paint.Style style = paint.getStyle();
        drawingStroke = true;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        setTextColor(Color.BLACK);
        super.onDraw(canvas);
        // The style and colour are put back before the second pass, so the fill uses what the
        // caller set.
        paint.setStyle(style);
        setTextColor(fill);
        drawingStroke = false;
        super.onDraw(canvas);
    }

    @Override
    public void invalidate() {
        if (!drawingStroke) super.invalidate();
    }
}
