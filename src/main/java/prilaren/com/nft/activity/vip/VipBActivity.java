/*
 * Shows a plan picker with monthly, yearly and one-time options, reading prices from
 * BillingManager2 and starting the matching billing flow for the chosen plan. The screen registers
 * on the EventBus in onCreate and unregisters in onDestroy. In between, updateVipState closes the
 * screen when a type-1000 event arrives and access is granted. productId is the state shared
 * between purchase, which sets it, and updateVipState, which passes it on to the product unlock.
 * onResume separately closes the screen whenever isPaidOnly reports true.
 */
package prilaren.com.nft.activity.vip;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.dranonix.nft.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import prilaren.com.nft.activity.RestoreProGuideActivity;
import prilaren.com.nft.activity.mint.MTSettingActivity;
import prilaren.com.nft.databinding.ActivityVipBBinding;
import prilaren.com.nft.event.BaseEvent;
import prilaren.com.nft.membership.BillingManager2;
import prilaren.com.nft.prefs.StatusData;

/**
 * Paywall variant B of the onboarding split (fromMintType 22): monthly, yearly and one-time
 * plans. Like the other paywalls it returns RESULT_OK, on back as well as once access is granted.
 */
public class VipBActivity extends AppCompatActivity {
    private ActivityVipBBinding binding;
    private ViewGroup[] tabs;
    private int fromMintType;
    /**
     * Stays empty until a plan is bought here; if an access event arrives before any purchase on
     * this screen, updateVipState passes the empty value on.
     */
    private String productId = "";

    /**
     * A requestCode of 0 or less starts the screen without expecting a result.
     */
    public static void startForResult(Activity activity, int fromMintType, int requestCode) {
        Intent intent = new Intent(activity, VipBActivity.class);
        intent.putExtra("fromMintType", fromMintType);
        // Only a positive code goes through startActivityForResult, so a caller passing 0 gets no
        // onActivityResult call back.
        if (requestCode > 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityVipBBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Without this registration updateVipState never receives events; it is paired with the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
        fromMintType = getIntent().getIntExtra("fromMintType", 0);

        // One flag picks the price set for all three plans, so the tab prices and the detail text
        // always come from the same set.
        boolean localPricing = StatusData.getInstance().isDevelopedCountry();
        String monthly = BillingManager2.getMonthlyPrice(localPricing);
        String yearly = BillingManager2.getYearlyOriginalPrice(localPricing);
        binding.tvMonthlyPrice.setText(monthly);
        binding.tvYearPrice.setText(yearly);
        binding.tvOneTimePrice.setText(BillingManager2.getForeverVipPrice(localPricing));
        // The detail text is formatted with the same monthly and yearly strings that the tabs
        // show, so the two stay in step.
        binding.tvContent.setText(getString(R.string.purchase_detail, monthly, yearly));
        binding.tabYearlySale.setVisibility(View.GONE);

        // The array order fixes the index used everywhere else: 0 monthly, 1 yearly, 2 one-time,
        // matching the branches in purchase.
        tabs = new ViewGroup[]{binding.tabMonthly, binding.tabYearly, binding.tabOneTime};
        for (int i = 0; i < tabs.length; i++) {
            // The loop index is copied into a final local so each click lambda keeps its own tab
            // number.
            final int index = i;
            tabs[i].setOnClickListener(v -> {
                // A tap on the selected plan buys it; on another plan it only selects it.
                if (v.isSelected()) {
                    purchase(index);
                } else {
                    selectTab(index);
                }
            });
        }
        // Yearly is preselected, so Continue always has exactly one tab to buy.
        selectTab(1);
        binding.tvContinue.setOnClickListener(v -> {
            // selectTab leaves exactly one tab selected, so this loop starts at most one purchase.
            for (int i = 0; i < tabs.length; i++) {
                if (tabs[i].isSelected()) {
                    purchase(i);
                }
            }
        });
        binding.ivBack.setOnClickListener(v -> onBackPressed());
        binding.btnRestorePro.setOnClickListener(v -> startActivity(new Intent(this, RestoreProGuideActivity.class)));
        binding.tvTerms.setOnClickListener(v -> MTSettingActivity.openTermsOfUse(this));
        binding.tvPrivacy.setOnClickListener(v -> MTSettingActivity.openPrivacyPolicy(this));
        VipFeatureDispatcher.applyFeatureUnlock(fromMintType);
    }

    /**
     * Marks the chosen tab and each of its direct children as selected, so selector drawables on
     * the child views change too; grandchildren are not touched.
     */
    private void selectTab(int index) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
            for (int j = 0; j < tabs[i].getChildCount(); j++) {
                tabs[i].getChildAt(j).setSelected(i == index);
            }
        }
    }

    /**
     * Index 0 and 1 start subscriptions; any other index falls through to the one-time product,
     * which is bought as an in-app purchase instead.
     */
    private void purchase(int index) {
        if (index == 0) {
            productId = "com.dranonix.nft.monthly";
            BillingManager2.subscribeProduct(this, productId);
        } else if (index == 1) {
            productId = "com.dranonix.nft.yearly";
            BillingManager2.subscribeProduct(this, productId);
        } else {
            productId = "com.dranonix.nft.vipforever";
            BillingManager2.purchaseInApp(this, productId);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateVipState(BaseEvent event) {
        // Other event types, or type 1000 while BillingManager2 reports no access, leave the
        // screen open.
        if (event.getEventType() == 1000 && BillingManager2.hasAnyAccess()) {
            setResult(Activity.RESULT_OK);
            // finish only schedules the close, so the unlock call below still runs in this method.
            finish();
            VipFeatureDispatcher.applyProductUnlock(fromMintType, productId, false, false);
        }
    }

    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This check runs on every resume, including the first one after onCreate and the return
        // from the billing or restore screens.
        if (BillingManager2.isPaidOnly()) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
