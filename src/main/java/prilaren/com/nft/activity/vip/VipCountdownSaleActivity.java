/*
 * Runs the in-app purchase countdown page on its own, without VipSaleBaseActivity. onCreate binds
 * prices, the feature carousel and the tips list, then starts the countdown from the configured
 * sale's start time, stamping that time on first entry. It then logs the entry with a region
 * label. The countdown ending, the back action and a purchase event that finds the user paid all
 * close the page with result -1, the value of RESULT_OK. Carousel polling follows onResume and
 * onPause, and onDestroy releases the timer and the event-bus registration.
 */
package prilaren.com.nft.activity.vip;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dranonix.nft.R;

import prilaren.com.nft.activity.RestoreProGuideActivity;
import prilaren.com.nft.adapter.AutoPollAdapter;
import prilaren.com.nft.adapter.ProTipsListAdapter;
import prilaren.com.nft.bean.Config;
import prilaren.com.nft.databinding.ActivityVipCountdownSaleBinding;
import prilaren.com.nft.event.BaseEvent;
import prilaren.com.nft.membership.BillingManager2;
import prilaren.com.nft.prefs.StatusData;
import prilaren.com.nft.config.ConfigManager;
import prilaren.com.nft.analytics.EventTracker;
import prilaren.com.nft.utils.AnalyticsHelper;
import prilaren.com.nft.utils.timer.CallbackTickTimer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 内购倒计时活动页
 **/
public class VipCountdownSaleActivity extends Activity {

    private ActivityVipCountdownSaleBinding binding;
    private CallbackTickTimer countdownTimer;

    /**
     * Read once when the activity object is built; it picks the region prices and the analytics
     * label.
     */
    private boolean isDomesticRegion = StatusData.getInstance().isDevelopedCountry();
    // 发达地区/其他地区
    private String regionLabel = "其他地区";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityVipCountdownSaleBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Must stay matched with EventBus.getDefault().unregister(this) in onDestroy.
        EventBus.getDefault().register(this);

