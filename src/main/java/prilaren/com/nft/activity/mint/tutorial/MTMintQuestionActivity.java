/*
 * Shows the static tutorial page answering a minting question. It only wires up back navigation
 * and loads the banner that the tutorial navigator gives for this page's index.
 */
package prilaren.com.nft.activity.mint.tutorial;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import prilaren.com.nft.config.TutorialCourseNavigator;
import prilaren.com.nft.databinding.ActivityMtMintQuestionBinding;
import prilaren.com.nft.utils.ActivityHelper;

public class MTMintQuestionActivity extends AppCompatActivity {

    private ActivityMtMintQuestionBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityHelper.configure(this);
        super.onCreate(savedInstanceState);

        binding = ActivityMtMintQuestionBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setupViews();
    }

    private void setupViews() {

        binding.backButton.setOnClickListener(this::onBackClick);
        // The banner comes from the shared navigator by index rather than from a fixed resource.
        binding.image.setImageResource(TutorialCourseNavigator.getBannerResId(TutorialCourseNavigator.mintQuestionIndex));
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

}
