/*
 * Draws a translucent dark overlay across the whole view, with a clear circular hole and a
 * centered block of white text below that hole. setContent must run before the first draw, because
 * onDraw reads the layout that setContent builds. A touch that starts inside the hole is declined
 * so it reaches the views below. Any other gesture is consumed and reported to the listener as
 * outside.
 */
package prilaren.com.nft.view.giveaway;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import prilaren.com.nft.utils.DensityUtils;
import prilaren.com.nft.utils.GeometryUtils2;

public class CircleTextView extends View {

    private Paint dimPaint;
    private TextPaint textPaint;
    private RectF bounds;
    private StaticLayout layout;
    private Path clipPath;

    private float radius;
    private float centerX, centerY;
    private float textMargin;
    private String text;
    private CircleTouchListener callback;

    public interface CircleTouchListener {
        void onInside();

        void onOutside();
    }

    public CircleTextView(Context context) {
        this(context, null);
    }

    public CircleTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initPaints();
    }

    private void initPaints() {
        // The view draws into its own offscreen software layer, so the transparent SRC fill in
        // onDraw clears pixels of that layer only.
        setLayerType(LAYER_TYPE_SOFTWARE, null);

        dimPaint = new Paint();
        dimPaint.setDither(true);
        dimPaint.setAntiAlias(true);

        bounds = new RectF();
        clipPath = new Path();

        textPaint = new TextPaint();
        textPaint.setDither(true);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(DensityUtils.dp2px(14));
    }

    public void setContent(float centerX, float centerY, float radius, float textMargin, String text) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.radius = radius;
        this.textMargin = textMargin;

        this.text = text;
        // Text wraps at a fixed 600 px, is centered within that width and uses a line-spacing
        // multiplier of 4.
        layout = new StaticLayout(text, textPaint, 600, Layout.Alignment.ALIGN_CENTER, 4, 0, true);

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The path is rebuilt every frame; without the reset, each draw would append one more
        // circle to it.
        clipPath.reset();

        bounds.set(0, 0, getWidth(), getHeight());
        dimPaint.setColor(Color.parseColor("#4D000000"));
        canvas.drawRect(bounds, dimPaint);

        textPaint.setTextSize(DensityUtils.dp2px(14));
        textPaint.setColor(Color.WHITE);

        // The 600 px layout is centered on centerX and starts textMargin below the circle; for
        // center (500, 400), radius 100 and margin 20, it starts at (200, 520).
        int initX = (int) (centerX - layout.getWidth() / 2f);
        int initY = (int) (centerY + radius + textMargin);

        canvas.save();
        canvas.translate(initX, initY);
        layout.draw(canvas);
        canvas.restore();

        // Punch a transparent hole where the circle is
        clipPath.addCircle(centerX, centerY, radius, Path.Direction.CCW);
        // The clip limits the next fill to the circle, and SRC mode replaces the overlay and any
        // text there with full transparency.
        canvas.clipPath(clipPath);
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.SRC);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // A point exactly on the circle's edge counts as inside.
            if (GeometryUtils2.distance(x, y, centerX, centerY) <= radius) {
                if (callback != null) {
                    callback.onInside();
                }
                // Let touches inside the circle pass through
                return false;
            } else {
                if (callback != null) {
                    callback.onOutside();
                }
            }
        }

        // Gestures that begin outside are consumed in full. After a false on ACTION_DOWN, the rest
        // of that gesture goes elsewhere, so later events here come only from gestures that began
        // outside.
        return true;
    }

    public void setCallback(CircleTouchListener c) {
        this.callback = c;
    }
}
