/*
 * Runs one creation attempt behind a spinner, then hands the result to ArtWorkPreviewActivity. A
 * worker thread checks the network, waits for ZaldeRioManager to load its configs, then counts the
 * attempt and picks at random between a generative project built by AiCreateManager on the surface
 * view and a random p5js template. A missing network or failed config load closes the screen, and
 * a failed generative build or a null template goes back.
 */
package prilaren.com.nft.activity.unidream;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.app.AppCompatActivity;

import analytics.EventTracker;

import com.dranonix.nft.R;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import prilaren.com.nft.bean.unidream.P5JSTemplate;
import prilaren.com.nft.databinding.ActivityCreateLoadingBinding;
import prilaren.com.nft.p5js.AiCreateManager;
import prilaren.com.nft.p5js.P5JsTemplateManager;
import prilaren.com.nft.utils.NetworkUtils;
import prilaren.com.nft.utils.RandomUtils;
import prilaren.com.nft.utils.ThreadUtils;
import prilaren.com.nft.utils.ToastUtils;
import prilaren.com.nft.utils.prefs.PrefsManager;
import app.zalderio.ZaldeRioManager;

public class CreateLoadingActivity extends AppCompatActivity {

    private ActivityCreateLoadingBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityCreateLoadingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        startLoadingAnimation();

        // Runs off the main thread because the flow blocks on a latch and sleeps.
        ThreadUtils.runAsync(this::checkNetworkThenCreate);
    }

    private void startLoadingAnimation() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.loading_animation);
        animation.setInterpolator(new LinearInterpolator());
        binding.ivLoading.startAnimation(animation);
        binding.ivBtnBack.setOnClickListener(this::onCancelClick);
    }

    private void onCancelClick(View v) {
        EventTracker.trackAiArtPlusLoadingReturn();
        onBackPressed();
    }

    private void checkNetworkThenCreate() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ThreadUtils.runOnMainThread(this::showNetworkError);
            return;
        }
        // The latch turns the callback-based config load into a blocking wait; the flag tells the
        // waiting thread which callback fired.
        CountDownLatch countDownLatch = new CountDownLatch(1);
        AtomicBoolean loadFailed = new AtomicBoolean(false);
        // Success releases the latch; failure also releases it and closes the activity.
        ZaldeRioManager.getInstance().loadConfigs(countDownLatch::countDown, () -> {
            loadFailed.set(true);
            countDownLatch.countDown();
            finishOnUiThread();
        });
        try {
            // If the wait is interrupted, the trace is printed and the flow carries on as if
            // loading had succeeded.
            countDownLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // The failure callback has already queued finish, so nothing more happens.
        if (loadFailed.get()) {
            return;
        }

        decideCreateOutcome();
    }

    private void showNetworkError() {
        if (isDestroyed() || isFinishing()) {
            return;
        }

        ToastUtils.showToast("Network error");
        finish();
    }

    private void finishOnUiThread() {
        runOnUiThread(this::finish);
    }

    private void decideCreateOutcome() {
        // A threshold of 50 or below takes the generative path, e.g. 37 builds a project and 73
        // picks a p5js template.
        int threshold = RandomUtils.nextInt(1, 100);
        // Both the stored counter and AiCreateManager's count go up before the outcome is known,
        // so failed attempts are counted too.
        int useAiCreateCount = PrefsManager.getInstance().getDefaultStore().getInt("useAiCreateCountKey", 0);
        useAiCreateCount++;
        PrefsManager.getInstance().getDefaultStore().putInt("useAiCreateCountKey", useAiCreateCount);
        AiCreateManager.getInstance().incrementCreateCount();
        boolean hideP5js = PrefsManager.getInstance().getDefaultStore().getBoolean("SP_HIDE_P5JS", false);
        if (hideP5js) {
            // With p5js hidden the generative flow is always taken
            threshold = 0;
        }

        if (threshold <= 50) {
            startCreateFlow();
            return;
        }

        // The p5js path does not draw on the surface, so the background image takes its place.
        runOnUiThread(() -> {
            binding.ivBg.setVisibility(View.VISIBLE);
            binding.surfaceView.setVisibility(View.GONE);
        });
        P5JSTemplate template = P5JsTemplateManager.getInstance().createRandomTemplate();
        try {
            // Keeps the spinner up for two seconds on the worker thread before the preview opens.
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        ThreadUtils.runOnMainThread(() -> openPreview(template));
    }

    private void startCreateFlow() {
        Runnable onSuccess = () -> notifyCreateSuccess();
        Runnable onFailure = () -> notifyCreateFailure();
        ThreadUtils.runAsync(() -> showRewardAdThen(onSuccess, onFailure));
    }

    private void notifyCreateSuccess() {
        runOnUiThread(this::openProjectPreview);
    }

    private void notifyCreateFailure() {
        runOnUiThread(this::goBackIfAlive);
    }

    private void showRewardAdThen(Runnable onSuccess, Runnable onFailure) {
        // The surface view is passed in so the project can be built on it; exactly one of the two
        // callbacks is expected to signal the outcome.
        AiCreateManager.getInstance().createGenerativeProject(this, binding.surfaceView, onSuccess, onFailure);
    }

    private void openPreview(P5JSTemplate jsTemplate) {
        if (isDestroyed() || isFinishing()) {
            return;
        }
        if (jsTemplate == null) {
            onBackPressed();
        } else {
            Intent intent = new Intent(this, ArtWorkPreviewActivity.class);
            intent.putExtra("p5JSTemplate", jsTemplate);
            startActivity(intent);
            finish();
        }
    }

    private void openProjectPreview() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        Intent intent = new Intent(this, ArtWorkPreviewActivity.class);
        // Relies on AiCreateManager still holding the project just built; ArtWorkPreviewActivity
        // checks this same ID.
        intent.putExtra("GENERATE_PROJECT_ID", AiCreateManager.getInstance().getGenerativeProject().projectID);
        startActivity(intent);
        finish();
    }

    private void goBackIfAlive() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        onBackPressed();
    }
}
