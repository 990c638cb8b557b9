/*
 * Airdrop info page: buttons open fixed social and website URLs, a horizontal item list polls
 * while the page is in the foreground, and a floating header appears once the page scrolls far
 * enough. After the first layout, measureAnchor records the floating header's screen Y and only
 * then attaches the scroll listener; each scroll compares headerAnchor's current screen Y with it.
 * Polling stops in onPause and restarts in onResume.
 */
package prilaren.com.nft.activity.mint;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import prilaren.com.nft.adapter.mint.MTAirDropUniBabyItem;
import prilaren.com.nft.databinding.ActivityMtNftAirdropBinding;
import prilaren.com.nft.utils.AppUtils;
import prilaren.com.nft.view.ObservableScrollView;

public class MTNftAirdropActivity extends AppCompatActivity {

    private ActivityMtNftAirdropBinding binding;

    private boolean hasScrolled = false;
    /**
     * Screen Y of the floating header, measured once after layout; 0 until then.
     */
    private int anchorY;

    private void onBackClick(View view) {
        finish();
    }

    private void onTweetClick(View view) {
        AppUtils.openUrl(this, "https://twitter.com/ExampleStudio/status/1000000000000000000");
    }

    private void onDiscordClick(View view) {
        AppUtils.openUrl(this, "https://discord.gg/exampleinvite");
    }

    private void onWebsiteClick(View view) {
        AppUtils.openUrl(this, "http://studio.example/");
    }

    private void onTwitterClick(View view) {
        AppUtils.openUrl(this, "https://twitter.com/ExampleStudio");
    }

    private void onDiscordJoinClick(View view) {
        AppUtils.openUrl(this, "https://discord.gg/exampleinvite");
    }

    private void onSiteLinkClick(View view) {
        AppUtils.openUrl(this, "http://studio.example/");
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMtNftAirdropBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setupViews();
    }

    private void setupViews() {
        binding.back.setOnClickListener(this::onBackClick);
        binding.tweet.setOnClickListener(this::onTweetClick);
        binding.discord.setOnClickListener(this::onDiscordClick);
        binding.website.setOnClickListener(this::onWebsiteClick);
        binding.twitter.setOnClickListener(this::onTwitterClick);
        binding.discordJoin.setOnClickListener(this::onDiscordJoinClick);
        binding.siteLink.setOnClickListener(this::onSiteLinkClick);

        // Starts hidden; post defers measuring until after layout, when getLocationOnScreen gives
        // the laid-out position.
        binding.floatingHeader.setVisibility(View.INVISIBLE);
        binding.floatingHeader.post(this::measureAnchor);

        MTAirDropUniBabyItem adapter = new MTAirDropUniBabyItem(this);
        binding.babyList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        binding.babyList.setAdapter(adapter);
        // The list opens at item 6000 rather than at the start.
        binding.babyList.scrollToPosition(6000);
        binding.babyList.startPolling();
    }

    private void measureAnchor() {
        int location[] = new int[2];
        binding.floatingHeader.getLocationOnScreen(location);
        anchorY = location[1];

        // Attached only after anchorY is set, so no scroll compares against the unmeasured 0.
        binding.scrollView.setScrollViewListener(this::onScrollChanged);
    }

    // Shows the floating header once the anchor view scrolls above it
    private void onScrollChanged( ObservableScrollView scrollView,  int x, int y,  int oldX, int oldY) {
        int location[] = new int[2];
        binding.headerAnchor.getLocationOnScreen(location);

        // Example: with anchorY 300, headerAnchor at 250 shows the header; scrolling back until it
        // sits at 320 hides it.
        if (location[1] < anchorY) {
            binding.floatingHeader.setVisibility(View.VISIBLE);
        } else {
            binding.floatingHeader.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onPause() {
        // Polling runs only while the page is in the foreground.
        binding.babyList.stopPolling();
        super.onPause();
    }

    @Override
    protected void onResume() {
        binding.babyList.startPolling();
        super.onResume();
    }
}
