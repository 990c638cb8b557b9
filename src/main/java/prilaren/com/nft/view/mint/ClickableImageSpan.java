/*
 * An ImageSpan that can report taps. enableClickHandling installs a touch listener on a TextView
 * that turns each down or up touch into a character offset and looks for spans of this class at
 * that offset. On release it calls performClick on the first one found, which forwards to whatever
 * listener was set through setOnSpanClickListener; a span with no listener ignores the tap.
 */
package prilaren.com.nft.view.mint;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spannable;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.annotation.NonNull;

public class ClickableImageSpan extends ImageSpan {
    private OnSpanClickListener listener;
    public ClickableImageSpan(@NonNull Context context, int resourceId) {
        super(context, resourceId);
    }

    @SuppressLint("ClickableViewAccessibility")
    public static void enableClickHandling(TextView textView) {
        textView.setOnTouchListener((v, event) -> {
            TextView widget = (TextView) v;
            CharSequence text = widget.getText();
            Spannable buffer = Spannable.Factory.getInstance().newSpannable(text);
            int action = event.getAction();

            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX();
                int y = (int) event.getY();
                // Converts view coordinates to layout coordinates by subtracting padding and
                // adding scroll, e.g. a tap at x=120 with 16 px total left padding and no scroll
                // lands at layout x=104.
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();
                x += widget.getScrollX();
                y += widget.getScrollY();

                android.text.Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                ClickableImageSpan[] link = buffer.getSpans(off, off, ClickableImageSpan.class);

                // DOWN is consumed as well as UP so the rest of the gesture stays with this
                // listener, but only UP fires the click.
                if (link.length != 0) {
                    if (action == MotionEvent.ACTION_UP) {
                        link[0].performClick();
                    }
                    return true;
                }
            }
            // Other actions, and taps that miss every span, return false so the TextView handles
            // them normally.
            return false;
        });
    }

    public void performClick() {
        if(listener != null){
            listener.onClick();
        }
    }

    public void setOnSpanClickListener(OnSpanClickListener l){
        this.listener = l;
    }

    public interface OnSpanClickListener{
        void onClick();
    }
}
