/*
 * Shows a dialog the user cannot cancel, with a circular progress view, an optional tip line and a
 * cancel button. The tip given to the constructor is applied in onCreate, setProgress feeds the
 * circle view, and show resets the circle each time the dialog appears.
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

import prilaren.com.nft.view.CircleProgressView;

public class ProgressDialog extends BaseDialog {

    @BindView(R.id.circleProgressView)
    CircleProgressView circleProgressView;
    @BindView(R.id.tvProgress)
    TextView tvProgress;
    @BindView(R.id.tvTips)
    TextView tvTips;
    @BindView(R.id.tvSize)
    TextView tvSize;

    private String tipText;
    private ProgressCancelListener cancelListener;

    /**
     * A null or empty tip hides the tip line; back presses and outside taps never close this
     * dialog.
     */
    public ProgressDialog(Context context, String tip) {
        super(context, R.style.Dialog);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        this.tipText = tip;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_progress);
        ButterKnife.bind(this);

        updateContent();
    }

    private void updateContent() {
        if (TextUtils.isEmpty(tipText)) {
            tvTips.setVisibility(View.GONE);
        } else {
            tvTips.setVisibility(View.VISIBLE);
            tvTips.setText(tipText);
        }
        circleProgressView.setTvProgress(tvProgress);
    }

    @OnClick({R.id.btnCancel})
    void clickCancel() {
        if (cancelListener != null) {
            cancelListener.onCancel();
        } else {
            dismiss();
        }
    }

    public void setCancelListener(ProgressCancelListener listener) {
        this.cancelListener = listener;
    }

    public void setProgress(float progress) {
        // NaN and infinite values are dropped, and calls made before onCreate do nothing because
        // the view is not bound yet.
        if (!Float.isNaN(progress) && !Float.isInfinite(progress)
                && circleProgressView != null) {
            circleProgressView.setProgress(progress);
        }
    }

    @Override
    public boolean isShowing() {
        // Counts as showing only while the window's decor view is also VISIBLE, which is stricter
        // than the base dialog's own showing state.
        return super.isShowing() && getWindow() != null && getWindow().getDecorView() != null
                && getWindow().getDecorView().getVisibility() == View.VISIBLE;
    }

    @Override
    public void show() {
        // Dialog.show runs onCreate on the first show, so the circle view is already bound when
        // the reset below runs.
        super.show();
        if (circleProgressView != null) {
            circleProgressView.reset();
        }
    }

    public interface ProgressCancelListener {
        void onCancel();
    }

}
