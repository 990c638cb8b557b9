/*
 * Plays a Lottie animation in a dialog that cannot be cancelled by back press or outside touch,
 * then hands control to an optional GifFinishListener. onCreate binds the view and registers the
 * end listener. When the animation ends, the listener runs, or the dialog dismisses itself if none
 * was set. Half a second later the animation view is hidden.
 */
package prilaren.com.nft.dialog.freelimit;

import android.animation.Animator;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.dranonix.nft.R;

import prilaren.com.nft.dialog.BaseDialog;

public class FreeLimitGifDialog extends BaseDialog {

    private GifFinishListener finishListener;
    private Context context;
    @BindView(R.id.animation_view) LottieAnimationView animation_view;

    public interface GifFinishListener {
        void onFinished();
    }

    public FreeLimitGifDialog(Context context) {
        super(context, R.style.CommonDialog);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.context = context;
    }

    private void startAnimation() {
        animation_view.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {}

            @Override
            public void onAnimationEnd(Animator animation) {
                if (finishListener != null) {
                    // With a listener set, the dialog stays open and the listener must dismiss it,
                    // as FreeLimitDialog does when its coupon closes.
                    finishListener.onFinished();
                } else {
                    dismiss();
                }

                // Hides the view after 500 ms so its last frame does not stay on screen; the null
                // check covers a view cleared in the meantime.
                animation_view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (animation_view != null) {
                            animation_view.setVisibility(View.GONE);
                        }
                    }
                }, 500);
            }

            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });
    }

    /**
     * Read only when the animation ends, so it must be set before then.
     */
    public void setFinishListener(GifFinishListener finishListener) {
        this.finishListener = finishListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_free_limit_gif);
        ButterKnife.bind(this);
        startAnimation();
    }
}
