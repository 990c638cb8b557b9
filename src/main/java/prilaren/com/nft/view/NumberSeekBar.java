/*
 * Seek bar that draws the normal bar first and then writes the current progress as text. The text
 * is centred at the thumb's horizontal position along the padded track, at the top of the view.
 */
package prilaren.com.nft.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

/** SeekBar that writes its current value above the thumb. */
public class NumberSeekBar extends AppCompatSeekBar {
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NumberSeekBar(Context context) {
        this(context, null);
    }

    public NumberSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int range = getMax() - getMin();
        // A zero or negative range leaves only the plain bar, which avoids dividing by zero below.
        if (range <= 0) return;
        float track = getWidth() - getPaddingLeft() - getPaddingRight();
        // Example: width 240 with 20 px padding on each side gives a 200 px track, so progress 25
        // on 0..100 puts the text at x = 20 + 50 = 70.
        float x = getPaddingLeft() + track * (getProgress() - getMin()) / range;
        // A baseline at -ascent puts the top of the text at y = 0.
        canvas.drawText(String.valueOf(getProgress()), x, -textPaint.ascent(), textPaint);
    }
}
