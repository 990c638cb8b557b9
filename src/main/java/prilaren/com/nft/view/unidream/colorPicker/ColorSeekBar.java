/*
 * Draws a horizontal rounded bar with a thumb image and maps touches along it to a 0..1 percent
 * reported through OnSeekListener. onSizeChanged lays out the bar path and the thumb position that
 * onDraw and onTouchEvent both rely on. A percent set before layout is therefore placed once a
 * size arrives. In default mode a two-color gradient is drawn over an optional solid overlay. In
 * multi-color mode a cached hue spectrum is drawn under an overlay whose alpha is set separately.
 */
package prilaren.com.nft.view.unidream.colorPicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dranonix.nft.R;

import prilaren.com.nft.utils.DensityUtils;

public class ColorSeekBar extends View {
    private final String tag = "ColorSeekBar";
    private final Paint fillPaint = new Paint();
    private final Paint overlayPaint = new Paint();
    private final Paint strokePaint = new Paint();
    private final Path barPath = new Path();

    private float barLeft;
    private float barTop;
    private float barRight;
    private float barBottom;
    private float barWidth;
    private float barHeight;
    private int startColor = 0;
    /**
     * The defaults blend from fully transparent to opaque black. Over the overlay, the bar
     * therefore runs from the overlay color on the left to black on the right.
     */
    private int endColor = 0xff000000;
    private LinearGradient barGradient;
    private boolean showOverlay = false;
    private int overlayAlpha = 255;
    private int overlayColor = 0xffffffff;
    private float thumbWidth;
    private float thumbX, thumbY;
    private final Paint thumbPaint = new Paint();
    private Context viewContext;
    private Bitmap thumbBitmap;
    private OnSeekListener seekListener;
    private float percent;
    /**
     * This is the gap between the view edges and the bar ends. It is also the offset in every
     * conversion between x and percent.
     */
    private int thumbPadding;

