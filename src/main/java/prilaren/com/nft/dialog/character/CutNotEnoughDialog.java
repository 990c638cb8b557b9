/*
 * Shows a message built from a string resource and the cut count passed to the constructor,
 * colours one fixed sentence inside it, and closes with animation from its button. The binding is
 * inflated in the constructor; onCreate sets it as content and then builds the message.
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

import java.util.Locale;

import prilaren.com.nft.databinding.DialogCmCutNotEnoughBinding;
import prilaren.com.nft.dialog.mint.AnimDialog;

public class CutNotEnoughDialog extends AnimDialog {

    DialogCmCutNotEnoughBinding binding;

    private final int cutCount;

    public CutNotEnoughDialog(Context context, int cutCount) {
        super(context);
        binding = DialogCmCutNotEnoughBinding.inflate(getLayoutInflater());
        this.cutCount = cutCount;
    }

    private void showMessage() {
        // The count is formatted with the device locale into the resource's format string.
        String message1 = String.format(Locale.getDefault(),
                getContext().getString(R.string.tv_property_cut_message),
                cutCount);

        // 需要变色的文字
        String highlight = "or Subscribe to unlock more places.";
        // The span is placed at the first occurrence of this phrase, so the resource text must
        // contain the phrase exactly.
        int startIndex = message1.indexOf(highlight);
        SpannableStringBuilder spannableString = new SpannableStringBuilder(message1);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FF5d37"));
        // SPAN_EXCLUSIVE_INCLUSIVE makes text inserted at the span's end take on the colour, but
        // not text inserted at its start.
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
