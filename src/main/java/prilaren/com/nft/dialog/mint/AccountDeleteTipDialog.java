/*
 * Shows a one-button tip built on AnimDialog. onCreate inflates the layout and wires the confirm
 * button, which notifies the optional ConfirmListener and then plays the exit animation.
 */
package prilaren.com.nft.dialog.mint;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import prilaren.com.nft.databinding.DialogMtAccountHasDeleteTipBinding;

public class AccountDeleteTipDialog extends AnimDialog {
    private ConfirmListener listener;

    private DialogMtAccountHasDeleteTipBinding binding;
    public AccountDeleteTipDialog(@NonNull Context context) {
        super(context);
    }
    public interface ConfirmListener {
        void onConfirm(AccountDeleteTipDialog dialog);
    }

    /**
     * The listener runs before animateDismiss, so it still sees the dialog showing. With no
     * listener set, the button only closes the dialog.
     */
    private void onConfirmClick(View view){
        if (listener != null) {
            listener.onConfirm(this);
        }
        animateDismiss();
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * Needs binding, so it works only after onCreate has inflated the layout.
     */
    public void bindClicks() {
        binding.btnConfirm.setOnClickListener(view -> {
            onConfirmClick(view);
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DialogMtAccountHasDeleteTipBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        bindClicks();
    }

}
