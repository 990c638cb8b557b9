/*
 * Draws a circular hue and saturation picker and turns touches on it into hue and saturation
 * values. onSizeChanged fixes the center and a radius that leaves room for the selector image, and
 * clears the cached shaders. onDraw then rebuilds those shaders from the fields before it paints
 * the disc, a black brightness layer and the selector. A touch moves the selector, clamps it into
 * the disc and reports an angle and a 0..1 distance ratio to the OnHueSatListener. setHSV places
 * the selector from outside without calling the listener.
 */
package prilaren.com.nft.view.unidream.colorPicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.dranonix.nft.R;

import prilaren.com.nft.utils.DensityUtils;
import prilaren.com.nft.utils.GeometryUtils;

public class CircleHueView extends View {
    private Paint outlinePaint;
    private Paint huePaint;
    private Paint radialPaint;

    private float centerX;
    private float centerY;
    private float radius;

    /**
     * These are the center and edge colors of the radial mask. Only the mask's alpha matters: it
     * fades the hue sweep out toward the center so the white disc beneath shows through.
     */
    public int centerColor = 0x00FFFFFF;
    public int edgeColor = Color.WHITE;

    private SweepGradient sweepShader;
    private RadialGradient radialShader;
    private ComposeShader composeShader;

    private int selectorSize = DensityUtils.dpToPx(30f);
    /**
     * onSizeChanged subtracts this half size from the radius, so a selector resting on the rim is
     * still drawn fully inside the view.
     */
    private float selectorRadius = selectorSize / 2f;
    private float selectorX;
    private float selectorY;
    private RectF thumbRect;

    private Bitmap scopeBitmap;
    private Rect bitmapBounds;
    private OnHueSatListener moveListener;

