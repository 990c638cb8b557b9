/*
 * Offers the choice to remove or keep the watermark. It shows a line built from the
 * Lifetime_Remove_Watermark string resource, with the given watermark text inserted and set in
 * bold. The cancel icon closes the dialog with AnimDialog's animated dismiss and reports onRemove;
 * the continue text only reports onKeep and leaves closing to the listener.
 */
package prilaren.com.nft.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.dranonix.nft.R;

import java.util.Locale;

import prilaren.com.nft.databinding.DialogRemoveWaterMaskBinding;
import prilaren.com.nft.dialog.mint.AnimDialog;

public class RemoveWatermarkDialog extends AnimDialog {

    DialogRemoveWaterMaskBinding binding;
    private RemoveWatermarkListener listener;

    private final String watermarkText;

    public RemoveWatermarkDialog(Context context, String watermarkText) {
        super(context);
        binding = DialogRemoveWaterMaskBinding.inflate(getLayoutInflater());
        this.watermarkText = watermarkText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(binding.getRoot());
        setupTexts();
        setupListeners();
    }

    private void setupListeners() {
        binding.cancelIcon.setOnClickListener(this::onRemoveClicked);
        binding.continueText.setOnClickListener(this::onKeepClicked);
    }

    private void setupTexts() {
        // Both the tab and its view start selected, so they draw in their selected state.
        binding.removeMarkTab.setSelected(true);
        binding.removeMarkView.setSelected(true);

        // The format string receives watermarkText as its argument, and the same text is then
        // searched for in the result to find the bold range.
        highlightSubstring(binding.removeMarkText, String.format(Locale.getDefault(), getContext().getString(R.string.Lifetime_Remove_Watermark), watermarkText), watermarkText);
    }

    private void onRemoveClicked(View view) {
        animateDismiss();
        if (listener != null) {
            listener.onRemove();
        }
    }

    private void onKeepClicked(View view) {
        // No dismiss here; the dialog stays open unless the listener closes it.
        if (listener != null) {
            listener.onKeep();
        }
    }

    private void highlightSubstring(TextView textView, String text, String keyword) {
        // Only the first match is bolded; for the text "Remove PRO mark" and the keyword "PRO",
        // start is 7 and end is 10.
        int start = text.indexOf(keyword);
        int end = start + keyword.length();
        SpannableStringBuilder spannableString = new SpannableStringBuilder(text);
        spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        textView.setText(spannableString);
    }

    public void setListener(RemoveWatermarkListener listener) {
        this.listener = listener;
    }

    public interface RemoveWatermarkListener {
        void onRemove();

        void onKeep();
    }
}
