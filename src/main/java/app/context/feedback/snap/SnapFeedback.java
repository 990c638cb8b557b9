/*
 * Plays a 20 ms one-shot vibration at the device's default amplitude through one shared instance,
 * taking the app context from AppContextHolder.
 */
package app.context.feedback.snap;

import android.content.Context;
import android.os.VibrationEffect;
import android.os.Vibrator;

import app.context.AppContextHolder;

/** A short haptic tick when a drag snaps into place. */
public class SnapFeedback {
    private static final SnapFeedback INSTANCE = new SnapFeedback();

    public static SnapFeedback getInstance() {
        return INSTANCE;
    }

    public void trigger() {
        Context context = AppContextHolder.appContext;
        // Before the app context is set there is no way to reach the vibrator, so the tick is
        // skipped silently.
        if (context == null) {
            return;
        }
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(VibrationEffect.createOneShot(20, VibrationEffect.DEFAULT_AMPLITUDE));
        }
    }
}
