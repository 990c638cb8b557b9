package prilaren.com.nft.utils;

import android.app.Activity;
import android.view.View;

public class ActivityUtils {

    /** Lays out and redraws the activity's content, e.g. after a panel was removed from it. */
    public static void refresh(Activity activity) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        View content = activity.findViewById(android.R.id.content);
        if (content != null) {
            content.requestLayout();
            content.invalidate();
        }
    }
}
