/*
 * Wraps another drawable and draws it with transparent rounded corners. Drawing happens in an
 * offscreen layer, and a path covering only the corner areas is then erased with CLEAR.
 * setRoundBackground installs this over a solid color as a view background. Alpha and color
 * filters pass straight to the wrapped drawable.
 */
package prilaren.com.nft.dialog.mint;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class RoundedClipDrawable extends Drawable {

    private Drawable drawable;
    private Paint paint;
    private float cornerRadius;
    private PorterDuffXfermode xfermode;
    private Path path;

    public RoundedClipDrawable(Drawable drawable) {
        this.drawable = drawable;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        path = new Path();
    }

    public static void setRoundBackground(View view, float cornerRadius, int color) {
        RoundedClipDrawable drawable = new RoundedClipDrawable(new ColorDrawable(color));
        drawable.setCornerRadius(cornerRadius);
        view.setBackground(drawable);
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    // Draws the wrapped drawable, then clears the area outside the rounded rectangle.
    @Override
    public void draw(@NonNull Canvas canvas) {
        drawable.setBounds(getBounds());
        // The separate layer makes CLEAR erase only the wrapped drawable's pixels, not whatever
        // the canvas already holds beneath the view.
        int count = canvas.saveLayer(0, 0, getBounds().width(), getBounds().height(), paint, Canvas.ALL_SAVE_FLAG);
        drawable.draw(canvas);
        paint.setXfermode(xfermode);
        path.reset();
        path.addRect(0, 0, getBounds().width(), getBounds().height(), Path.Direction.CW);
        // The rectangle winds clockwise and the rounded rectangle counter-clockwise. Under the
        // default winding fill their windings cancel inside the rounded shape, so only the four
        // corners are filled and erased.
        path.addRoundRect(0, 0, getBounds().width(), getBounds().height(), cornerRadius, cornerRadius, Path.Direction.CCW);
        canvas.drawPath(path, paint);
        // Reset so the paint passed to saveLayer on the next draw composites normally instead of
        // with CLEAR.
        paint.setXfermode(null);
        canvas.restoreToCount(count);
    }

    @Override
    public int getOpacity() {
        int opacity = drawable.getOpacity();
        // Cleared corners mean the result is never fully opaque.
        return opacity == PixelFormat.OPAQUE ? PixelFormat.TRANSLUCENT : opacity;
    }

    @Override
    public void setAlpha(int alpha) {
        drawable.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        drawable.setColorFilter(colorFilter);
    }
}
