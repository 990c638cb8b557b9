/*
 * Shows a purchase screen offering monthly, yearly and one-time plans, with prices read from
 * BillingManager2, a horizontal banner list, and a timed discount gift whose countdown drives a
 * DiscountDialog animation. The static launch helpers write flags into the Intent. initViews reads
 * them back into fields before it builds the banners, prices and entry popups, so those fields are
 * set before anything that branches on them. A purchase starts by storing productId and calling
 * BillingManager2. Completion arrives as an EventBus event of type 1000, which runs
 * onPurchaseSuccess and closes the screen with RESULT_OK. The back button walks a fixed chain of
 * exit paths keyed on fromMintType, the discount state and remote config before it finishes.
 */
package prilaren.com.nft.activity.vip;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import analytics.EventTracker;
import com.dranonix.nft.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import prilaren.com.nft.activity.EditActivity;
import prilaren.com.nft.activity.RestoreProGuideActivity;
import prilaren.com.nft.activity.mint.MTSettingActivity;
import prilaren.com.nft.adapter.VipBannerAdapter;
import prilaren.com.nft.bean.Config;
import prilaren.com.nft.bean.shop.BannerItem;
import prilaren.com.nft.bean.shop.Shop;
import prilaren.com.nft.billing.BillingStickerManager;
import prilaren.com.nft.config.ConfigManager;
import prilaren.com.nft.databinding.ActivityVipBinding;
import prilaren.com.nft.dialog.RemoveWatermarkDialog;
import prilaren.com.nft.dialog.TipsDialog;
import prilaren.com.nft.dialog.WarnDialog;
import prilaren.com.nft.dialog.character.CutNotEnoughDialog;
import prilaren.com.nft.dialog.character.ImportAllDialog;
import prilaren.com.nft.dialog.mint.DiscountDialog;
import prilaren.com.nft.dialog.mint.RatePopupDialog;
import prilaren.com.nft.dialog.mint.RatingDialog;
import prilaren.com.nft.event.BaseEvent;
import prilaren.com.nft.feature.text.StickerItem;
import prilaren.com.nft.membership.BillingManager2;
import prilaren.com.nft.prefs.StatusData;
import prilaren.com.nft.utils.AnalyticsHelper;
import prilaren.com.nft.utils.AppUtils;
import prilaren.com.nft.utils.DensityUtils;
import prilaren.com.nft.utils.ThreadUtils;
import prilaren.com.nft.utils.prefs.PrefsManager;
import prilaren.com.nft.utils.timer.TickTimer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VipActivity extends Activity {

    @BindView(R.id.btnRestorePro)
    View btnRestorePro;

    @BindView(R.id.tabContent)
    ViewGroup tabContent;

    @BindView(R.id.tvContinue)
    TextView tvContinue;

    @BindView(R.id.tabYearly)
    View tabYearly;

    @BindView(R.id.tvContent)
    TextView tvContent;

    @BindView(R.id.scrollView)
    ScrollView scrollView;

    private boolean showBottomDescription;

    /**
     * Price of the watermark-removal purchase as display text. initPricing sets it, and
     * onBackPressed passes it to RemoveWatermarkDialog; it stays null until initPricing runs.
     */
    private String price;
    /**
     * Product of the most recent purchase request. Each buy method writes it before calling
     * BillingManager2, so onPurchaseSuccess can report which product completed.
     */
    protected String productId = "";
    /**
     * Countdown timer for the discount. startCountdown and refreshCountdownView cancel it and null
     * it before it is replaced, so only the newest timer updates the views.
     */
    private TickTimer countDownTimer;
    /**
     * DiscountDialog most recently created by the entry or exit animation. Timer callbacks push
     * the formatted time into it and dismiss it when the time runs out.
     */
    private DiscountDialog countdownDialog;
    /**
     * Evaluated once, when the activity object is constructed, so a later change to the region
     * status does not change this screen's prices.
     */
    protected boolean useLocalPricing = StatusData.getInstance().isDevelopedCountry();
    /**
     * Fallback region label used unless local pricing is on; initPricing replaces it.
     */
    protected String regionName = "其他地区";

    ActivityVipBinding binding;

    /**
     * Shows the discount dialog on entry. onProgress fades the gift container in, using progress
     * directly as alpha. The target passed to the dialog is the centre of the gift icon: container
     * x plus half the icon width, and likewise for y. The method then clears the first-entry flag,
     * records that the popup came from entering, and starts the countdown so the dialog receives
     * time text. It runs from a posted Runnable, hence the finishing guard.
     */
    private void showEnterAnimation() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        countdownDialog = new DiscountDialog(this);
        countdownDialog.setListener(new DiscountDialog.DiscountListener() {

            @Override
            public void onClose() {
            }

            @Override
            public void onProgress(float progress) {
                binding.flGiftContainer.setVisibility(View.VISIBLE);
                binding.flGiftContainer.setAlpha(progress);
            }
        });
        countdownDialog.show();
        int targetX = (int) (binding.flGiftContainer.getX() + binding.ivGift.getWidth() / 2);
        int targetY = (int) (binding.flGiftContainer.getY() + binding.ivGift.getHeight() / 2);
        countdownDialog.setTargetX(targetX);
        countdownDialog.setTargetY(targetY);
        PrefsManager.getInstance().getDefaultStore().putBoolean("firstEnterVip", false);
        PrefsManager.getInstance().getDefaultStore().putBoolean("showByEnterVip", true);
        startCountdown();
        EventTracker.trackHalfPriceYearlyTrigger();
        EventTracker.trackHalfPriceYearlyActivityPopupPurchase();
    }

    /**
     * Shows the cut-limit dialog with a limit of 10, or 5 when the screen was opened for a default
     * property. It is posted from checkEntryPopups and may run after the activity started
     * finishing, hence the guard.
     */
    private void showLimitDialog() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        int countLimit = 10;
        if (isDefaultProperty) {
            countLimit = 5;
        }
        CutNotEnoughDialog dialog = new CutNotEnoughDialog(this, countLimit);
        dialog.show();
    }

    /**
     * Sets the text with the first occurrence of need in bold. For example, all = "Monthly $4.99"
     * and need = "$4.99" give start 8 and end 13, so only the price is bold.
     */
    private void setBoldSpan(TextView textView, String all, String need){
        int start = all.indexOf(need);
        int end = start + need.length();
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(all);
        spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD),start,end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        textView.setText(spannableStringBuilder);
    }

    /**
     * Plays the gift animation when leaving or when the gift is tapped. It hides the gift first,
     * then the dialog fades it back in through onProgress. With finish true, the dialog's close
     * callback ends the activity with RESULT_OK, which is how onBackPressed delays finishing until
     * the animation closes. With finish false the screen stays open.
     */
    private void playExitAnimation(boolean finish) {
        binding.flGiftContainer.setVisibility(View.INVISIBLE);
        countdownDialog = new DiscountDialog(this);
        countdownDialog.setListener(new DiscountDialog.DiscountListener() {

            @Override
            public void onClose() {
                if (finish) {
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onProgress(float progress) {
                binding.flGiftContainer.setVisibility(View.VISIBLE);
                binding.flGiftContainer.setAlpha(progress);
            }
        });
        countdownDialog.show();
        int targetX = (int) (binding.flGiftContainer.getX() + binding.ivGift.getWidth() / 2);
        // Unlike the entry animation, the target y subtracts the scroll offset, so the point
        // matches where the gift appears on screen after the user has scrolled.
        int targetY = (int) (binding.flGiftContainer.getY() + binding.ivGift.getHeight() / 2 - binding.scrollView.getScrollY());
        countdownDialog.setTargetX(targetX);
        countdownDialog.setTargetY(targetY);
        EventTracker.trackHalfPriceYearlyActivityPopupPurchase();
    }

    /**
     * Syncs the gift with billing state. Once the user has any access, the gift is hidden, the
     * timer is cancelled and any open dialog is dismissed. Otherwise the gift shows only while
     * DiscountDialog.shouldShow(false) holds.
     */
    private void refreshCountdownView() {
        if (BillingManager2.hasAnyAccess()) {
            binding.flGiftContainer.setVisibility(View.INVISIBLE);
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            if (countdownDialog != null) {
                countdownDialog.animateDismiss();
            }
        } else {
            if (DiscountDialog.shouldShow(false)) {
                binding.flGiftContainer.setVisibility(View.VISIBLE);
            } else {
                binding.flGiftContainer.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Clears all three tabs and their icons, then selects one: index 0 is monthly, 1 yearly and 2
     * one-time. Any other index leaves none selected, and clickContinue then starts no purchase.
     */
    private void selectTab(int index) {
        binding.tabMonthly.setSelected(false);
        binding.viewMonthlyIcon.setSelected(false);

        binding.tabYearly.setSelected(false);
        binding.viewYearlyIcon.setSelected(false);

        binding.tabOneTime.setSelected(false);
        binding.viewOneTimeIcon.setSelected(false);

        if (index == 0) {
            binding.tabMonthly.setSelected(true);
            binding.viewMonthlyIcon.setSelected(true);
        } else if (index == 1) {
            binding.tabYearly.setSelected(true);
            binding.viewYearlyIcon.setSelected(true);
        } else if (index == 2) {
            binding.tabOneTime.setSelected(true);
            binding.viewOneTimeIcon.setSelected(true);
        }

    }

    @OnClick({R.id.ivBack})
    void clickBack() {
        onBackPressed();
    }

    @OnClick(R.id.btnRestorePro)
    void clickRestorePro() {
        Intent intent = new Intent(this, RestoreProGuideActivity.class);
        startActivity(intent);
    }

    /**
     * The first tap selects the plan; a second tap on the already selected tab buys it. Monthly
     * and one-time hide the plan hint and remove the Continue padding that the yearly tab adds.
     */
    @OnClick(R.id.tabMonthly)
    void clickMonthly() {
        if (binding.tabMonthly.isSelected()) {
            buyMonthly();
        } else {
            selectMonthly();
            binding.tvPlanHint.setVisibility(View.INVISIBLE);
            binding.tvContinue.setPadding(0, 0, 0, 0);
        }

    }

    @OnClick(R.id.tabYearly)
    void clickYearly() {
        if (tabYearly.isSelected()) {
            buyYearly();
        } else {
            selectYearly();
            binding.tvPlanHint.setVisibility(View.VISIBLE);
            // The 12dp bottom padding on Continue is present only while the yearly hint is
            // visible; the other tabs reset it to zero.
            binding.tvContinue.setPadding(0, 0, 0, DensityUtils.dp2px(12.0F));
        }
    }

    @OnClick(R.id.tabOneTime)
    void clickOneTime() {
        if (binding.tabOneTime.isSelected()) {
            buyOneTime();
        } else {
            selectOneTime();
            binding.tvPlanHint.setVisibility(View.INVISIBLE);
            binding.tvContinue.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Buys whichever tab is selected. initPricing selects yearly at start, so a plan is always
     * selected after initialization unless selectTab is later called with an out-of-range index.
     */
    @OnClick({R.id.tvContinue})
    void clickContinue() {
        if (tabYearly.isSelected()) {
            buyYearly();
        } else if (binding.tabMonthly.isSelected()) {
            buyMonthly();
        } else if (binding.tabOneTime.isSelected()) {
            buyOneTime();
        }
    }

    private TextView.OnClickListener onTermsClickListener = new TextView.OnClickListener() {
        @Override
        public void onClick(View v) {
            MTSettingActivity.openTermsOfUse(VipActivity.this);
        }
    };

    private TextView.OnClickListener onPrivacyClickListener = new TextView.OnClickListener() {
        @Override
        public void onClick(View v) {
            MTSettingActivity.openPrivacyPolicy(VipActivity.this);
        }
    };

    /**
     * Callback for the follow-to-unlock flow in showUnlockStickerDialog, run on the UI thread
     * after the follow flag has been set.
     */
    public interface OnUnlockListener {
        void onUnlock();
    }

    /**
     * Start of the launcher chain startVip, startVipWithFlags, startVipWithShop, launchVip. Each
     * step fills defaults: zero for the makeup menu and position.
     */
    @Deprecated
    public static void startVip(Activity activity, boolean isFromEffect) {
        startVipWithFlags(activity, isFromEffect, 0, 0);
    }

    @Deprecated
    public static void startVipWithFlags(Activity activity, boolean isFromEffect, int isFromEffectMakeup, int isFromEffectMakeupPos) {
        startVipWithShop(activity, isFromEffect, isFromEffectMakeup, isFromEffectMakeupPos, 1, null, null, null);
    }

    /**
     * Forwards the effect flags and the shop item to launchVip.
     */
    @Deprecated
    public static void startVipWithShop(Activity activity, boolean isFromEffect, int isFromEffectMakeup, int isFromEffectMakeupPos,
                                        int fromMintType, String from, Shop item, OnUnlockListener unlockListener) {
        launchVip(activity, isFromEffect, isFromEffectMakeup, isFromEffectMakeupPos, item);
    }

    public static void startVipFromMint(Activity activity, int mintType, int requestCode) {
        startVipFromMintType(activity, mintType,false, false, requestCode);
    }

    /**
     * Puts fromMintType into the Intent; initViews reads it to choose banners, hidden sections,
     * entry popups and back-press behaviour. A requestCode above 0 starts for result, while 0 or a
     * negative value starts plainly, so the caller gets no result.
     */
    public static void startVipFromMintType(Activity activity, int mintType, boolean fromPropertyItemSelect, boolean isDefaultProperty, int requestCode) {
        Intent intent = buildIntentWithFlags(activity, false, fromPropertyItemSelect,
                isDefaultProperty, 0, 0, null);
        intent.putExtra("fromMintType", mintType);
        if (requestCode>0){
            activity.startActivityForResult(intent, requestCode);
        }else{
            activity.startActivity(intent);
        }
    }

    /**
     * When isFromEffect is true, the screen starts for result with request code 2000, so the
     * caller receives the RESULT_OK set on most exits. Otherwise it starts without a result.
     */
    @Deprecated
    public static void launchVip(Activity activity, boolean isFromEffect, int isFromEffectMakeup, int isFromEffectMakeupPos, Shop item) {
        Intent intent = buildIntent(activity, isFromEffect, isFromEffectMakeup, isFromEffectMakeupPos, item);
        if (isFromEffect) {
            activity.startActivityForResult(intent, 2000);
        } else {
            activity.startActivity(intent);
        }
    }

    /**
     * Offers a choice between following the account and paying. Pay opens this screen. Follow
     * dismisses the dialog and, only if the follow page could be opened, waits 6 seconds on a
     * background thread and sets the follow flag to Integer.MAX_VALUE. Then, on the UI thread, it
     * shows a success tip and calls unlockListener if one was given.
     */
    @Deprecated
    public static void showUnlockStickerDialog(Activity activity, boolean isFromEffect, int isFromEffectMakeup, int isFromEffectMakeupPos,
                                               String groupName, Shop item, OnUnlockListener unlockListener) {
        String content = String.format(activity.getString(R.string.Follow_us_on_Instagram_to_unlock_sticker), groupName);
        WarnDialog warnDialog = new WarnDialog(activity, activity.getString(R.string.follow_us), content, activity.getString(R.string.sure_love_to), activity.getString(R.string.No_I_will_pay));
        warnDialog.show();
        warnDialog.setOnPayClick(() -> {
            warnDialog.dismiss();
            launchVip(activity, isFromEffect, isFromEffectMakeup, isFromEffectMakeupPos, item);
        });

        warnDialog.setOnFollowClick(() -> {
            warnDialog.dismiss();
            if (AppUtils.openFollowPage(activity)) {
                ThreadUtils.runInBackgroundDelayed(() -> {
                    StatusData.getInstance().setFollowUsFlag(Integer.MAX_VALUE);
                    ThreadUtils.runOnUiThread(() -> {
                        // After the 6-second delay the calling activity may be gone, so the tip
                        // and the callback are skipped in that case.
                        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
                            return;
                        }
                        TipsDialog tipsDialog = new TipsDialog(activity, activity.getString(R.string.Succeed_unlock),
                                activity.getString(R.string.Thanks_for_following), activity.getString(R.string.Got_it));
                        tipsDialog.show();
                        if (unlockListener != null) {
                            unlockListener.onUnlock();
                        }
                    });
                }, 6000L);
            }
        });
    }

    /**
     * Same follow-or-pay flow for a single sticker. Paying launches with isFromEffect true, so the
     * screen starts for result with code 2000. A successful follow also unlocks the sticker's
     * group in BillingStickerManager and posts a BaseEvent of type 1005 instead of calling a
     * listener.
     */
    @Deprecated
    public static void showUnlockStickerDialogForItem(Activity activity, StickerItem item) {
        String content = String.format(activity.getString(R.string.Follow_us_on_Instagram_to_unlock_sticker), item.group.getName());
        WarnDialog warnDialog = new WarnDialog(activity, activity.getString(R.string.follow_us), content, activity.getString(R.string.sure_love_to), activity.getString(R.string.No_I_will_pay));
        warnDialog.show();
        warnDialog.setOnPayClick(() -> {
            warnDialog.dismiss();
            launchVip(activity, true, 3, 0, null);
        });

        warnDialog.setOnFollowClick(() -> {
            warnDialog.dismiss();
            if (AppUtils.openFollowPage(activity)) {
                if (activity != null && activity instanceof EditActivity) {
                    EditActivity editActivity = (EditActivity) activity;
                    editActivity.exporting = true;
                }
                ThreadUtils.runInBackgroundDelayed(() -> {
                    StatusData.getInstance().setFollowUsFlag(Integer.MAX_VALUE);
                    BillingStickerManager.getInstance().addUnlockedGroup(item.group);
                    ThreadUtils.runOnUiThread(() -> {
                        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
                            return;
                        }
                        TipsDialog tipsDialog = new TipsDialog(activity, activity.getString(R.string.Succeed_unlock),
                                activity.getString(R.string.Thanks_for_following), activity.getString(R.string.Got_it));
                        tipsDialog.show();
                        EventBus.getDefault().post(new BaseEvent(1005));
                    });
                },  6000L);
            }

        });
    }

    /**
     * Posted so it runs after the root view has been laid out; before layout, the heights read in
     * adjustLayout would be zero.
     */
    private void scheduleLayoutAdjust() {
        binding.getRoot().post(() -> adjustLayout());
    }

    /**
     * Stores the product before starting the in-app purchase, so onPurchaseSuccess passes it to
     * onProductPurchased and VipFeatureDispatcher.
     */
    private void openRemoveWatermark() {
        productId = "com.dranonix.nft.removewatermark";
        BillingManager2.purchaseInApp(this, "com.dranonix.nft.removewatermark");
    }

    private static Intent buildIntent(Activity activity, boolean isFromEffect, int isFromEffectMakeup, int isFromEffectMakeupPos, Shop item) {
        return buildIntentWithFlags(activity, isFromEffect, false, false,
                isFromEffectMakeup, isFromEffectMakeupPos, item);
    }

    /**
     * Writes the extras that initViews reads back; the makeup menu and position travel under the
     * keys curMenu and curIdx. startVipFromMintType adds fromMintType separately.
     */
    private static Intent buildIntentWithFlags(Activity activity, boolean isFromEffect, boolean fromPropertyItemSelect, boolean isDefaultProperty, int isFromEffectMakeup, int isFromEffectMakeupPos, Shop item) {
        Intent intent = new Intent(activity, VipActivity.class);
        intent.putExtra("isFromEffect", isFromEffect);
        intent.putExtra("curMenu", isFromEffectMakeup);
        intent.putExtra("curIdx", isFromEffectMakeupPos);
        intent.putExtra("fromPropertyItemSelect", fromPropertyItemSelect);
        intent.putExtra("isDefaultProperty", isDefaultProperty);
        return intent;
    }

    /**
     * Starts a timer for the discount's remaining time only while the discount is active,
     * cancelling any earlier timer first. Each tick reads the time text from DiscountDialog rather
     * than from millisUntilFinished, then writes it to the page and to the open dialog. The
     * finishing checks stop updates to the views of a closing activity.
     */
    private void startCountdown() {
        if (DiscountDialog.shouldShow(false)) {
            long remainingTime = DiscountDialog.getRemainingTime();
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            countDownTimer = new TickTimer(remainingTime, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    String formattedTime = DiscountDialog.formatRemainingTime();
                    if (countdownDialog != null) {
                        countdownDialog.setCountdown(formattedTime);
                    }
                    binding.tvCountDown.setText(formattedTime);
                    // When the text reaches zero, the gift is hidden and the dialog dismissed
                    // right away. onFinish repeats the same cleanup in case no tick produced that
                    // exact text.
                    if (formattedTime.equals("00:00:00")) {
                        binding.flGiftContainer.setVisibility(View.INVISIBLE);
                        if (countdownDialog != null) {
                            countdownDialog.animateDismiss();
                        }
                    }
                }

                @Override
                public void onFinish() {
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    binding.flGiftContainer.setVisibility(View.INVISIBLE);

                    if (countdownDialog != null) {
                        countdownDialog.animateDismiss();
                    }
                }
            };
            countDownTimer.start();
        }
    }

    /**
     * Reads the four prices for local or fallback pricing. When the monthly price begins with US$,
     * the first two characters are dropped from all four, turning "US$4.99" into "$4.99". If one
     * substring call throws, the prices trimmed before it stay trimmed and the rest keep their
     * prefix. Yearly is then selected as the default plan.
     */
    private void initPricing() {
        regionName = useLocalPricing ? AnalyticsHelper.getRegionName(false) : "其他地区";
        price  = BillingManager2.getRemoveWatermarkPrice(useLocalPricing);

        String monthlyPrice = BillingManager2.getMonthlyPrice(useLocalPricing);
        String yearlyPrice = BillingManager2.getYearlyOriginalPrice(useLocalPricing);
        String onetimePrice = BillingManager2.getForeverVipPrice(useLocalPricing);
        if (monthlyPrice.startsWith("US$")) {
            try {
                price = price.substring(2);
                monthlyPrice = monthlyPrice.substring(2);
                yearlyPrice = yearlyPrice.substring(2);
                onetimePrice = onetimePrice.substring(2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        setPriceTexts(monthlyPrice, yearlyPrice, onetimePrice);
        selectTab(1);
    }

    /**
     * Launch options read from the Intent in initViews; a missing extra gives false or 0.
     */
    private boolean fromEffect;
    private int curMenu;
    private int curIdx;
    private int fromMintType;
    private boolean fromPropertyItemSelect;
    private boolean isDefaultProperty;
    /**
     * Loads the gift image and reads the extras before building banners and prices, because both
     * depend on fromMintType. The final order matters: the layout adjustment is posted and the
     * countdown starts. refreshCountdownView then hides the gift and cancels that timer if access
     * already exists. Only after that are entry popups chosen.
     */
    private void initViews() {
        Glide.with(this).load(R.drawable.purchase_icon_gift).into(binding.ivGift);

        fromEffect = getIntent().getBooleanExtra("isFromEffect", false);
        curMenu = getIntent().getIntExtra("curMenu", 0);
        curIdx = getIntent().getIntExtra("curIdx", 0);
        fromMintType = getIntent().getIntExtra("fromMintType", 0);
        showBottomDescription = getIntent().getBooleanExtra("showBottomDescription", true);
        fromPropertyItemSelect = getIntent().getBooleanExtra("fromPropertyItemSelect", false);
        isDefaultProperty = getIntent().getBooleanExtra("isDefaultProperty", false);

        initBanner();
        initPricing();

        // Mint types 2 and 17 hide the purchase showcase section. findViewById returns null when
        // the layout lacks it, hence the check.
        if (fromMintType==2 || fromMintType==17){
            LinearLayout ll_purchase_show=findViewById(R.id.ll_purchase_show);
            if (ll_purchase_show!=null) ll_purchase_show.setVisibility(View.GONE);
        }

        binding.tvTerms.setOnClickListener(onTermsClickListener);
        binding.tvPrivacy.setOnClickListener(onPrivacyClickListener);
        // OR-ing in UNDERLINE_TEXT_FLAG keeps the paint's other flags intact.
        binding.tvTerms.getPaint().setFlags(binding.tvTerms.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        binding.tvPrivacy.getPaint().setFlags(binding.tvPrivacy.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // Tapping the gift replays the gift animation without closing the screen.
        binding.flGiftContainer.setOnClickListener(this::onCloseClick);

        VipFeatureDispatcher.applyFeatureUnlock(fromMintType);

        // Records a different analytics event depending on whether the selected property was a
        // default one.
        if (fromPropertyItemSelect){
            if(isDefaultProperty){
                EventTracker.trackCustomCutoutEditPurchaseClick();
            }else{
                EventTracker.trackCustomCutout11EditVersionPurchase();
            }
        }

        scheduleLayoutAdjust();
        startCountdown();
        refreshCountdownView();
        checkEntryPopups();
    }

    /**
     * True when the user has any access or has removed the watermark; onPurchaseSuccess acts only
     * when this holds.
     */
    private boolean isProUser() {
        return BillingManager2.hasAnyAccess() || BillingManager2.hasAccessOrWatermarkRemoved();
    }

    /**
     * Spreads the spare vertical space over the three tab margins and the get-it-now block. The
     * weights 15, 15, 15, 20 and 10 dp add up to the 75 dp divisor, so when both helpers convert
     * at the same density the margins together fill the spare space. Example at density 3: a 2000
     * px screen with 1500 px of elements leaves 500 px. Each tab margin is then 500*45/225 = 100,
     * get-it-now gets 133 on top and 66 below. If the screen is shorter than the elements plus 30
     * dp, the margins stay as laid out.
     */
    private void adjustLayout() {
        if (isFinishing() || isDestroyed()) {
            return;
        }

        int screenHeight = DensityUtils.getScreenHeight();
        int topAreaHeight = binding.topArea.getHeight();
        int tabMonthlyHeight = binding.tabMonthly.getHeight();
        int tabYearlyHeight = binding.tabYearly.getHeight();
        int tabOneTimeHeight = binding.tabOneTime.getHeight();
        int getItNowHeight = binding.rlGetItNow.getHeight();
        int screenMinimumLimit = DensityUtils.dpToPx(30);
        int uiSpace = DensityUtils.dpToPx(75);

        int elementsHeight = topAreaHeight + tabMonthlyHeight + tabYearlyHeight + tabOneTimeHeight + getItNowHeight;
        float remainingSpace = screenHeight - elementsHeight;
        if (screenHeight >= screenMinimumLimit + elementsHeight) {
            float monthlyVerticalSpacing = remainingSpace * DensityUtils.dp2px(15.0F) / (float) uiSpace;
            float yearlyVerticalSpacing = remainingSpace * DensityUtils.dp2px(15.0F) / (float) uiSpace;
            float oneTimeVerticalSpacing = remainingSpace * DensityUtils.dp2px(15.0F) / (float) uiSpace;
            float getItNowTopMarginSpacing = remainingSpace * DensityUtils.dp2px(20.0F) / (float) uiSpace;
            float getItNowBottomMarginSpacing = remainingSpace * DensityUtils.dp2px(10.0F) / (float) uiSpace;

            RelativeLayout.LayoutParams monthlyLayoutParams = (RelativeLayout.LayoutParams) binding.tabMonthly.getLayoutParams();
            monthlyLayoutParams.topMargin = (int) (monthlyVerticalSpacing);
            binding.tabMonthly.setLayoutParams(monthlyLayoutParams);

            RelativeLayout.LayoutParams yearlyLayoutParams = (RelativeLayout.LayoutParams) binding.tabYearly.getLayoutParams();
            yearlyLayoutParams.topMargin = (int) (yearlyVerticalSpacing);
            binding.tabYearly.setLayoutParams(yearlyLayoutParams);

            RelativeLayout.LayoutParams oneTimeLayoutParams = (RelativeLayout.LayoutParams) binding.tabOneTime.getLayoutParams();
            oneTimeLayoutParams.topMargin = (int) (oneTimeVerticalSpacing);
            binding.tabOneTime.setLayoutParams(oneTimeLayoutParams);

            RelativeLayout.LayoutParams getItNowLayoutParams = (RelativeLayout.LayoutParams) binding.rlGetItNow.getLayoutParams();
            getItNowLayoutParams.topMargin = (int) (getItNowTopMarginSpacing);
            getItNowLayoutParams.bottomMargin = (int) (getItNowBottomMarginSpacing);
            binding.rlGetItNow.setLayoutParams(getItNowLayoutParams);
        }
    }

    private void onCloseClick(View v) {
        playExitAnimation(false);
    }

    /**
     * Counts visits to this page in persistent prefs, then shows at most one entry popup, in
     * priority order. First comes the discount animation when DiscountDialog.shouldShow(true).
     * Otherwise the import-all dialog shows for mint type 9. Otherwise the limit dialog shows when
     * the screen was opened from a property selection. The posted calls wait for layout, so the
     * gift position used as the animation target is measured.
     */
    private void checkEntryPopups() {
        int count = PrefsManager.getInstance().getDefaultStore().getInt("enterVipPageCount", 0);
        count++;
        PrefsManager.getInstance().getDefaultStore().putInt("enterVipPageCount", count);

        if (DiscountDialog.shouldShow(true)) {
            binding.getRoot().post(this::showEnterAnimation);
        } else if (fromMintType == 9) {
            ImportAllDialog importAllDialog = new ImportAllDialog(this);
            importAllDialog.show();
        } else if (fromPropertyItemSelect) {
            binding.getRoot().post(this::showLimitDialog);
        }
    }


    /**
     * Hook for subclasses. Returning true makes selectYearly and selectOneTime refuse the change
     * and return false. The base returns false, so here those selections always proceed;
     * selectMonthly does not consult this hook.
     */
    protected boolean canSelectPlan() {
        return false;
    }

    protected boolean selectMonthly() {
        selectTab(0);
        return true;
    }

    protected boolean selectYearly() {
        if (canSelectPlan()) {
            return false;
        }
        selectTab(1);
        return true;
    }

    protected boolean selectOneTime() {
        if (canSelectPlan()) {
            return false;
        }
        selectTab(2);
        return true;
    }

    /**
     * Runs on a type 1000 event and does nothing unless isProUser holds, so an event arriving
     * while billing still reports no access leaves the screen open. Otherwise it reports productId
     * to onProductPurchased and sets RESULT_OK. It then clears the countdown UI, applies the
     * product unlock for the launch context and finishes.
     */
    protected void onPurchaseSuccess() {
        if (isProUser()) {
            onProductPurchased(productId);
            setResult(RESULT_OK);
            refreshCountdownView();
            VipFeatureDispatcher.applyProductUnlock(fromMintType, productId, fromPropertyItemSelect, isDefaultProperty);
            finish();
        }
    }

    /**
     * Empty hook for subclasses. It receives the product of the last purchase request, which is
     * the empty string if none was started on this screen.
     */
    protected void onProductPurchased(String productId) {

    }

    /**
     * Subscriptions go through subscribeProduct, while the one-time plan and watermark removal go
     * through purchaseInApp.
     */
    protected void buyMonthly() {
        productId = "com.dranonix.nft.monthly";
        BillingManager2.subscribeProduct(this, "com.dranonix.nft.monthly");
    }

    protected void buyYearly() {
        productId = "com.dranonix.nft.yearly";
        BillingManager2.subscribeProduct(this, "com.dranonix.nft.yearly");
    }

    protected void buyOneTime() {
        productId = "com.dranonix.nft.vipforever";
        BillingManager2.purchaseInApp(this, "com.dranonix.nft.vipforever");
    }

    /**
     * Five fixed banners. Unless fromMintType is 1, the list starts scrolled to the third banner.
     */
    protected void initBanner() {
        List<BannerItem> banners = new ArrayList<>();
        banners.add(new BannerItem(R.drawable.purchase_banner_nft, "Mint NFT on blockchain"));
        banners.add(new BannerItem(R.drawable.purchase_banner_nogasfee_1_9, "Limited time NO gas fee"));
        banners.add(new BannerItem(R.drawable.purchase_banner_ethereum_1_9, "Create your character"));
        banners.add(new BannerItem(R.drawable.purchase_banner_ai, "AI Art Generator"));
        banners.add(new BannerItem(R.drawable.purchase_banner_watermark, "Remove Watermark"));
        VipBannerAdapter bannerAdapter = new VipBannerAdapter();
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        binding.rvBanner.setLayoutManager(mLayoutManager);
        binding.rvBanner.setAdapter(bannerAdapter);

        bannerAdapter.setBanners(banners);

        if (fromMintType != 1) {
            mLayoutManager.scrollToPosition(2);
        }

    }


    /**
     * Fills each plan label with its price in bold through setBoldSpan. The yearly detail line
     * uses a fixed per-month figure instead of the price passed in. The description uses the
     * legacy variant only for users without access when StatusData enables it.
     */
    protected void setPriceTexts(String monthly, String yearly, String oneTime) {
        setBoldSpan(binding.tvMonthly, String.format(Locale.getDefault(), getString(R.string.purchase_monthly), monthly), monthly);
        setBoldSpan(binding.tvYearly, String.format(Locale.getDefault(), getString(R.string.purchase_yearly), yearly), yearly);
        setBoldSpan(binding.tvOneTime, String.format(Locale.getDefault(), getString(R.string.purchase_one_time), oneTime), oneTime);
        binding.tvYearlyDetail.setText(String.format(Locale.getDefault(), getString(R.string.purchase_price_monthly), "$3.75"));
        if (!BillingManager2.hasAnyAccess() && StatusData.getInstance().isLegacyEnabled()) {
            tvContent.setText(getString(R.string.purchase_detail_shuangyin, monthly, yearly));
        } else {
            tvContent.setText(getString(R.string.purchase_detail, monthly, yearly));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Limits the rating popup to once per activity instance; a later back press skips it.
     */
    private boolean popupShown = false;

    /**
     * Handles back in a fixed order, and the first match wins. Mint type 2 finishes at once. Mint
     * types 3 and 16 show the watermark dialog, whose onKeep starts the watermark purchase and
     * whose onRemove finishes. An active discount plays the exit animation, which finishes when it
     * closes. After that, the rating popup may show; otherwise the screen finishes with RESULT_OK.
     */
    @Override
    public void onBackPressed() {
        if (fromMintType == 2) {
            setResult(RESULT_OK);
            finish();
            return;
        }
        if (fromMintType == 3 || fromMintType == 16) {
            RemoveWatermarkDialog dialog = new RemoveWatermarkDialog(this, price);
            dialog.setListener(new RemoveWatermarkDialog.RemoveWatermarkListener() {
                @Override
                public void onKeep() {
                    openRemoveWatermark();
                }

                @Override
                public void onRemove() {
                    setResult(RESULT_OK);
                    finish();
                }
            });
            dialog.show();
            return;
        }
        if (DiscountDialog.shouldShow(false)) {
            playExitAnimation(true);
            return;
        }
        Config config = ConfigManager.getInstance().getConfig();
        // The popup needs a config with a nonzero popStarRate. followUsRate counts how often the
        // popup was shown: at 0 or 1 it is raised by one and the popup shows, so counting from 0
        // it appears on two occasions. At 2 or more, back just finishes.
        if (config != null && config.popStarRate != 0 && !popupShown) {
            int followUsTimes = StatusData.getInstance().getFollowUsRate();
            if (followUsTimes >= 2) {
                setResult(RESULT_OK);
                finish();
                return;
            }
            StatusData.getInstance().setFollowUsRate(followUsTimes + 1);
            StatusData.getInstance().setNonIncentiveRateTimes(-1);
            RatePopupDialog ratePopupDialog = RatePopupDialog.create(VipActivity.this, new RatePopupDialog.RateListener() {
                @Override
                public void onStarTypeSelected(int starIndex) {
                    // Star index 0 opens the store page for this package and index 1 opens a web
                    // page. Any choice schedules the exit dialog 5 seconds later, and the dialog
                    // shows only if the activity is still alive.
                    if (starIndex == 0) {
                        AppUtils.openAppMarket(VipActivity.this, getPackageName());
                    } else if (starIndex == 1) {
                        AppUtils.openUrl(VipActivity.this, "https://twitter.com/ExampleStudio");
                    }
                    ThreadUtils.runDelayed(() -> {
                        showExitDialogSafely();
                    }, 5000);
                }

                @Override
                public void onLater() {
                    setResult(RESULT_OK);
                    finish();
                }

                private void showExitDialogSafely() {
                    if (!isDestroyed() && !isFinishing()) {
                        showExitDialog();
                    }
                }
            });
            ratePopupDialog.show();
            popupShown = true;
            return;
        }
        setResult(RESULT_OK);
        finish();
    }

    /**
     * On confirm, calls startFreeTrial with 7 and sets followUsRate to 2, which stops further
     * rating popups. It also posts a type 1000 event, which this still-registered activity
     * receives in updateVipState as well.
     */
    private void showExitDialog() {
        RatingDialog ratingDialog = RatingDialog.create(this, new RatingDialog.RatingListener() {
            @Override
            public void onConfirm() {
                BillingManager2.startFreeTrial(7);
                EventBus.getDefault().post(new BaseEvent(1000));
                StatusData.getInstance().setFollowUsRate(2);
                setResult(RESULT_OK);
                finish();
            }
        });
        ratingDialog.show();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityVipBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initViews();
    }

    /**
     * The timer callbacks also check isDestroyed, so a tick delivered late does nothing.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Banner polling runs only between onResume and onPause.
     */
    @Override
    protected void onPause() {
        binding.rvBanner.stopPolling();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        binding.rvBanner.startPolling();
        // A user who is already paid on return is sent back at once with RESULT_OK.
        if (BillingManager2.isPaidOnly()) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Only type 1000 is acted on; other BaseEvent types on the bus, such as 1005, are ignored
     * here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateVipState(BaseEvent event) {
        if (event.getEventType() == 1000) {
            onPurchaseSuccess();
        }
    }
}
