/*
 * Collects a content report. The four reason rows act as a single-choice group tracked by
 * selectedReason, and the done button hands that index plus the typed text to the registered
 * listener before dismissing. onCreate inflates the layout, then bindListeners wires the clicks
 * and preselects the last reason, so the submitted index is 3 unless the user picks another row.
 * Cancel only dismisses.
 */
package prilaren.com.nft.dialog.cryptocurrency;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import prilaren.com.nft.databinding.DialogCryptocurrencyReportBinding;
import prilaren.com.nft.dialog.mint.AnimDialog;

public class CryptoReportDialog extends AnimDialog {

    private DialogCryptocurrencyReportBinding binding;

    public CryptoReportDialog(@NonNull Context context) {
        super(context);
    }

    public interface OnReportSubmitListener {
        public void onReportSubmitted(int reason, String text);
    }

    private OnReportSubmitListener listener;

    public void setListener(OnReportSubmitListener listener) {
        this.listener = listener;
    }

    /**
     * -1 means nothing is chosen; it is replaced by 3 as soon as bindListeners runs.
     */
    private int selectedReason = -1;

    /**
     * Clears all four rows before marking one, so at most one row is selected; an index outside
     * 0..3 clears every row but is still stored.
     */
    private void selectReason(int index) {

        // Tapping the row that is already current does nothing, so a row stays selected rather
        // than toggling off.
        if (index == selectedReason) {
            return;
        }

        binding.llBtnPornContent.setSelected(false);
        binding.llBtnBloodyViolence.setSelected(false);
        binding.llBtnSpam.setSelected(false);
        binding.llBtnOthers.setSelected(false);

        if (index == 0) {
            binding.llBtnPornContent.setSelected(true);
        } else if (index == 1) {
            binding.llBtnBloodyViolence.setSelected(true);
        } else if (index == 2) {
            binding.llBtnSpam.setSelected(true);
        } else if (index == 3) {
            binding.llBtnOthers.setSelected(true);
        }

        selectedReason = index;
    }

    private void onSubmitClicked(View v) {

        if (listener != null) {
            String editText = binding.etEditText.getText().toString();
            // An empty field is passed on as an empty string; without a listener the text is never
            // read and the dialog just closes.
            if (TextUtils.isEmpty(editText)) {
                editText = "";
            }
            listener.onReportSubmitted(selectedReason, editText);
        }

        animateDismiss();
    }

    private void onCancelClicked(View v) {
        animateDismiss();
    }

    private void onReasonOneClicked(View v) {
        selectReason(0);
    }

    private void onReasonTwoClicked(View v) {
        selectReason(1);
    }

    private void onReasonThreeClicked(View v) {
        selectReason(2);
    }

    private void onReasonFourClicked(View v) {
        selectReason(3);
    }

    public void bindListeners() {
        binding.tvBtnDone.setOnClickListener(this::onSubmitClicked);
        binding.tvBtnCancel.setOnClickListener(this::onCancelClicked);
        binding.llBtnPornContent.setOnClickListener(this::onReasonOneClicked);
        binding.llBtnBloodyViolence.setOnClickListener(this::onReasonTwoClicked);
        binding.llBtnSpam.setOnClickListener(this::onReasonThreeClicked);
        binding.llBtnOthers.setOnClickListener(this::onReasonFourClicked);

        selectReason(3);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DialogCryptocurrencyReportBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        bindListeners();
    }
}
