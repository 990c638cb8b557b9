/*
 * Shows a caller-supplied message with confirm and cancel buttons. Each button starts the animated
 * dismiss and then reports its choice to an optional GenerativeDeleteListener.
 */
package prilaren.com.nft.dialog.busy;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import prilaren.com.nft.databinding.DialogGenerativeDeleteBinding;
import prilaren.com.nft.dialog.mint.AnimDialog;

public class GenerativeDeleteDialog extends AnimDialog {

    private final String message;
    DialogGenerativeDeleteBinding binding;
    private GenerativeDeleteListener listener;

    public GenerativeDeleteDialog(Context context, String message) {
        super(context);
        this.message = message;
        // Inflated in the constructor, while the message text is only set in onCreate through
        // setUpViews.
        binding = DialogGenerativeDeleteBinding.inflate(getLayoutInflater());

    }

    private void setUpListeners() {
        binding.btnConfirm.setOnClickListener(this::onConfirmClick);
        binding.btnCancel.setOnClickListener(this::onCancelClick);
    }

    private void setUpViews() {
        binding.messageText.setText(message);
    }

    private void onConfirmClick(View v) {
        // The dialog closes whichever button is tapped, so the listener need not dismiss it; with
        // no listener the buttons only close it.
        animateDismiss();
        if (listener != null) {
            listener.onConfirm();
        }

    }

    private void onCancelClick(View v) {
        animateDismiss();
        if (listener != null) {
            listener.onCancel();
        }
    }


    public void setListener(GenerativeDeleteListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(binding.getRoot());

        setUpViews();
        setUpListeners();
    }

    public interface GenerativeDeleteListener {
        void onConfirm();

        void onCancel();
    }
}
