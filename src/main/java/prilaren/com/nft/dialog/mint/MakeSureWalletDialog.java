/*
 * Shows a confirmation dialog with the account of the connected wallet and reports the user's
 * choice. The layout is inflated in onCreate, which then wires the buttons, so bindViews relies on
 * binding already being set. Each button notifies the optional ConfirmListener first and then
 * starts the animated dismissal.
 */
package prilaren.com.nft.dialog.mint;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import app.chain.WalletConnectManager;

import prilaren.com.nft.databinding.DialogMtMakeSureWalletBinding;

public class MakeSureWalletDialog extends AnimDialog {

    public interface ConfirmListener{
        void onConfirm();
        void onCancel();
    }
    /**
     * Optional, and read only at click time, so it can be set before or after the dialog is shown.
     */
    private ConfirmListener callback;
    private DialogMtMakeSureWalletBinding binding;

    public MakeSureWalletDialog(@NonNull Context context) {
        super(context);
    }
    private void onConfirmClick(View view){
        if(callback != null){
            callback.onConfirm();
        }
        animateDismiss();
    }
    private void onCancelClick(View view){
        if(callback != null){
            callback.onCancel();
        }
        animateDismiss();
    }

    public void bindViews() {
        // The address text is replaced only when the wallet manager returns a non-empty account;
        // otherwise the layout's own text stays.
        if(!TextUtils.isEmpty(WalletConnectManager.getInstance().getAccount())){
            binding.walletAddressText.setText(WalletConnectManager.getInstance().getAccount());
        }
        binding.confirmButton.setOnClickListener(this::onConfirmClick);
        binding.cancelButton.setOnClickListener(this::onCancelClick);
    }

    public void setCallback(ConfirmListener callback) {
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DialogMtMakeSureWalletBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        bindViews();
    }
}
