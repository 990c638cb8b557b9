/*
 * Confirmation dialog that shows the connected wallet account inside its message, highlighted in
 * orange, and offers two buttons. Each button calls the optional DifferentWalletListener and then
 * runs the animated dismiss. The message is built once, when onCreate calls bindViews after
 * inflating the layout, so a later account change does not update an open dialog.
 */
package prilaren.com.nft.dialog.mint;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.annotation.NonNull;

import app.chain.WalletConnectManager;

import prilaren.com.nft.databinding.DialogMtDifferentWalletAddressBinding;

public class DifferentWalletDialog extends AnimDialog {

    public interface DifferentWalletListener {
        void onPrimary();
        void onSecondary();
    }

    private DialogMtDifferentWalletAddressBinding binding;
    private DifferentWalletListener listener;

    public DifferentWalletDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * The listener runs first and the dismiss follows, so the listener acts while the dialog is
     * still showing.
     */
    private void onPrimaryClicked(View view) {
        if (listener != null) {
            listener.onPrimary();
        }
        animateDismiss();
    }

    private void onSecondaryClicked(View view) {
        if (listener != null) {
            listener.onSecondary();
        }
        animateDismiss();
    }

    public void bindViews() {
        String address = WalletConnectManager.getInstance().getAccount();
        // With a null or empty account, the layout's own message text is kept and only the buttons
        // are wired.
        if (!TextUtils.isEmpty(address)) {
            String message = String.format("The NFT will be minted to %s and the original account will be signed out on UniPixel. Sure to continue?", address);
            SpannableStringBuilder builder = new SpannableStringBuilder(message);
            // The address is found by searching the formatted text. The fixed text before %s is 26
            // characters long, so a 42-character address is coloured from index 26 to 68.
            int startIndex = message.indexOf(address);
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF5D37")), startIndex, startIndex + address.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            binding.messageText.setText(builder);
        }
        binding.primaryButton.setOnClickListener(this::onPrimaryClicked);
        binding.secondaryButton.setOnClickListener(this::onSecondaryClicked);
    }

    public void setListener(DifferentWalletListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DialogMtDifferentWalletAddressBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        bindViews();
    }
}
