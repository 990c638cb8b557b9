/*
 * A dialog that inflates its explanation layout when it is created and closes with the inherited
 * animated dismiss when its done button is tapped.
 */
package prilaren.com.nft.dialog.cryptocurrency;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import prilaren.com.nft.databinding.DialogCryptocurrencyExplainBinding;
import prilaren.com.nft.dialog.mint.AnimDialog;

public class CryptoExplainDialog extends AnimDialog {

    private DialogCryptocurrencyExplainBinding binding;

    public CryptoExplainDialog(@NonNull Context context) {
        super(context);
    }

    private void onCloseClicked(View v) {
        animateDismiss();
    }

    /**
     * This dereferences binding, so it only works after onCreate has inflated the layout; an
     * earlier call throws NullPointerException.
     */
    public void bindListeners() {
        binding.tvBtnDone.setOnClickListener(this::onCloseClicked);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DialogCryptocurrencyExplainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        bindListeners();
    }
}
