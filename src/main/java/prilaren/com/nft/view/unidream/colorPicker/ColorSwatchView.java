/*
 * Draws one palette swatch: a rounded rectangle filled with its color and, when selected, a
 * gradient border on top. The panel reads and writes the color through getColor and setColor and
 * marks the chosen swatch with setSelect. Each setter only stores its value and redraws.
 */
package prilaren.com.nft.view.unidream.colorPicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;

import prilaren.com.nft.utils.DensityUtils;

public class ColorSwatchView extends View {
    private Paint fillPaint = new Paint();
    private Paint strokePaint = new Paint();
    private Paint gradientPaint = new Paint();
    private RectF rect = new RectF(0, 0, 0, 0);
    private int cornerRadius = DensityUtils.dpToPx(5f);
    private int strokeWidth = DensityUtils.dpToPx(2f);
    private int swatchColor = Color.parseColor("#E7A8BF");
    private boolean selected = false;

    public ColorSwatchView(Context context) {
        super(context);
        initPaints();
    }

    private void initPaints() {
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(swatchColor);
        fillPaint.setAntiAlias(true);

        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.WHITE);
        strokePaint.setAntiAlias(true);

        int[] gradientColors = {Color.parseColor("#E7FFFD"), Color.parseColor("#BBC7F1")};
        // The gradient is fixed to 28x23 dp, the size the panel gives each swatch, so at that size
        // it spans the border exactly.
        LinearGradient shader = new LinearGradient(0, 0, DensityUtils.dpToPx(28f), DensityUtils.dpToPx(23f), gradientColors, null, Shader.TileMode.CLAMP);
        gradientPaint.setShader(shader);
        gradientPaint.setStyle(Paint.Style.STROKE);
        gradientPaint.setStrokeWidth(strokeWidth);
        gradientPaint.setAntiAlias(true);
    }

    public boolean isChosen() {
        return selected;
    }

    public int getColor() {
        return swatchColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The color is applied at draw time, so setColor only needs to invalidate.
        fillPaint.setColor(swatchColor);

        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, fillPaint);
        if (selected) {
            // A stroke is centered on its path, so the rectangle is inset by half the stroke width
            // to keep the whole border inside the view. For example, a 4 px stroke gives a 2 px
            // inset.
            rect.set(strokeWidth / 2f, strokeWidth / 2f, getWidth() - strokeWidth / 2f, getHeight() - strokeWidth / 2f);
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, gradientPaint);
        }
    }

    public void setColor(int color) {
        swatchColor = color;
        invalidate();
    }

    public void setSelect(boolean status) {
        selected = status;
        invalidate();
    }
}
