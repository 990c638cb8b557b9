/*
 * Shows the static tutorial page on keeping a blockchain wallet safe. It colours one word of a
 * fixed warning sentence and loads this page's banner through the tutorial navigator.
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
import prilaren.com.nft.databinding.ActivityMtKeepBlockchainWalletCourseBinding;
import prilaren.com.nft.utils.ActivityHelper;

public class MTKeepBlockchainWalletCourseActivity extends AppCompatActivity {

    private ActivityMtKeepBlockchainWalletCourseBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityHelper.configure(this);
        super.onCreate(savedInstanceState);

        binding = ActivityMtKeepBlockchainWalletCourseBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setupViews();
    }

    private void setupViews() {
        binding.backButton.setOnClickListener(this::onBackClick);
        // The span offsets below are tied to this exact literal: changing any text before the
        // coloured word moves the highlight.
        String string = "AppMaker never never get access to your Secret Recovery Phrase or your private key(s). ";
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(string);
        // Characters 9 up to 14 (end exclusive) are the first "never", right after "AppMaker ",
        // which is drawn in the accent colour.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF5D37")), 9, 14, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        binding.descriptionText.setText(spannableStringBuilder);
        binding.image.setImageResource(TutorialCourseNavigator.getBannerResId(TutorialCourseNavigator.keepSafetyIndex));
    }

    private void onBackClick(View view) {
        onBackPressed();
    }
}
