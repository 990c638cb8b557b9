/*
 * Shows a subscription prompt that loops a bundled video on a TextureView and has close and
 * subscribe buttons. onCreate inflates the layout and calls setupVideo, which registers a surface
 * listener and wires both buttons. The player and its Surface are built only once the texture
 * becomes available, so both fields stay null until then. The overridden dismiss releases
 * whichever of them exist after the dialog closes.
 */
package prilaren.com.nft.dialog.character;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import androidx.annotation.NonNull;

import com.dranonix.nft.R;

import prilaren.com.nft.activity.vip.VipActivity;
import prilaren.com.nft.databinding.DialogMtCharacterBatchBillingBinding;
import prilaren.com.nft.dialog.mint.AnimDialog;

public class BatchBillingDialog extends AnimDialog {

    private Activity activity;
    private DialogMtCharacterBatchBillingBinding binding;

    /**
     * Created in onSurfaceTextureAvailable; it stays null until the texture exists, or when
     * MediaPlayer.create fails.
     */
    private MediaPlayer mediaPlayer;
    private Surface surface;

    public BatchBillingDialog(@NonNull Activity activity) {
        super(activity);
        this.activity = activity;
    }

    private void onCloseClick(View v) {
        animateDismiss();
    }

    private void onVipClick(View v) {
        // Opens the VIP screen, then closes at once through dismiss rather than the animated path,
        // which also frees the video resources.
        VipActivity.startVipFromMint(activity, 10, 0);
        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Runs after super.dismiss, so the player is released once the dialog is already closing.
        releaseMedia();
    }

    public void setupVideo() {
        binding.textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surfaceTexture, int i, int i1) {
                surface = new Surface(surfaceTexture);
                // MediaPlayer.create returns null when the resource can't be prepared, so playback
                // starts only when both the player and the surface exist.
                mediaPlayer = MediaPlayer.create(getContext(), R.raw.batch_generate_nft);
                if (mediaPlayer != null && surface != null) {
                    mediaPlayer.setSurface(surface);
                    mediaPlayer.setLooping(true);
                    mediaPlayer.start();
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surfaceTexture, int i, int i1) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surfaceTexture) {
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surfaceTexture) {

            }
        });

        binding.ivClose.setOnClickListener(this::onCloseClick);
        binding.btnSubscribe.setOnClickListener(this::onVipClick);
    }

    /**
     * The null checks let this run even if the texture never became available, in which case there
     * is nothing to free.
     */
    public void releaseMedia() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        if (surface != null) {
            surface.release();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DialogMtCharacterBatchBillingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setupVideo();
    }
}
