/*
 * Shows the add-to-wallet tutorial page. onCreate prepares the window, inflates the binding and
 * only then calls initViews, which needs the binding to exist. The back button pops this screen,
 * and the banner comes from TutorialCourseNavigator's addToMetaMaskIndex entry. The my-NFT button
 * returns to MTMainActivity with the isFromMinting extra set.
 */
package prilaren.com.nft.activity.mint.tutorial;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import prilaren.com.nft.activity.mint.MTMainActivity;
import prilaren.com.nft.config.TutorialCourseNavigator;
import prilaren.com.nft.databinding.ActivityMtAddNftMetamaskBinding;
import prilaren.com.nft.utils.ActivityHelper;

public class MTAddNFTToMetaMaskCourseActivity extends AppCompatActivity {

    private ActivityMtAddNftMetamaskBinding binding;

    private void initViews() {
        binding.backButton.setOnClickListener(this::onBackClick);
        binding.tvBtnMyNft.setOnClickListener(this::openMainActivity);

        binding.topImage.setImageResource(TutorialCourseNavigator.getBannerResId(TutorialCourseNavigator.addToMetaMaskIndex));
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    private void openMainActivity(View v) {
        Intent intent = new Intent(this, MTMainActivity.class);
        intent.putExtra("isFromMinting", true);
        // FLAG_ACTIVITY_CLEAR_TOP reuses an MTMainActivity already in the back stack and finishes
        // the activities above it, this one included, instead of stacking a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityHelper.prepareWindow(this);
        super.onCreate(savedInstanceState);
        binding = ActivityMtAddNftMetamaskBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        initViews();
    }

}
