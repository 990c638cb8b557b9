/*
 * Store screen that offers three VIP plans (monthly, yearly, lifetime) priced from
 * BillingManager2, plus a countdown entry and sale dialogs for a time-limited discount. The first
 * tap on a plan row selects it and a second tap buys it. A purchase records its product id in
 * productId and hands off to BillingManager2. The result comes back as a BaseEvent of type 1000,
 * after which handleVipPurchased logs the purchase and closes the screen. A TickTimer drives the
 * countdown text in both the entry and any open DiscountDialog, hiding both when time runs out or
 * access is granted. Back may divert into a discount or free-limit sale dialog before the activity
 * finishes with RESULT_OK.
 */
package prilaren.com.nft.activity.mint;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.dranonix.nft.R;

import java.util.Locale;

import analytics.EventTracker;

import prilaren.com.nft.activity.activitylauncher.ActivityLauncher;
import prilaren.com.nft.activity.vip.VipCountdownSaleActivity;
import prilaren.com.nft.bean.Config;
import prilaren.com.nft.config.ConfigManager;
import prilaren.com.nft.databinding.ActivityMtShopBinding;
import prilaren.com.nft.dialog.freelimit.FreeLimitGifDialog;
import prilaren.com.nft.dialog.mint.DiscountDialog;
import prilaren.com.nft.event.BaseEvent;
import prilaren.com.nft.membership.BillingManager2;
import prilaren.com.nft.prefs.StatusData;
import prilaren.com.nft.utils.AnalyticsHelper;
import prilaren.com.nft.utils.timer.TickTimer;
import prilaren.com.nft.view.CustomScrollView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MTShopActivity extends Activity {
    ActivityMtShopBinding binding;

    /**
     * Ticks once a second while a discount runs. It is kept so a restart or granted access can
     * cancel it, and it is null when none is running.
     */
    private TickTimer countdownTimer;

    /**
     * Latest discount dialog, kept so timer ticks can push the countdown into it and granted
     * access can dismiss it. It stays set after the dialog closes.
     */
    private DiscountDialog purchaseDialog;
    /**
     * Product id of the last purchase started. It is empty until then, and an empty id matches no
     * case in logProductPurchase, so nothing is logged.
     */
    protected String productId = "";
    /**
     * Read once when the activity object is created and passed to every price lookup; it also
     * decides whether regionLabel is looked up or left at the fixed fallback.
     */
    protected boolean usePricing = StatusData.getInstance().isDevelopedCountry();
    protected String regionLabel = "其他地区";

    /**
     * Finish action of the free-limit dialog: closes it and starts the countdown sale screen for a
     * result.
     */
    private void onFreeLimitConfirm(FreeLimitGifDialog dialog) {
        dialog.dismiss();
        Intent i = new Intent(this, VipCountdownSaleActivity.class);
        ActivityLauncher.with(this).startActivityForResult(i, this::onCountdownResult);
    }

    /**
     * Result code and data are ignored, so returning from the sale screen always closes the shop
     * with RESULT_OK.
     */
    private void onCountdownResult(int resultCode, Intent data) {
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * shouldCloseOnDismiss is true only from onBackPressed, so closing the dialog then ends the
     * activity; opened from the countdown entry, the shop stays open.
     */
    private void showSaleDialog(boolean shouldCloseOnDismiss) {
        // The entry is hidden while the dialog opens, and onProgress fades it back in with alpha
        // equal to progress.
        binding.countdownEntry.setVisibility(View.INVISIBLE);
        purchaseDialog = new DiscountDialog(this);
        purchaseDialog.setListener(new DiscountDialog.DiscountListener() {
            @Override
            public void onProgress(float progress) {
                binding.countdownEntry.setVisibility(View.VISIBLE);
                binding.countdownEntry.setAlpha(progress);
            }

            @Override
            public void onClose() {
                if (shouldCloseOnDismiss) {
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
        purchaseDialog.show();
        // Targets are set after show and point at the centre of the gift icon, measured from the
        // entry's origin. Entry x 600 and icon width 80 give 600 + 40 = 640; integer division
        // rounds odd sizes down.
        purchaseDialog.setTargetX((int) (binding.countdownEntry.getX() + binding.ivGift.getWidth() / 2));
        purchaseDialog.setTargetY((int) (binding.countdownEntry.getY() + binding.ivGift.getHeight() / 2));
        EventTracker.trackHalfPriceYearlyActivityPopupPurchase();
    }

    /**
     * With access, the entry is hidden, the timer is cancelled and nulled, and any dialog is
     * animated away. Without access, the entry shows only while the discount dialog should show.
     */
    private void updateCountdownVisibility() {
        if (BillingManager2.hasAnyAccess()) {
            binding.countdownEntry.setVisibility(View.INVISIBLE);
            if (countdownTimer != null) {
                countdownTimer.cancel();
                countdownTimer = null;
            }
            if (purchaseDialog != null) {
                purchaseDialog.animateDismiss();
            }
        } else if (DiscountDialog.shouldShow(false)) {
            binding.countdownEntry.setVisibility(View.VISIBLE);
        } else {
            binding.countdownEntry.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Clears all three rows and their checks, then selects the row for index 0 (monthly), 1
     * (yearly) or 2 (lifetime). Any other index leaves none selected, which onPurchaseClick treats
     * as lifetime.
     */
    private void selectPlan(int index) {
        boolean monthlySelected = false;
        boolean yearlySelected = false;
        boolean lifetimeSelected = false;

        if (index == 0) {
            monthlySelected = true;
        } else if (index == 1) {
            yearlySelected = true;
        } else if (index == 2) {
            lifetimeSelected = true;
        }

        binding.monthlyPlan.setSelected(false);
        binding.monthlyPlanCheck.setSelected(false);
        binding.yearlyPlan.setSelected(false);
        binding.yearlyPlanCheck.setSelected(false);
        binding.lifetimePlan.setSelected(false);
        binding.lifetimePlanCheck.setSelected(false);

        if (monthlySelected) {
            binding.monthlyPlan.setSelected(true);
            binding.monthlyPlanCheck.setSelected(true);
        }
        if (yearlySelected) {
            binding.yearlyPlan.setSelected(true);
            binding.yearlyPlanCheck.setSelected(true);
        }
        if (lifetimeSelected) {
            binding.lifetimePlan.setSelected(true);
            binding.lifetimePlanCheck.setSelected(true);
        }
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, MTShopActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Does nothing when no discount is running. An existing timer is cancelled first so two timers
     * never write into the same views.
     */
    private void startCountdownTimer() {
        if (DiscountDialog.shouldShow(false)) {
            long initialMillis = DiscountDialog.getRemainingTime();
            if (countdownTimer != null) {
                countdownTimer.cancel();
                countdownTimer = null;
            }
            countdownTimer = new TickTimer(initialMillis, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Ticks can still arrive after the activity starts closing; returning early
                    // keeps them off the views.
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    // The text comes from DiscountDialog's own clock rather than
                    // millisUntilFinished. Reaching "00:00:00" hides the entry and dialog even
                    // before onFinish fires.
                    String remaining = DiscountDialog.formatRemainingTime();
                    if (purchaseDialog != null) {
                        purchaseDialog.setCountdown(remaining);
                    }
                    binding.tvCountdown.setText(remaining);
                    if (remaining.equals("00:00:00")) {
                        binding.countdownEntry.setVisibility(View.INVISIBLE);
                        if (purchaseDialog != null) {
                            purchaseDialog.animateDismiss();
                        }
                    }
                }

                @Override
                public void onFinish() {
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    binding.countdownEntry.setVisibility(View.INVISIBLE);
                    if (purchaseDialog != null) {
                        purchaseDialog.animateDismiss();
                    }
                }
            };
            countdownTimer.start();
        }
    }

    private void bindClickListeners() {
        binding.btnPurchase.setOnClickListener(this::onPurchaseClick);
        binding.monthlyPlan.setOnClickListener(this::onMonthlyPlanClick);
        binding.yearlyPlan.setOnClickListener(this::onYearlyPlanClick);
        binding.lifetimePlan.setOnClickListener(this::onLifetimePlanClick);
        binding.btnFloatingPurchase.setOnClickListener(this::onFloatingPurchaseClick);
        binding.btnSeePlans.setOnClickListener(this::onScrollToPlans);
        // The floating bar hides once the scrolled position of the floating button passes the
        // inline purchase button. With the floating button at y 1500 and the inline one at 1800, a
        // scroll of 400 gives 1900 > 1800 and hides it.
        binding.scrollView.setOnScrollChanged(new CustomScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int x, int y, int oldx, int oldy) {
                Log.d("VipActivity", "onScroll: " + y + ", " + oldy);
                if (y + binding.btnFloatingPurchase.getY() > binding.btnPurchase.getY()) {
                    binding.floatingPurchaseBar.setVisibility(View.INVISIBLE);
                } else {
                    binding.floatingPurchaseBar.setVisibility(View.VISIBLE);
                }
            }
        });
        binding.btnBack.setOnClickListener(this::onBackClick);
        binding.btnPurchase.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });
        binding.countdownEntry.setOnClickListener(this::onCountdownClick);
    }

    /**
     * The "US$" check looks only at the monthly price but strips the first two characters from all
     * three, turning "US$4.99" into "$4.99". A failure is printed, and each price is shown as far
     * as it was stripped.
     */
    private void loadPrices() {
        regionLabel = usePricing ? AnalyticsHelper.getRegionLabel(false) : "其他地区";
        String monthlyPrice = BillingManager2.getMonthlyPrice(usePricing);
        String yearlyPrice = BillingManager2.getYearlyOriginalPrice(usePricing);
        String lifetimePrice = BillingManager2.getForeverVipPrice(usePricing);
        if (monthlyPrice.startsWith("US$")) {
            try {
                monthlyPrice = monthlyPrice.substring(2);
                yearlyPrice = yearlyPrice.substring(2);
                lifetimePrice = lifetimePrice.substring(2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        showPrices(monthlyPrice, yearlyPrice, lifetimePrice);
        // The yearly plan is the default selection once prices are shown.
        selectPlan(1);
    }

    private void initViews() {
        Glide.with(this).load(R.drawable.purchase_icon_gift).into(binding.ivGift);
        // Order matters: prices, then the timer, then visibility. If access is already held,
        // updateCountdownVisibility cancels the just-started timer right away.
        loadPrices();
        startCountdownTimer();
        updateCountdownVisibility();
        EventTracker.trackStoreEnter();
        EventTracker.trackPurchaseSummaryEnter();
    }

    private boolean isVip() {
        return BillingManager2.hasAnyAccess();
    }

    /**
     * Buys whichever row is selected; with none selected, lifetime is bought.
     */
    private void onPurchaseClick(View v) {
        if (binding.yearlyPlan.isSelected()) {
            purchaseYearly();
        } else if (binding.monthlyPlan.isSelected()) {
            purchaseMonthly();
        } else {
            purchaseLifetime();
        }
    }

    /**
     * The first tap on an unselected row selects it, and tapping the selected row buys that plan.
     * The yearly and lifetime handlers follow the same rule.
     */
    private void onMonthlyPlanClick(View v) {
        if (binding.monthlyPlan.isSelected()) {
            purchaseMonthly();
        } else {
            selectPlan(0);
        }
    }

    private void onYearlyPlanClick(View v) {
        if (binding.yearlyPlan.isSelected()) {
            purchaseYearly();
        } else {
            selectPlan(1);
        }
    }

    private void onLifetimePlanClick(View v) {
        if (binding.lifetimePlan.isSelected()) {
            purchaseLifetime();
        } else {
            selectPlan(2);
        }
    }

    /**
     * Always buys yearly, whatever row is selected.
     */
    private void onFloatingPurchaseClick(View v) {
        purchaseYearly();
    }

    /**
     * Scrolls down by the header's height so the plan rows reach the top of the view.
     */
    private void onScrollToPlans(View v) {
        int height = binding.headerLayout.getHeight();
        binding.scrollView.smoothScrollTo(0, height);
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    private void onCountdownClick(View v) {
        showSaleDialog(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateVipState(BaseEvent event) {
        // Type 1000 is the only event acted on; handleVipPurchased checks access itself before
        // closing.
        if (event.getEventType() == 1000) {
            handleVipPurchased();
        }
    }

    protected void logProductPurchase(String productId) {
        switch (productId) {
            case "com.dranonix.nft.yearly":
                EventTracker.trackStoreHomeYearlySuccess();
                EventTracker.trackPurchaseSummaryTotalYearly();
                break;
            case "com.dranonix.nft.vipforever":
                EventTracker.trackStoreHomeOnceSuccess();
                EventTracker.trackPurchaseSummaryTotalOnce();
                break;
            case "com.dranonix.nft.monthly":
                EventTracker.trackStoreHomeMonthlySuccess();
                EventTracker.trackPurchaseSummaryTotalMonthly();
                break;
        }
    }

    /**
     * Runs on each event 1000 but acts only once BillingManager2 reports access: it logs the last
     * productId, sets RESULT_OK and finishes.
     */
    protected void handleVipPurchased() {
        if (isVip()) {
            logProductPurchase(productId);
            setResult(Activity.RESULT_OK);
            updateCountdownVisibility();
            finish();
        }
    }

    protected void purchaseMonthly() {
        productId = "com.dranonix.nft.monthly";
        BillingManager2.subscribeProduct(MTShopActivity.this, "com.dranonix.nft.monthly");
    }

    protected void purchaseLifetime() {
        productId = "com.dranonix.nft.vipforever";
        BillingManager2.purchaseInApp(MTShopActivity.this, "com.dranonix.nft.vipforever");
    }

    protected void purchaseYearly() {
        productId = "com.dranonix.nft.yearly";
        BillingManager2.subscribeProduct(MTShopActivity.this, "com.dranonix.nft.yearly");
    }

    /**
     * Each localized template is filled with its price, and the price is found in the result and
     * made bold. A template "%s / month" with "$4.99" gives "$4.99 / month" and a bold span 0 to
     * 5. indexOf takes the first match, so the price must appear in the formatted text.
     */
    protected void showPrices(String productPriceMonth, String productPriceYear, String productPriceForever) {
        String displayString = String.format(Locale.getDefault(), getString(R.string.purchase_monthly), productPriceMonth);
        int priceStartIndex = displayString.indexOf(productPriceMonth);
        int priceEndIndex = priceStartIndex + productPriceMonth.length();
        SpannableStringBuilder builder = new SpannableStringBuilder(displayString);
        builder.setSpan(new StyleSpan(Typeface.BOLD), priceStartIndex, priceEndIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        binding.tvMonthlyPrice.setText(builder);

        displayString = String.format(Locale.getDefault(), getString(R.string.purchase_yearly), productPriceYear);
        priceStartIndex = displayString.indexOf(productPriceYear);
        priceEndIndex = priceStartIndex + productPriceYear.length();
        builder = new SpannableStringBuilder(displayString);
        builder.setSpan(new StyleSpan(Typeface.BOLD), priceStartIndex, priceEndIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        binding.tvYearlyPrice.setText(builder);

        displayString = String.format(Locale.getDefault(), getString(R.string.purchase_one_time), productPriceForever);
        priceStartIndex = displayString.indexOf(productPriceForever);
        priceEndIndex = priceStartIndex + productPriceForever.length();
        builder = new SpannableStringBuilder(displayString);
        builder.setSpan(new StyleSpan(Typeface.BOLD), priceStartIndex, priceEndIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        binding.tvOneTimePrice.setText(builder);

        binding.tvYearlyPerMonth.setText(String.format(Locale.getDefault(), getString(R.string.purchase_price_monthly), "$3.75"));
        binding.tvYearlyTotal.setText(productPriceYear);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Back passes through up to two sale offers before leaving. The discount dialog comes first if
     * it should show, and closing it then finishes the activity.
     */
    @Override
    public void onBackPressed() {
        boolean shouldShowSale = DiscountDialog.shouldShow(false);
        if (shouldShowSale) {
            showSaleDialog(true);
            return;
        }
        boolean shouldShowSale1 = false;
        Config.VipCountdownSale vipSale = ConfigManager.getInstance().getConfig().VipCountdownSale;
        if (vipSale != null) {
            long initTime = vipSale.getStartTimeMills();
            // A start time of -1 is replaced by 0 and no offer is made on this press. Otherwise
            // the free-limit dialog shows only when isSecondOpenSale and isOpenSale both return
            // true.
            if (initTime == -1L) {
                vipSale.setStartTimeMills(0L);
            } else {
                if (vipSale.isSecondOpenSale(initTime) && vipSale.isOpenSale()) {
                    shouldShowSale1 = true;
                }
            }
        }
        if (shouldShowSale1) {
            FreeLimitGifDialog dialog = new FreeLimitGifDialog(this);
            dialog.setFinishListener(() -> onFreeLimitConfirm(dialog));
            dialog.show();
        } else {
            // When no offer applies, the shop closes with RESULT_OK.
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMtShopBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Registered after inflation because updateVipState's path reads binding.
        EventBus.getDefault().register(this);
        initViews();
        bindClickListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked every time the screen comes to the front, including the first time. When
        // BillingManager2.isPaidOnly() is true, the shop closes at once with RESULT_OK.
        if (BillingManager2.isPaidOnly()) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
