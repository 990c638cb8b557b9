package prilaren.com.nft.view;

import android.content.Context;
import android.util.AttributeSet;

/** Outline layer of the off-screen text: the letters' outline only, drawn in its text colour. */
public class FixedStrokeTextView extends StrokeShadowTextView {
    public FixedStrokeTextView(Context context) {
        super(context);
    }

    public FixedStrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextColorWithAlpha(int color, int alpha) {
        outlineColor = color;
        textColor = color;
        textColorAlpha = 0;
        invalidate();
    }

    public void setOutlineSize(float size) {
        outlineSize = size;
        invalidate();
    }
}
