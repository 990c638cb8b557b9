/*
 * Shows a progress dialog that cannot be cancelled, with a circular progress view, an optional
 * tips line and an optional banner ad. Butter Knife binds the views in onCreate, which Dialog runs
 * on the first show, so methods that touch a view check it for null. The banner helper is created
 * lazily in onStart, resumed on each start, paused in onStop and destroyed in dismiss. The cancel
 * button either hands control to an OnCancelListener or dismisses the dialog.
 */
package prilaren.com.nft.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dranonix.nft.R;
import com.prilaren.ad.admob.banner.BannerAdHelper;

import prilaren.com.nft.membership.BillingManager2;
import prilaren.com.nft.view.CircleProgressView;

public class FeaturesProgressDialog extends BaseDialog {
    @BindView(R.id.circleProgressView)
    CircleProgressView circleProgressView;
    @BindView(R.id.tvProgress)
    TextView tvProgress;
    @BindView(R.id.tvTips)
    TextView tvTips;

    @BindView(R.id.tvSize)
    TextView tvSize;
    @BindView(R.id.adBanner)
    View adBanner;

    private String tips;
    private boolean adEnabled;
    private OnCancelListener cancelListener;
    private BannerAdHelper bannerAd;

    public FeaturesProgressDialog(Context context) {
        this(context, null, false);
    }

    public FeaturesProgressDialog(Context context, String tips, boolean adEnabled) {
        super(context, R.style.FeaturesDialog);
        // Back presses and taps outside cannot close the dialog. Only the cancel button or a
        // caller's dismiss does.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.tips = tips;
        this.adEnabled = adEnabled;
    }

    private void refreshViews() {
        // A null or empty tips string hides the line entirely, so no blank row is left behind.
        if (TextUtils.isEmpty(tips)) {
            tvTips.setVisibility(View.GONE);
        } else {
            tvTips.setVisibility(View.VISIBLE);
            tvTips.setText(tips);
        }

        circleProgressView.setTvProgress(tvProgress);
    }

    @OnClick(R.id.btnCancel)
    void clickCancel() {
        // A set listener fully replaces the default, so the dialog stays open unless the listener
        // dismisses it.
        if (cancelListener != null) {
            cancelListener.onCancel();
        } else {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        // Releases the banner helper before the dialog's window is torn down.
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        super.dismiss();
    }

    public void setCancelListener(OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void updateProgress(float progress) {
        // The view is null until onCreate has bound it, so progress sent before the first show is
        // dropped.
        if (circleProgressView != null) {
            circleProgressView.setProgress(progress);
        }
    }

    @Override
    public boolean isShowing() {
        // Also requires the decor view to be VISIBLE, so a window whose view is hidden reports
        // false even when the base class reports showing.
        return super.isShowing() && getWindow() != null
                && getWindow().getDecorView().getVisibility() == View.VISIBLE;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_features_progress);
        ButterKnife.bind(this);
        refreshViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The helper is built once, and only when ads were requested and the billing check denies
        // access.
        if (adEnabled && bannerAd == null
                && !BillingManager2.hasAccessTo("")) {
            bannerAd = new BannerAdHelper(adBanner);
        }
        if (bannerAd != null) {
            bannerAd.resume();
        }
    }

    @Override
    protected void onStop() {
        if (bannerAd != null) {
            bannerAd.pause();
        }
        super.onStop();
    }

    @Override
    public void show() {
        // super.show() runs first so that onCreate has bound the view. The reset then makes each
        // showing start from the view's reset state.
        super.show();
        if (circleProgressView != null) {
            circleProgressView.reset();
        }
    }

    public interface OnCancelListener {
        void onCancel();
    }
}
