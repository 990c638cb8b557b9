/*
 * Shows a guide dialog for the AI filter: a looping guide video over a cover image, inside a
 * container sized to a fixed aspect ratio, plus a start button that requires paid access. onCreate
 * sets the content view and calls setupContent. setupContent refreshes the VIP badge, posts the
 * container resize and cover load, and requests the video file from AiFilterManager. When the
 * download succeeds, the local file plays and the cover is hidden at the first rendered frame.
 * Playback loops through the completion listener and stops when the dialog leaves the window, and
 * the host receives onConfirmed only after a user with access taps start.
 */
package prilaren.com.nft.dialog;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.dranonix.nft.R;

import analytics.EventTracker;

import prilaren.com.nft.activity.vip.VipActivity;
import prilaren.com.nft.config.AiFilterManager;
import prilaren.com.nft.databinding.DialogAiFilterGuideBinding;
import prilaren.com.nft.membership.BillingManager2;
import prilaren.com.nft.utils.GeometryUtils;

public class AiFilterGuideDialog extends BaseDialog {

    DialogAiFilterGuideBinding binding;
    private AiFilterGuideListener listener;

    private final Activity activity;

    /**
     * Target ratio passed to GeometryUtils.fillCenter, together with the container's measured
     * width and height, in applyCoverLayout.
     */
    private final float aspectRatio = 0.7582418f;

    public AiFilterGuideDialog(@NonNull Activity activity) {
        super(activity);
        // Inflated in the constructor, so every binding view exists before onCreate and before any
        // public method such as pauseVideo or updateVipVisibility is called.
        binding = DialogAiFilterGuideBinding.inflate(getLayoutInflater());
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(binding.getRoot());
        setupContent();
        setupClickListeners();
    }

    private void setupClickListeners() {
        binding.ivBtnBack.setOnClickListener(this::onCloseClicked);
        binding.aiNowBtn.setOnClickListener(this::onStartClicked);
    }

    private void loadVideo() {
        binding.videoView.setOnCompletionListener(this::onVideoCompleted);
        // Returning true marks a playback error as handled, so VideoView shows no error dialog and
        // does not call the completion listener; the cover image stays in place.
        binding.videoView.setOnErrorListener((mp, what, extra) -> true);
        AiFilterManager.getInstance().requestFilter("ai_filter_guide_video.mp4", new AiFilterManager.DownloadCallback() {
            @Override
            public void onSuccess() {
                // The download callback can arrive after the host activity is finishing or
                // destroyed; in that case the views are left untouched.
                if (!activity.isFinishing() && !activity.isDestroyed()){
                    activity.runOnUiThread(() -> {
                        binding.videoView.setVideoPath(AiFilterManager.getInstance().getLocalPath("ai_filter_guide_video.mp4"));
                        binding.videoView.start();
                        // The info listener is installed only once the player is prepared; it
                        // hides the cover when the first frame is drawn, so the user never sees a
                        // blank video surface.
                        binding.videoView.setOnPreparedListener(mp ->
                                binding.videoView.setOnInfoListener((mp2, what, extra) -> {
                                    // hide the cover once the first video frame is rendered
                                    if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                                        binding.ivCover.setVisibility(View.INVISIBLE);
                                        return true;
                                    }
                                    return false;
                                })
                        );
                    });
                }
            }

            @Override
            public void onFail() {
                if (!activity.isFinishing() && !activity.isDestroyed()){
                    activity.runOnUiThread(() -> {
                        // On a failed download the cover stays visible and no video plays.
                        binding.ivCover.setVisibility(View.VISIBLE);
                    });
                }
            }
        });
    }

    private void setupContent() {
        updateVipVisibility();

        // Posted so the resize runs after the root has been laid out; read directly in onCreate,
        // the container width and height would still be 0.
        binding.getRoot().post(() -> {
            applyCoverLayout();
        });
        loadVideo();
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    private void onStartClicked(View view) {
        EventTracker.trackAiFilterStart();
        // Without access the paywall opens with fromMintType 11 and the method returns, so the
        // dialog stays open and the listener is not called.
        if (!BillingManager2.hasAnyAccess()){
            Intent intent = new Intent(activity, VipActivity.class);
            intent.putExtra("fromMintType", 11);
            activity.startActivity(intent);
            return;
        }
        // Dismissed before notifying, so the host can show its next screen without this dialog on
        // top.
        dismiss();
        if (listener != null) {
            listener.onConfirmed();
        }
    }

    private void onVideoCompleted(MediaPlayer mp) {
        // Restarting on completion makes the guide video loop.
        binding.videoView.start();
    }

    private void applyCoverLayout() {
        if (activity.isFinishing() || activity.isDestroyed()){
            return;
        }
        GeometryUtils.FloatRect rect = GeometryUtils.fillCenter(binding.rlContainer.getWidth(), binding.rlContainer.getHeight(), aspectRatio);
        ViewGroup.LayoutParams layoutParams = binding.rlContainer.getLayoutParams();
        // The float size from fillCenter is truncated to whole pixels.
        layoutParams.width = (int) rect.width;
        layoutParams.height = (int) rect.height;
        binding.rlContainer.setLayoutParams(layoutParams);
        // Clipping to the outline makes the children follow the shape of the container's
        // background.
        binding.rlContainer.setClipToOutline(true);

        Glide.with(activity)
                .load(R.drawable.ai_filter_video_cover)
                .into(binding.ivCover);
    }


    public void setListener(AiFilterGuideListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops and releases the player when the dialog leaves the window, whether it is playing
        // or paused.
        if (binding.videoView.isPlaying() || binding.videoView.canPause()) {
            binding.videoView.stopPlayback();
        }
    }

    public void pauseVideo() {
        binding.videoView.pause();
    }

    public void resumeVideo() {
        binding.videoView.start();
    }

    /**
     * Reads access once per call; it runs in setupContent, so the badge changes afterwards only if
     * a caller invokes it again.
     */
    public void updateVipVisibility() {
        binding.ivVip.setVisibility(BillingManager2.hasAnyAccess() ? View.INVISIBLE : View.VISIBLE);
    }

    public interface AiFilterGuideListener {
        void onConfirmed();
    }

}
