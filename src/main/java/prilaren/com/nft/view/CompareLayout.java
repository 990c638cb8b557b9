/*
 * Shows or hides its last, topmost child for as long as the layout is pressed, so that child can
 * be compared with the views below it. The layer is hidden once inflation finishes, shown on the
 * first finger down and hidden again when the gesture ends or is cancelled.
 */
package prilaren.com.nft.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/** Before/after holder: while pressed it shows its topmost child (the original picture) over the others. */
public class CompareLayout extends FrameLayout {
    public CompareLayout(Context context) {
        super(context);
    }

    public CompareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The topmost layer starts hidden, so only the lower views show until the user presses.
        showOriginal(false);
    }

    private void showOriginal(boolean show) {
        // With one child or none, nothing is toggled. INVISIBLE keeps the child's layout space, so
        // showing it causes no relayout.
        if (getChildCount() > 1) getChildAt(getChildCount() - 1).setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) showOriginal(true);
        else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) showOriginal(false);
        // Returning true claims the gesture, so the later UP or CANCEL reaches this method and
        // hides the layer again.
        return true;
    }
}
