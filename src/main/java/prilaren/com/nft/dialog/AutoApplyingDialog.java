/*
 * In onCreate a linear ValueAnimator drives a 0–100 horizontal bar and the label, so the bar stops
 * at maxProgress rather than at full. Dismissing cancels the animator, and a flag in the listener
 * tells a cancelled run from a finished one. Only a run that reaches its end while the dialog is
 * showing triggers the timeout callback. Callbacks are read when they fire, so the setters may be
 * called after show.
 */
package prilaren.com.nft.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dranonix.nft.R;

/**
 * Progress shown while an automatic step runs: the bar moves from 0 to maxProgress percent over
 * duration ms, then the timeout callback runs (the work itself closes the dialog when it is done).
 * The cancel button goes to the cancel callback.
 */
public class AutoApplyingDialog extends BaseDialog<AutoApplyingDialog> {

    private final CharSequence text;
    private final long duration;
    private final int maxProgress;
    private Runnable cancelCallback;
    private Runnable timeoutCallback;
    private ValueAnimator animator;

    public AutoApplyingDialog(Context context, CharSequence text, long duration, long maxProgress) {
        super(context, R.style.CommonDialog);
        this.text = text;
        this.duration = duration;
        // Clamped to 0..100 before the int cast: 150 becomes 100, and -5 becomes 0.
        this.maxProgress = (int) Math.min(100, Math.max(0, maxProgress));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout panel = newPanel();
        TextView label = addText(panel, text, 16);
        ProgressBar bar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
        bar.setMax(100);
        panel.addView(bar);
        addButton(panel, getContext().getString(R.string.Cancel), false, v -> {
            // With a cancel callback the tap leaves the dialog open and the progress keeps running
            // until something dismisses it.
            if (cancelCallback != null) {
                cancelCallback.run();
            } else {
                dismiss();
            }
        });
        setContentView(panel);

        // With the linear interpolator the value grows evenly: with duration 4000 and maxProgress
        // 80, the bar shows 40% at 2000 ms.
        animator = ValueAnimator.ofInt(0, maxProgress);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> {
            int p = (int) a.getAnimatedValue();
            bar.setProgress(p);
            // The label gets the base text plus the percentage; for example, text "Applying" at 40
            // reads "Applying 40%".
            label.setText(text + " " + p + "%");
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                // cancel() is followed by onAnimationEnd, so this flag is what keeps a dismiss
                // from running the timeout.
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!canceled && isShowing() && timeoutCallback != null) {
                    timeoutCallback.run();
                }
            }
        });
        animator.start();
    }

    @Override
    public void dismiss() {
        if (animator != null) {
            // Cancelling here, before the window closes, stops the updates and marks the run as
            // cancelled.
            animator.cancel();
        }
        super.dismiss();
    }

    public void setOnTimeout(Runnable callback) {
        this.timeoutCallback = callback;
    }

    public void setCancelCallback(Runnable callback) {
        this.cancelCallback = callback;
    }

    public void setCancelListener(Runnable callback) {
        setCancelCallback(callback);
    }

    public void setOnCancelClick(Runnable callback) {
        setCancelCallback(callback);
    }

    public void setOnCancelClickListener(Runnable callback) {
        setCancelCallback(callback);
    }
}
