/*
 * Shows the tutorial page about owning a collection NFT. It highlights parts of two texts in
 * black, and its Twitter and Discord rows open the community links through the general URL helper.
 */
package prilaren.com.nft.activity.mint.tutorial;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import prilaren.com.nft.databinding.ActivityMtownershipBinding;
import prilaren.com.nft.utils.ActivityHelper;
import prilaren.com.nft.utils.AppUtils;

public class MTOwnershipActivity extends AppCompatActivity {

    private ActivityMtownershipBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityHelper.configure(this);
        super.onCreate(savedInstanceState);

        binding = ActivityMtownershipBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setupText();
        setupListeners();
    }

    private void setupListeners() {
        binding.backButton.setOnClickListener(this::onBackClick);
        binding.twitterLayout.setOnClickListener(this::openTwitter);
        binding.discordLayout.setOnClickListener(this::openDiscord);
    }

    private void setupText() {
        // Indices 50 to 57 (end exclusive) cover "Polygon" in this literal, so any edit before
        // that word needs new offsets.
        String unibaby = "Unibabies is a collection of 7 NFTs living in the Polygon blockchain.";
        SpannableStringBuilder builder = new SpannableStringBuilder(unibaby);
        builder.setSpan(new ForegroundColorSpan(Color.BLACK), 50, 57, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        binding.unibabyDescriptionText.setText(builder);
        // This text comes from the layout rather than code, so the highlighted line must appear in
        // the layout text word for word.
        String textString = binding.message1Text.getText().toString();
        String subString = "- Participation in our monthly VIP and yearly VIP sweepstakes;";
        int index = textString.indexOf(subString);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(textString);
        // 62 is the length of subString. If the layout text lacks that line, index is -1 and
        // setSpan throws on the negative start.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.BLACK), index, index + 62, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        binding.message1Text.setText(spannableStringBuilder);
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void openTwitter(View view) {
        // Unlike the get-more-NFT page, this opens the URL through AppUtils.openUrl with no app
        // package and logs no event.
        AppUtils.openUrl(this, "https://twitter.com/ExampleArts");
    }

    private void openDiscord(View view) {
        AppUtils.openUrl(this, "https://discord.gg/exampleinvite");
    }
}
