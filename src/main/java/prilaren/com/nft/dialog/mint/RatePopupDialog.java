/*
 * Builds a rating-or-follow prompt entirely in code and fades it in and out. The config's
 * popStarType picks the wording: 0 gives the rating title and promo, any other value the follow
 * ones. The same config value is passed to the listener when Go is tapped. Instances come only
 * from create, which attaches the RateListener after construction. dismiss is overridden to run a
 * 250 ms fade before the real dismissal, and show fades back in.
 */
package prilaren.com.nft.dialog.mint;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dranonix.nft.R;

import java.util.Locale;

import prilaren.com.nft.config.ConfigManager;
import prilaren.com.nft.dialog.BaseDialog;
import prilaren.com.nft.prefs.StatusData;
import prilaren.com.nft.utils.DensityUtils;
import prilaren.com.nft.view.mint.MTCustomBoldFontTextView;
import prilaren.com.nft.view.mint.MTCustomFontTextView;
import prilaren.com.nft.view.mint.MTCustomMediumFontTextView;

public class RatePopupDialog extends BaseDialog {
    public interface RateListener {
        void onStarTypeSelected(int starType);
        void onLater();
    }
    /**
     * Takes the smaller of dp(300) and 84% of the screen width, cut to an int. For example, 900
     * against 907.2 gives 900, and 900 against 806.4 gives 806.
     */
    private int dialogWidth = (int) Math.min(DensityUtils.dp(300), DensityUtils.screenWidth() * 0.84);

    protected View contentView;
    private RateListener listener;
    /**
     * Blocks repeat taps on Go during the 250 ms fade, while the dialog is still on screen. It is
     * never reset, so one instance reports at most one selection.
     */
    private boolean confirmed;

