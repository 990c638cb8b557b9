/*
 * Shows the membership purchase screen: a self-scrolling banner carousel, a tip list loaded from a
 * JSON config, three plan tabs with prices, and a continue button that starts billing for
 * whichever tab is selected. onCreate binds views with both view binding and ButterKnife,
 * registers with EventBus, then reads the launch extras; fromMintType and the property flags
 * decide carousel order, hidden sections, dialogs and analytics. Each purchase method stores
 * productId before calling BillingManager2. A main-thread EventBus event of type 1000 later checks
 * access, finishes with RESULT_OK and forwards productId to VipFeatureDispatcher. Carousel polling
 * runs between onResume and onPause, and onResume closes the screen at once when
 * BillingManager2.isPaidOnly() is true.
 */
package prilaren.com.nft.activity.vip;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import analytics.EventTracker;

import com.fasterxml.jackson.core.type.TypeReference;
import com.dranonix.nft.R;
import com.prilaren.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import prilaren.com.nft.activity.RestoreProGuideActivity;
import prilaren.com.nft.activity.mint.MTSettingActivity;
import prilaren.com.nft.adapter.AutoPollAdapter;
import prilaren.com.nft.adapter.ProTipsListAdapter;
import prilaren.com.nft.bean.VipFeature;
import prilaren.com.nft.bean.VipFeatureTip;
import prilaren.com.nft.bean.shop.Shop;
import prilaren.com.nft.databinding.ActivityVipCBinding;
import prilaren.com.nft.dialog.character.CutNotEnoughDialog;
import prilaren.com.nft.dialog.character.ImportAllDialog;
import prilaren.com.nft.event.BaseEvent;
import prilaren.com.nft.membership.BillingManager2;
import prilaren.com.nft.prefs.StatusData;
import prilaren.com.nft.config.ConfigManager;
import prilaren.com.nft.utils.ViewAnimUtils;
import prilaren.com.nft.utils.DensityUtils;
import prilaren.com.nft.utils.AnalyticsHelper;
import prilaren.com.nft.view.AutoPollRecyclerView;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class VipCActivity extends AppCompatActivity {

    /**
     * View-binding object inflated in onCreate; it is used alongside the ButterKnife fields below,
     * which are bound from the same root view.
     */
    ActivityVipCBinding binding;
    @BindView(org.litepal.R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.tabContent)
    ViewGroup tabContent;
    @BindView(R.id.arvFeatures)
    AutoPollRecyclerView arvFeatures;
    @BindView(R.id.ivHint)
    ImageView ivHint;
    @BindView(R.id.tvContent)
    TextView tvContent;
    @BindView(R.id.btnRestorePro)
    View btnRestorePro;
    @BindView(R.id.tvYearMonthlyPrice)
    TextView tvYearMonthlyPrice;
    @BindView(R.id.tvSavePercent)
    TextView tvSavePercent;

    @BindView(R.id.rvProTips)
    RecyclerView rvProTips;

    @BindView(R.id.tvPopular)
    View tvPopular;

    @BindView(R.id.tabYearly)
    View tabYearly;

    @BindView(R.id.tabYearlySale)
    View tabYearlySale;

    @BindView(R.id.tvContinue)
    TextView tvContinue;
    /**
     * Order matters: index 0 is monthly, 1 yearly, 2 one-time, matching the indices selectTab
     * receives and the slots of the price list below.
     */
    @BindViews({R.id.tabMonthly, R.id.tabYearly, R.id.tabOneTime})
    List<ViewGroup> tabPurchases;
    /**
     * Same index order as tabPurchases; updatePrices writes the monthly, yearly and one-time text
     * into slots 0, 1 and 2.
     */
    @BindViews({R.id.tvMonthlyPrice, R.id.tvYearPrice, R.id.tvOneTimePrice})
    List<TextView> tvPurchasesPrice;
    /**
     * Product id of the last purchase started from this screen, empty until a purchase method
     * runs; finishIfVip passes it to VipFeatureDispatcher.
     */
    protected String productId = "";
    /**
     * Read once at construction from StatusData.isDevelopedCountry(); it selects which price set
     * BillingManager2 returns and which fixed per-month yearly figure is shown.
     */
    protected boolean isChineseLocale = StatusData.getInstance().isDevelopedCountry();
    /**
     * Default region label; refreshPrices replaces it with AnalyticsHelper's region name only when
     * isChineseLocale is set.
     */
    protected String region = "其他地区";

    private boolean isFromEffect;
    private int curMenu;
    private int curIdx;
    private int fromMintType;
    private boolean showBottomDescription;
    private boolean fromPropertyItemSelect;

    private boolean isDefaultProperty;

    private boolean isInitialized = false;

    private void openMintSettings(View view) {
        MTSettingActivity.openPrivacyPolicy(this);
    }

    private void showTrialDialog() {
        // Runs from a posted runnable, so the activity may already be closing; the guard keeps the
        // dialog off a dying window. Default properties get a limit of 5, all others 10.
        if (isFinishing() || isDestroyed()) return;

        int softCutLimit = isDefaultProperty ? 5 : 10;
        new CutNotEnoughDialog(this, softCutLimit).show();
    }

    private void applyProTips(ProTipsListAdapter adapter, List tips) {
        // Reached on the UI thread through postProTips; new tips change the list height, so
        // centering is scheduled again for the next frame.
        if (isFinishing() || isDestroyed()) return;
        adapter.setTips(tips);
        scheduleCentering();
    }

    private void hideHint(View view) {
        ivHint.clearAnimation();
        ivHint.setVisibility(View.GONE);
        // Tapping the hint dismisses it and also scrolls the page down by 200dp to reveal the
        // content below.
        scrollView.smoothScrollBy(0, DensityUtils.dp(200));
    }

    public static void launch(Activity activity, int fromMintType, int requestCode) {
        // Plain entry point with no property-selection context, so both property flags are false.
        launchWithOptions(activity, fromMintType, false,false,requestCode);
    }

    public static void launchWithOptions(Activity activity, int fromMintType, boolean fromPropertyItemSelect, boolean isDefaultProperty,int requestCode) {
        // From here isFromEffect is always false, curMenu and curIdx are 0 and shop is null;
        // createIntent does not read shop. A requestCode of 0 or less starts the screen without
        // asking for a result.
        boolean isFromEffect = false;
        int curMenu = 0;
        int curIdx = 0;
        Shop shop = null;
        Intent intent = createIntent(activity, isFromEffect, fromPropertyItemSelect,isDefaultProperty, curMenu, curIdx, shop);
        intent.putExtra("fromMintType", fromMintType);
        if (requestCode > 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }

    private void scheduleCentering() {
        // Posting defers the work until after the next layout pass, when the heights read by
        // centerContent are valid.
        binding.getRoot().post(() -> centerContent());
    }

    // Centers the plan tabs vertically when the screen has spare height.
    private void centerContent() {
        if (isFinishing() || isDestroyed()) return;
        int screenHeight = DensityUtils.getScreenHeight();
        int totalHeight = binding.topArea.getHeight() + binding.tabContainer.getHeight() + binding.bottomArea.getHeight();
        int minPadding = DensityUtils.dp(30);
        // Spare height is split evenly above and below the tabs, with the 30dp minimum added to
        // the top. Example: screen 2000px, areas totalling 1500px, minPadding 90px gives
        // topPadding (2000-1500-90)/2 = 205, so topMargin 295 and bottomMargin 205, using all 500
        // spare pixels. When the content fills the screen the margins are left as they are.
        if (screenHeight > totalHeight + minPadding) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) binding.tabContainer.getLayoutParams();
            int topPadding = (screenHeight - totalHeight - minPadding) / 2;
            lp.topMargin = minPadding + topPadding;
            lp.bottomMargin = topPadding;
            binding.tabContainer.setLayoutParams(lp);
        }
    }


    private static Intent createIntent(Activity activity, boolean isFromEffect, boolean fromPropertyItemSelect,boolean isDefaultProperty, int curMenu, int curIdx, Shop shop) {
        // Only these five extras are written; launchWithOptions adds fromMintType, and
        // showBottomDescription is never set, so readIntentExtras falls back to true for it.
        Intent intent = new Intent(activity, VipCActivity.class);
        intent.putExtra("isFromEffect", isFromEffect);
        intent.putExtra("curMenu", curMenu);
        intent.putExtra("curIdx", curIdx);
        intent.putExtra("fromPropertyItemSelect", fromPropertyItemSelect);
        intent.putExtra("isDefaultProperty", isDefaultProperty);
        return intent;
    }

    private void postProTips(ProTipsListAdapter adapter, List tips) {
        // The config loader hands tips to a callback, so this hops to the main thread before the
        // adapter is touched.
        runOnUiThread(() -> applyProTips(adapter,tips));
    }

    private void setupHint() {
        // The hint is shown on at most three launches: the stored counter is checked, then
        // incremented before the hint is wired, so counts 0, 1 and 2 show it and 3 or more return
        // early.
        int showDownScroll = StatusData.getInstance().getShowDownScrollHint();
        if (showDownScroll >= 3) {
            return;
        }
        StatusData.getInstance().setShowDownScrollHint(showDownScroll + 1);
        scrollView.setOnTouchListener((v, event) -> onScrollTouch(v,event));

        // Posted so the blink starts only after ivHint has been laid out.
        ivHint.post(() -> startHintAnimation());
    }

    private void startHintAnimation() {
        if (ivHint == null) {
            return;
        }
        ViewAnimUtils.startBlink(ivHint, 2000L, 1000);
        ivHint.setOnClickListener((v) -> hideHint(v));
    }

    private boolean onScrollTouch(View v, MotionEvent event) {
        // Hides the hint once the page has been dragged more than 10px down. Returning false
        // leaves the event unconsumed, so the ScrollView still scrolls.
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (v.getScrollY() > 10) {
                ivHint.clearAnimation();
                ivHint.setVisibility(View.GONE);
            }
        }
        return false;
    }

    @OnClick(R.id.ivBack)
    void clickBack() {
        onBackPressed();
    }

    @OnClick(R.id.tvContinue)
    void clickContinue() {
        // Yearly is checked first, then monthly; any other state, including no selected tab, falls
        // through to the one-time purchase.
        if (tabYearly.isSelected()) {
            purchaseYearly();
        } else if (binding.monthlyTab.isSelected()) {
            purchaseMonthly();
        } else {
            purchaseForever();
        }
    }

    @OnClick(R.id.tabMonthly)
    void clickMonthly() {
        selectMonthly();
        // The plan hint belongs to the yearly plan only; INVISIBLE rather than GONE keeps its
        // space so the layout does not jump when switching tabs.
        binding.planHintText.setVisibility(View.INVISIBLE);
        binding.continueText.setPadding(0, 0, 0, 0);
    }

    @OnClick(R.id.tabYearly)
    void clickYearly() {
        selectYearly();
        // Yearly shows the hint and gives the continue text 12dp of bottom padding to make room
        // for it.
        binding.planHintText.setVisibility(View.VISIBLE);
        binding.continueText.setPadding(0, 0, 0, DensityUtils.dp(12));
    }

    @OnClick(R.id.tabOneTime)
    void clickOneTime() {
        selectOneTime();
        binding.planHintText.setVisibility(View.INVISIBLE);
        binding.continueText.setPadding(0, 0, 0, 0);
    }

    @OnClick(R.id.btnRestorePro)
    void clickRestorePro() {
        Intent intent = new Intent(this, RestoreProGuideActivity.class);
        startActivity(intent);
    }

    @OnLongClick(R.id.arvFeatures)
    boolean longClickUnlockVip() {
        // Returning false leaves the long press unconsumed, so the view's default handling
        // continues.
        return false;
    }

    protected boolean selectMonthly() {
        // Monthly ignores isSelectionLocked and can always be chosen; yearly and one-time return
        // false without changing the selection while locked.
        selectTab(0);
        return true;
    }

    protected boolean selectOneTime() {
        if (isSelectionLocked()) return false;
        selectTab(2);
        return true;
    }

    protected boolean selectYearly() {
        if (isSelectionLocked()) return false;
        selectTab(1);
        return true;
    }

    protected boolean isSelectionLocked() {
        // Hook for subclasses; in this class selection is never locked.
        return false;
    }

    protected void selectTab(int idx) {
        // Selects the tab at idx, clears the rest and copies the state to each direct child so
        // selector drawables on labels and prices follow. An idx outside 0 to 2 leaves every tab
        // deselected.
        for (int i = 0; i < tabPurchases.size(); i++) {
            ViewGroup viewGroup = tabPurchases.get(i);
            if (i == idx) {
                viewGroup.setSelected(true);
                for (int j = 0; j < viewGroup.getChildCount(); j++) {
                    View child = viewGroup.getChildAt(j);
                    child.setSelected(true);
                }
            } else {
                viewGroup.setSelected(false);
                for (int j = 0; j < viewGroup.getChildCount(); j++) {
                    View child = viewGroup.getChildAt(j);
                    child.setSelected(false);
                }
            }
        }
    }

    protected void purchaseMonthly() {
        // productId is stored before billing starts so that finishIfVip can report which plan was
        // bought.
        productId = "com.dranonix.nft.monthly";
        BillingManager2.subscribeProduct(this, "com.dranonix.nft.monthly");
    }

    protected void purchaseYearly() {
        productId = "com.dranonix.nft.yearly";
        BillingManager2.subscribeProduct(this, "com.dranonix.nft.yearly");
    }

    protected void purchaseForever() {
        productId = "com.dranonix.nft.vipforever";
        // The lifetime plan goes through the in-app purchase call rather than the subscription
        // call used by the other two plans.
        BillingManager2.purchaseInApp(this, "com.dranonix.nft.vipforever");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityVipCBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // ButterKnife.bind must follow setContentView because it looks views up in the content;
        // readIntentExtras comes last since it uses both sets of bound views.
        ButterKnife.bind(this);
        // Paired with the unregister in onDestroy; updateVipState receives the events.
        EventBus.getDefault().register(this);
        readIntentExtras();
    }

    private void readIntentExtras() {
        // Besides reading extras, this runs the whole screen setup: carousel, hint, prices (which
        // also select the yearly tab), link styling, analytics and any launch dialog.
        isFromEffect = getIntent().getBooleanExtra("isFromEffect", false);
        curMenu = getIntent().getIntExtra("curMenu", 0);
        curIdx = getIntent().getIntExtra("curIdx", 0);
        fromMintType = getIntent().getIntExtra("fromMintType", 0);
        showBottomDescription = getIntent().getBooleanExtra("showBottomDescription", true);
        fromPropertyItemSelect = getIntent().getBooleanExtra("fromPropertyItemSelect", false);
        isDefaultProperty = getIntent().getBooleanExtra("isDefaultProperty", false);
        setupFeatures();
        setupHint();
        refreshPrices();
        // Launch types 2, 22 and 23 hide the purchase section; the null check covers layouts that
        // lack it.
        if (fromMintType == 2
                || fromMintType == 22
                || fromMintType == 23) {
            LinearLayout purchaseLayout = findViewById(R.id.ll_purchase_show);
            if (purchaseLayout != null) {
                purchaseLayout.setVisibility(View.GONE);
            }
        }

        // The terms link goes to MTSettingActivity.openTermsOfUse through openSettingsPage, the
        // privacy link to openPrivacyPolicy through openMintSettings.
        binding.tvTermsOfUse.setOnClickListener(this::openSettingsPage);
        binding.tvPrivacyPolicy.setOnClickListener(this::openMintSettings);
        // OR-ing keeps the paint's existing flags and only adds the underline.
        binding.tvTermsOfUse.getPaint().setFlags(binding.tvTermsOfUse.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        binding.tvPrivacyPolicy.getPaint().setFlags(binding.tvPrivacyPolicy.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);

        VipFeatureDispatcher.applyFeatureUnlock(fromMintType);

        // Purchases reached from a property item are tracked, with default properties and other
        // items reported as separate events.
        if (fromPropertyItemSelect) {
            if (isDefaultProperty) {
                EventTracker.trackCustomCutoutEditPurchaseClick();
            } else {
                EventTracker.trackPropertyItemSelectPurchaseClick();
            }
        }

        // Type 9 shows the import dialog and suppresses the trial dialog below; otherwise a
        // property-select launch posts the trial dialog so it appears after the first layout.
        if (this.fromMintType == 9) {
            new ImportAllDialog(this).show();
        }

        if (fromPropertyItemSelect && this.fromMintType != 9) {
            binding.getRoot().post(()->{
                showTrialDialog();
            });
        }
    }

    private boolean isVipUser() {
        return BillingManager2.hasAnyAccess();
    }
    private void openSettingsPage(View view) {
        MTSettingActivity.openTermsOfUse(this);
    }

    protected void setupFeatures() {
        // The title background starts as the minting image for types 1 and 2 and black otherwise,
        // matching which banner the carousel shows first.
        if (fromMintType == 1
                || fromMintType == 2) {
            binding.unipixelLayout.setBackgroundResource(R.drawable.purchase_minting_title_bg);
        } else {
            binding.unipixelLayout.setBackgroundColor(Color.BLACK);
        }
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) arvFeatures.getLayoutParams();
        // Keeps a 540:750 height-to-width ratio; multiplying before dividing keeps integer
        // precision, e.g. 1080px wide gives 1080*540/750 = 777px.
        lp.height = DensityUtils.getScreenWidth() * 540 / 750;
        arvFeatures.setLayoutParams(lp);
        AutoPollAdapter adapter = new AutoPollAdapter(this);
        List<VipFeature> features = new ArrayList<>(2);
        VipFeature f1 = new VipFeature();
        f1.thumbnail1 = "purchase_minting_banner.png";
        VipFeature f2 = new VipFeature();
        f2.thumbnail1 = "purchasebanner.png";
        // Mint launches (1 or 2) put the minting banner first; all others lead with the general
        // banner.
        if (fromMintType == 1
                || fromMintType == 2
        ) {
            features.add(f1);
            features.add(f2);
        } else {
            features.add(f2);
            features.add(f1);
        }
        adapter.setFeatures(features, getAdapterMode());
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        arvFeatures.setLayoutManager(layoutManager);
        arvFeatures.setAdapter(adapter);
        arvFeatures.setHasFixedSize(true);
        arvFeatures.configure(6000, DensityUtils.getScreenWidth(), 0, 1000, false);
        arvFeatures.setSnapListener(true, null);
        arvFeatures.startPolling();
        arvFeatures.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                boolean isDestroyed;

                // The listener can fire after the screen closes, so it returns early once
                // destroyed or finishing.
                isDestroyed = VipCActivity.this.isDestroyed();
                if (isDestroyed || isFinishing()) {
                    return;
                }
                Logger.d("VipCActivity", "onScrollStateChanged: " + newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    binding.unipixelLayout.setVisibility(View.VISIBLE);
                    // The modulo maps the adapter position onto one of the two features. If no
                    // item is completely visible the position is -1, the result stays -1 and the
                    // title turns black.
                    int pos = layoutManager.findFirstCompletelyVisibleItemPosition() % features.size();
                    boolean mintEntrance = fromMintType == 1
                            || fromMintType == 2;
                    // The minting background shows when the minting banner is in view: position 0
                    // for mint launches and position 1 otherwise, since the order was swapped
                    // above.
                    if (pos == 0 && mintEntrance) {
                        binding.unipixelLayout.setBackgroundResource(R.drawable.purchase_minting_title_bg);
                    } else if (pos == 1 && !mintEntrance) {
                        binding.unipixelLayout.setBackgroundResource(R.drawable.purchase_minting_title_bg);
                    } else {
                        binding.unipixelLayout.setBackgroundColor(Color.BLACK);
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    // The title is hidden while the carousel settles and shown again once it is
                    // idle.
                    binding.unipixelLayout.setVisibility(View.INVISIBLE);
                }
            }
        });

        ProTipsListAdapter tipsAdapter = new ProTipsListAdapter(this);

        rvProTips.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rvProTips.setAdapter(tipsAdapter);
        rvProTips.setHasFixedSize(true);

        // Tips load asynchronously; postProTips moves the result onto the UI thread.
        ConfigManager.loadJsonAsync("config/vip_features_mint.json", new TypeReference<List<VipFeatureTip>>() {
        }, (tips) -> {
            postProTips(tipsAdapter, tips);
        });
    }

    /**
     * Mode passed to AutoPollAdapter.setFeatures; subclasses can override it.
     */
    protected int getAdapterMode() {
        return 2;
    }

    protected void updatePrices(
            String priceMonthly,
            String priceYearly,
            String priceOneTime,
            String priceOriginalMonthly,
            String priceOriginalYearly,
            String priceOriginalOneTime
    ) {
        // Fills the three plan prices, the yearly per-month figure, the yearly saving and the
        // detail text.
        tvPurchasesPrice.get(0).setText(getString(R.string.one_Month_price, priceMonthly));
        tvPurchasesPrice.get(1).setText(getString(R.string.per_year_price, priceYearly));
        tvPurchasesPrice.get(2).setText(priceOneTime);
        // The per-month yearly figure is a fixed string chosen by isChineseLocale, not derived
        // from priceYearly.
        tvYearMonthlyPrice.setText(getString(R.string.year_monthly_price, isChineseLocale ? "$0.83" : "$0.66"));

        // Saving of the yearly plan against twelve monthly payments, in micros.
        long monthlyPriceMicro = BillingManager2.getSkuPriceMicros("com.dranonix.nft.monthly", 8990000L);
        // Rounded up with ceil. With 8990000 monthly and 44990000 yearly micros: 12*8990000 =
        // 107880000, minus 44990000 = 62890000, divided by 107880000 = 0.583, times 100 = 58.3,
        // shown as 59%. The sum runs in float, and a yearly price above twelve monthly payments
        // gives a negative percent.
        int percent = (int) Math.ceil((monthlyPriceMicro * 12.0F
                - BillingManager2.getSkuPriceMicros("com.dranonix.nft.yearly", 44990000L))
                / (monthlyPriceMicro * 12L) * 100.0F);
        String savePercent = percent + "%";
        tvSavePercent.setText(getString(R.string.Save_percent2, savePercent));

        // In this class the popular badge and the sale tab are always hidden and the regular
        // yearly tab always shown.
        tvPopular.setVisibility(View.GONE);

        tabYearly.setVisibility(View.VISIBLE);
        tabYearlySale.setVisibility(View.GONE);

        // Users without any access and with the legacy flag get the alternate detail string;
        // everyone else gets the standard one.
        if (!BillingManager2.hasAnyAccess() && StatusData.getInstance().isLegacyEnabled()) {
            tvContent.setText(getString(R.string.purchase_detail_shuangyin, priceMonthly, priceYearly));
        } else {
            tvContent.setText(getString(R.string.purchase_detail, priceMonthly, priceYearly));
        }
    }

    private void refreshPrices() {
        // Loads prices for the current flag and passes them to updatePrices; the last three
        // arguments are fixed original prices.
        if (isChineseLocale) {
            region = AnalyticsHelper.getRegionName(false);
        } else {
            region = "其他地区";
        }

        String priceMonth = BillingManager2.getMonthlyPrice(isChineseLocale);
        String priceYear = BillingManager2.getYearlyOriginalPrice(isChineseLocale);
        String priceForever = BillingManager2.getForeverVipPrice(isChineseLocale);

        // Drop the "US" prefix so prices read as "$..."
        if (priceMonth.startsWith("US$")) {
            // substring(2) drops two characters, e.g. "US$4.99" becomes "$4.99". Only the monthly
            // price is tested for the prefix, but all three strings are cut; an exception from any
            // cut is caught and printed, leaving the strings after it uncut.
            try {
                priceMonth = priceMonth.substring(2);
                priceYear = priceYear.substring(2);
                priceForever = priceForever.substring(2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        updatePrices(priceMonth, priceYear, priceForever, "$7.99", "$44.99", "$64.99");
        // Yearly is the selected plan once prices are shown.
        selectTab(1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateVipState(BaseEvent event) {
        // Delivered on the main thread by EventBus; only event type 1000 triggers the access
        // check.
        if (event.getEventType() == 1000) {
            finishIfVip();
        }
    }

    protected void finishIfVip() {
        // finish() does not stop this method, so the dispatcher still runs afterwards with the
        // stored productId and launch flags. Without access nothing happens and the screen stays
        // open.
        if (isVipUser()) {

            setResult(Activity.RESULT_OK);
            finish();

            VipFeatureDispatcher.applyProductUnlock(
                fromMintType,
                productId,
                fromPropertyItemSelect,
                isDefaultProperty
            );
        }
    }

    @Override
    public void onBackPressed() {
        // Both branches set RESULT_OK, so a caller that passed a request code gets OK on back
        // whether or not anything was bought.
        if (fromMintType == 2) {
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Polling stops in onPause and restarts here; the null check covers bindings that were
        // cleared.
        if (arvFeatures != null) arvFeatures.startPolling();

        // When isPaidOnly() is true the screen closes with RESULT_OK, including on the first
        // resume right after onCreate.
        if (BillingManager2.isPaidOnly()) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onPause() {
        // Stopped before super.onPause so the carousel does not keep scrolling while the screen is
        // hidden.
        if (arvFeatures != null) arvFeatures.stopPolling();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate so the destroyed activity no longer receives
        // events.
        EventBus.getDefault().unregister(this);
    }

}
