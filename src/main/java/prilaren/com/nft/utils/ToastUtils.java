/*
 * Shows toasts with the application context held by AppContext, always creating them on the main
 * thread. The short-named methods forward to the two show methods with LENGTH_SHORT.
 */
package prilaren.com.nft.utils;

import android.widget.Toast;

import com.prilaren.utils.AppContext;

import prilaren.com.nft.BuildFlags;

/** Toasts on the main thread with the application context. */
public final class ToastUtils {
    private ToastUtils() {
    }

    public static void show(CharSequence text, int duration) {
        // The call is silently dropped if AppContext.context is not yet set or the text is null.
        if (AppContext.context == null || text == null) return;
        // The toast is built inside the runnable, so it is made on the main thread even when show
        // is called from a worker.
        ThreadUtils.runOnUi(() -> Toast.makeText(AppContext.context, text, duration).show());
    }

    public static void show(int resId, int duration) {
        if (AppContext.context == null) return;
        // The resource id is resolved on the caller's thread, before the hop to the main thread;
        // an unknown id throws Resources.NotFoundException here.
        show(AppContext.context.getString(resId), duration);
    }

    public static void show(CharSequence text) { show(text, Toast.LENGTH_SHORT); }
    public static void show(int resId) { show(resId, Toast.LENGTH_SHORT); }
    public static void showText(CharSequence text) { show(text); }
    public static void showToast(CharSequence text) { show(text); }
    public static void showToast(int resId) { show(resId); }
    public static void showMessage(CharSequence text) { show(text); }
    public static void showMessage(int resId) { show(resId); }
    public static void showError(CharSequence text) { show(text); }
    public static void showShort(CharSequence text) { show(text); }
    public static void showShort(int resId) { show(resId); }
    public static void showRes(int resId) { show(resId); }
    public static void showToastRes(int resId) { show(resId); }
    public static void showMessageRes(int resId) { show(resId); }
    public static void showResource(int resId) { show(resId); }
    public static void showTextRes(int resId) { show(resId); }

    /** Developer messages: shown in debug builds only. */
    public static void showInfo(CharSequence text) {
        if (BuildFlags.IS_DEBUG) show(text);
    }

    public static void showDebugToast(CharSequence text) {
        if (BuildFlags.IS_DEBUG) show(text);
    }
}
