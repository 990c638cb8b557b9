/*
 * Thank-you dialog built entirely in code: a dimmed full-screen frame holds a white rounded card
 * with a headline, a line of text and one button, plus an illustration overlapping the card's top.
 * The view tree is created in the constructor. It fades in over 250 ms on show and fades out over
 * 250 ms before the real dismiss. Tapping the dim background dismisses with no callback, while the
 * button reports to RatingListener at most once per show and then dismisses.
 */
package prilaren.com.nft.dialog.mint;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.dranonix.nft.R;

import java.util.Locale;

import prilaren.com.nft.config.ConfigManager;
import prilaren.com.nft.dialog.BaseDialog;
import prilaren.com.nft.utils.DensityUtils;
import prilaren.com.nft.view.mint.MTCustomBoldFontTextView;
import prilaren.com.nft.view.mint.MTCustomMediumFontTextView;

public class RatingDialog extends BaseDialog {

    public interface RatingListener {
        void onConfirm();
    }

    /**
     * The constructor is private, so instances come from here. A null listener is allowed because
     * onConfirmClicked checks for it.
     */
    public static RatingDialog create(Context context, RatingListener listener) {
        RatingDialog dialog = new RatingDialog(context);
        dialog.listener = listener;
        return dialog;
    }

    protected View contentView;
    private RatingListener listener;
    /**
     * Stops a second tap from firing the listener again while the fade-out runs; show resets it.
     */
    private boolean confirmed;
    /**
     * Field initializers run before the constructor body, so this is ready when createContentView
     * reads it. It is the smaller of 300 dp and 84 percent of the screen width: if 300 dp is 900
     * px on a 1080 px screen, 0.84 × 1080 = 907.2, so the card is 900 px wide.
     */
    private int maxWidth = (int) Math.min(DensityUtils.dpToPx(300), DensityUtils.getScreenWidth() * 0.84);

    private RatingDialog(@NonNull Context context) {
        super(context, R.style.CommonDialog);
        contentView = createContentView();
        setContentView(contentView);
    }

    /**
     * Calls the base dismiss directly, because the overridden dismiss would start another fade-out
     * instead of closing the dialog.
     */
    private void dismissImmediately() {
        super.dismiss();
    }

    private void onBackgroundClicked(View view) {
        dismiss();
    }

    private void onConfirmClicked(View view) {
        if (confirmed) {
            return;
        }
        confirmed = true;
        if (listener != null) {
            listener.onConfirm();
        }
        dismiss();
    }

    /**
     * Fades the content out and closes through dismissImmediately only when the animation ends, so
     * every dismiss, including background and button taps, closes 250 ms later.
     */
    @Override
    public void dismiss() {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(contentView, View.ALPHA, 1f, 0f);
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                dismissImmediately();
            }
        });
        objectAnimator.setDuration(250);
        objectAnimator.start();
    }

    @SuppressLint({"ClickableViewAccessibility", "RtlHardcoded"})
    public View createContentView() {
        int vipType = ConfigManager.getInstance().getConfig().popStarType;

        FrameLayout frameLayout = new FrameLayout(getContext());
        // 0x99000000 is black at alpha 0x99, about 60 percent opacity, which dims whatever is
        // behind the card.
        frameLayout.setBackgroundColor(0x99000000);
        frameLayout.setOnClickListener(this::onBackgroundClicked);

        RelativeLayout relativeLayout = new RelativeLayout(getContext());
        FrameLayout.LayoutParams fLParams = new FrameLayout.LayoutParams(maxWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        fLParams.gravity = Gravity.CENTER;
        frameLayout.addView(relativeLayout, fLParams);

        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        RoundedClipDrawable.setRoundBackground(linearLayout, DensityUtils.dpToPx(10), Color.WHITE);
        RelativeLayout.LayoutParams rLParams = new RelativeLayout.LayoutParams(maxWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The 120 dp top margin leaves room for the 170 dp illustration added later at the top of
        // the same RelativeLayout, so the image overlaps the card by 50 dp.
        rLParams.topMargin = DensityUtils.dpToPx(120);
        relativeLayout.addView(linearLayout, rLParams);
        // This empty click listener consumes taps on the card, so they don't reach the background
        // frame's listener and close the dialog.
        linearLayout.setOnClickListener(v -> {});

        String string = String.format(Locale.US, "Get 7 days VIP for %s", "FREE");
        SpannableString ss = new SpannableString(string);
        // The text before %s is 19 characters long, so indexes 19 to 23 cover exactly the
        // four-letter word FREE.
        ss.setSpan(new ForegroundColorSpan(0xffff5d37), 19, 23, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        MTCustomMediumFontTextView textView = new MTCustomMediumFontTextView(getContext());
        textView.setText(ss);
        textView.setTextColor(Color.BLACK);
        textView.setTextSize(21);
        textView.setGravity(Gravity.CENTER);
        textView.setLineSpacing(-5, 1);

        LinearLayout.LayoutParams lLParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lLParams.topMargin = DensityUtils.dpToPx(47);
        lLParams.bottomMargin = DensityUtils.dpToPx(17);
        lLParams.leftMargin = DensityUtils.dpToPx(25);
        lLParams.rightMargin = DensityUtils.dpToPx(25);
        linearLayout.addView(textView, lLParams);

        textView = new MTCustomMediumFontTextView(getContext());
        textView.setText("Thanks for your rating. Hope you enjoy UniPixel!");
        textView.setTextColor(Color.BLACK);
        textView.setTextSize(14);
        textView.setGravity(Gravity.CENTER);
        textView.setLineSpacing(-5, 1);

        lLParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lLParams.bottomMargin = DensityUtils.dpToPx(22);
        lLParams.leftMargin = DensityUtils.dpToPx(25);
        lLParams.rightMargin = DensityUtils.dpToPx(25);
        linearLayout.addView(textView, lLParams);

        MTCustomBoldFontTextView btnView = new MTCustomBoldFontTextView(getContext());
        btnView.setTextColor(Color.WHITE);
        btnView.setTypeface(Typeface.DEFAULT_BOLD);
        btnView.setTextSize(18);
        btnView.setGravity(Gravity.CENTER);
        btnView.setBackgroundResource(R.drawable.shade_bg_ff5d37_8dp);
        btnView.setText("Got it");

        lLParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(45));
        lLParams.topMargin = DensityUtils.dpToPx(0);
        lLParams.bottomMargin = DensityUtils.dpToPx(22);
        lLParams.leftMargin = DensityUtils.dpToPx(15);
        lLParams.rightMargin = DensityUtils.dpToPx(15);
        linearLayout.addView(btnView, lLParams);

        btnView.setOnClickListener(this::onConfirmClicked);

        ImageView imageView = new ImageView(getContext());
        rLParams = new RelativeLayout.LayoutParams(DensityUtils.dpToPx(150), DensityUtils.dpToPx(170));
        rLParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Added after the card, so the RelativeLayout draws it on top of the card where the two
        // overlap.
        relativeLayout.addView(imageView, rLParams);

        imageView.setImageResource(R.drawable.popup_rate2_illustraiton);

        return frameLayout;
    }

    @Override
    public void show() {
        super.show();
        // Reset on every show, so the button works again when the same instance is shown after an
        // earlier confirm.
        confirmed = false;

        if (contentView != null) {
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(contentView, View.ALPHA, 0f, 1f);
            objectAnimator.setDuration(250);
            objectAnimator.start();
        }
    }

}
