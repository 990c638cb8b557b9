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

public class RateDialog extends BaseDialog {

    /**
     * Initialised before the constructor body runs, so createContentView can already use it. It is
     * the smaller of dp2px(300) and 84% of the screen width; for example, with dp2px(300) = 900
     * and a 1000 px wide screen, 840 is used.
     */
    private int dialogWidth = (int) Math.min(DensityUtils.dp2px(300),DensityUtils.getScreenWidth() * 0.84);
    private RatingListener ratingListener;
    /**
     * Set on the first accepted submit, so further taps during the fade-out do nothing.
     */
    private boolean confirmed;

    private LottieAnimationView starAnimation;
    private TextView rateButton;
    private ImageView pointIcon;
    private ImageView remindIcon;
    private int rating = 0; // 0 = none, otherwise 1-5
    private ImageView illustrationView;
    private ImageView fiveStarIllustrationView;
    /**
     * Assigned in the constructor from createContentView; show and dismiss animate its alpha.
     */
    protected View root;

    /**
     * Private, so callers use create; the listener is therefore still null while the content view
     * is being built.
     */
    private RateDialog(@NonNull Context context) {
        super(context, R.style.CommonDialog);
        setContentView(root = createContentView());
    }

    public static RateDialog create(Context context, RatingListener listener) {
        RateDialog dialog = new RateDialog(context);
        dialog.ratingListener = listener;
        return dialog;
    }

