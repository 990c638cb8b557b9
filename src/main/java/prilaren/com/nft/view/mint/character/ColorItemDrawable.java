/*
 * Draws a colour swatch sized to the smaller side of its bounds and centred in them. The fill
 * colour and checked flag are set from outside, and each change asks for a redraw. setAlpha
 * applies to both paints and setColorFilter only to the fill.
 */
package prilaren.com.nft.view.mint.character;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/** Colour swatch: a filled circle; when checked, a white ring around a smaller circle marks it. */
public class ColorItemDrawable extends Drawable {
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean checked;

    public ColorItemDrawable() {
        ring.setStyle(Paint.Style.STROKE);
        ring.setColor(Color.WHITE);
    }

    public void setFillColor(int color) {
        fill.setColor(color);
        invalidateSelf();
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float r = Math.min(b.width(), b.height()) / 2f;
        float cx = b.exactCenterX();
        float cy = b.exactCenterY();
        if (checked) {
            // Sizes follow the radius: for r = 50, a 6 px ring is centred at 47 so its outer edge
            // meets the bounds, and the fill has radius 36, leaving a gap before the ring.
            float stroke = r * 0.12f;
            ring.setStrokeWidth(stroke);
            canvas.drawCircle(cx, cy, r - stroke / 2, ring);
            canvas.drawCircle(cx, cy, r * 0.72f, fill);
        } else {
            canvas.drawCircle(cx, cy, r, fill);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        fill.setAlpha(alpha);
        ring.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        fill.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Translucent, because the corners outside the circle are left undrawn.
        return PixelFormat.TRANSLUCENT;
    }
}
