/*
 * Drives a bottom panel that reports batch-export progress and turns into a save prompt once the
 * export finishes. The caller creates it with the item total, registers a BatchExportListener,
 * then calls setProgress, showWarning and showComplete as work proceeds. The primary button's
 * action depends on whether showComplete has run. show hides the panel and posts animateIn, which
 * slides the panel up over a fading-in background. A back press runs animateOut, which reports
 * onDismiss and closes the dialog when its slide ends or is cancelled.
 */
package prilaren.com.nft.dialog.character;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

import com.dranonix.nft.R;

import prilaren.com.nft.dialog.BaseDialog;
import prilaren.com.nft.databinding.DialogCombineBatchExportBinding;

/**
 * Shows the progress of a batch export. The panel slides up from the bottom
 * over a fading background and slides back down when dismissed.
 */
public class CombineBatchExportDialog extends BaseDialog {
    /**
     * Field initializers run after the BaseDialog constructor, so getLayoutInflater is usable here
     * and the binding exists before the constructor calls setContentView.
     */
    private DialogCombineBatchExportBinding binding = DialogCombineBatchExportBinding.inflate(getLayoutInflater());
    private int total;
    /**
     * Captured when the panel slides in; animateOut slides back to this offset and uses it to
     * scale the background's starting alpha.
     */
    private int panelHeight;
    /**
     * Set only by showComplete; it switches the primary button from starting the export to saving
     * the zip.
     */
    private boolean exportDone;

    private BatchExportListener listener;

    public interface BatchExportListener {
        void onStartExport();

        void onSaveZip();

        void onCancel();

        void onDismiss();
    }

    public CombineBatchExportDialog(Context context, int total) {
        super(context, R.style.CommonDialog);
        setContentView(binding.getRoot());
        this.total = total;
        setup();
    }

    private void setup() {
        // The bar's range equals total, so setProgress(n) fills n/total of it; for example, 30 of
        // 120 is a quarter.
        binding.progressBar.setMax(total);
        binding.checkLaterButton.setOnClickListener(this::onPrimaryClick);
        binding.cancelButton.setOnClickListener(this::onCancelClick);
        binding.noFreeMessage.setVisibility(View.GONE);
        setProgress(0);
    }

    private void onPrimaryClick(View view) {
        if (listener == null) return;
        if (exportDone) {
            listener.onSaveZip();
        } else {
            listener.onStartExport();
        }
    }

    private void onCancelClick(View view) {
        if (listener != null) listener.onCancel();
    }

    private void animateIn() {
        // Read when the posted runnable fires rather than in show, after the panel has been laid
        // out; the slide runs from this full height down to zero.
        panelHeight = binding.containLayout.getHeight();
        ObjectAnimator containLayoutAlpha = ObjectAnimator.ofFloat(binding.containLayout, View.TRANSLATION_Y, panelHeight, 0);
        containLayoutAlpha.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // show made both views INVISIBLE so nothing flashes at its resting place, and they
                // appear only as the slide begins.
                binding.containLayout.setVisibility(View.VISIBLE);
                binding.backgroundView.setVisibility(View.VISIBLE);
            }

            @Override public void onAnimationEnd(Animator animator) {}
            @Override public void onAnimationCancel(Animator animator) {}
            @Override public void onAnimationRepeat(Animator animator) {}
        });
        containLayoutAlpha.setDuration(300);
        containLayoutAlpha.start();

        ObjectAnimator backgroundAlpha = ObjectAnimator.ofFloat(binding.backgroundView, View.ALPHA, 0, 1);
        backgroundAlpha.setDuration(300);
        backgroundAlpha.start();
    }

    /**
     * endValue is the panel's current Y offset; the slide continues from there to panelHeight over
     * 150 ms, and onDismiss plus dismiss run whether the slide ends or is cancelled.
     */
    public void animateOut(float endValue) {
        ObjectAnimator containLayoutAlpha = ObjectAnimator.ofFloat(binding.containLayout, View.TRANSLATION_Y, endValue, panelHeight);
        containLayoutAlpha.setDuration(150);
        containLayoutAlpha.addListener(new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animator) {}

            @Override
            public void onAnimationEnd(Animator animator) {
                if (listener != null) listener.onDismiss();
                dismiss();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                if (listener != null) listener.onDismiss();
                dismiss();
            }

            @Override public void onAnimationRepeat(Animator animator) {}
        });
        containLayoutAlpha.start();

        // Keeps the fade in step with the slide: with panelHeight 600 and endValue 150 the
        // background starts at 0.75, and a back press passes 0 so it starts from 1.
        float backgroundAlphaValue = 1 - endValue / panelHeight;
        ObjectAnimator backgroundAlpha = ObjectAnimator.ofFloat(binding.backgroundView, View.ALPHA, backgroundAlphaValue, 0);
        backgroundAlpha.setDuration(150);
        backgroundAlpha.start();
    }

    /** Shows the warning notice. */
    public void showWarning() {
        binding.noFreeMessage.setVisibility(View.VISIBLE);
    }

    /** Flips the header to the completion state. */
    public void showComplete() {
        binding.progressMessage.setText("Save your NFT collection");
        binding.checkLaterButton.setText("Save Zip");
        binding.progressBar.setProgress(total);
        binding.progressText.setText(total + "/" + total);
        binding.noFreeMessage.setVisibility(View.GONE);
        // Set after the views change, so the next primary click calls onSaveZip instead of
        // onStartExport.
        exportDone = true;
    }

    public void setListener(BatchExportListener listener) {
        this.listener = listener;
    }

    public void setProgress(int progress) {
        binding.progressBar.setProgress(progress);
        binding.progressText.setText(progress + "/" + total);
        // Every progress update hides the notice, so a warning from showWarning lasts only until
        // the next setProgress call.
        binding.noFreeMessage.setVisibility(View.GONE);
    }

    @Override
    public void show() {
        binding.containLayout.setVisibility(View.INVISIBLE);
        binding.backgroundView.setVisibility(View.INVISIBLE);
        // Posted so animateIn runs on a later pass of the UI loop, after super.show has attached
        // the window.
        binding.containLayout.post(this::animateIn);
        super.show();
    }

    @Override
    public void onBackPressed() {
        // Slides out from the resting offset 0 instead of closing at once.
        animateOut(0);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }
}
