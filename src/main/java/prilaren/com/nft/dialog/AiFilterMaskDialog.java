/*
 * Shows a full-screen mask with two outcomes: a tap anywhere on the root reports onMaskClick, and
 * a tap on the btnAIFilter button reports onCloseAction. Both paths dismiss the dialog before
 * calling the listener; with no listener set, a tap only dismisses.
 */
package prilaren.com.nft.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import prilaren.com.nft.databinding.DialogAiFilterMaskBinding;

public class AiFilterMaskDialog extends BaseDialog {
    private AiFilterMaskListener listener;

    DialogAiFilterMaskBinding binding;

    public AiFilterMaskDialog(@NonNull Context context) {
        super(context);
        binding = DialogAiFilterMaskBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(binding.getRoot());
        setupListeners();
    }

    private void setupListeners() {
        // The button sits inside the root, so its own listener takes taps on the button and the
        // root listener takes taps everywhere else.
        binding.getRoot().setOnClickListener(this::onMaskClicked);
        binding.btnAIFilter.setOnClickListener(this::onCloseClicked);
    }

    private void onMaskClicked(View view) {
        dismiss();
        if (listener != null) {
            listener.onMaskClick();
        }
    }

    private void onCloseClicked(View view) {
        dismiss();
        if (listener != null) {
            listener.onCloseAction();
        }
    }


    public void setListener(AiFilterMaskListener listener) {
        this.listener = listener;
    }

    public interface AiFilterMaskListener {
        void onMaskClick();
        void onCloseAction();
    }

}
