package app.ui.util.display;

import android.content.res.Resources;

/** Unit conversion against the system display metrics. */
public final class DisplayUtils {
    private DisplayUtils() {
    }

    public static int dpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
