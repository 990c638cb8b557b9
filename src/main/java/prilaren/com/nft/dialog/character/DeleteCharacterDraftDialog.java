/*
 * Confirms deletion of a character draft: delete and keep each notify an optional
 * DeleteDraftListener before an animated close. The draft name must be set before the dialog is
 * created, because onCreate reads it only once, in setupClickListeners.
 */
package prilaren.com.nft.dialog.character;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import prilaren.com.nft.databinding.DialogMtDeleteCharacterDraftBinding;
import prilaren.com.nft.dialog.mint.AnimDialog;

public class DeleteCharacterDraftDialog extends AnimDialog {

    private DialogMtDeleteCharacterDraftBinding binding;

    private DeleteDraftListener listener;
    private String draftName;

    public interface DeleteDraftListener {
        void onDelete();
        void onKeep();
    }

    public DeleteCharacterDraftDialog(@NonNull Context context) {
        super(context);
    }

    private void onDeleteClick(View v) {
        if (listener != null) {
            listener.onDelete();
        }
        animateDismiss();
    }

    private void onKeepClick(View v) {
        if (listener != null) {
            listener.onKeep();
        }
        animateDismiss();
    }

    public void setupClickListeners() {
        // A null or empty name leaves the layout's default text in place.
        if (!TextUtils.isEmpty(draftName)) {
            binding.tvContent.setText(draftName);
        }
        binding.btnDelete.setOnClickListener(this::onDeleteClick);
        binding.btnKeep.setOnClickListener(this::onKeepClick);
    }

    public void setListener(DeleteDraftListener listener) {
        this.listener = listener;
    }

    /**
     * Has no effect once the dialog has been created, so call it before show.
     */
    public void setDraftName(String draftName) {
        this.draftName = draftName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DialogMtDeleteCharacterDraftBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setupClickListeners();
    }
}
