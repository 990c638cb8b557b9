/*
 * Two-button dialog with an optional title and message, animated by AnimDialog. The texts come
 * from the constructor, onCreate inflates the layout and setupViews fills it in. Each button
 * reports to the TwoButtonListener and then animates the dialog out.
 */
package prilaren.com.nft.dialog.mint;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import prilaren.com.nft.databinding.DialogMtCustomBinding;

public class CustomDialog extends AnimDialog {
    private String message;
    private String title;
    private TwoButtonListener listener;

    /**
     * Public and null until onCreate runs, so callers can reach the views only after the dialog
     * has been created.
     */
    public DialogMtCustomBinding binding;
    public CustomDialog(@NonNull Context context, String title, String message) {
        super(context);
        this.title = title;
        this.message = message;
    }
    public interface TwoButtonListener {
        void onPositiveClick();
        void onNegativeClick();
    }

    /**
     * Listener first, then the exit animation; without a listener the button only closes the
     * dialog.
     */
    private void onConfirmClick(View view){
        if (listener != null) {
            listener.onPositiveClick();
        }
        animateDismiss();
    }

    private void onCancelClick(View view){
        if (listener != null) {
            listener.onNegativeClick();
        }
        animateDismiss();
    }

    /**
     * A null or empty title or message hides its TextView with GONE, so the layout closes the gap
     * instead of leaving a blank line. It reads binding, so calling it before onCreate throws a
     * NullPointerException.
     */
    public void setupViews() {
        if (!TextUtils.isEmpty(title)) {
            binding.tvTitle.setText(title);
        } else {
            binding.tvTitle.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(message)) {
            binding.tvMessage.setText(message);
        } else {
            binding.tvMessage.setVisibility(View.GONE);
        }
        binding.btnConfirm.setOnClickListener(view -> {
            onConfirmClick(view);
        });
        binding.btnCancel.setOnClickListener(view -> {
            onCancelClick(view);
        });
    }

    /**
     * May be set before or after show, since the button handlers read the field at click time.
     */
    public void setListener(TwoButtonListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DialogMtCustomBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setupViews();


    }

}
