/*
 * Shows the static tutorial page on setting an NFT on OpenSea. It wires the back button and loads
 * this page's banner through the tutorial navigator.
 */
package prilaren.com.nft.activity.mint.tutorial;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import prilaren.com.nft.config.TutorialCourseNavigator;
import prilaren.com.nft.databinding.ActivityMtSetNftOnOpenseaBinding;
import prilaren.com.nft.utils.ActivityHelper;

public class MTSetNFTOnOpenSeaActivity extends AppCompatActivity {

    private ActivityMtSetNftOnOpenseaBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityHelper.configure(this);
        super.onCreate(savedInstanceState);

        binding = ActivityMtSetNftOnOpenseaBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setupViews();
    }

    private void setupViews() {
        binding.ivBtnBack.setOnClickListener(this::onBackClick);
        // The top image is looked up by this page's index in the shared tutorial navigator, as on
        // the other tutorial pages.
        binding.ivTop.setImageResource(TutorialCourseNavigator.getBannerResId(TutorialCourseNavigator.setOnOpenSeaIndex));
    }

    private void onBackClick(View view) {
        onBackPressed();
    }
}
