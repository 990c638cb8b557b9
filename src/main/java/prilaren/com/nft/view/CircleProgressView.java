/*
 * Draws a circular progress ring and mirrors the value into an optional label. setProgress clamps
 * the value, updates the label and requests a redraw. onDraw then paints a faint full-circle track
 * and a white arc over it whose sweep is proportional to the progress.
 */
package prilaren.com.nft.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/** Ring that fills clockwise with the progress (0..1); an attached TextView shows it in percent. */
public class CircleProgressView extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float progress;
    private TextView tvProgress;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both rings use a 3 dp stroke converted to pixels, so the thickness looks the same at any
        // screen density.
        float stroke = 3 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(0x33FFFFFF);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.WHITE);
    }

    public void setTvProgress(TextView tvProgress) {
        this.tvProgress = tvProgress;
        updateText();
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        // The value is clamped to 0..1 before anything reads it: 1.4 becomes 1 and -0.2 becomes 0,
        // so the sweep never exceeds a full circle.
        this.progress = Math.max(0f, Math.min(1f, progress));
        updateText();
        invalidate();
    }

    public void resetProgress() {
        setProgress(0);
    }

    /**
     * Same as resetProgress: both go through setProgress(0), so the label and ring update too.
     */
    public void reset() {
        setProgress(0);
    }

    private void updateText() {
        // The label shows a rounded whole percent, e.g. 0.456 gives Math.round(45.6) = 46, shown
        // as "46%".
        if (tvProgress != null) tvProgress.setText(Math.round(progress * 100) + "%");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting the oval by half the stroke keeps the whole stroke inside the padded bounds
        // instead of clipping its outer half.
        float half = progressPaint.getStrokeWidth() / 2;
        oval.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        canvas.drawArc(oval, 0, 360, false, trackPaint);
        // The arc starts at -90 degrees (12 o'clock) and sweeps clockwise by 360 * progress, e.g.
        // 0.25 gives a 90 degree arc ending at 3 o'clock.
        canvas.drawArc(oval, -90, 360 * progress, false, progressPaint);
    }
}
