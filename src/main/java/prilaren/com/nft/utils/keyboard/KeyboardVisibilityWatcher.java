/*
 * Detects the soft keyboard by listening to global layouts of the activity's decor view and
 * comparing the visible frame's bottom with the root view's height. The listener is added in the
 * constructor, so a watcher reports from register or watch until unregister removes it.
 */
package prilaren.com.nft.utils.keyboard;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/** Tells when the soft keyboard opens or closes, from the visible height of the window. */
public class KeyboardVisibilityWatcher implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface Listener {
        /** focused: the view holding focus when it changed (may be null). */
        void onKeyboardChanged(int keyboardHeight, boolean opened, View focused);
    }

    private final Activity activity;
    private final View root;
    private final Listener listener;
    private boolean opened;
    private int lastHeight = -1;

    private KeyboardVisibilityWatcher(Activity activity, Listener listener) {
        this.activity = activity;
        this.root = activity.getWindow().getDecorView();
        this.listener = listener;
        root.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public static KeyboardVisibilityWatcher register(Activity activity, Listener listener) {
        return new KeyboardVisibilityWatcher(activity, listener);
    }

    public static KeyboardVisibilityWatcher watch(Activity activity, Listener listener) {
        return register(activity, listener);
    }

    public void unregister() {
        root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        int total = root.getRootView().getHeight();
        int height = Math.max(0, total - visible.bottom);
        // Open means more than 15% of the root height is covered: with a 2000 px root, 300 px or
        // less reads as closed.
        boolean nowOpened = height > total * 0.15f;
        // Reports open/close changes and height changes while open; a closed keyboard reports
        // height 0, and a keyboard closed at start is not reported.
        if (nowOpened != opened || (nowOpened && height != lastHeight)) {
            opened = nowOpened;
            lastHeight = height;
            listener.onKeyboardChanged(nowOpened ? height : 0, nowOpened, activity.getCurrentFocus());
        }
    }
}
