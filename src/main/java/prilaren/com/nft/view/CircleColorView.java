package prilaren.com.nft.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round colour swatch. A tap reports it to listener and selectListener; selected or checked
 * draws a ring round it. With filled off it is only an outline (the brush-size previews), whose
 * size, hardness (soft edge) and opacity follow the brush.
 */
public class CircleColorView extends View {

    public interface ColorSelectListener {
        void onColorSelected(CircleColorView view);
    }

    /** Swatch size in pixels (30 dp). */
    public static int ITEM_SIZE = Math.round(30 * Resources.getSystem().getDisplayMetrics().density);
    public static int defaultSize = ITEM_SIZE;
    public static int itemSize = ITEM_SIZE;
    public static int size = ITEM_SIZE;

    public int color = Color.WHITE;
    /** Drawn instead of color when not 0. */
    public int fillColor;
    public boolean selected, checked;
    public boolean filled = true;
    public boolean border = true, drawBorder = true;
    public boolean shadowEnabled = true;
    public boolean ringVisible = true;
    public int strokeColor = 0x33000000;
    public int lineColor = 0xFFFFFFFF;
    public int ringColor = 0xFF4B61FB;
    public float strokeWidth = Resources.getSystem().getDisplayMetrics().density;
    public float ringWidth = 2 * Resources.getSystem().getDisplayMetrics().density;
    /** Circle radius in pixels; 0 fits the view. */
    public int radius;
    public ColorSelectListener listener;
    public ColorSelectListener selectListener;

    private float hardness = 1f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleColorView(Context context) {
        this(context, null);
    }

    public CircleColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            if (listener != null) {
                listener.onColorSelected(this);
            }
            if (selectListener != null) {
                selectListener.onColorSelected(this);
            }
        });
    }

    public void setRadius(int radius) {
        this.radius = radius;
        invalidate();
    }

    /** The circle's diameter. */
    public void setSize(float diameter) {
        setRadius((int) (diameter / 2f));
    }

    /** 1 a hard edge, 0 fully soft. */
    public void setHardness(float hardness) {
        this.hardness = Math.max(0f, Math.min(1f, hardness));
        invalidate();
    }

    public void setOpacity(float opacity) {
        setAlpha(Math.max(0f, Math.min(1f, opacity)));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float ring = (selected || checked) && ringVisible ? ringWidth * 2 : 0;
        float r = radius > 0 ? radius : Math.min(cx, cy) - ring - strokeWidth;
        if (r <= 0) {
            return;
        }
        int fill = fillColor != 0 ? fillColor : color;
        paint.setShader(null);
        if (filled) {
            paint.setStyle(Paint.Style.FILL);
            if (shadowEnabled) {
                paint.setShadowLayer(strokeWidth * 2, 0, strokeWidth / 2, 0x40000000);
            }
            paint.setColor(fill);
            if (hardness < 1f) {
                paint.setShader(new RadialGradient(cx, cy, r, new int[]{fill, fill, fill & 0x00FFFFFF},
                        new float[]{0f, Math.max(0.01f, hardness), 1f}, Shader.TileMode.CLAMP));
            }
            canvas.drawCircle(cx, cy, r, paint);
            paint.setShader(null);
            paint.clearShadowLayer();
        }
        paint.setStyle(Paint.Style.STROKE);
        if (!filled) {
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(strokeColor);
            canvas.drawCircle(cx, cy, r, paint);
            if (lineColor != strokeColor) {
                paint.setColor(lineColor);
                canvas.drawCircle(cx, cy, r - strokeWidth, paint);
            }
            if (hardness < 1f && hardness > 0f) {
                paint.setColor(lineColor);
                canvas.drawCircle(cx, cy, r * hardness, paint);
            }
        } else if (border && drawBorder) {
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(strokeColor);
            canvas.drawCircle(cx, cy, r, paint);
        }
        if (ring > 0) {
            paint.setStrokeWidth(ringWidth);
            paint.setColor(ringColor);
            canvas.drawCircle(cx, cy, r + ringWidth * 1.5f, paint);
        }
    }
}
