/*
 * Shows the tutorial page explaining what an NFT is. It puts a fixed paragraph into the first
 * message view, draws one stretch of it in black, and loads this page's banner through the
 * tutorial navigator.
 */
package prilaren.com.nft.activity.mint.tutorial;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import prilaren.com.nft.config.TutorialCourseNavigator;
import prilaren.com.nft.databinding.ActivityMtWhatIsNftBinding;
import prilaren.com.nft.utils.ActivityHelper;

public class MTWhatIsNFTActivity extends AppCompatActivity {

    private ActivityMtWhatIsNftBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityHelper.configure(this);
        super.onCreate(savedInstanceState);

        binding = ActivityMtWhatIsNftBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setupViews();
    }

    private void setupViews() {

        binding.backButton.setOnClickListener(this::onBackClick);

        // The text is set in code and overrides whatever the layout gives message1Text. The span
        // below indexes into this exact literal.
        String textString = "1. If you're an artist - digital or not - you can easily get into the NFT game. If you have created a really cool digital sticker, what are you going to do? Show on Dribbble? Now you can mint it to NFT. Not only sell, but also pay you a percentage every time the NFT is sold or changes hands, making sure that if your work gets super popular and balloons in value, you\u2019ll see some of that benefit.";
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(textString);
        // Characters 227 up to 291 (end exclusive), a 64-character run, are drawn in black. Any
        // edit to the paragraph before or inside that range changes which words are highlighted,
        // and a string shorter than 291 characters makes setSpan throw.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.BLACK), 227, 291, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        binding.message1Text.setText(spannableStringBuilder);
        binding.topImage.setImageResource(TutorialCourseNavigator.getBannerResId(TutorialCourseNavigator.whatIsNftIndex));
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

}
