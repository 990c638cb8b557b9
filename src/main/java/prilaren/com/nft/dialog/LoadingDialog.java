/*
 * Shows a blocking progress dialog that the back key and outside taps cannot close. Callers can
 * hide the spinner while keeping the dialog up, and can make the content view consume touches.
 */
package prilaren.com.nft.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.dranonix.nft.R;

import prilaren.com.nft.databinding.DialogLoadingBinding;

public class LoadingDialog extends BaseDialog {

    DialogLoadingBinding binding;
    /**
     * Remembers the last indicator state, so a value set before onCreate is applied again once the
     * content view is set.
     */
    private boolean visible = true;

    public LoadingDialog(Context context) {
        super(context, R.style.CommonDialog);
        binding = DialogLoadingBinding.inflate(getLayoutInflater());

        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(binding.getRoot());
        applyVisibility();
    }

    private void applyVisibility() {
        setIndicatorVisible(visible);
    }

    public void setClickableState(boolean clickable) {
        // When true, taps on the content view are consumed by it.
        binding.contentView.setClickable(clickable);
    }

    public void setIndicatorVisible(boolean visible) {
        this.visible = visible;
        binding.progressView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }
}
