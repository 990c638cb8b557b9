/*
 * Spins the image while loading. startLoading shows the view and runs one lazily built animator
 * that turns the ROTATION property a full circle per second, linearly and without end. stopLoading
 * cancels the animator, sets the rotation back to zero and hides the view.
 */
package prilaren.com.nft.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

/** Loading spinner: turns its image while loading. */
public class LoadingView extends AppCompatImageView {
    private ObjectAnimator animator;

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startLoading() {
        setVisibility(View.VISIBLE);
        if (animator == null) {
            animator = ObjectAnimator.ofFloat(this, View.ROTATION, 0f, 360f);
            animator.setDuration(1000);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setInterpolator(new LinearInterpolator());
        }
        // The guard keeps a repeated startLoading from restarting the turn from 0 degrees.
        if (!animator.isStarted()) animator.start();
    }

    public void stopLoading() {
        if (animator != null) animator.cancel();
        setRotation(0f);
        setVisibility(View.GONE);
    }
}
