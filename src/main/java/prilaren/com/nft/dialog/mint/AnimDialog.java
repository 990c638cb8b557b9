/*
 * Base dialog that animates its content in and out and guards show and dismiss against a closing
 * host Activity. A subclass layout opts in by having views with ids rl_contain for the content and
 * view_bg for the backdrop. show hides them and animateShow fades and scales them in.
 * animateDismiss plays the reverse and calls dismiss when it ends or is cancelled, and the back
 * key goes through it too. Errors thrown in show and dismiss are logged and swallowed.
 */
package prilaren.com.nft.dialog.mint;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.dranonix.nft.R;

public class AnimDialog extends Dialog {

    /**
     * Kept because Dialog's themed constructor wraps the context, so getContext() would not pass
     * the Activity checks below.
     */
    private Context context;

    public AnimDialog(Context context) {
        super(context, R.style.DialogNoTranslucent);
        this.context = context;
    }

    /**
     * Returns silently when the dialog is not showing or the host Activity is finishing or
     * destroyed, so the animator callbacks in animateDismiss can call it late without failing.
     */
    @Override
    public void dismiss() {
        try {
            if (!isShowing()) {
                return;
            }
            Context context = this.context;
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (activity.isDestroyed() || activity.isFinishing()) {
                    return;
                }
            }
            super.dismiss();
        } catch (Throwable tr) {
            Log.e("出错了", "show: " + tr);
        }
    }

    /**
     * A second call while already visible does nothing, so the entry animation is not restarted.
     */
    @Override
    public void show() {
        try {
            if (isShowing()) {
                return;
            }
            Context context = this.context;
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (activity.isDestroyed() || activity.isFinishing()) {
                    return;
                }
            }
            super.show();
            View view_contain = findViewById(R.id.rl_contain);
            View view_bg = findViewById(R.id.view_bg);
            // The backdrop is hidden only when both views exist; onAnimationStart in animateShow
            // makes them visible again on the first frame.
            if (view_bg != null && view_contain != null) {
                view_bg.setVisibility(View.INVISIBLE);
            }
            // Without rl_contain nothing is animated, and view_bg stays visible.
            if (view_contain == null) {
                return;
            }
            view_contain.setVisibility(View.INVISIBLE);
            animateShow();
        } catch (Throwable tr) {
            Log.e("出错了", "show: " + tr);
        }
    }

    /**
     * Does not call super, so the back key never takes Dialog's default cancel path; it plays the
     * exit animation instead.
     */
    @Override
    public void onBackPressed() {
        animateDismiss();
    }

    /**
     * Alpha and scale of rl_contain, and alpha of view_bg, all equal the interpolated fraction. At
     * a fraction of 0.5 the content is at half size and half opacity. Either view may be absent
     * and is then skipped.
     */
    public void animateShow() {
        View view_contain = findViewById(R.id.rl_contain);
        View view_bg = findViewById(R.id.view_bg);
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0,1);
        valueAnimator.addUpdateListener(animation -> {
            float animatedFraction = animation.getAnimatedFraction();
            if (view_contain != null) {
                view_contain.setAlpha(animatedFraction);
                view_contain.setScaleX(animatedFraction);
                view_contain.setScaleY(animatedFraction);
            }
            if (view_bg != null) {
                view_bg.setAlpha(animatedFraction);
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (view_contain != null) {
                    view_contain.setVisibility(View.VISIBLE);
                }
                if (view_bg != null) {
                    view_bg.setVisibility(View.VISIBLE);
                }
            }
        });
        valueAnimator.setDuration(300).setInterpolator(new FastOutSlowInInterpolator());
        valueAnimator.start();
    }

    /**
     * Does nothing while hidden. The animator still runs from 0 to 1, but each frame applies 1
     * minus the fraction, so at 0.25 the views sit at 0.75. It lasts 200 ms instead of 300 and
     * accelerates.
     */
    public void animateDismiss() {
        if (!isShowing()) {
            return;
        }
        View view_contain = findViewById(R.id.rl_contain);
        View view_bg = findViewById(R.id.view_bg);
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0,1);
        valueAnimator.addUpdateListener(animation -> {
            float fraction = 1 - animation.getAnimatedFraction();
            if (view_contain != null) {
                view_contain.setAlpha(fraction);
                view_contain.setScaleX(fraction);
                view_contain.setScaleY(fraction);
            }
            if (view_bg != null) {
                view_bg.setAlpha(fraction);
            }
        });
        // Cancel dismisses too, so the dialog closes even if the animation is cut short.
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                dismiss();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                dismiss();
            }
        });
        valueAnimator.setDuration(200).setInterpolator(new AccelerateInterpolator());
        valueAnimator.start();
    }
}
