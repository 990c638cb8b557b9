/*
 * Lets any Activity start another for a result and receive it in a callback. with() finds or adds
 * a tagged headless ResultFragment, and startActivityForResult goes through that fragment, which
 * hands out its own request codes and maps each code to its callback. When the result arrives, the
 * fragment looks up the callback, removes it and then invokes it.
 */
package prilaren.com.nft.activity.activitylauncher;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.util.SparseArray;

/**
 * Starts an activity for a result and hands the result to a callback instead of the activity's
 * onActivityResult. Works on any Activity through a headless fragment that receives the result.
 */
public class ActivityLauncher {

    private static final String TAG = "ActivityLauncher";
    private final ResultFragment fragment;

    private ActivityLauncher(Activity activity) {
        FragmentManager fm = activity.getFragmentManager();
        ResultFragment f = (ResultFragment) fm.findFragmentByTag(TAG);
        if (f == null) {
            f = new ResultFragment();
            fm.beginTransaction().add(f, TAG).commitAllowingStateLoss();
            // Runs the add at once so the fragment is attached before start is called on it; a
            // commit alone would leave the add pending.
            fm.executePendingTransactions();
        }
        fragment = f;
    }

    public static ActivityLauncher with(Activity activity) {
        return new ActivityLauncher(activity);
    }

    public void startActivityForResult(Intent intent, Callback callback) {
        fragment.start(intent, callback);
    }

    public interface Callback {
        void onActivityResult(int resultCode, Intent data);
    }

    @SuppressWarnings("deprecation")
    public static class ResultFragment extends Fragment {
        private final SparseArray<Callback> callbacks = new SparseArray<>();
        /**
         * Codes count up from 1 per fragment instance, so the first two launches use codes 1 and
         * 2.
         */
        private int nextCode = 1;

        void start(Intent intent, Callback callback) {
            int code = nextCode++;
            callbacks.put(code, callback);
            startActivityForResult(intent, code);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            Callback callback = callbacks.get(requestCode);
            // Removed before the call so each code fires its callback at most once; a code with no
            // stored callback finds null and the result is dropped.
            callbacks.remove(requestCode);
            if (callback != null) {
                callback.onActivityResult(resultCode, data);
            }
        }
    }
}
