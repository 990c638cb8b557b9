/*
 * Measures the soft keyboard from an invisible popup: zero width, full height, transparent, and
 * set to resize with the input method. start adds a global layout listener on the popup's view and
 * shows the popup over the activity's content view once that view has a window token. Each layout
 * then compares the popup's visible frame with the screen height and reports changed values to the
 * listener. close removes the listener and dismisses the popup.
 */
package prilaren.com.nft.utils.keyboard;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Measures the soft keyboard with an invisible, full-height popup that resizes with the input
 * method, and reports (keyboard height, visible content height) to the listener on each change.
 */
public class PreviewRenderer extends PopupWindow implements ViewTreeObserver.OnGlobalLayoutListener {

    private final Activity activity;
    private final View popupView;
    private ContentHeightListener listener;
    /**
     * -1 so the first layout always reports.
     */
    private int lastKeyboardHeight = -1;
    private int lastContentHeight = -1;

    public PreviewRenderer(Activity activity) {
        super(activity);
        this.activity = activity;
        popupView = new View(activity);
        setContentView(popupView);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        setWidth(0);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    public void init() {
        popupView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    /** Shows the measuring popup once the activity's window is attached. */
    public void start() {
        init();
        View parent = activity.findViewById(android.R.id.content);
        // Without a window token the popup cannot be shown yet, so start must be called again
        // later for it to appear.
        if (!isShowing() && parent != null && parent.getWindowToken() != null) {
            showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
        }
    }

    public void setListener(ContentHeightListener listener) {
        this.listener = listener;
    }

    public void setContentHeightListener(ContentHeightListener listener) {
        setListener(listener);
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        popupView.getWindowVisibleDisplayFrame(visible);
        int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
        // Screen height below the visible frame, never negative: a 2400 px screen with the frame
        // ending at 1500 gives 900.
        int keyboardHeight = Math.max(0, screenHeight - visible.bottom);
        int contentHeight = visible.height();
        if (keyboardHeight == lastKeyboardHeight && contentHeight == lastContentHeight) {
            return;
        }
        lastKeyboardHeight = keyboardHeight;
        lastContentHeight = contentHeight;
        if (listener != null) {
            listener.onContentHeightChanged(keyboardHeight, contentHeight);
        }
    }

    public void close() {
        listener = null;
        popupView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        dismiss();
    }

    public void release() {
        close();
    }
}
