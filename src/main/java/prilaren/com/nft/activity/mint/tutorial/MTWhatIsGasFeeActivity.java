/*
 * Shows the static tutorial page explaining gas fees. It only wires back navigation and loads the
 * top banner that the tutorial navigator gives for this page's index.
 */
package prilaren.com.nft.activity.mint.tutorial;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import prilaren.com.nft.config.TutorialCourseNavigator;
import prilaren.com.nft.databinding.ActivityMtWhatIsGasFeeBinding;
import prilaren.com.nft.utils.ActivityHelper;

public class MTWhatIsGasFeeActivity extends AppCompatActivity {

    private ActivityMtWhatIsGasFeeBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityHelper.configure(this);
        super.onCreate(savedInstanceState);

        binding = ActivityMtWhatIsGasFeeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setupViews();
    }

    private void setupViews() {

        binding.backButton.setOnClickListener(this::onBackClick);
        // The image resource comes from the navigator by index, so changing which banner this page
        // shows is done there rather than here.
        binding.topImage.setImageResource(TutorialCourseNavigator.getBannerResId(TutorialCourseNavigator.gasFeeIndex));
    }

    private void onBackClick(View view) {
        onBackPressed();
    }


}
