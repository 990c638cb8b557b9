/*
 * Keeps one process-wide record of the open activities and of the current foreground one. Each
 * activity is held through a weak reference, so tracking alone never keeps an activity alive. The
 * eagerly created singleton subscribes itself to the default EventBus. When an AccountDeleteEvent
 * arrives on the main thread, it shows a tip dialog over the current activity, logs the user
 * session out and posts a BaseEvent with code 100002.
 */
package prilaren.com.nft.edit;

import android.app.Activity;

import androidx.annotation.Nullable;

import app.chain.UserSession;
import app.nft.AccountDeleteEvent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import prilaren.com.nft.dialog.mint.AccountDeleteTipDialog;
import prilaren.com.nft.event.BaseEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActivityTracker {
    private final List<WeakReference<Activity>> activityRefs;
    @Nullable
    private WeakReference<Activity> currentActivity;

    private static final ActivityTracker instance = new ActivityTracker();

    public static ActivityTracker getInstance() {
        return instance;
    }

    private ActivityTracker() {
        // The list is wrapped as synchronized, so single adds and removes from different threads
        // do not corrupt it.
        activityRefs = Collections.synchronizedList(new ArrayList<>());
        EventBus.getDefault().register(this);
    }

    public void addActivity(Activity activity) {
        WeakReference<Activity> activityRef = new WeakReference<>(activity);
        this.activityRefs.add(activityRef);
    }

    @Nullable
    public Activity getCurrentActivity() {
        return currentActivity == null ? null : currentActivity.get();
    }

    public void removeActivity(Activity activity) {
        // Scans from the newest entry down and removes only the first match, so an activity added
        // twice loses one entry per call.
        for (int i = activityRefs.size() - 1; i >= 0; i--) {
            WeakReference<Activity> activityRef = activityRefs.get(i);
            if (activityRef.get() == activity) {
                activityRefs.remove(i);
                break;
            }
        }
    }

    public void setCurrentActivity(Activity currentActivity) {
        // Replaces any earlier current activity. The previous reference is simply dropped.
        this.currentActivity = new WeakReference<>(currentActivity);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserExitAccountForDelete(AccountDeleteEvent event) {
        Activity currentActivity = getCurrentActivity();
        // With no current activity, or one that has already been collected, the event is ignored:
        // no dialog, no logout and no follow-up event.
        if (currentActivity != null) {
            new AccountDeleteTipDialog(currentActivity).show();
            UserSession.getInstance().logout();

            EventBus.getDefault().post(new BaseEvent(100002));
        }
    }
}