    private RatePopupDialog(@NonNull Context context) {
        super(context, R.style.CommonDialog);
        contentView = createContentView();
        setContentView(contentView);
    }
    /**
     * The constructor is private, so this is the only way in. The listener is set after the views
     * exist, which works because it is read only on click.
     */
    public static RatePopupDialog create(Context context, RateListener listener){
        RatePopupDialog popupDialog = new RatePopupDialog(context);
        popupDialog.listener = listener;
        return popupDialog;
    }
    /**
     * A tap on the dim backdrop dismisses without calling either listener method.
     */
    private void onBackgroundClick(View v) {
        dismiss();
    }
    private void onLaterClick(View v) {
        if(listener != null){
            listener.onLater();
        }
        dismiss();
    }
    private void onGoClick(View v) {
        if (confirmed) {
            return;
        }
        confirmed = true;
        if(listener != null){
            listener.onStarTypeSelected(ConfigManager.getInstance().getConfig().popStarType);
        }
        dismiss();
    }
    @Override
    public void dismiss() {
        // Every dismiss, from either button or the backdrop, fades the root to transparent over
        // 250 ms. The real dismiss runs only in the end listener, and a second call starts another
        // fade.
        ObjectAnimator animator = ObjectAnimator.ofFloat(contentView, View.ALPHA, 1, 0);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                dismissImmediately();
            }
        });
        animator.setDuration(250);
        animator.start();
    }
    private void dismissImmediately(){
        super.dismiss();
    }

    @SuppressLint({"ClickableViewAccessibility", "RtlHardcoded"})
    public View createContentView() {
        int type = ConfigManager.getInstance().getConfig().popStarType;
        FrameLayout contentView = new FrameLayout(getContext());
        // 0x99000000 is black at about 60% alpha, drawn over the whole window as a backdrop that
        // also catches taps.
        contentView.setBackgroundColor(0x99000000);
        contentView.setOnClickListener(this::onBackgroundClick);

        RelativeLayout relativeLayout = new RelativeLayout(getContext());
        FrameLayout.LayoutParams cardContainerParams = new FrameLayout.LayoutParams(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        cardContainerParams.gravity = Gravity.CENTER;
        contentView.addView(relativeLayout, cardContainerParams);

        LinearLayout dialog = new LinearLayout(getContext());
        dialog.setOrientation(LinearLayout.VERTICAL);
        RoundedClipDrawable.setRoundBackground(dialog, DensityUtils.dp(10), Color.WHITE);
        RelativeLayout.LayoutParams cardParams = new RelativeLayout.LayoutParams(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The 120 dp top margin places the card below the start of the 170 dp illustration, which
        // is added last at the top of the same RelativeLayout. The illustration therefore overlaps
        // the card's upper 50 dp and is drawn on top of it.
        cardParams.topMargin = DensityUtils.dp(120);
        relativeLayout.addView(dialog, cardParams);
        //点击空白区域不要消失
        dialog.setOnClickListener(v -> {});

        TextView tipTextView1 = new MTCustomMediumFontTextView(getContext());
        tipTextView1.setText(type == 0 ? "Rate UniPixel" : "Follow Us on Twitter");
        tipTextView1.setTextColor(0xff000000);
        tipTextView1.setTextSize(21);
        tipTextView1.setGravity(Gravity.CENTER);
        tipTextView1.setLineSpacing(-5, 1);

        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = DensityUtils.dp(47);
        titleParams.bottomMargin = DensityUtils.dp(17);
        titleParams.leftMargin = DensityUtils.dp(25);
        titleParams.rightMargin = DensityUtils.dp(25);
        dialog.addView(tipTextView1, titleParams);

        String promo = type == 0 ? "Rate UniPixel 5 stars to enjoy Pro features for %s for 7 days" :
                "Follow our twitter to enjoy Pro features for %s for 7 days.";
        // The colour span starts at the %s index of the template and covers 4 characters, the
        // length of the substituted word. Nothing before %s changes during formatting, so the
        // index still holds; for type 0 it is 48.
        int keywordIndex = promo.indexOf("%s");
        SpannableString sb = new SpannableString(String.format(Locale.US, promo, "FREE"));
        sb.setSpan(new ForegroundColorSpan(0xffff5d37), keywordIndex, keywordIndex + 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        TextView tipTextView2 = new MTCustomMediumFontTextView(getContext());
        tipTextView2.setText(sb);
        tipTextView2.setTextColor(0xff000000);
        tipTextView2.setTextSize(14);
        tipTextView2.setGravity(Gravity.CENTER);
        tipTextView2.setLineSpacing(-5, 1);

        LinearLayout.LayoutParams promoParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        promoParams.bottomMargin = DensityUtils.dp(23);
        promoParams.leftMargin = DensityUtils.dp(25);
        promoParams.rightMargin = DensityUtils.dp(25);
        dialog.addView(tipTextView2, promoParams);

        RelativeLayout mainOperationView = new RelativeLayout(getContext());
        LinearLayout.LayoutParams buttonRowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonRowParams.leftMargin = DensityUtils.dp(25);
        buttonRowParams.rightMargin = DensityUtils.dp(25);
        buttonRowParams.bottomMargin = DensityUtils.dp(22);
        dialog.addView(mainOperationView, buttonRowParams);

        MTCustomFontTextView laterTextView = new MTCustomFontTextView(getContext());
        laterTextView.setTextColor(Color.parseColor("#B3B3B3"));
        laterTextView.setTextSize(18);
        laterTextView.setGravity(Gravity.CENTER);
        laterTextView.setBackgroundResource(R.drawable.shape_pop_bg_f4f4f6_8);
        // When getFollowUsRate returns 2, the left button reads "No, thanks", otherwise "Later".
        // Both call onLater and dismiss.
        int follow = StatusData.getInstance().getFollowUsRate();
        laterTextView.setText(follow == 2 ? "No, thanks" : "Later");
        mainOperationView.addView(laterTextView, new RelativeLayout.LayoutParams(DensityUtils.dp(120), DensityUtils.dp(40)));
        laterTextView.setOnClickListener(this::onLaterClick);

        TextView goTextView = new MTCustomBoldFontTextView(getContext());
        goTextView.setTextColor(Color.WHITE);
        goTextView.setTypeface(Typeface.DEFAULT_BOLD);
        goTextView.setTextSize(18);
        goTextView.setGravity(Gravity.CENTER);
        goTextView.setText("Go");
        goTextView.setBackgroundResource(R.drawable.shade_bg_ff5d37_8dp);
        RelativeLayout.LayoutParams rl1 = new RelativeLayout.LayoutParams(DensityUtils.dp(120), DensityUtils.dp(40));
        // Later keeps the default start position and Go is pinned to the end edge, so the two
        // fixed 120 dp buttons sit at opposite sides of the row.
        rl1.addRule(RelativeLayout.ALIGN_PARENT_END);
        mainOperationView.addView(goTextView, rl1);
        goTextView.setOnClickListener(this::onGoClick);

        ImageView popImgView = new ImageView(getContext());
        RelativeLayout.LayoutParams illustrationParams = new RelativeLayout.LayoutParams(DensityUtils.dp(260), DensityUtils.dp(170));
        illustrationParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        relativeLayout.addView(popImgView, illustrationParams);
        popImgView.setImageResource(R.drawable.popup_rate_illustraiton);
        // The returned root is the full-window FrameLayout that both fade animations target.
        return contentView;
    }

    @Override
    public void show() {
        super.show();
        if(contentView != null){
            // Starts from alpha 0 right after the window is shown, mirroring the 250 ms fade-out
            // in dismiss.
            ObjectAnimator animator = ObjectAnimator.ofFloat(contentView, View.ALPHA, 0, 1);
            animator.setDuration(250);
            animator.start();
        }
    }
}
