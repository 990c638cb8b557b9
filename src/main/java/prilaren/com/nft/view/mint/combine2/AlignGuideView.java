/*
 * Draws short black center ticks inside the view. With the vertical flag on, two 50dp segments run
 * inward from the top and bottom edges along the horizontal center. With the horizontal flag on,
 * two run inward from the left and right edges along the vertical center. The stroke is 2dp wide,
 * and each setter redraws only when its flag actually changes.
 */
package prilaren.com.nft.view.mint.combine2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.dranonix.nft.R;

import prilaren.com.nft.utils.DensityUtils;

public class AlignGuideView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final int tickLength = DensityUtils.dp2px(50f);
    private final int strokeWidth = DensityUtils.dp2px(2f);

    private boolean showHor;
    private boolean showVer;

    public AlignGuideView(Context context) {
        this(context, null);
    }

    public AlignGuideView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlignGuideView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(getResources().getColor(R.color.colorBlack));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int w = getWidth();
        int h = getHeight();

        if (showVer) {
            canvas.drawLine(w / 2f, 0, w / 2f, tickLength, paint);
            canvas.drawLine(w / 2f, h, w / 2f, h - tickLength, paint);
        }
        if (showHor) {
            canvas.drawLine(0, h / 2f, tickLength, h / 2f, paint);
            canvas.drawLine(w - tickLength, h / 2f, w, h / 2f, paint);
        }
    }

    public void setShowHor(boolean showHor) {
        // Returning early on an unchanged flag avoids a redraw each time the guides are refreshed
        // during a drag.
        if (this.showHor == showHor) {
            return;
        }
        this.showHor = showHor;
        invalidate();
    }

    public void setShowVer(boolean showVer) {
        if (this.showVer == showVer) {
            return;
        }
        this.showVer = showVer;
        invalidate();
    }
}
