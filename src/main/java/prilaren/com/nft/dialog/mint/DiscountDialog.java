/*
 * Shows a time-limited discount offer whose 24-hour countdown starts at the first show and is kept
 * in the default preferences store, so later shows continue the same countdown. The buy button
 * starts a subscription purchase. The close button either runs a shrink-and-fade animation toward
 * the point set through setTargetX/setTargetY and then dismisses, or dismisses at once. While its
 * window is attached, the dialog listens on the default EventBus to track purchase success. The
 * static shouldShow decides, from stored flags, counters and the show time, whether the offer
 * should appear.
 */
package prilaren.com.nft.dialog.mint;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import analytics.EventTracker;

import prilaren.com.nft.databinding.DialogMtPurchaseDiscountBinding;
import prilaren.com.nft.event.BaseEvent;
import prilaren.com.nft.membership.BillingManager2;
import prilaren.com.nft.utils.prefs.PrefsManager;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DiscountDialog extends AnimDialog {
    DialogMtPurchaseDiscountBinding binding;
    private final Activity activity;
    /**
     * Chooses in onCloseClick between the animated close through animateToIcon and a plain
     * dismiss.
     */
    private boolean closeWithAnimation = true;
    private DiscountListener listener;
    /**
     * targetX and targetY are the screen point the content's centre moves to while closing; they
     * stay 0 unless the setters are called before closing.
     */
    private int targetX;
    private int targetY;

    public DiscountDialog(Activity activity) {
        this(activity,true);
    }

    public DiscountDialog(Activity activity, boolean closeWithAnimation) {
        super(activity);
        this.closeWithAnimation = closeWithAnimation;
        // Inflated in the constructor so the binding exists before onCreate passes its root to
        // setContentView.
        binding = DialogMtPurchaseDiscountBinding.inflate(getLayoutInflater());
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(binding.getRoot());

        initViews();
        bindClicks();
    }

    private void bindClicks() {
        binding.btnClose.setOnClickListener(this::onCloseClick);
        binding.btnBuy.setOnClickListener(this::onBuyClick);
    }

    @Override
    public void show() {
        super.show();

        // Only the first show stores a start time, because the default of true treats a missing
        // key as the first show; later shows keep that time so the countdown does not restart.
        if (PrefsManager.getInstance().getDefaultStore().getBoolean("discountDialogFirstShow",true)) {
            PrefsManager.getInstance().getDefaultStore().putBoolean("discountDialogFirstShow",false);
            PrefsManager.getInstance().getDefaultStore().putLong("discountDialogShowTime",System.currentTimeMillis());
        }

        // Once the 24-hour window has passed, the formatter returns "00:00:00" and setCountdown
        // dismisses because the remaining time is not positive.
        setCountdown(formatRemainingTime());
        EventTracker.trackHalfPriceYearlyActivityTrigger();
    }

    public void setCountdown(String s) {
        long time = getRemainingTime();
        // Dismisses with animation when the text is empty, when no time remains, or when the text
        // does not split into exactly hour, minute and second parts.
        if (!TextUtils.isEmpty(s) && time > 0) {
            String[] split = s.split(":");
            if (split.length != 3) {
                animateDismiss();
                return;
            }
            binding.tvSecond.setText(split[2]);
            binding.tvMinute.setText(split[1]);
            binding.tvHour.setText(split[0]);
        } else {
            animateDismiss();
        }
    }

    /**
     * The deadline is 24 hours after the stored show time; for example, a show 1 hour ago leaves
     * 82,800,000 ms. With no stored time the default is 0, so the result is far below zero.
     */
    public static long getRemainingTime() {
        long showTime = PrefsManager.getInstance().getDefaultStore().getLong("discountDialogShowTime",0L);
        return 24 * 60 * 60 * 1000 + showTime - System.currentTimeMillis();
    }

    public static String formatRemainingTime() {
        long remaining = getRemainingTime();
        if (remaining <= 0) {
            return "00:00:00";
        }
        // Example: 3,725,000 ms gives 3725 s, so seconds are 5 ("05"), minutes are 62 % 60 = 2
        // ("02") and hours are 1 ("01"), which yields "01:02:05"; hours are not wrapped at 24.
        long totalSec = remaining / 1000;
        String second = String.valueOf(Math.max(totalSec % 60, 0));
        if (second.length() == 1) {
            second = "0" + second;
        }
        long totalMin = totalSec / 60;
        String min = String.valueOf(Math.max(totalMin % 60, 0));
        if (min.length() == 1) {
            min = "0" + min;
        }
        long totalHour = totalMin / 60;
        String hour = String.valueOf(totalHour);
        if (hour.length() == 1) {
            hour = "0" + hour;
        }
        return hour + ":" + min + ":" + second;
    }

    private void initViews() {

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration here is paired with unregistration in onDetachedFromWindow, so
        // updateVipState receives events only while the window is attached.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    private void onCloseClick(View view) {
        if (closeWithAnimation) {
            animateToIcon();
        } else {
            dismiss();
        }
        // The listener is told of the close at once, while the close animation may still be
        // running.
        if (listener != null) {
            listener.onClose();
        }
    }

    private void onBuyClick(View view) {
        BillingManager2.subscribeProduct(activity, "com.dranonix.nft.vipyearlyonsale1");
        EventTracker.trackHalfPriceYearlyActivityPopupClick();
    }

    private void animateToIcon() {
        if (!isShowing()) {
            return;
        }

        // The start position and centre are captured once, and each frame interpolates from these
        // fixed values rather than from the moving view.
        final int startX = (int) binding.rlContent.getX();
        final int startY = (int) binding.rlContent.getY();
        final int centerX = (int) (binding.rlContent.getX() + binding.rlContent.getWidth() / 2f);
        final int centerY = (int) (binding.rlContent.getY() + binding.rlContent.getHeight() / 2f);

        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.addUpdateListener(animation -> updateAnimationFrame(startX, centerX, startY, centerY, animation));
        // Both cancel and end dismiss the dialog, so it closes even if the animation is cut short.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                dismiss();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                dismiss();
            }
        });
        animator.setDuration(200).setInterpolator(new AccelerateInterpolator());
        animator.start();
    }

    // Shrinks and fades the content while moving its center towards (targetX, targetY).
    private void updateAnimationFrame(int startX, int centerX, int startY, int centerY, ValueAnimator animation) {
        // The fraction p runs 0→1 and alpha = 1 − p. At p = 1, X = startX + targetX − centerX, which puts
        // the unscaled centre on targetX. For example, startX = 100, width 200 and targetX = 50 end at
        // X = −50, whose centre is 50.
        float alpha = 1 - animation.getAnimatedFraction();
        binding.rlContent.setAlpha(alpha);
        binding.rlContent.setScaleX(alpha);
        binding.rlContent.setScaleY(alpha);
        binding.viewMask.setAlpha(alpha);
        binding.rlContent.setX(startX + (targetX - centerX) * (1 - alpha));
        binding.rlContent.setY(startY + (targetY - centerY) * (1 - alpha));
        // Reports the raw animated fraction from 0 to 1 on each frame, for example so a caller can
        // animate its own target in step.
        if (listener != null) {
            listener.onProgress(animation.getAnimatedFraction());
        }
    }

    public void setListener(DiscountListener listener) {
        this.listener = listener;
    }

    public void setTargetX(int targetX) {
        this.targetX = targetX;
    }

    public void setTargetY(int targetY) {
        this.targetY = targetY;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateVipState(BaseEvent e) {
        // Only events of type 1000 are handled, and success is tracked only when BillingManager2
        // reports the on-sale yearly access.
        if (e.getEventType() == 1000) {
            if (BillingManager2.hasYearlyOnSale()) {
                EventTracker.trackHalfPriceYearlyActivityPurchaseSuccess();
            }
        }
    }

    public interface DiscountListener {
        void onProgress(float progress);
        void onClose();
    }

    /**
     * Returns false for any user with access. In entry mode it returns true when neither stored
     * flag is set and either counter is exactly 2. Otherwise it requires the "showByEnterApp" flag
     * to be set, "showByEnterVip" to be unset, "firstEnterVip" to be true and "hasClickHomeGift"
     * to be false (a missing key defaults to true and so blocks), and again a counter of 2. In the
     * other mode, either flag must be set and the time must be within 24 hours of the stored show
     * time; a missing time of 0 makes this false.
     */
    public static boolean shouldShow(boolean showByEnterApp) {
        if (BillingManager2.hasAnyAccess()) {
            return false;
        }
        boolean showSuccess = PrefsManager.getInstance().getDefaultStore().getBoolean("showByEnterApp",false);
        boolean showFailed = PrefsManager.getInstance().getDefaultStore().getBoolean("showByEnterVip",false);
        if (showByEnterApp) {
            int openAppCount = PrefsManager.getInstance().getDefaultStore().getInt("enterAppCount",0);
            int openVipCount = PrefsManager.getInstance().getDefaultStore().getInt("enterVipPageCount",0);
            if (!showSuccess && !showFailed && (openAppCount == 2 || openVipCount == 2)) {
                return true;
            }
            if (showFailed) {
                return false;
            }
            boolean discountDialogFirstShow = PrefsManager.getInstance().getDefaultStore().getBoolean("firstEnterVip",true);
            boolean normalDiscountPriceOpen = PrefsManager.getInstance().getDefaultStore().getBoolean("hasClickHomeGift",true);
            return showSuccess && discountDialogFirstShow && !normalDiscountPriceOpen && (openAppCount == 2 || openVipCount == 2);
        } else {
            long showTime = PrefsManager.getInstance().getDefaultStore().getLong("discountDialogShowTime",0L);
            long currentTime = System.currentTimeMillis();
            return (showSuccess || showFailed) && (currentTime < showTime + 24 * 60 * 60 * 1000);
        }
    }
}
