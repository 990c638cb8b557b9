/*
 * Draws one bitmap, scaled and with a set alpha, at a point on a circle around a centre.
 */
package lib.particle.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/** One sprite of a brush preview: a bitmap placed on a circle around a centre. */
public class Particle {
    private Bitmap bitmap;
    /**
     * scale starts at 1, so a particle drawn before setParams shows at its natural size.
     */
    private float centerX, centerY, radius, angle, scale = 1f;
    /**
     * FILTER_BITMAP_FLAG smooths the bitmap when it is scaled.
     */
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** angle in degrees; alpha 0 to 255. */
    public void setParams(float centerX, float centerY, float radius, float angle, float scale, int alpha) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.radius = radius;
        this.angle = angle;
        this.scale = scale;
        // Alpha is clamped, so 300 becomes 255 and −5 becomes 0.
        paint.setAlpha(Math.max(0, Math.min(255, alpha)));
    }

    /**
     * Called by ParticleView.onDraw; missing, recycled or fully transparent bitmaps are skipped.
     */
    void draw(Canvas canvas) {
        if (bitmap == null || bitmap.isRecycled() || paint.getAlpha() == 0) return;
        double rad = Math.toRadians(angle);
        canvas.save();
        // Centre (100, 100), radius 50, angle 90 gives (100, 150), below the centre, since canvas
        // y grows downward.
        canvas.translate(centerX + (float) Math.cos(rad) * radius, centerY + (float) Math.sin(rad) * radius);
        canvas.scale(scale, scale);
        // Offsets of half the size centre the bitmap on the translated point.
        canvas.drawBitmap(bitmap, -bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f, paint);
        // restore undoes the translate and scale so they do not reach the next particle.
        canvas.restore();
    }
}
