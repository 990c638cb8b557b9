/*
 * Shows a reminder dialog whose terms text gets an underlined, coloured, tappable Terms of Use
 * link that opens a local HTML page. The binding is inflated in onCreate, so setupContent must run
 * after that. The link is built only when the dialog was created with an Activity context, because
 * the click handler needs it to start the page.
 */
package prilaren.com.nft.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;

import androidx.annotation.NonNull;

import prilaren.com.nft.activity.mint.MTLocalHtmlActivity;
import prilaren.com.nft.databinding.DialogMintRemindBinding;

public class MintRemindDialog extends BaseDialog {

    /**
     * Stays null when the context passed in is not an Activity.
     */
    private Activity activity;
    private DialogMintRemindBinding binding;

    public MintRemindDialog(@NonNull Context context) {
        super(context);
        if (!(context instanceof Activity)) {
            dismiss();
            return;
        }
        this.activity = (Activity) context;
    }

    private void setupContent() {
        binding.dismissButton.setOnClickListener(this::onDismissClicked);
        // Without an Activity the terms text stays plain, with no link.
        if (activity == null) {
            return;
        }

        String text = binding.termsText.getText().toString();
        String sub = "Terms of Use";
        // The spans cover the first occurrence of the phrase; for the text "Read our Terms of
        // Use", start is 9 and end is 21.
        int start = text.indexOf(sub);
        int end = start + sub.length();
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new UnderlineSpan(), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(activity, MTLocalHtmlActivity.class);
                intent.putExtra("htmlPath", "file:////android_asset/html/terms_of_us.html");
                intent.putExtra("title", "Terms Of Use");
                activity.startActivity(intent);
                // The dialog closes once the terms page has been launched.
                MintRemindDialog.this.dismiss();
            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#4040F2")), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // LinkMovementMethod routes taps on the text to the ClickableSpan; without it the link
        // would not react.
        binding.termsText.setMovementMethod(LinkMovementMethod.getInstance());
        binding.termsText.setText(spannable);
        // A transparent highlight avoids a coloured box around the link while it is pressed.
        binding.termsText.setHighlightColor(activity.getResources().getColor(android.R.color.transparent));
    }

    private void onDismissClicked(View view) {
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DialogMintRemindBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setupContent();
    }
}
