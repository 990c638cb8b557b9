/*
 * Blocking progress dialog that shows a percentage, an optional tip line and a cancel button. The
 * constructor makes it non-cancellable by the back key or an outside touch, so the cancel button
 * is the only built-in way out. onCreate inflates the view binding, binds the annotated fields and
 * the cancel click through ButterKnife, then resets the text to 0%. setProgress and
 * setProgressPercent update the text after that.
 */
package prilaren.com.nft.dialog.mint;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dranonix.nft.R;

import java.util.Locale;

import prilaren.com.nft.databinding.DialogMtProgressBinding;
import prilaren.com.nft.dialog.BaseDialog;

public class MTProgressDialog extends BaseDialog {
    /**
     * Filled by ButterKnife.bind in onCreate and null until then.
     */
    @BindView(R.id.tvProgress)
    TextView tvProgress;

    @BindView(R.id.tvTips)
    TextView tvTips;

    private String tips;
    private CancelListener cancelListener;
    DialogMtProgressBinding binding;

    public MTProgressDialog(Context context, String tips) {
        super(context, R.style.Dialog);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.tips = tips;
    }

    /**
     * Must run after ButterKnife.bind, because tvTips is used here.
     */
    private void resetProgress() {
        if (TextUtils.isEmpty(tips)) {
            tvTips.setVisibility(View.GONE);
        } else {
            tvTips.setVisibility(View.VISIBLE);
            tvTips.setText(tips);
        }
        binding.tvProgress.setText("0%");
    }

    /**
     * With a listener set, the dialog stays open and the listener decides what happens; without
     * one, the dialog dismisses itself.
     */
    @OnClick(R.id.btnCancel)
    void clickCancel() {
        if (cancelListener != null) {
            cancelListener.onCancel();
            return;
        }
        dismiss();
    }

    public void setCancelListener(CancelListener listener) {
        this.cancelListener = listener;
    }

    /**
     * Takes a fraction, not a percent: 0.4567 shows as 45.67%. NaN and infinite values are ignored
     * and the previous text stays. Locale.US keeps a dot as the decimal separator. It reads
     * binding, so call it only after onCreate.
     */
    public void setProgress(float progress) {
        if (!Float.isNaN(progress) && !Float.isInfinite(progress)) {
            binding.tvProgress.setText(String.format(Locale.US, "%.2f%%", progress * 100));
        }
    }

    /**
     * Converts a whole percent to a fraction: 45 becomes 0.45 and shows as 45.00%.
     */
    public void setProgressPercent(int percent) {
        float progress = percent / 100f;
        setProgress(progress);
    }

    /**
     * Stricter than Dialog's check: it also needs a window and a visible decor view, so a dialog
     * whose decor view is hidden reports false.
     */
    @Override
    public boolean isShowing() {
        return super.isShowing() &&
                getWindow() != null &&
                getWindow().getDecorView() != null &&
                getWindow().getDecorView().getVisibility() == View.VISIBLE;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DialogMtProgressBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        ButterKnife.bind(this);
        resetProgress();
    }

    @Override
    public void show() {
        super.show();
    }

    public interface CancelListener {
        void onCancel();
    }
}
