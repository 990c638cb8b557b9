/*
 * Shifts the whole text drawing to the right so that a left compound drawable and the text sit
 * together in the middle of the view. It measures the text plus drawable plus their gap, then
 * translates the canvas by half of the space left over before the normal drawing runs.
 */
package prilaren.com.nft.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** TextView that centres its start/left drawable together with the text instead of pinning it to the edge. */
public class DrawableTextView extends AppCompatTextView {
    public DrawableTextView(Context context) {
        super(context);
    }

    public DrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable left = getCompoundDrawables()[0];
        if (left != null) {
            // The content width is the measured text, the drawable's intrinsic width and the
            // padding between them. Only the first compound drawable (left/start) is considered.
            float content = getPaint().measureText(String.valueOf(getText()))
                    + left.getIntrinsicWidth() + getCompoundDrawablePadding();
            // E.g. a 300 px view with no padding and 100 px of content leaves 200 px free, so the
            // drawing shifts 100 px.
            float free = getWidth() - getPaddingLeft() - getPaddingRight() - content;
            // save and restore keep the translation from leaking into later drawing on the same
            // canvas.
            canvas.save();
            // When content is wider than the space, free is negative and the shift is clamped to 0
            // rather than moving content left.
            canvas.translate(Math.max(0, free) / 2, 0);
            super.onDraw(canvas);
            canvas.restore();
            return;
        }
        super.onDraw(canvas);
    }
}