        // Must run before the entry log, because bindContent sets regionLabel, and every event
        // name here ends with it.
        startSaleCountdown();
        EventTracker.logEvent("内购促销页_进入"+ "_" + regionLabel);
    }

    private void startSaleCountdown() {
        // 先绑定文本
        bindContent();

        Config.VipCountdownSale vipCountdownSale = ConfigManager.getInstance().getConfig().VipCountdownSale;
        long startTime = vipCountdownSale.getStartTimeMills();
        long curTimeMills = System.currentTimeMillis();
        // A start time of 0 is treated as not yet started. The current time is stored back on the
        // config object as the start, and the trigger event is logged only in that case.
        if (startTime == 0) {
            startTime = curTimeMills;
            vipCountdownSale.setStartTimeMills(curTimeMills);
            EventTracker.logEvent("内购促销_触发"+ "_" + regionLabel);
        }

        if (countdownTimer != null) {
            countdownTimer.cancel();
        }

        // Example: if the end falls two hours after the start and the page opens 30 minutes after
        // the start, leftTime is 5,400,000 ms and the timer runs for 5,400,500 ms.
        long endTime = vipCountdownSale.getEndTimeMills(startTime);
        long leftTime = endTime - curTimeMills;
        // 每秒回调一次，总时长多加 500ms
        countdownTimer = new CallbackTickTimer(leftTime + 500, 1000, new CallbackTickTimer.TickListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                updateCountdownDisplay(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                updateCountdownDisplay(0);
            }
        });
        countdownTimer.start();
    }

    private void bindContent() {
        // Domestic users get a region name from AnalyticsHelper; all others keep the literal
        // label.
        regionLabel = isDomesticRegion ? AnalyticsHelper.getRegionName(false) : "其他地区";

        // 价格
        String monthlyPrice = BillingManager2.getMonthlyPrice(isDomesticRegion);
        String yearlyPrice = BillingManager2.getYearlyOriginalPrice(isDomesticRegion);
        BillingManager2.getForeverVipPrice(isDomesticRegion);

        // The sale price is a fixed string per region, not read from billing.
        String saleActualPrice = isDomesticRegion ? "$9.99" : "$7.99";

        // 文案
        binding.tvPurchaseDetail.setText(getString(R.string.purchase_detail, monthlyPrice, yearlyPrice));

        binding.tvSalePrice.setText(saleActualPrice);
        binding.tvYearlyPrice.setText(yearlyPrice);

        // 轮播
        AutoPollAdapter autoPollAdapter = new AutoPollAdapter(this);
        autoPollAdapter.setData(ConfigManager.getInstance().getVipFeatures(), 2);
        binding.arvFeatures.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        binding.arvFeatures.setAdapter(autoPollAdapter);
        binding.arvFeatures.setHasFixedSize(true);

        // Unlike the festival pages, this tips list is given a JSON config path of its own.
        ProTipsListAdapter proTipsListAdapter = new ProTipsListAdapter(this, "config/vip_features_countdown_sale.json");
        binding.rvProTips.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        binding.rvProTips.setAdapter(proTipsListAdapter);
        binding.rvProTips.setHasFixedSize(true);
    }

    private void updateCountdownDisplay(long millis) {
        // At zero or below, the page returns -1, the same value as RESULT_OK, and closes.
        if (millis <= 0) {
            setResult(-1);
            finish();
            return;
        }

        // No day field is kept and hours wrap at 24, so 93,784,000 ms (26 h 3 min 4 s) shows as
        // 02:03:04.
        int seconds = (int) (millis / 1000);
        int minutes = seconds / 60;
        int hours = minutes / 60;
        hours %= 24;
        minutes %= 60;
        seconds %= 60;

        // Each unit is split into a tens digit and a units digit, e.g. 7 minutes gives "0" and
        // "7"; hours stay below 24 and minutes and seconds below 60, so two digits always suffice.
        binding.tvHourTens.setText(String.valueOf(hours / 10));
        binding.tvHourUnits.setText(String.valueOf(hours % 10));
        binding.tvMinuteTens.setText(String.valueOf(minutes / 10));
        binding.tvMinuteUnits.setText(String.valueOf(minutes % 10));
        binding.tvSecondTens.setText(String.valueOf(seconds / 10));
        binding.tvSecondUnits.setText(String.valueOf(seconds % 10));
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;

            case R.id.tvContinue:
                BillingManager2.subscribeProduct(this, "");
                // The click is logged every time, whether or not a purchase later succeeds;
                // success has its own event in updateVipState.
                EventTracker.logEvent("内购促销页_购买"+ "_" + regionLabel);
                break;

            case R.id.btnRestorePro:
                startActivity(new Intent(this, RestoreProGuideActivity.class));
                break;
        }
    }

    @Override
    protected void onDestroy() {

        // Cancelling first stops ticks from calling finish or touching the binding after destroy.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }

        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    @Override
    protected void onPause() {
        // The carousel scrolls only while the page is in the foreground: polling stops here and
        // restarts in onResume.
        binding.arvFeatures.stopPolling();
        super.onPause();
    }
    @Override
    protected void onResume() {
        super.onResume();
        binding.arvFeatures.startPolling();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateVipState(BaseEvent event) {
        // Only event type 1000 is handled, and the page closes only if isPaidOnly reports a paid
        // user. The success event also needs hasAccessTo(""). It is still logged after finish,
        // since finish does not end the method.
        if (event.getEventType() == 1000) {
            if (BillingManager2.isPaidOnly()) {
                setResult(RESULT_OK);
                finish();

                if (BillingManager2.hasAccessTo("")) {
                    EventTracker.logEvent("内购促销页_购买成功" + "_" + regionLabel);
                }
            }
        }
    }

}
