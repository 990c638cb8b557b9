/*
 * Confirm dialog with a close button and a confirm button, both of which end in AnimDialog's
 * animated dismiss. Only confirm reports to the optional FirstGasFreeListener, passing this
 * dialog.
 */
package prilaren.com.nft.dialog.mint;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import prilaren.com.nft.databinding.DialogMtFirstGasFreeBinding;

public class FirstGasFreeDialog extends AnimDialog {

    public interface FirstGasFreeListener {
        void onConfirm(FirstGasFreeDialog dialog);
    }

    private DialogMtFirstGasFreeBinding binding;
    private FirstGasFreeListener listener;

    public FirstGasFreeDialog(@NonNull Context context) {
        super(context);
    }

    private void onDismissClicked(View view) {
        animateDismiss();
    }

    /**
     * The dialog itself goes to the listener before the dismiss animation begins, so the listener
     * can still act on it while it is showing.
     */
    private void onConfirmClicked(View view) {
        if (listener != null) {
            listener.onConfirm(this);
        }
        animateDismiss();
    }

    /**
     * Must run after onCreate has inflated binding, or the button lookups throw.
     */
    public void bindViews() {
        binding.closeButton.setOnClickListener(this::onDismissClicked);
        binding.confirmButton.setOnClickListener(this::onConfirmClicked);
    }

    public void setListener(FirstGasFreeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DialogMtFirstGasFreeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        bindViews();
    }
}