    private boolean multiColor = false;
    private LinearGradient multiColorGradient;

    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewContext = context;
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        thumbPadding = DensityUtils.dpToPx(4f);
        thumbBitmap = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.edit_adjust_pbar_slider);

        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);

        overlayPaint.setAntiAlias(true);
        overlayPaint.setStyle(Paint.Style.FILL);
        overlayPaint.setColor(overlayColor);

        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(1f);
        strokePaint.setColor(Color.parseColor("#EEEEEE"));

        thumbPaint.setAntiAlias(true);
    }

    private void drawBar(Canvas canvas) {
        if (!multiColor) {
            if (showOverlay) {
                overlayPaint.setAlpha(255);
                canvas.drawPath(barPath, overlayPaint);
            }
            // The gradient is rebuilt on each draw, so setColorRange takes effect at once. Its end
            // x, barWidth + thumbPadding, equals barRight, so it spans the bar exactly.
            barGradient = new LinearGradient(barLeft, barTop, barWidth + thumbPadding, barHeight, startColor, endColor, Shader.TileMode.REPEAT);
            fillPaint.setShader(barGradient);
            canvas.drawPath(barPath, fillPaint);
            canvas.drawPath(barPath, strokePaint);
        } else {
            // The spectrum gradient is built once per bar size; onSizeChanged clears it.
            if (multiColorGradient == null) {
                // There is one stop per degree, giving the same spectrum as the hue circle.
                int[] sweepColors = new int[360];
                float[] sweepPositions = new float[360];
                for (int hue = 0; hue <= 359; hue++) {
                    float[] hsv = {hue, 1, 1};
                    sweepColors[hue] = Color.HSVToColor(hsv);
                    sweepPositions[hue] = hue * (1 / 360f);
                }
                multiColorGradient = new LinearGradient(
                        barLeft, barTop, barWidth + thumbPadding, barHeight,
                        sweepColors, sweepPositions,
                        Shader.TileMode.REPEAT);
            }
            fillPaint.setShader(multiColorGradient);
            canvas.drawPath(barPath, fillPaint);

            // In multi-color mode the overlay is drawn on top of the spectrum, using the alpha
            // from setOverlayAlpha.
            overlayPaint.setAlpha(overlayAlpha);
            canvas.drawPath(barPath, overlayPaint);
        }
    }

    private void drawThumb(Canvas canvas) {
        // The thumb image is kept within the bar ends, but may overhang each end by 3dp. The
        // clamped value is stored back into thumbX.
        thumbX = Math.max(thumbX, thumbPadding + thumbWidth / 2f - DensityUtils.dpToPx(3f));
        thumbX = Math.min(thumbX, barRight - thumbWidth / 2f + DensityUtils.dpToPx(3f));
        Rect bmpRect = new Rect(0, 0, thumbBitmap.getWidth(), thumbBitmap.getHeight());
        // The whole bitmap is scaled into a square of thumbWidth centered on (thumbX, thumbY).
        RectF bitmapRect = new RectF(thumbX - thumbWidth / 2f, thumbY - thumbWidth / 2f, thumbX + thumbWidth / 2f, thumbY + thumbWidth / 2f);
        canvas.drawBitmap(thumbBitmap, bmpRect, bitmapRect, thumbPaint);
    }

    public void setColorRange(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 初始化滑块
        if (null == thumbBitmap || thumbBitmap.isRecycled()) {
            // onDetachedFromWindow recycles the bitmap, so a reattached view decodes it again
            // here.
            thumbBitmap = BitmapFactory.decodeResource(viewContext.getResources(), R.drawable.edit_adjust_pbar_slider);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (thumbBitmap != null && !thumbBitmap.isRecycled()) {
            thumbBitmap.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBar(canvas);
        drawThumb(canvas);

        fillPaint.setShader(null);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 滑块区域
        thumbWidth = thumbBitmap.getWidth() * 1.1f;
        // Example: with w 200 and thumbPadding 8 px, percent 0.5 gives thumbX = 184 * 0.5 + 8 =
        // 100.
        thumbX = (w - 2 * thumbPadding) * percent + thumbPadding;
        thumbY = h * 0.5f;
        // 颜色条
        barLeft = thumbPadding;
        // The bar fills the middle fifth of the height, and a corner radius of half its height
        // makes pill-shaped ends. For example, h 40 gives a bar from 16 to 24 with radius 4.
        barTop = h * 0.4f;
        barRight = w - thumbPadding;
        barBottom = h * 0.6f;
        barWidth = barRight - barLeft;
        barHeight = barBottom - barTop;
        barPath.reset();
        // Clearing the cached spectrum makes drawBar rebuild it for the new bar bounds.
        multiColorGradient = null;
        barPath.addRoundRect(barLeft, barTop, barRight, barBottom, barHeight / 2f, barHeight / 2f, Path.Direction.CCW);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Percent comes from the raw x and is then clamped. With barWidth 184 and padding 8, x 100
        // gives 0.5 and x -20 gives 0. thumbX itself stays unclamped until drawThumb.
        thumbX = event.getX();
        percent = (thumbX - thumbPadding) / barWidth;
        percent = Math.min(1f, Math.max(0f, percent));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (null != seekListener) {
                    // On a down event the listener hears onSeekStart before the first change. The
                    // redraw here happens only when a listener is set.
                    seekListener.onSeekStart();
                    seekListener.onSeekChanged(thumbX, percent, true);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (null != seekListener) {
                    seekListener.onSeekChanged(thumbX, percent, true);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // A release reports only the final percent, with no onSeekChanged. The method
                // returns true, which consumes the whole gesture.
                if (null != seekListener) {
                    seekListener.onSeekEnd(percent);
                }
                break;
        }
        return true;
    }

    public void setColorMulti(boolean multiColor) {
        this.multiColor = multiColor;
        invalidate();
    }

    public void setNeedOverColor(boolean needOverColor) {
        showOverlay = needOverColor;
        invalidate();
    }

    public void setOnMoveListener(OnSeekListener l) {
        seekListener = l;
    }

    public void setOverlayAlpha(float alpha) {
        overlayAlpha = (int) (255 * alpha);
        invalidate();
    }

    public void setOverlayColor(int color) {
        overlayColor = color;
        overlayPaint.setColor(overlayColor);
        invalidate();
    }

    public void setPercent(float percent) {
        this.percent = Math.min(1f, Math.max(0f, percent));
        // This reverses the touch mapping: 0.25 with barWidth 184 and padding 8 gives 54. Before
        // layout barWidth is 0, so thumbX equals the padding until onSizeChanged recomputes it
        // from percent.
        thumbX = barWidth * this.percent + thumbPadding;
        if (null != seekListener) {
            // responder is false here, which lets listeners tell a programmatic set apart from a
            // drag.
            seekListener.onSeekChanged(thumbX, this.percent, false);
        }

        invalidate();
    }

    public interface OnSeekListener {
        void onSeekStart();

        void onSeekChanged(float x, float percent, boolean responder); // 若滑动时的响应则responder为true,若手动设置百分比则responder为false

        void onSeekEnd(float percent);
    }
}