    public CircleHueView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    private void loadScopeBitmap() {
        // onDetachedFromWindow recycles the bitmap, so a reattached view decodes it again here
        // before drawing. The bounds always cover the whole bitmap.
        if (scopeBitmap == null || scopeBitmap.isRecycled()) {
            scopeBitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.edit_color_icon_scope);
        }
        bitmapBounds.set(0, 0, scopeBitmap.getWidth(), scopeBitmap.getHeight());
    }

    private void initPaints() {
        outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outlinePaint.setColor(Color.WHITE);

        huePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        radialPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        radialPaint.setColor(Color.BLACK);
        // The layer starts fully transparent, so nothing is darkened until setRadialColor gives it
        // an alpha.
        radialPaint.setAlpha(0);

        setLayerType(LAYER_TYPE_SOFTWARE, null);

        bitmapBounds = new Rect();
        thumbRect = new RectF();
    }

    /**
     * Only shaders that onSizeChanged cleared are recreated. The compose shader holds the old
     * instances, so it is rebuilt whenever either part is new.
     */
    private void updateShaders() {
        boolean shouldUpdateComposeShader = false;

        if (sweepShader == null) {
            int[] sweepColors = new int[360];
            float[] sweepPositions = new float[360];
            // There is one stop per degree. For example, hue 90 gets the fully saturated,
            // full-value color and sits at position 0.25 of the sweep.
            for (int hue = 0; hue <= 359; hue++) {
                float[] hsv = {hue, 1, 1};
                sweepColors[hue] = Color.HSVToColor(hsv);
                sweepPositions[hue] = hue * (1 / 360f);
            }
            // Built once per size; onSizeChanged resets it so the sweep follows the current
            // center.
            sweepShader = new SweepGradient(centerX, centerY, sweepColors, sweepPositions);

            shouldUpdateComposeShader = true;
        }

        if (radialShader == null) {
            radialShader = new RadialGradient(centerX, centerY, radius, centerColor, edgeColor, Shader.TileMode.CLAMP);
            shouldUpdateComposeShader = true;
        }

        if (composeShader == null || shouldUpdateComposeShader) {
            // DST_IN keeps the sweep's colors scaled by the radial gradient's alpha. The hue is
            // therefore invisible at the center and full strength at the rim.
            composeShader = new ComposeShader(sweepShader, radialShader, PorterDuff.Mode.DST_IN);
        }
    }

    /**
     * A point outside the disc is pulled back onto the rim along the same ray from the center;
     * points inside are left as they are. Example: center (100,100), radius 80, touch (200,100)
     * gives distance 100 and scale 0.8, so the selector becomes (180,100).
     */
    private void clampSelectorToRadius() {
        float currentDistance = GeometryUtils.distance(centerX, centerY, selectorX, selectorY);
        if (currentDistance > radius) {
            float scale = radius / currentDistance;
            selectorX = centerX + (selectorX - centerX) * scale;
            selectorY = centerY + (selectorY - centerY) * scale;
        }
    }

    private float getH() {
        return (float) GeometryUtils.angleOf(new PointF(selectorX - centerX, selectorY - centerY));
    }

    private float getS() {
        // Because touches are clamped first, this ratio stays in 0..1: 0 at the center and 1 on
        // the rim.
        return GeometryUtils.distance(centerX, centerY, selectorX, selectorY) / radius;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (scopeBitmap != null && !scopeBitmap.isRecycled()) {
            scopeBitmap.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        updateShaders();

        huePaint.setShader(composeShader);

        // The white disc goes down first and the masked hue on top, so the center reads white and
        // the rim reads full hue. The black layer is one pixel wider so it also covers the rim
        // pixels of both discs below.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, outlinePaint);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, huePaint);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius + 1, radialPaint);

        loadScopeBitmap();
        // The selector image is scaled into a square of selectorSize centered on the selector
        // point.
        thumbRect.set(selectorX - selectorSize / 2f, selectorY - selectorSize / 2f, selectorX + selectorSize / 2f, selectorY + selectorSize / 2f);
        canvas.drawBitmap(scopeBitmap, bitmapBounds, thumbRect, huePaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Example: a 300x320 view with a 60 px selector gives radius 150 - 30 = 120.
        radius = Math.min(w, h) / 2f - selectorRadius;
        // Forces the radial mask and hue sweep to be rebuilt with the new center and radius on
        // the next draw.
        radialShader = null;
        sweepShader = null;

        // Resizing moves the selector back to the middle, so any previous selection is lost and
        // saturation reads 0 until the next touch or setHSV.
        selectorX = centerX = this.getWidth() / 2f;
        selectorY = centerY = this.getHeight() / 2f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Down and move report a drag, up reports a release, and any other action only redraws.
        // Returning true for every action keeps the whole gesture routed to this view.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                selectorX = event.getX();
                selectorY = event.getY();

                clampSelectorToRadius();

                if (null != moveListener) {
                    moveListener.onHueSatDragged(this.getH(), this.getS());
                }

                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                selectorX = event.getX();
                selectorY = event.getY();

                clampSelectorToRadius();

                if (null != moveListener) {
                    moveListener.onHueSatReleased(this.getH(), this.getS());
                }

                invalidate();
                return true;
            default:
                invalidate();
                return true;
        }
    }

    /**
     * hsv[0] is degree
     * hsv[1] is percentage
     */
    public void setHSV(float[] hsv) {
        // Hue in degrees becomes an angle, and saturation scales the radius. Screen y grows
        // downward, so hue 90 lies below the center. Example: hue 90, saturation 0.5, radius 120
        // gives (centerX, centerY + 60). Values are used as given, without clamping or a listener
        // call.
        selectorX = (float) (centerX + hsv[1] * radius * Math.cos(hsv[0] * Math.PI / 180.0F));
        selectorY = (float) (centerY + hsv[1] * radius * Math.sin(hsv[0] * Math.PI / 180.0F));
        invalidate();
    }

    public void setOnMoveListener(OnHueSatListener l) {
        moveListener = l;
    }

    public void setRadialColor(float alpha) {
        // An alpha in 0..1 maps to 0..255 on the black layer. For example, 0.25 becomes 63 after
        // the int cast.
        radialPaint.setAlpha((int) (255 * alpha));
        invalidate();
    }

    public interface OnHueSatListener {
        void onHueSatDragged(float h, float s);

        void onHueSatReleased(float h, float s);
    }
}
