/*
 * Asks the user to rate the app in exchange for lifetime-free access and reports the outcome
 * through a ResultCallback. Callers set the tip text, show count and callback before showing the
 * dialog, since onCreate reads them. OK opens the store listing. Ten seconds later it stores the
 * lifetime-free flag and turns the dialog into a confirmation whose OK reports true. Cancel closes
 * it and reports false.
 */
package prilaren.com.nft.dialog.freelimit;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.dranonix.nft.R;

import prilaren.com.nft.analytics.EventTracker;
import prilaren.com.nft.analytics.ResultCallback;
import prilaren.com.nft.dialog.BaseDialog;
import prilaren.com.nft.prefs.StatusData;
import prilaren.com.nft.utils.AppUtils;
import prilaren.com.nft.utils.ThreadUtils;

public class FreeRateLifeDialog extends BaseDialog {

    private Activity activity;
    private String tipText;
    /**
     * Zero or less suppresses every analytics event in this dialog; a positive value is also
     * embedded in the event names.
     */
    private int showCount;
    private ResultCallback<Boolean> resultCallback;

    @BindView(R.id.btnOk) TextView btnOk;
    @BindView(R.id.btnCancel) TextView btnCancel;
    @BindView(R.id.tvTips) TextView tvTips;
    @BindView(R.id.animation_view) LottieAnimationView animation_view;

    private void unlockAfterDelay() {
        // Runs 10000 ms after OK and then changes tvTips and the buttons, so the views must still
        // be bound at that time.
        ThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (showCount > 0) {
                    EventTracker.logEvent("评星解锁_已解锁提示");
                }
                StatusData.getInstance().setFreeLifeTime(true);
                tvTips.setText(R.string.Lifetime_VIP_unlocked_tips);
                btnCancel.setVisibility(View.GONE);
                btnOk.setText(R.string.Got_it);
                // Replaces the ButterKnife click route for OK, so a later OK tap closes the dialog
                // instead of opening the store again.
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (showCount > 0) {
                            EventTracker.logEvent("评星解锁_已解锁提示_确定");
                        }
                        dismiss();
                        if(resultCallback != null){
                            resultCallback.accept(Boolean.TRUE);
                        }
                    }
                });
            }}, 10000);
    }

    @OnClick({R.id.btnOk, R.id.btnCancel})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnOk:
                if (showCount > 0) {
                    EventTracker.logEvent("评星解锁_第" + showCount + "次弹窗_去评星");
                }
                // activity comes from getOwnerActivity in onCreate, so an owner activity must be
                // set before the dialog is shown.
                AppUtils.goToMarket(activity, activity.getPackageName());
                unlockAfterDelay();
                break;
            case R.id.btnCancel:
                if (showCount > 0) {
                    EventTracker.logEvent("评星解锁_第" + showCount + "次弹窗_取消");
                }
                dismiss();
                if(resultCallback != null){
                    resultCallback.accept(Boolean.FALSE);
                }
                break;
        }
    }

    private void setupContent() {
        // A null or empty tip keeps the layout's default text.
        if (!TextUtils.isEmpty(tipText)) {
            tvTips.setText(tipText);
        }
        animation_view.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // After the first animation finishes, switches to the emoji_play asset and loops
                // it indefinitely.
                animation_view.setAnimation("lotties/emoji_play.json");
                animation_view.setRepeatCount(ValueAnimator.INFINITE);
                animation_view.playAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_free_rate_life);
        ButterKnife.bind(this);
        // Read after the content view is set; getOwnerActivity returns null unless an owner
        // activity was assigned.
        activity = getOwnerActivity();

        setupContent();

        if (showCount > 0) {
            EventTracker.logEvent("评星解锁_第" + showCount + "次弹窗_触发");
        }
    }

    protected FreeRateLifeDialog() {
        super(null);
    }

    public void setTipText(String tipText) {
        this.tipText = tipText;
    }

    public void setShowCount(int showCount) {
        this.showCount = showCount;
    }

    public void setResultCallback(ResultCallback<Boolean> resultCallback) {
        this.resultCallback = resultCallback;
    }

}
