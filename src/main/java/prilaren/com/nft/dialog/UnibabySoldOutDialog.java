/*
 * Shows a sold-out notice whose single button copies a fixed contact address to the clipboard as
 * plain text, shows a toast and closes the dialog.
 */
package prilaren.com.nft.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import prilaren.com.nft.databinding.DialogUnibabySoldOutBinding;
import prilaren.com.nft.utils.ToastUtils;

public class UnibabySoldOutDialog extends BaseDialog {
    private DialogUnibabySoldOutBinding binding;

    public UnibabySoldOutDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DialogUnibabySoldOutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setupListeners();
    }

    private void setupListeners() {
        binding.okLayout.setOnClickListener(this::onCopyEmailClicked);
    }

    private void onCopyEmailClicked(View view) {
        // Any failure from the clipboard service or the toast is swallowed, so the dialog still
        // closes even when nothing was copied.
        try {
            ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData mClipData = ClipData.newPlainText("Label", "service@contact.example");
            cm.setPrimaryClip(mClipData);
            ToastUtils.show("Copy content to clipboard");
        } catch (Exception e) {
        }
        // Runs whether or not the copy succeeded.
        dismiss();
    }
}
