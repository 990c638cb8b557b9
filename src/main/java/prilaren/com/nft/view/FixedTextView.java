package prilaren.com.nft.view;

import android.content.Context;
import android.util.AttributeSet;

/** Off-screen copy of the styled text used to measure and render the text layer; it may carry a stroke copy. */
public class FixedTextView extends StrokeShadowTextView {
    public FixedStrokeTextView strokeView;

    public FixedTextView(Context context) {
        super(context);
    }

    public FixedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindStrokeView(FixedStrokeTextView strokeView) {
        this.strokeView = strokeView;
    }

    public void setTextColorWithAlpha(int color, int alpha) {
        textColor = color;
        textColorAlpha = alpha;
        invalidate();
    }

    public void setOutlineColor(int color) {
        outlineColor = color;
        if (strokeView != null) strokeView.setTextColorWithAlpha(color, textColorAlpha);
        invalidate();
    }
}
