/*
 * Converts dp to pixels and reads screen and system bar sizes from the system Resources' display
 * metrics, which describe the device rather than a window or an app configuration. Bar heights
 * come from framework dimension resources looked up by name.
 */
package prilaren.com.nft.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/** Sizes from the display metrics. */
public final class DensityUtils {
    private DensityUtils() {
    }

    private static DisplayMetrics metrics() {
        // Resources.getSystem needs no Context, so every helper here can run anywhere.
        return Resources.getSystem().getDisplayMetrics();
    }

    public static int dp2px(float dp) {
        // Adding 0.5 before truncation rounds positive values to the nearest pixel. Example: 10 dp
        // at density 2.625 gives 26.25 + 0.5, so 26.
        return (int) (dp * metrics().density + 0.5f);
    }

    public static int dpToPx(float dp) { return dp2px(dp); }
    public static int dp(float dp) { return dp2px(dp); }
    public static int dip2px(float dp) { return dp2px(dp); }
    public static int toPx(float dp) { return dp2px(dp); }

    public static int getScreenWidth() { return metrics().widthPixels; }
    public static int screenWidth() { return getScreenWidth(); }
    public static int getScreenHeight() { return metrics().heightPixels; }
    public static int getDisplayHeight() { return getScreenHeight(); }

    /** The square preview area spans the screen width. */
    public static int getPreviewSize() { return getScreenWidth(); }

    public static int getStatusBarHeight() { return systemDimen("status_bar_height"); }
    public static int statusBarHeight() { return getStatusBarHeight(); }
    public static int getNavigationBarHeight() { return systemDimen("navigation_bar_height"); }

    private static int systemDimen(String name) {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier(name, "dimen", "android");
        // Identifier 0 means the dimen was not found, so 0 px is returned.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
