package prilaren.com.nft.dialog.mint;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import prilaren.com.nft.utils.AppUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.dranonix.nft.R;

import prilaren.com.nft.dialog.BaseDialog;
import prilaren.com.nft.utils.DensityUtils;
import prilaren.com.nft.utils.ToastUtils;
import prilaren.com.nft.view.mint.MTCustomBoldFontTextView;
import prilaren.com.nft.view.mint.MTCustomFontTextView;
import prilaren.com.nft.view.mint.MTCustomMediumFontTextView;

public class RatingDialog2 extends BaseDialog {

    /**
     * Invoked only from onSubmitClick and only for a rating of 5, just before the app market is
     * opened; lower ratings never reach it.
     */
    public interface RatingListener {
        void onRated(int rate);
    }

    private LottieAnimationView starAnimation;
    private TextView submitButton;
    private ImageView illustration;
    private ImageView secondIllustration;

    private ImageView pointIcon;
    private ImageView remindIcon;

    private RatingListener listener;
    /**
     * Set on the first accepted submit, so taps during the 250 ms fade-out cannot call the
     * listener or open the store a second time.
     */
    private boolean confirmed;
    /**
     * Caps the card at 300 dp or 84% of the screen width, whichever is smaller. For example, if
     * dp(300) is 900 px on a 1000 px wide screen, 840 px is used.
     */
    private int dialogWidth = (int) Math.min(DensityUtils.dp(300), DensityUtils.screenWidth() * 0.84);
    /**
     * 0 means no star has been chosen yet; onSubmitClick ignores taps while it stays 0.
     */
    private int rating = 0;

    private RatingDialog2(@NonNull Context context) {
        super(context, R.style.CommonDialog);
        // The field initializers, including dialogWidth, have already run here, so
        // buildContentView sees the final width. contentView is kept for the fades in show and
        // dismiss.
        setContentView(contentView = buildContentView());
    }

    public static RatingDialog2 create(Context context, RatingListener listener) {
        RatingDialog2 dialog = new RatingDialog2(context);
        dialog.listener = listener;
        return dialog;
    }

    private void finishDismiss() {
        // Goes straight to the base dismiss; calling the overridden dismiss here would only start
        // another fade and never close the dialog.
        super.dismiss();
    }

    private void onBackgroundClick(View v) {
        dismiss();
    }

    private void onDislikeClick(View v) {
        dismiss();
    }

