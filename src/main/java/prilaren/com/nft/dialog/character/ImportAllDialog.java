/*
 * Shows a fixed message from a string resource with one sentence coloured, plus a close button
 * that dismisses with animation. The binding is inflated in the constructor, and onCreate sets it
 * as content before filling in the message.
 */
package prilaren.com.nft.dialog.character;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.dranonix.nft.R;

import prilaren.com.nft.databinding.DialogCmImportAllBinding;
import prilaren.com.nft.dialog.mint.AnimDialog;

public class ImportAllDialog extends AnimDialog {
    DialogCmImportAllBinding binding;
    public ImportAllDialog(Context context) {
        super(context);
        binding = DialogCmImportAllBinding.inflate(getLayoutInflater());
    }

    private void showMessage() {
        String message = getContext().getString(R.string.import_all_cuts);

        // 需要变色的文字
        String highlight = "Subscribe VIP to unlock this feature.";
        // The colouring depends on the resource containing this sentence exactly; the first match
        // is used.
        int startIndex = message.indexOf(highlight);
        SpannableStringBuilder spannableString = new SpannableStringBuilder(message);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FF5d37"));
        // Applies the same colour and span flag as the other highlighted-message dialog.
        spannableString.setSpan(colorSpan, startIndex, startIndex + highlight.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        binding.tvMessage.setText(spannableString);

        binding.btnClose.setOnClickListener(this::onCloseClick);
    }

    private void onCloseClick(View v) {
        animateDismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(binding.getRoot());

        showMessage();
    }
}