    @Override
    public void show() {
        super.show();
        // The dialog still shows when root is null, but without the fade-in.
        if (root == null) {
            return;
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(root, View.ALPHA, 0, 1);
        animator.setDuration(250);
        animator.start();
    }

    @Override
    public void dismiss() {
        // Closing is deferred: the content fades out over 250 ms and only then does dismissDialog
        // close the window.
        ObjectAnimator animator = ObjectAnimator.ofFloat(root, View.ALPHA, 1, 0);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                dismissDialog();
            }
        });
        animator.setDuration(250);
        animator.start();
    }

    /**
     * Taps on the dimmed backdrop close the dialog; the card's empty click listener consumes taps
     * on the card so they do not reach the backdrop.
     */
    private void onDismissClick(View v) {
        dismiss();
    }

    private void onNotNowClick(View v) {
        dismiss();
    }

    private void onSubmitClick(View v) {
        // A rating of 0 means that nothing has been chosen, so the tap is ignored.
        if (rating == 0) {
            return;
        }
        if (confirmed) {
            return;
        }
        // Set before branching so that a second tap while the dialog is fading out is rejected.
        confirmed = true;
        // Only a 5-star rating reaches the listener; lower ratings just show the toast.
        if (rating == 5) {
            if (ratingListener != null) {
                ratingListener.onRated(rating);
            }
            // Any exception from opening the market is caught and printed, so dismiss still runs.
            try {
                Context context = getContext();
                AppUtils.openAppMarket(context, context.getPackageName());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ToastUtils.show("Thank you for rating!");
        }
        dismiss();
    }

    @SuppressLint({"ClickableViewAccessibility", "RtlHardcoded"})
    public View createContentView() {
        // This local root shadows the field; the constructor stores the returned view in the
        // field.
        FrameLayout root = new FrameLayout(getContext());
        root.setBackgroundColor(0x99000000);
        root.setOnClickListener(this::onDismissClick);

        RelativeLayout cardContainer = new RelativeLayout(getContext());
        FrameLayout.LayoutParams cardContainerParams = new FrameLayout.LayoutParams(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        cardContainerParams.gravity = Gravity.CENTER;
        root.addView(cardContainer,cardContainerParams);

        LinearLayout card = new LinearLayout(getContext());
        card.setOrientation(LinearLayout.VERTICAL);
        RoundedClipDrawable.setRoundBackground(card, DensityUtils.dp2px(10), 0xFFFFFFFF);
        RelativeLayout.LayoutParams cardParams = new RelativeLayout.LayoutParams(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The 120 dp top margin is less than the 170 dp illustration height, so the illustration
        // added later overlaps the card top by 50 dp.
        cardParams.topMargin = DensityUtils.dp2px(0+70+50);
        cardContainer.addView(card, cardParams);
        card.setOnClickListener(v -> {});

        MTCustomMediumFontTextView msg = new MTCustomMediumFontTextView(getContext());
        msg.setText("We are striving for a better userexperience. We would appreciate it if you could rate us.");
        msg.setTextColor(Color.BLACK);
        msg.setTextSize(14);
        msg.setGravity(Gravity.CENTER);
        // A negative extra line spacing of 5 pulls the message lines closer together.
        msg.setLineSpacing(-5, 1);
        LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        messageParams.setMargins(DensityUtils.dp2px(25), DensityUtils.dp2px(47), DensityUtils.dp2px(25), DensityUtils.dp2px(0));
        card.addView(msg, messageParams);

        FrameLayout starContainer = new FrameLayout(getContext());
        LinearLayout.LayoutParams starContainerParams = new LinearLayout.LayoutParams(DensityUtils.dp2px(256), DensityUtils.dp2px(60));
        starContainerParams.gravity = Gravity.CENTER;
        card.addView(starContainer, starContainerParams);

        LottieAnimationView effectView = new LottieAnimationView(getContext());
        effectView.setAnimation("lotties/rate_star/data2.json");
        effectView.setImageAssetsFolder("lotties/rate_star");
        effectView.animate();
        effectView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        FrameLayout.LayoutParams effectParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        starContainer.addView(effectView, effectParams);
        effectView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        // The Lottie view is not played; setRating drives it by setting its progress, so any
        // playback is cancelled here.
        starAnimation = effectView;
        effectView.cancelAnimation();

        // The point and remind icons sit at the top right of the star bar and are hidden when the
        // rating is 5.
        ImageView point = new ImageView(getContext());
        point.setImageResource(R.drawable.popoup_icon_rate_point2);
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(DensityUtils.dp2px(50), DensityUtils.dp2px(50));
        flp.gravity = Gravity.TOP | Gravity.RIGHT;
        flp.setMargins(0, DensityUtils.dp2px(5), DensityUtils.dp2px(9), 0);
        starContainer.addView(point, flp);
        pointIcon = point;

        ImageView remind = new ImageView(getContext());
        remind.setImageResource(R.drawable.popoup_icon_rate_remind);
        flp = new FrameLayout.LayoutParams(DensityUtils.dp2px(35), DensityUtils.dp2px(35));
        flp.gravity = Gravity.TOP | Gravity.RIGHT;
        flp.setMargins(0, DensityUtils.dp2px(13), DensityUtils.dp2px(16), 0);
        starContainer.addView(remind, flp);
        remindIcon = remind;

        RelativeLayout labelRow = new RelativeLayout(getContext());
        LinearLayout.LayoutParams labelRowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(45));
        // The negative top margin pulls the label row 15 dp up under the star bar.
        labelRowParams.topMargin = DensityUtils.dp2px(-15);
        labelRowParams.bottomMargin = DensityUtils.dp2px(0);
        labelRowParams.leftMargin = DensityUtils.dp2px(40);
        labelRowParams.rightMargin = DensityUtils.dp2px(40);
        card.addView(labelRow,labelRowParams);

        MTCustomMediumFontTextView worstLabel = new MTCustomMediumFontTextView(getContext());
        worstLabel.setTextColor(Color.parseColor("#737373"));
        worstLabel.setTextSize(10);
        worstLabel.setGravity(Gravity.CENTER);
        worstLabel.setText("Worst");
        labelRow.addView(worstLabel);

        // "Best" is 32 dp wide at the end of the row. The arrow sits 13 dp lower with a 10 dp end
        // margin, and the hint ends 30 dp from the edge, so the hint lies to the left of the arrow
        // at the same height.
        MTCustomMediumFontTextView bestLabel = new MTCustomMediumFontTextView(getContext());
        RelativeLayout.LayoutParams labelRowItemParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(32), RelativeLayout.LayoutParams.WRAP_CONTENT);
        labelRowItemParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        bestLabel.setGravity(Gravity.CENTER_HORIZONTAL);
        bestLabel.setTextColor(Color.parseColor("#737373"));
        bestLabel.setTextSize(10);
        bestLabel.setGravity(Gravity.CENTER);
        bestLabel.setText("Best");
        labelRow.addView(bestLabel,labelRowItemParams);

        ImageView arrow = new ImageView(getContext());
        labelRowItemParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(15), DensityUtils.dp2px(13));
        labelRowItemParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        labelRowItemParams.topMargin = DensityUtils.dp2px(13);
        labelRowItemParams.setMarginEnd(DensityUtils.dp2px(10));
        arrow.setImageResource(R.drawable.popup_rate_icon_arrows);
        labelRow.addView(arrow,labelRowItemParams);

        MTCustomMediumFontTextView bestHint = new MTCustomMediumFontTextView(getContext());
        labelRowItemParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        labelRowItemParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        labelRowItemParams.topMargin = DensityUtils.dp2px(13);
        labelRowItemParams.setMarginEnd(DensityUtils.dp2px(30));
        bestHint.setTextColor(Color.parseColor("#FF5D37"));
        bestHint.setTextSize(13);
        bestHint.setText("The best we can get");
        labelRow.addView(bestHint,labelRowItemParams);

        MTCustomBoldFontTextView btn = new MTCustomBoldFontTextView(getContext());
        btn.setTextColor(0xFFFFFFFF);
        btn.setTypeface(Typeface.DEFAULT_BOLD);
        btn.setTextSize(18);
        btn.setGravity(Gravity.CENTER);
        btn.setBackgroundResource(R.drawable.shade_bg_ff5d37_8dp);
        LinearLayout.LayoutParams rateButtonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(45));
        rateButtonParams.setMargins(DensityUtils.dp2px(15), DensityUtils.dp2px(5), DensityUtils.dp2px(15), DensityUtils.dp2px(0));
        card.addView(btn, rateButtonParams);
        // Only this button submits a rating.
        btn.setOnClickListener(this::onSubmitClick);
        rateButton = btn;

        TextView dislikeText = new MTCustomFontTextView(getContext());
        dislikeText.setTextColor(Color.parseColor("#B3B3B3"));
        dislikeText.setTextSize(18);
        dislikeText.setGravity(Gravity.CENTER);
        dislikeText.setText("I don’t like");
        LinearLayout.LayoutParams dislikeParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dislikeParams.topMargin = DensityUtils.dp2px(15);
        dislikeParams.bottomMargin = DensityUtils.dp2px(22);
        dislikeParams.leftMargin = DensityUtils.dp2px(15);
        dislikeParams.rightMargin = DensityUtils.dp2px(15);
        card.addView(dislikeText,dislikeParams);
        dislikeText.setOnClickListener(this::onNotNowClick);

        // Added to cardContainer after the card, so it is drawn on top of the card's upper edge.
        ImageView illustration = new ImageView(getContext());
        RelativeLayout.LayoutParams illustrationParams = new RelativeLayout.LayoutParams(
                DensityUtils.dp2px(260), DensityUtils.dp2px(170));
        illustrationParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        cardContainer.addView(illustration,illustrationParams);
        illustration.setImageResource(R.drawable.popup_rate_illustraiton);
        illustrationView = illustration;
        fiveStarIllustrationView = new ImageView(getContext());
        fiveStarIllustrationView.setAdjustViewBounds(true);
        flp = new FrameLayout.LayoutParams(dialogWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
        flp.gravity = Gravity.CENTER;
        // Added to the root after cardContainer and centred at dialog width, so it covers the card
        // when setRating makes it visible at five stars.
        root.addView(fiveStarIllustrationView,flp);
        fiveStarIllustrationView.setImageResource(R.drawable.popup_rate_illustraiton2);

        // Attached after every view exists, so the default setRating(3) passes the null guard and
        // fully sets the initial state.
        starAnimation.setOnTouchListener((v, event) -> onStarTouch(v, event));
        setRating(3);
        return root;
    }

    // Maps the touch position across the star bar to a rating of 1-5.
    private boolean onStarTouch(View v, MotionEvent event) {
        // Example: on a 500 px wide bar, x = 250 gives 2.5, which truncates to 2, so the rating is
        // 3; x = 500 gives 6, which is clamped to 5. Down, move and up events all update the
        // rating, so dragging changes it, and returning true consumes the whole gesture.
        int rating = (int) (event.getX() / starAnimation.getWidth() * 5) + 1;
        rating = Math.max(1, Math.min(rating, 5));
        setRating(rating);
        return true;
    }

    private void setRating(int rating) {
        // The value is stored even before the views exist; the view updates below run only once
        // the star bar and button are built.
        this.rating = rating;
        if (starAnimation == null || rateButton == null) {
            return;
        }
        // Each star is a fifth of the animation, so 3 stars set the progress to 0.6 and 5 stars
        // set it to 1.0.
        starAnimation.setProgress(rating * 0.2f);
        rateButton.setText("Rate");
        rateButton.setEnabled(rating == 0 ? false : true);
        pointIcon.setVisibility(rating == 5 ? View.INVISIBLE : View.VISIBLE);
        remindIcon.setVisibility(rating == 5 ? View.INVISIBLE : View.VISIBLE);
        fiveStarIllustrationView.setVisibility(rating != 5 ? View.INVISIBLE : View.VISIBLE);

        // Ratings 1-2 load one image, 3 loads another, and 0 or 4-5 show the default image.
        if (illustrationView != null) {
            if (rating == 0) {
                Glide.with(getContext()).load(R.drawable.popup_rate_illustraiton).into(illustrationView);
            } else if (rating < 3) {
                Glide.with(getContext()).load(R.drawable.popup_rate3_illustraiton).into(illustrationView);
            } else if (rating < 4) {
                Glide.with(getContext()).load(R.drawable.popup_rate2_illustraiton).into(illustrationView);
            } else {
                Glide.with(getContext()).load(R.drawable.popup_rate_illustraiton).into(illustrationView);
            }
        }
    }

    /**
     * Calls the parent dismiss directly, skipping this class's fading override, which would
     * otherwise start the fade again.
     */
    private void dismissDialog() {
        super.dismiss();
    }

    /**
     * Called only when a 5-star rating is submitted.
     */
    public interface RatingListener {
        void onRated(int rating);
    }
}
