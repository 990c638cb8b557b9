/*
 * Two-button dialog with one line of content text and optional custom button labels, animated by
 * AnimDialog. Strings given to a constructor are applied in setupViews once onCreate has inflated
 * the layout. Each button notifies the NoTitleButtonListener and then runs animateDismiss.
 */
package prilaren.com.nft.dialog.mint;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import prilaren.com.nft.databinding.DialogMtCustomNoTitleBinding;

public class CustomNoTitleDialog extends AnimDialog {
    /**
     * Shown in tvContent. A null or empty value leaves that view's layout text in place.
     */
    private String title;
    private String positiveText;
    private String negativeText;
    private NoTitleButtonListener listener;

    private DialogMtCustomNoTitleBinding binding;
    /**
     * Leaves both button labels null, so setupViews keeps the labels from the layout.
     */
    public CustomNoTitleDialog(@NonNull Context context, String title) {
        super(context);
        this.title = title;
    }
    public CustomNoTitleDialog(@NonNull Context context, String title, String positiveText, String negativeText) {
        super(context);
        this.title = title;
        this.positiveText = positiveText;
        this.negativeText = negativeText;
    }
    public interface NoTitleButtonListener {
        void onPositiveClick();
        void onNegativeClick();
    }

    /**
     * Listener first, then the exit animation, so the listener still acts on a showing dialog.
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
     * Each string is applied only when it is non-empty; otherwise the layout's own text stays. The
     * click listeners are set in every case.
     */
    public void setupViews() {
        if (!TextUtils.isEmpty(title)) {
            binding.tvContent.setText(title);
        }
        if (!TextUtils.isEmpty(positiveText)) {
            binding.btnConfirm.setText(positiveText);
        }
        if(!TextUtils.isEmpty(negativeText)){
            binding.btnCancel.setText(negativeText);
        }
        binding.btnConfirm.setOnClickListener(view -> {
            onConfirmClick(view);
        });
        binding.btnCancel.setOnClickListener(view -> {
            onCancelClick(view);
        });

    }

    /**
     * Read at click time, so it can be set after show.
     */
    public void setListener(NoTitleButtonListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DialogMtCustomNoTitleBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setupViews();

    }


}
