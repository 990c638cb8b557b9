/*
 * Returns an activity's content frame, the container that holds the views set through
 * setContentView, typed as a ViewGroup.
 */
package prilaren.com.nft.utils;

import android.app.Activity;
import android.view.ViewGroup;

public final class ViewGroupUtils {
    private ViewGroupUtils() {
    }

    /** The activity's content frame (android.R.id.content). */
    public static ViewGroup getContentRoot(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }
}
