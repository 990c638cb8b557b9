/*
 * Routes app launch: an instance that is not the task root closes at once. Otherwise, shortly
 * after showing the splash layout, it shows an unsupported-architecture toast and closes, shows a
 * memory-limited hint and stays, opens the guide screen, or goes to the main screen.
 */
package prilaren.com.nft.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dranonix.nft.R;

import me.drakeet.support.toast.ToastCompat;

import prilaren.com.nft.App;
import prilaren.com.nft.activity.mint.MTMainActivity;
import prilaren.com.nft.databinding.ActivitySplashBinding;
import prilaren.com.nft.edit.ProjectLoader;
import prilaren.com.nft.prefs.StatusData;
import prilaren.com.nft.utils.ThreadUtils;

public class SplashActivity extends Activity {

    ActivitySplashBinding binding;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Launching into an existing task finishes this copy, so the task's current screen stays
        // in front.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        binding = ActivitySplashBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        new Handler(Looper.getMainLooper()).postDelayed(this::checkLaunchState, 32);
    }
    
    private void checkLaunchState() {
        if (App.esuEnabled) {
            // Shows the toast and closes after two seconds; errors from either call are caught and
            // logged.
            try {
                ToastCompat.makeText(this, getString(R.string.Not_Supported_Architecture), Toast.LENGTH_SHORT)
                    .show();
                ThreadUtils.runOnUiDelayed(this::finish, 2_000);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return;
        }
        // No navigation happens without an app context; the hint stays on the splash screen.
        if (App.appContext == null) {
            try {
                TextView tvHint = findViewById(R.id.tvHint);
                tvHint.setVisibility(View.VISIBLE);
                tvHint.setText(R.string.MemoryLimited);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return;
        }
        if (StatusData.getInstance().shouldShowSplashGuide()) {
            Intent intent = new Intent(this, SplashGuideActivity.class);
            startActivity(intent);
            finish();
        } else {
            goToMain(this, false);
        }
    }
    
    public static void goToMain(Activity activity, boolean firstLaunch) {
        // Static so that any Activity can hand off to the main screen; the caller is finished even
        // if starting the main screen fails.
        Log.e("SplashActivity", "Splash:initMain");

        ProjectLoader.warmUp();
        try {
            activity.startActivity(new Intent(activity, MTMainActivity.class));
        } catch (Exception e) {
            Log.e("SplashActivity", "initMain: ", e);
        }
        activity.finish();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
