package core.helper.display;

import android.view.View;

import prilaren.com.nft.utils.DensityUtils;

public final class StatusBarUtil {
    private StatusBarUtil() {
    }

    /** Pads a top bar below the status bar, for a layout drawn under it. */
    public static void fitStatusBar(View view) {
        if (view == null) return;
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + DensityUtils.getStatusBarHeight(), view.getPaddingRight(), view.getPaddingBottom());
    }
}
