/*
 * Frame that lets its children handle touches first. Any event that none of them consumed is
 * offered to a listener, and the listener's return value decides whether the event counts as
 * handled.
 */
package prilaren.com.nft.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/** Container of the sticker layers; a touch its children do not consume goes to the touch listener. */
public class OkStickersLayoutGrand extends FrameLayout {
    public interface StickerListener {
        boolean onUnConsume(MotionEvent event);
    }

    public interface TouchListener extends StickerListener {
        boolean onUnConsume(MotionEvent event);
    }

    public TouchListener touchListener;

    public OkStickersLayoutGrand(Context context) {
        super(context);
    }

    public OkStickersLayoutGrand(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean consumed = super.dispatchTouchEvent(ev);
        // The listener's answer becomes this view's own result, so returning true on a down event
        // keeps the rest of that gesture coming here.
        if (!consumed && touchListener != null) return touchListener.onUnConsume(ev);
        return consumed;
    }
}
