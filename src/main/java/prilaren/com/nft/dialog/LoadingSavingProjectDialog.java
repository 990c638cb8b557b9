/*
 * Shows a loading dialog that the user cannot cancel, with a Lottie animation and a hint text that
 * moves through three strings as the animation progresses. setAnimationVisible may be called
 * before or after onCreate: the flag is kept in a field and applied in initAnimation, and it is
 * applied at once when the view already exists.
 */
package prilaren.com.nft.dialog;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.dranonix.nft.R;

public class LoadingSavingProjectDialog extends BaseDialog {

    @BindView(R.id.animation_view)
    LottieAnimationView animationView;
    @BindView(R.id.tvHint)
    TextView tvHint;

    /**
     * Set once the third hint appears and never cleared, so later updates keep the third hint even
     * when the animated value drops again.
     */
    boolean hintLocked = false;
    private boolean animationVisible = true;

    public LoadingSavingProjectDialog(Context context) {
        super(context, R.style.CommonDialog);
        // Neither a back press nor an outside tap closes the dialog; only code can dismiss it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading_saving_project);
        ButterKnife.bind(this);

        initAnimation();
    }

    private void initAnimation() {
        setAnimationVisible(animationVisible);

        // The hint follows the animation progress; once the last hint is shown it stays.
        animationView.addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                try {
                    String valueString = animation.getAnimatedValue().toString();
                    // The animated value is read through its string form, so a value that is not
                    // numeric throws, is caught below, and leaves the hint as it was.
                    float value = Float.parseFloat(valueString);
                    // For example, 0.2 shows hint 1 and 0.5 shows hint 2, while 0.8 shows hint 3
                    // and locks it, so a later 0.1 still shows hint 3.
                    if (value < 0.33333334f && !hintLocked) {
                        tvHint.setText(R.string.Saving_project_hint1);
                    } else if (value < 0.7777778f && !hintLocked) {
                        tvHint.setText(R.string.Saving_project_hint2);
                    } else {
                        hintLocked = true;
                        tvHint.setText(R.string.Saving_project_hint3);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void setAnimationVisible(boolean visible) {
        animationVisible = visible;
        if (animationView != null) {
            // INVISIBLE, unlike GONE, keeps the animation view's space in the layout.
            animationView.setVisibility(visible? View.VISIBLE : View.INVISIBLE);
        }
    }

}
