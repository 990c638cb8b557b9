/*
 * Animates three rings using only the clock. On each frame it works out how far each ring is
 * through a 1.5 s cycle, grows its radius from zero to half the smaller side, and lowers its alpha
 * as it grows. onDraw schedules the next redraw about 16 ms later while the view is visible.
 */
package prilaren.com.nft.view.anim;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** Attention ripple: rings that spread out from the centre and fade, redrawn while the view is shown. */
public class SpreadView extends View {
    private static final long PERIOD_MS = 1500;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SpreadView(Context context) {
        this(context, null);
    }

    public SpreadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF7B61FF);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float max = Math.min(getWidth(), getHeight()) / 2f;
        long now = System.currentTimeMillis();
        for (int i = 0; i < 3; i++) {
            // The rings are spread by a third of the period: when now % 1500 = 0, t is 0, 1/3 and
            // 2/3.
            float t = ((now + i * PERIOD_MS / 3) % PERIOD_MS) / (float) PERIOD_MS;
            // Alpha falls from 153 at t = 0 to 0 at t = 1, so each ring fades as it reaches the
            // edge.
            paint.setAlpha((int) (255 * (1 - t) * 0.6f));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, max * t, paint);
        }
        if (getVisibility() == VISIBLE) postInvalidateDelayed(16);
    }
}
