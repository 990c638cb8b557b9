/*
 * Asks the user for a rating of one to five stars. Tapping star n selects stars 1 to n, stores n
 * in rate, enables the rate button and sets its label, and five stars switches to a different
 * label string. When the intro star animation ends, the five star views are shown and the
 * animation view is hidden. Button taps hand the dialog itself to a RateListener, which can read
 * getRate and must dismiss it; without a listener the dialog dismisses itself.
 */
package prilaren.com.nft.dialog.rate;

import android.animation.Animator;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.dranonix.nft.R;

import prilaren.com.nft.databinding.DialogNonIncentiveRateBinding;
import prilaren.com.nft.dialog.BaseDialog;

public class NonIncentiveRateDialog extends BaseDialog {

    /**
     * Null until onCreate inflates it, so none of the star or listener setup can run before the
     * dialog is created.
     */
    DialogNonIncentiveRateBinding binding;

    /**
     * 0 means no star has been tapped yet; otherwise it holds 1 to 5.
     */
    int rate = 0;
    private RateListener listener;

    public NonIncentiveRateDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * With a listener set, the dialog stays open and closing it is left to onSubmit.
     */
    private void onSubmitClick(View v) {
        if (listener != null) {
            listener.onSubmit(this);
        } else {
            dismiss();
        }
    }

    private void onLaterClick(View v) {
        if (listener != null) {
            listener.onLater(this);
        } else {
            dismiss();
        }
    }

    /**
     * Each selectN method works the same way: stars 1 to N on, the rest off, the rate button
     * enabled and selected, and rate set to N.
     */
    private void selectOneStar(View v) {
        binding.star1.setSelected(true);
        binding.star2.setSelected(false);
        binding.star3.setSelected(false);
        binding.star4.setSelected(false);
        binding.star5.setSelected(false);
        binding.btnRate.setEnabled(true);
        binding.btnRate.setSelected(true);
        binding.ivEmoji.setImageResource(R.drawable.pop_rate_emoji);
        rate = 1;
        binding.btnRate.setText(R.string.rate);
    }

    private void selectTwoStars(View v) {
        binding.star1.setSelected(true);
        binding.star2.setSelected(true);
        binding.star3.setSelected(false);
        binding.star4.setSelected(false);
        binding.star5.setSelected(false);
        binding.btnRate.setEnabled(true);
        binding.btnRate.setSelected(true);
        binding.ivEmoji.setImageResource(R.drawable.pop_rate_emoji);
        rate = 2;
        binding.btnRate.setText(R.string.rate);
    }

    private void selectThreeStars(View v) {
        binding.star1.setSelected(true);
        binding.star2.setSelected(true);
        binding.star3.setSelected(true);
        binding.star4.setSelected(false);
        binding.star5.setSelected(false);
        binding.btnRate.setEnabled(true);
        binding.btnRate.setSelected(true);
        binding.ivEmoji.setImageResource(R.drawable.pop_rate_emoji);
        rate = 3;
        binding.btnRate.setText(R.string.rate);
    }

    private void selectFourStars(View v) {
        binding.star1.setSelected(true);
        binding.star2.setSelected(true);
        binding.star3.setSelected(true);
        binding.star4.setSelected(true);
        binding.star5.setSelected(false);
        binding.btnRate.setEnabled(true);
        binding.btnRate.setSelected(true);
        binding.ivEmoji.setImageResource(R.drawable.pop_rate_emoji);
        rate = 4;
        binding.btnRate.setText(R.string.rate);
    }

    private void selectFiveStars(View v) {
        binding.star1.setSelected(true);
        binding.star2.setSelected(true);
        binding.star3.setSelected(true);
        binding.star4.setSelected(true);
        binding.star5.setSelected(true);
        binding.btnRate.setEnabled(true);
        binding.btnRate.setSelected(true);
        binding.ivEmoji.setImageResource(R.drawable.pop_rate_emoji);
        rate = 5;
        // Only five stars gets the rate_on_gp label; one to four stars all use the plain rate
        // label.
        binding.btnRate.setText(R.string.rate_on_gp);
    }

    /**
     * Returns 0 if no star was tapped, or else the star count of the last star tapped.
     */
    public int getRate() {
        return rate;
    }

    public void setUpListeners() {
        binding.starAnimView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The tappable stars are made visible once the animation finishes, and the
                // animation view is hidden but keeps its space.
                binding.star1.setVisibility(View.VISIBLE);
                binding.star2.setVisibility(View.VISIBLE);
                binding.star3.setVisibility(View.VISIBLE);
                binding.star4.setVisibility(View.VISIBLE);
                binding.star5.setVisibility(View.VISIBLE);
                binding.starAnimView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // Disabled until the first star tap enables it, so the rate button cannot fire while rate
        // is 0.
        binding.btnRate.setEnabled(false);

        binding.btnClose.setOnClickListener(this::onSubmitClick);
        binding.btnRate.setOnClickListener(this::onLaterClick);

        // consume taps on the panel
        binding.contentPanel.setOnClickListener(e -> {

        });

        // Tapping a lower star after a higher one deselects the higher stars, since each handler
        // sets all five states.
        binding.star1.setOnClickListener(this::selectOneStar);
        binding.star2.setOnClickListener(this::selectTwoStars);
        binding.star3.setOnClickListener(this::selectThreeStars);
        binding.star4.setOnClickListener(this::selectFourStars);
        binding.star5.setOnClickListener(this::selectFiveStars);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DialogNonIncentiveRateBinding.inflate(getLayoutInflater());

        setContentView(binding.getRoot());

        setUpListeners();
    }

    public void setListener(RateListener listener) {
        this.listener = listener;
    }

    public interface RateListener {
        void onSubmit(NonIncentiveRateDialog dialog);
        void onLater(NonIncentiveRateDialog dialog);
    }
}
