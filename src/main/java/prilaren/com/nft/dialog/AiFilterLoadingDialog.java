/*
 * Shows a cancellable progress dialog in one of two layouts, chosen by the mode passed to the
 * constructor: 0 shows the loading area and 1 shows the downloading area. Tapping cancel tells the
 * listener first and then closes the dialog with the animated dismiss from AnimDialog.
 */
package prilaren.com.nft.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.airbnb.lottie.LottieDrawable;

import prilaren.com.nft.databinding.DialogAiFilterLoadingBinding;
import prilaren.com.nft.dialog.mint.AnimDialog;

public class AiFilterLoadingDialog extends AnimDialog {
    private AiFilterLoadingListener listener;

    private final int mode; //0 loading 1 downloading
    DialogAiFilterLoadingBinding binding;

    public AiFilterLoadingDialog(Context context, int mode) {
        super(context);
        this.mode = mode;
        binding = DialogAiFilterLoadingBinding.inflate(getLayoutInflater());
    }

    public void setListener(AiFilterLoadingListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(binding.getRoot());
        applyMode();
        setupListeners();
    }

    private void setupListeners() {
        binding.cancelBtn.setOnClickListener(this::onCancelClicked);
    }

    private void applyMode() {
        if (mode == 0) {
            binding.rlLoadingArea.setVisibility(View.VISIBLE);
            binding.rlDownloadingArea.setVisibility(View.GONE);
        } else if (mode == 1) {
            binding.rlDownloadingArea.setVisibility(View.VISIBLE);
            binding.rlLoadingArea.setVisibility(View.GONE);
        } else {
            // Any mode other than 0 or 1 closes the dialog right away.
            dismiss();
        }

        // repeat forever
        binding.animationView.setRepeatCount(LottieDrawable.INFINITE);
        // Both animations loop whichever area is shown.
        binding.animationView2.setRepeatCount(LottieDrawable.INFINITE);
    }

    private void onCancelClicked(View view) {
        // The listener runs before the dismiss animation starts, so the host can stop its work
        // while the dialog is still on screen.
        if (listener != null) {
            listener.onCancel();
        }
        animateDismiss();
    }

    public interface AiFilterLoadingListener {
        void onCancel();
    }

}
