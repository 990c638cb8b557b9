/*
 * Shared base for the festival sale pages. onCreate registers with the event bus, derives saleTag
 * from the concrete class and logs the entry. Each subclass then sets its content view and calls
 * setupBanner, which sizes the banner and fills the feature carousel, the tips list and the price.
 * onResume and onPause start and stop the carousel, a type-1000 event closes the page once the
 * user is paid, and back closes it. Every log name is built from the region, saleTag and an action
 * suffix.
 */
package prilaren.com.nft.activity.vip;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dranonix.nft.R;

import prilaren.com.nft.activity.RestoreProGuideActivity;
import prilaren.com.nft.adapter.AutoPollAdapter;
import prilaren.com.nft.adapter.ProTipsSaleAdapter;
import prilaren.com.nft.event.BaseEvent;
import prilaren.com.nft.membership.BillingManager2;
import prilaren.com.nft.prefs.StatusData;
import prilaren.com.nft.config.ConfigManager;
import prilaren.com.nft.analytics.EventTracker;
import prilaren.com.nft.utils.DensityUtils;
import prilaren.com.nft.view.AutoPollRecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class VipSaleBaseActivity extends Activity {

    /**
     * Read once when the object is built; it chooses the price and the region prefix of every log
     * name.
     */
    protected boolean isDomesticRegion = StatusData.getInstance().isDevelopedCountry();
    /**
     * Stays null until setupBanner runs, which is why onResume and onPause check it.
     */
    protected AutoPollRecyclerView featuresView;
    // 给内购页面打点用
    protected String saleTag;

    /**
     * Needs a content view holding tabBanner, arvFeatures and rvProTips, so subclasses call it
     * after setContentView; otherwise findViewById returns null.
     */
    protected void setupBanner(TextView tvFullDigit, TextView tvActualPrice) {
        View tabBanner = findViewById(R.id.tabBanner);
        ViewGroup.LayoutParams layoutParams = tabBanner.getLayoutParams();
        layoutParams.width = DensityUtils.getScreenWidth();
        // Keeps a 750:460 aspect, multiplying before dividing so integer division loses little,
        // e.g. 1080 px wide gives 496,800 / 750 = 662 px high.
        layoutParams.height = layoutParams.width * 460 / 750;
        tabBanner.setLayoutParams(layoutParams);
        // Returning false leaves long presses unconsumed.
        tabBanner.setOnLongClickListener(v -> false);

        featuresView = findViewById(R.id.arvFeatures);
        AutoPollAdapter autoPollAdapter = new AutoPollAdapter(this);
        autoPollAdapter.setData(ConfigManager.getInstance().getVipFeatures(), 0);
        featuresView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        featuresView.setAdapter(autoPollAdapter);
        featuresView.setHasFixedSize(true);

        RecyclerView rvProTips = findViewById(R.id.rvProTips);

        ProTipsSaleAdapter proTipsAdapter = new ProTipsSaleAdapter(this);
        rvProTips.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rvProTips.setAdapter(proTipsAdapter);
        rvProTips.setHasFixedSize(true);

        // Fixed price strings per region rather than billing data.
        String actualPrice = isDomesticRegion ? "$13.99" : "$9.99";
        tvActualPrice.setText(actualPrice);
    }

    protected void refreshSaleContent() {
        // finish only schedules the close, so the success event after it is still logged.
        if (BillingManager2.isPaidOnly()) {
            finish();
            EventTracker.logEvent( (isDomesticRegion ? "发达地区" : "其他地区") + "_" + saleTag + "_活动内购页_购买成功");
        }
    }

    @Override
    public void onBackPressed() {
        // Closes without setting a result, unlike the countdown sale page.
        finish();
        EventTracker.logEvent( (isDomesticRegion ? "发达地区" : "其他地区") + "_" + saleTag + "_活动内购页_关闭");
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;

            case R.id.tvUnlock:
                break;

            case R.id.tvGuide:
                startActivity(new Intent(VipSaleBaseActivity.this, RestoreProGuideActivity.class));
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must stay matched with EventBus.getDefault().unregister(this) in onDestroy.
        EventBus.getDefault().register(this);

        // Runs inside super.onCreate, before the subclass sets its layout, and any subclass not
        // listed is tagged "无活动". The entry event is logged here, so VipCountdownActivity counts
        // an entry even when it then finishes because no sale is running.
        if (this instanceof VipChristmasActivity) {
            saleTag = "圣诞";
        } else if (this instanceof VipNewYearActivity) {
            saleTag = "新年";
        } else if (this instanceof VipCountdownActivity){
            saleTag = "倒计时";
        } else {
            saleTag = "无活动";
        }
        EventTracker.logEvent( (isDomesticRegion ? "发达地区" : "其他地区") + "_" + saleTag + "_活动内购页_进入");
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (featuresView != null) {
            featuresView.startPolling();
        }
    }

    @Override
    protected void onPause() {
        if (featuresView != null) {
            featuresView.stopPolling();
        }

        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so no further event is delivered to the closing
        // page.
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateVipState(BaseEvent event) {
        // Other event types are ignored.
        if (event.getEventType() == 1000) {
            refreshSaleContent();
        }
    }

}
