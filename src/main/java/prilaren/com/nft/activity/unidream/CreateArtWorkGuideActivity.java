/*
 * Guide screen shown before AI art creation: a looping carousel of four sample images plus a start
 * button. Start opens CreateLoadingActivity, or the VIP page when there is neither paid access nor
 * a creation left today, and stays open underneath. The VIP badge on the start button follows that
 * same rule and is refreshed at creation, on every resume, and on EventBus event 1000, which is
 * delivered on the main thread.
 */
package prilaren.com.nft.activity.unidream;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import analytics.EventTracker;

import com.dranonix.nft.R;

import java.util.ArrayList;
import java.util.List;

import prilaren.com.nft.activity.vip.VipActivity;
import prilaren.com.nft.adapter.unidream.CreateArtWorkFeatureAdapter;
import prilaren.com.nft.databinding.ActivityCreateArtWorkGuideBinding;
import prilaren.com.nft.event.BaseEvent;
import prilaren.com.nft.membership.BillingManager2;
import prilaren.com.nft.p5js.AiCreateManager;
import prilaren.com.nft.utils.DensityUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CreateArtWorkGuideActivity extends AppCompatActivity {
    private ActivityCreateArtWorkGuideBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityCreateArtWorkGuideBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        EventBus.getDefault().register(this);
        bindViews();

    }

    private void bindViews() {
        binding.ivBtnBack.setOnClickListener(this::onCloseClick);
        binding.tvBtnEdit.setOnClickListener(this::onStartClick);
        // Posted because the carousel height depends on the measured height of the container.
        binding.rlContain.post(this::setupFeatureList);
        updateVipHint();
    }

    private void onCloseClick(View v) {
        onBackPressed();
    }

    private void onStartClick(View v) {
        EventTracker.trackAiArtGuideStart();
        if (!BillingManager2.hasAnyAccess() && !AiCreateManager.getInstance().canCreateToday()) {
            VipActivity.startVipFromMint(this, 18, 0);
        } else {
            // Unlike the preview screen, the guide does not finish, so back from the loading
            // screen returns here.
            startActivity(new Intent(this, CreateLoadingActivity.class));
        }
    }

    private void setupFeatureList() {
        // The carousel takes the container height minus 70 dp, capped at 330 dp. At density 3 a
        // 1500 px container gives 1500 - 210 = 1290, cut to 990.
        int residueHeight = binding.rlContain.getHeight() - DensityUtils.dp(70);
        if (residueHeight > DensityUtils.dp(330)) {
            residueHeight = DensityUtils.dp(330);
        }

        ViewGroup.LayoutParams layoutParams = binding.bannerViewPager.getLayoutParams();
        layoutParams.height = residueHeight;
        binding.bannerViewPager.setLayoutParams(layoutParams);

        List<Integer> data = new ArrayList<>();
        data.add(R.drawable.create_artwork1);
        data.add(R.drawable.create_artwork2);
        data.add(R.drawable.create_artwork3);
        data.add(R.drawable.create_artwork4);

        // Reveal width on each side is a seventh of the screen width less 30 dp; at 1080 px and
        // density 3 that is (1080 - 90) / 7 = 141 px.
        int featureWidth = (int) (((float) DensityUtils.screenWidth() - (float) DensityUtils.dp(30)) / 7);
        binding.bannerViewPager.setPageMargin(4).setAutoPlay(true).setCanLoop(true).setPageStyle(8)
                .setScrollDuration(300).setRevealWidth(featureWidth, featureWidth);

        CreateArtWorkFeatureAdapter adapter = new CreateArtWorkFeatureAdapter(this);

        binding.bannerViewPager.setAdapter(adapter).create(data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateVipHint();
    }

    private void updateVipHint() {
        boolean showVip = !BillingManager2.hasAnyAccess() && !AiCreateManager.getInstance().canCreateToday();
        binding.ivVip.setVisibility(showVip ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateVipState(BaseEvent event) {
        if (event.getEventType() == 1000) {
            updateVipHint();
        }
    }
}
