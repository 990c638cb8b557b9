/*
 * Shows fixed FAQ text in an animated dialog and turns one phrase into a highlighted, underlined
 * link that opens a terms web page through AppUtils. The content is built in setupContent, which
 * onCreate calls right after inflating the layout and setting it as the content view.
 */
package prilaren.com.nft.dialog.mint;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;

import androidx.annotation.NonNull;

import prilaren.com.nft.databinding.DialogMtNftFaqBinding;
import prilaren.com.nft.utils.AppUtils;

public class NftFaqDialog extends AnimDialog {
    private DialogMtNftFaqBinding binding;

    public NftFaqDialog(@NonNull Context context) {
        super(context);
    }
    private void onCloseClick(View view){
        animateDismiss();
    }
    public void setupContent() {
        binding.closeButton.setOnClickListener(this::onCloseClick);
        String contentString = "Why this NFT is not avaliable on OpenSea?";
        contentString += "\nAccording to OpenSea's Terms of Service,the item will be delisted after determined to infringe on protected intellectual property, promote suicide or self-harm, incite hate or violence against others, degrade or dox another individual.";
        contentString += "\nPlease also keep in mind that the item will still exist on the blockchain, even if it's no longer visible on the OpenSea platform.";

        SpannableStringBuilder ssb = new SpannableStringBuilder(contentString);
        String clickStr= "Terms of Service";
        //设置高亮色
        ForegroundColorSpan highlightSpan = new ForegroundColorSpan(Color.parseColor("#235CF3"));
        // indexOf finds the first occurrence, and the phrase appears once, in the second
        // paragraph. If the phrase were removed from the text, linkStart would be -1 and setSpan
        // would throw, so the phrase and the text must change together.
        int linkStart = contentString.indexOf(clickStr);
        int linkEnd = linkStart + clickStr.length();
        // The same start and end are reused for all three spans, so colour, underline and click
        // cover exactly the same characters.
        ssb.setSpan(highlightSpan, linkStart, linkEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        //设置下划线
        UnderlineSpan underlineSpan = new UnderlineSpan();
        ssb.setSpan(underlineSpan, linkStart, linkEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        //添加点击事件
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                AppUtils.openUrl(getContext(), "https://opensea.io/tos");
            }
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // ClickableSpan's default drawing applies the theme link colour and an underline.
                // Setting the colour again after the super call keeps the link in the highlight
                // colour instead of the theme colour.
                ds.setColor(Color.parseColor("#235CF3"));
            }
        };
        ssb.setSpan(clickableSpan, linkStart, linkEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // LinkMovementMethod sends touches on the text to the ClickableSpan; without it, the
        // phrase would look like a link but would not respond.
        binding.contentText.setMovementMethod(LinkMovementMethod.getInstance());
        binding.contentText.setText(ssb);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DialogMtNftFaqBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupContent();
    }
}
