/*
 * Offers four option buttons; each one notifies an optional CollectionSettingListener and then
 * closes the dialog with animation. The compact flag is fixed at construction and takes effect in
 * setupClickListeners when onCreate runs.
 */
package prilaren.com.nft.dialog.character;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import prilaren.com.nft.databinding.DialogMtCharacterCollectionSettingBinding;
import prilaren.com.nft.dialog.mint.AnimDialog;

public class CharacterCollectionSettingDialog extends AnimDialog {

    private DialogMtCharacterCollectionSettingBinding binding;

    private CollectionSettingListener listener;
    // When set, the second and third options are hidden.
    private boolean compact = false;

    public CharacterCollectionSettingDialog(@NonNull Context context, boolean compact) {
        super(context);
        this.compact = compact;
    }

    public interface CollectionSettingListener {
        void onOption1();
        void onOption2();
        void onOption3();
        void onOption4();
    }

    /**
     * Every handler calls the listener before animateDismiss, so the callback runs while the
     * dialog is still showing.
     */
    private void onOption1Click(View v) {
        if (listener != null) {
            listener.onOption1();
        }
        animateDismiss();
    }

    private void onOption2Click(View v) {
        if (listener != null) {
            listener.onOption2();
        }
        animateDismiss();
    }

    private void onOption3Click(View v) {
        if (listener != null) {
            listener.onOption3();
        }
        animateDismiss();
    }

    private void onOption4Click(View v) {
        if (listener != null) {
            listener.onOption4();
        }
        animateDismiss();
    }

    /**
     * Depends on the binding that onCreate inflates. Hidden buttons still get click handlers,
     * which matter only if they are made visible again.
     */
    public void setupClickListeners() {
        if (compact) {
            binding.btnOption2.setVisibility(View.GONE);
            binding.btnOption3.setVisibility(View.GONE);
        }
        binding.btnOption1.setOnClickListener(this::onOption1Click);
        binding.btnOption2.setOnClickListener(this::onOption2Click);
        binding.btnOption3.setOnClickListener(this::onOption3Click);
        binding.btnOption4.setOnClickListener(this::onOption4Click);
    }

    /**
     * May be set after show, because handlers read the field at click time; with no listener, the
     * buttons only close the dialog.
     */
    public void setListener(CollectionSettingListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DialogMtCharacterCollectionSettingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setupClickListeners();
    }
}