    private void onSubmitClick(View v) {
        // This guard backs up the disabled state that setRating gives the button for a rating of
        // 0.
        if (rating == 0) {
            return;
        }
        if (confirmed) {
            return;
        }
        confirmed = true;

        // Only a full score goes to the store. The listener is notified before the market opens,
        // and a failure to open the market is logged without stopping the dismiss below.
        if (rating == 5) {
            if (listener != null) {
                listener.onRated(rating);
            }
            try {
                AppUtils.openAppMarket(getContext(), getContext().getPackageName());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else
            ToastUtils.show("Thank you for rating!");
        dismiss();
    }

    // Maps the touch position across the star row to a rating from 1 to 5.
    private boolean onStarTouch(View v, MotionEvent event) {
        // Splits the width into five equal bands and clamps, because a drag can report x outside
        // the view. With a 600 px width, x=250 gives int(2.08)+1 = 3, x=-10 gives 0+1 = 1, and
        // x=600 gives 6, clamped to 5.
        int i = Math.max(Math.min((int) (event.getX() / starAnimation.getWidth() * 5) + 1, 5), 1);
        setRating(i);
        return true;
    }

    private void setRating(int rating) {
        this.rating = rating;
        if (starAnimation != null && submitButton != null) {
            // Each star is a fifth of the animation, so a rating of 3 shows progress 0.6 and 0
            // shows the empty start.
            starAnimation.setProgress(rating * 0.2f);
            submitButton.setText(rating == 5 ? "Rate Us on Play Store" : "Rate");
            submitButton.setEnabled(rating != 0);
            // At 5 the two row icons are hidden and the second illustration covers the card; any
            // other rating reverses this.
            pointIcon.setVisibility(rating == 5 ? View.INVISIBLE : View.VISIBLE);
            remindIcon.setVisibility(rating == 5 ? View.INVISIBLE : View.VISIBLE);
            secondIllustration.setVisibility(rating == 5 ? View.VISIBLE : View.INVISIBLE);

            if (illustration != null) {
                // Ratings 0, 4 and 5 use the default picture, 1–2 use popup_rate3 and 3 uses
                // popup_rate2.
                if (rating == 0) {
                    Glide.with(getContext()).load(R.drawable.popup_rate_illustraiton).into(illustration);
                } else if (rating < 3) {
                    Glide.with(getContext()).load(R.drawable.popup_rate3_illustraiton).into(illustration);
                } else if (rating < 4) {
                    Glide.with(getContext()).load(R.drawable.popup_rate2_illustraiton).into(illustration);
                } else {
                    Glide.with(getContext()).load(R.drawable.popup_rate_illustraiton).into(illustration);
                }
            }
        }
    }

    @Override
    public void dismiss() {
        // Fades the whole cover out and closes only once the fade ends, so background, dislike and
        // submit all leave the same way.
        ObjectAnimator finish = ObjectAnimator.ofFloat(contentView, View.ALPHA, 1, 0);
        finish.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                finishDismiss();
            }
        });
        finish.setDuration(250);
        finish.start();
    }

    @SuppressLint({"ClickableViewAccessibility", "RtlHardcoded"})
    public View buildContentView() {
        FrameLayout coverView = new FrameLayout(getContext());
        // Semi-transparent dim layer; a tap anywhere it receives closes the dialog.
        coverView.setBackgroundColor(0x99000000);
        coverView.setOnClickListener(this::onBackgroundClick);

        RelativeLayout dialogContainer = new RelativeLayout(getContext());
        FrameLayout.LayoutParams dialogContainerParams = new FrameLayout.LayoutParams(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogContainerParams.gravity = Gravity.CENTER;
        coverView.addView(dialogContainer, dialogContainerParams);

        LinearLayout dialogView = new LinearLayout(getContext());
        dialogView.setOrientation(LinearLayout.VERTICAL);
        RoundedClipDrawable.setRoundBackground(dialogView, DensityUtils.dp(10), Color.WHITE);

        RelativeLayout.LayoutParams dialogViewParams = new RelativeLayout.LayoutParams(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The card starts 120 dp down while the 170 dp illustration sits at the container top, so
        // the picture overlaps the card's top by 50 dp.
        dialogViewParams.topMargin = DensityUtils.dp(120);
        dialogContainer.addView(dialogView, dialogViewParams);

        // Swallow clicks so they don't reach the dismissing background.
        dialogView.setOnClickListener(v -> {
        });


        TextView contentTv = new MTCustomMediumFontTextView(getContext());
        contentTv.setText("We are striving for a better user experience. We would appreciate it if you could rate us.");
        contentTv.setTextColor(Color.BLACK);
        contentTv.setTextSize(14);
        contentTv.setGravity(Gravity.CENTER);
        contentTv.setLineSpacing(-5f, 1f);
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentParams.topMargin = DensityUtils.dp(47);
        contentParams.bottomMargin = DensityUtils.dp(15);
        contentParams.leftMargin = DensityUtils.dp(25);
        contentParams.rightMargin = DensityUtils.dp(25);
        dialogView.addView(contentTv, contentParams);


        FrameLayout starContainer = new FrameLayout(getContext());
        // starAnimation fills this 256×60 dp box, so onStarTouch divides touches across the full
        // 256 dp width.
        LinearLayout.LayoutParams starContainerParams = new LinearLayout.LayoutParams(DensityUtils.dp(256), DensityUtils.dp(60));
        starContainerParams.gravity = Gravity.CENTER;
        dialogView.addView(starContainer, starContainerParams);

        starAnimation = new LottieAnimationView(getContext());
        starAnimation.setAnimation("lotties/rate_star/data2.json");
        starAnimation.setImageAssetsFolder("lotties/rate_star");
        starAnimation.animate();
        starAnimation.setScaleType(ImageView.ScaleType.CENTER_CROP);
        starContainer.addView(starAnimation, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Stays hidden, and therefore untouchable, until the intro animation below ends.
        starAnimation.setVisibility(View.INVISIBLE);
        starAnimation.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });

        // Intro animation; once it ends the interactive star row takes its place.
        LottieAnimationView dataView = new LottieAnimationView(getContext());
        dataView.setAnimation("lotties/rate_star/data.json");
        dataView.setImageAssetsFolder("lotties/rate_star");
        dataView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        starContainer.addView(dataView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dataView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (starAnimation != null) {
                    dataView.setVisibility(View.INVISIBLE);
                    starAnimation.setVisibility(View.VISIBLE);
                }
                pointIcon.setVisibility(View.VISIBLE);
                remindIcon.setVisibility(View.VISIBLE);
            }
        });
        // The intro starts 190 ms after the views are built rather than immediately.
        starContainer.postDelayed(dataView::playAnimation, 190);


        ImageView pointView = new ImageView(getContext());
        pointView.setImageResource(R.drawable.popoup_icon_rate_point);
        FrameLayout.LayoutParams pointIconParams = new FrameLayout.LayoutParams(DensityUtils.dp(50), DensityUtils.dp(50));
        // Both icons are pinned to the top-right of the star row and drawn above both animations
        // because they are added later.
        pointIconParams.gravity = Gravity.TOP | Gravity.RIGHT;
        pointIconParams.topMargin = DensityUtils.dp(5);
        pointIconParams.rightMargin = DensityUtils.dp(9);
        starContainer.addView(pointView, pointIconParams);
        pointIcon = pointView;

        ImageView remindView = new ImageView(getContext());
        remindView.setImageResource(R.drawable.popoup_icon_rate_remind);
        FrameLayout.LayoutParams remindIconParams = new FrameLayout.LayoutParams(DensityUtils.dp(35), DensityUtils.dp(35));
        remindIconParams.gravity = Gravity.TOP | Gravity.RIGHT;
        remindIconParams.topMargin = DensityUtils.dp(13);
        remindIconParams.rightMargin = DensityUtils.dp(16);
        starContainer.addView(remindView, remindIconParams);
        this.remindIcon = remindView;

        TextView submitTv = new MTCustomBoldFontTextView(getContext());
        submitTv.setTextColor(Color.WHITE);
        submitTv.setTypeface(Typeface.DEFAULT_BOLD);
        submitTv.setTextSize(18);
        submitTv.setGravity(Gravity.CENTER);
        submitTv.setBackgroundResource(R.drawable.shade_bg_ff5d37_8dp);
        LinearLayout.LayoutParams submitParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp(45));
        submitParams.topMargin = DensityUtils.dp(25);
        submitParams.bottomMargin = DensityUtils.dp(0);
        submitParams.leftMargin = DensityUtils.dp(15);
        submitParams.rightMargin = DensityUtils.dp(15);
        dialogView.addView(submitTv, submitParams);
        submitTv.setOnClickListener(this::onSubmitClick);
        this.submitButton = submitTv;


        TextView dislike = new MTCustomFontTextView(getContext());
        dislike.setTextColor(Color.parseColor("#B3B3B3"));
        dislike.setTextSize(18);
        dislike.setGravity(Gravity.CENTER);
        dislike.setText("I don’t like");
        LinearLayout.LayoutParams dislikeParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dislikeParams.topMargin = DensityUtils.dp(15);
        dislikeParams.bottomMargin = DensityUtils.dp(22);
        dislikeParams.leftMargin = DensityUtils.dp(15);
        dislikeParams.rightMargin = DensityUtils.dp(15);
        dialogView.addView(dislike, dislikeParams);
        dislike.setOnClickListener(this::onDislikeClick);

        ImageView illustrationView = new ImageView(getContext());
        // Added after dialogView, so the RelativeLayout draws it on top of the overlapping card
        // edge.
        RelativeLayout.LayoutParams illustrationParams = new RelativeLayout.LayoutParams(DensityUtils.dp(260), DensityUtils.dp(170));
        illustrationParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        dialogContainer.addView(illustrationView, illustrationParams);
        illustrationView.setImageResource(R.drawable.popup_rate_illustraiton);
        this.illustration = illustrationView;


        ImageView secondIllustrationView = new ImageView(getContext());
        secondIllustrationView.setAdjustViewBounds(true);
        FrameLayout.LayoutParams secondIllustrationParams = new FrameLayout.LayoutParams(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        secondIllustrationParams.gravity = Gravity.CENTER;
        // Centered over the card in the cover itself; setRating makes it visible only for a rating
        // of 5.
        coverView.addView(secondIllustrationView, secondIllustrationParams);
        secondIllustrationView.setImageResource(R.drawable.popup_rate_illustraiton2);
        this.secondIllustration = secondIllustrationView;


        starAnimation.setOnTouchListener(this::onStarTouch);
        // Sets the initial state for rating 0, which also makes the icons visible, so the next
        // lines hide them again until the intro ends.
        setRating(0);

        pointIcon.setVisibility(View.INVISIBLE);
        remindIcon.setVisibility(View.INVISIBLE);

        return coverView;
    }

    @Override
    public void show() {
        // The dialog is shown first and then faded in from fully transparent over 250 ms, the
        // reverse of dismiss.
        super.show();
        if (contentView != null) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(contentView, View.ALPHA, 0, 1);
            animator.setDuration(250);
            animator.start();
        }
    }

    protected View contentView;
}
