package prilaren.com.nft.utils;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.view.View;
import android.view.Window;

/**
 * Window setup for screens opened with a transition, and the opening itself. The window calls
 * run before super.onCreate, while window features can still be requested.
 */
public class ActivityHelper {

    public static void prepareWindow(Activity activity) {
        Window window = activity.getWindow();
        window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        window.setAllowEnterTransitionOverlap(true);
        window.setAllowReturnTransitionOverlap(true);
    }

    public static void configure(Activity activity) {
        prepareWindow(activity);
    }

    public static void init(Activity activity) {
        prepareWindow(activity);
    }

    public static void setup(Activity activity) {
        prepareWindow(activity);
    }

    public static void setupWindow(Activity activity) {
        prepareWindow(activity);
    }

    public static void prepareTransitionWindow(Activity activity) {
        prepareWindow(activity);
    }

    /** Opens the screen growing out of the tapped view; without a view, a plain start. */
    public static void startActivityWithTransition(Intent intent, Activity activity, View from) {
        if (from == null) {
            activity.startActivity(intent);
            return;
        }
        ActivityOptions options = ActivityOptions.makeScaleUpAnimation(from, 0, 0, from.getWidth(), from.getHeight());
        activity.startActivity(intent, options.toBundle());
    }

    public static void startWithTransition(Intent intent, Activity activity, View from) {
        startActivityWithTransition(intent, activity, from);
    }
}
