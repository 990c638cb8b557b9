/*
 * Image view that clips all its drawing, background included, to a rounded rectangle with a
 * DensityUtils.dp(5) radius on every corner.
 */
package prilaren.com.nft.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import prilaren.com.nft.utils.DensityUtils;

public class CircleBgImageView extends AppCompatImageView {
    
    Path clipPath;
    float[] cornerRadii;
    
    public CircleBgImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initShape();
    }

    private void initShape() {
        clipPath = new Path();
        // Eight values, an x and a y radius for each of the four corners, as addRoundRect expects.
        cornerRadii = new float[8];
        for (int i = 0; i < 8; i++) {
            cornerRadii[i] = DensityUtils.dp(5);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // The path is rebuilt on each draw so the clip follows the current size; save and restore
        // keep the clip off later drawing on the same canvas.
        clipPath.reset();
        RectF rectF = new RectF(0, 0, getWidth(), getHeight());
        clipPath.addRoundRect(rectF, cornerRadii, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clipPath);
        super.draw(canvas);
        canvas.restore();
    }
}
