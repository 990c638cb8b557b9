package common.core.util.haptic;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import com.prilaren.utils.AppContext;

public final class VibrationHelper {
    private static final VibrationHelper INSTANCE = new VibrationHelper();

    public static VibrationHelper getInstance() {
        return INSTANCE;
    }

    public void vibrate(long millis) {
        Vibrator v = (Vibrator) AppContext.context.getSystemService(Context.VIBRATOR_SERVICE);
        if (v == null || !v.hasVibrator()) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            v.vibrate(VibrationEffect.createOneShot(millis, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            v.vibrate(millis);
        }
    }
}
