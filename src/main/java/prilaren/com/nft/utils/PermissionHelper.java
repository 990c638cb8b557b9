/*
 * Checks and requests Android runtime permissions for an activity host or a fragment host, and
 * reports the outcome through one callback as a single yes or no. The unused host field is null. A
 * request that needs the system dialog is sent with REQUEST_CODE. For the callback to fire, the
 * host must pass its onRequestPermissionsResult into handleResult or one of its aliases.
 */
package prilaren.com.nft.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

/** Asks for runtime permissions and reports whether all of them were granted. */
public class PermissionHelper {
    public static final int REQUEST_CODE = 0x5001;

    public interface PermissionCallback {
        void onResult(boolean granted);
    }

    private final Activity activity;
    private final Fragment fragment;
    private final PermissionCallback callback;

    public PermissionHelper(Activity activity, PermissionCallback callback) {
        this.activity = activity;
        this.fragment = null;
        this.callback = callback;
    }

    public PermissionHelper(Fragment fragment, PermissionCallback callback) {
        this.activity = null;
        this.fragment = fragment;
        this.callback = callback;
    }

    private Activity host() {
        // For a fragment host, requireActivity throws while the fragment is not attached to an
        // activity.
        return activity != null ? activity : fragment.requireActivity();
    }

    /** Whether all are granted; with request, the missing ones are asked for. */
    public boolean hasPermissions(String[] permissions, boolean request) {
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(host(), p) != PackageManager.PERMISSION_GRANTED) {
                // The whole array is passed on, not only the permission that failed here.
                if (request) requestPermissions(permissions);
                return false;
            }
        }
        return true;
    }

    public boolean checkPermissions(String[] permissions, boolean request) { return hasPermissions(permissions, request); }

    public void requestPermissions(String[] permissions) {
        // When everything is already granted, the callback fires at once on the calling thread and
        // no dialog is shown; an empty array counts as granted.
        if (hasPermissions(permissions, false)) {
            callback.onResult(true);
        } else if (fragment != null) {
            fragment.requestPermissions(permissions, REQUEST_CODE);
        } else {
            ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
        }
    }

    public void request(String[] permissions) { requestPermissions(permissions); }

    /** To be called from onRequestPermissionsResult; answers the callback for this helper's request. */
    public void handleResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) return;
        // An empty result, which the system delivers when the request is interrupted, counts as
        // denied; otherwise every entry must be granted.
        boolean granted = grantResults.length > 0;
        for (int r : grantResults) granted &= r == PackageManager.PERMISSION_GRANTED;
        callback.onResult(granted);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) { handleResult(requestCode, permissions, grantResults); }
    public void handleRequestResult(int requestCode, String[] permissions, int[] grantResults) { handleResult(requestCode, permissions, grantResults); }

    public void showDeniedTip(int resId) { ToastUtils.show(resId); }
    public void showTip(int resId) { ToastUtils.show(resId); }
    public void showMessage(int resId) { ToastUtils.show(resId); }
    public void showToast(int resId) { ToastUtils.show(resId); }
}
