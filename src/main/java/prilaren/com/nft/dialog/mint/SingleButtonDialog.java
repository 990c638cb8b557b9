/*
 * One-button message dialog. The text passed to the constructor is shown when onCreate calls
 * bindViews, and the OK button reports to the optional SingleButtonListener before the animated
 * dismiss inherited from AnimDialog.
 */
package prilaren.com.nft.dialog.mint;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import prilaren.com.nft.databinding.DialogMtCustomOneBtnBinding;

public class SingleButtonDialog extends AnimDialog {

    public interface SingleButtonListener {
        void onConfirm(SingleButtonDialog dialog);
    }

    private DialogMtCustomOneBtnBinding binding;
    private SingleButtonListener listener;
    /**
     * A null or empty message leaves the layout's own text in place.
     */
    private String message;

    public SingleButtonDialog(@NonNull Context context, String message) {
        super(context);
        this.message = message;
    }

    /**
     * Passes this dialog to the listener while it is still showing. The dismiss follows whether or
     * not a listener was set.
     */
    private void onOkClicked(View view) {
        if (listener != null) {
            listener.onConfirm(this);
        }
        animateDismiss();
    }

    public void bindViews() {
        if (!TextUtils.isEmpty(message)) {
            binding.messageText.setText(message);
        }
        binding.okButton.setOnClickListener(this::onOkClicked);
    }

    public void setListener(SingleButtonListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DialogMtCustomOneBtnBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        bindViews();
    }
}
