/*
 * Asks the user to confirm or discard a widget replacement. Confirm and discard report through the
 * listener given to the constructor and then close with animation, while cancel only closes.
 */
package prilaren.com.nft.dialog.character;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import prilaren.com.nft.databinding.DialogMtCharacterWidgetReplaceBinding;
import prilaren.com.nft.dialog.mint.AnimDialog;

public class CharacterWidgetReplaceDialog extends AnimDialog {

    private DialogMtCharacterWidgetReplaceBinding binding;

    private CharacterWidgetReplaceListener listener;

    public interface CharacterWidgetReplaceListener {
        void onConfirm();
        void onDiscard();
    }

    public CharacterWidgetReplaceDialog(@NonNull Context context, CharacterWidgetReplaceListener listener) {
        super(context);
        // The listener may be null; clicks then only dismiss the dialog.
        this.listener = listener;
    }

    private void onCancelClick(View v) {
        animateDismiss();
    }

    private void onConfirmClick(View v) {
        if (listener != null) {
            listener.onConfirm();
        }
        animateDismiss();
    }

    private void onDiscardClick(View v) {
        if (listener != null) {
            listener.onDiscard();
        }
        animateDismiss();
    }

    /**
     * Uses the binding created in onCreate, so it must be called after inflation.
     */
    public void setupClickListeners() {
        binding.btnCancel.setOnClickListener(this::onCancelClick);
        binding.btnConfirm.setOnClickListener(this::onConfirmClick);
        binding.btnDiscard.setOnClickListener(this::onDiscardClick);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DialogMtCharacterWidgetReplaceBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setupClickListeners();
    }
}
