/*
 * Shows a fixed tip layout whose single OK button starts the animated dismiss and then notifies an
 * optional DreamTipListener; with no listener set, OK only dismisses.
 */
package prilaren.com.nft.dialog.busy;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import prilaren.com.nft.databinding.DialogDreamTipBinding;
import prilaren.com.nft.dialog.mint.AnimDialog;

public class DreamTipDialog extends AnimDialog {
    DialogDreamTipBinding binding = DialogDreamTipBinding.inflate(getLayoutInflater());

    private DreamTipListener listener;

    public DreamTipDialog(Context context) {
        super(context);

    }

    private void setUpListeners() {

        binding.tvOk.setOnClickListener(this::onConfirmClick);
    }

    /**
     * animateDismiss runs before onConfirm, so the listener is called while the dialog is already
     * closing.
     */
    private void onConfirmClick(View view) {
        animateDismiss();
        if (listener != null) {
            listener.onConfirm();

        }
    }

    public void setListener(DreamTipListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(binding.getRoot());

        setUpListeners();
    }

    public interface DreamTipListener {
        void onConfirm();
    }
}
