/*
 * Two-button dialog: its layout is inflated in onCreate, and each button passes the tap to the
 * optional DeleteFailListener, then closes the dialog with the animated dismiss inherited from
 * AnimDialog.
 */
package prilaren.com.nft.dialog.mint;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import prilaren.com.nft.databinding.DialogMtDeleteFailNftBinding;

public class DeleteFailNftDialog extends AnimDialog {

    public interface DeleteFailListener {
        void onPrimary();
        void onSecondary();
    }

    /**
     * Set only in onCreate, so it stays null until the dialog is first created.
     */
    private DialogMtDeleteFailNftBinding binding;
    private DeleteFailListener listener;

    public DeleteFailNftDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * The listener is told before the dismiss animation starts. With no listener set, the tap only
     * closes the dialog.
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

    /**
     * Reads binding, so it must run after onCreate has inflated the layout. Called earlier, it
     * would throw a NullPointerException.
     */
    public void bindViews() {
        binding.primaryButton.setOnClickListener(this::onPrimaryClicked);
        binding.secondaryButton.setOnClickListener(this::onSecondaryClicked);
    }

    public void setListener(DeleteFailListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DialogMtDeleteFailNftBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        bindViews();
    }
}
