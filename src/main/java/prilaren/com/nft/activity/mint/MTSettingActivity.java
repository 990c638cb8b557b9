/*
 * Settings screen that wires each row of the layout to an action (close, rate, survey, legal
 * pages, sign-out, shop, social links, subscription description) and keeps three parts of the
 * screen in step with app state. The sign-out button follows UserSession's login state, the survey
 * button follows SurveyFlags, and the shop button and VIP block follow BillingManager2 access.
 * bindClickListeners sets all three once. After that, EventBus events delivered on the main thread
 * refresh them while the activity is registered, between onCreate and onDestroy. Sign-out goes
 * through a confirmation dialog, a loading dialog and one or two network steps, then posts the
 * event that re-checks the sign-out button.
 */
package prilaren.com.nft.activity.mint;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.dranonix.mintlib.request.http.MTResponseBase;
import com.dranonix.nft.R;

import analytics.EventTracker;
import core.helper.display.StatusBarUtil;
import app.chain.UserSession;
import core.mint.api.request.AccountRequests;
import core.mint.api.request.RequestCallback;

import prilaren.com.nft.activity.SubDescriptionActivity;
import prilaren.com.nft.activity.mint.tutorial.MTCreditProjectsProtocolActivity;
import prilaren.com.nft.databinding.ActivityMtSettingBinding;
import prilaren.com.nft.dialog.LoadingDialog;
import prilaren.com.nft.dialog.SurveyDialog5;
import prilaren.com.nft.dialog.mint.CustomNoTitleDialog;
import prilaren.com.nft.dialog.mint.RatingDialog2;
import prilaren.com.nft.event.BaseEvent;
import prilaren.com.nft.event.SurveyCommitEvent;
import prilaren.com.nft.event.SurveyReadyEvent;
import prilaren.com.nft.membership.BillingManager2;
import prilaren.com.nft.prefs.JournalData;
import prilaren.com.nft.prefs.StatusData;
import prilaren.com.nft.prefs.SurveyFlags;
import prilaren.com.nft.utils.AppUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MTSettingActivity extends AppCompatActivity{
    /**
     * Inflated in onCreate before any handler or visibility method runs, and every one of them
     * reads it.
     */
    private ActivityMtSettingBinding binding;
    /**
     * Created on the first survey tap and reused on later taps, so the same dialog instance is
     * shown each time.
     */
    private SurveyDialog5 surveyDialog;

    private void onCloseClick(View v) {
        finish();
    }

    private void onRateClick(View v) {
        showRatingDialog();
    }

    private void onSurveyClick(View v) {
        EventTracker.trackSettingsPageQuestionnaireClick();
        showSurveyDialog();
    }

    private void onPrivacyClick(View v) {
        openPrivacyPolicy(this);
    }

    private void onTermsClick(View v) {
        openTermsOfUse(this);
    }

    private void onSignOutClick(View v) {
        signOut();
    }

    private void onShopClick(View v) {
        openShop();
    }

    private void onCreditProjectsClick(View v) {
        openCreditProtocol();
    }

    private void onTwitterClick(View v) {
        openTwitter();
    }

    private void onDiscordClick(View v) {
        openDiscord();
    }

    private void onWebsiteClick(View v) {
        openWebsite();
    }

    private void onSubDescriptionClick(View v) {
        openSubDescription();
    }

    private void showSurveyDialog() {
        if (surveyDialog == null) {
            surveyDialog = new SurveyDialog5(this);
        }
        surveyDialog.show();
    }

    private void showRatingDialog() {
        // The callback sets the non-incentive rate counter to -1 whatever star value it receives;
        // the stars argument is not read.
        RatingDialog2 dialog = RatingDialog2.create(this, stars -> StatusData.getInstance().setNonIncentiveRateTimes(-1));
        dialog.show();
    }

    private void signOut() {
        // The sign-out work runs from the dialog's negative button.
        CustomNoTitleDialog dialog = new CustomNoTitleDialog(this, "Signing out does not delete the NFT items. Are you sure to sign out?");
        dialog.setListener(new CustomNoTitleDialog.NoTitleButtonListener() {
            @Override
            public void onPositiveClick() {

            }

            @Override
            public void onNegativeClick() {
                dialog.dismiss();

                // Stays up across the upload and request steps until finishLogout dismisses it.
                LoadingDialog loadingDialog = new LoadingDialog(MTSettingActivity.this);
                loadingDialog.show();
                // A tourist id of -1 sends the sign-out request straight away. Any other id first
                // uploads the journal data and signs out only from the upload callback, so the
                // upload completes before the request is made.
                if (JournalData.getInstance().getTouristId() == -1L) {
                    // The Boolean result and response are not examined, so finishLogout runs
                    // whether the request succeeded or failed.
                    AccountRequests.signOut(new RequestCallback<Boolean>() {
                        @Override
                        public void onResult(Boolean result, MTResponseBase t) {
                            // finishLogout touches a dialog and posts an event the views react to,
                            // so it is moved onto the UI thread.
                            runOnUiThread(() -> {
                                finishLogout(loadingDialog);
                            });
                        }
                    });
                } else {
                    JournalData.getInstance().uploadAsync(() -> {
                        logoutAfterUpload(loadingDialog);
                    });
                }
            }

            private void logoutAfterUpload(LoadingDialog loadingDialog) {
                AccountRequests.signOut(new RequestCallback<Boolean>() {
                    @Override
                    public void onResult(Boolean result, MTResponseBase t) {
                        runOnUiThread(() -> {
                            finishLogout(loadingDialog);
                        });
                    }
                });
            }

            // If a response arrives after the screen began closing, the guard skips both the
            // dismiss and the event. Otherwise event 100002 comes back to receiveEvent here, which
            // re-checks the login state through updateVipVisibility.
            private void finishLogout(LoadingDialog loadingDialog) {
                if (!MTSettingActivity.this.isFinishing() && !MTSettingActivity.this.isDestroyed()) {
                    loadingDialog.dismiss();
                    EventBus.getDefault().post(new BaseEvent(100002));
                }
            }
        });
        dialog.show();
    }

    /**
     * Shows the sign-out button only while UserSession reports a logged-in user.
     */
    private void updateVipVisibility() {
        if (UserSession.getInstance().isLoggedIn()) {
            binding.btnSignOut.setVisibility(View.VISIBLE);
        } else {
            binding.btnSignOut.setVisibility(View.GONE);
        }
    }

    /**
     * The survey entry is visible only when user research is enabled and the survey is not yet
     * filled. A disabled flag hides it without reading the filled state.
     */
    private void updateSurveyVisibility() {
        if (!SurveyFlags.isUserResearchEnabled()) {
            binding.btnSurvey.setVisibility(View.GONE);
            return;
        }
        if (SurveyFlags.isSurveyFilled()) {
            binding.btnSurvey.setVisibility(View.GONE);
        } else {
            binding.btnSurvey.setVisibility(View.VISIBLE);
        }
    }

    private void openTwitter() {
        AppUtils.openUrl(this, "https://twitter.com/ExampleNftApp");
    }

    private void openShop() {
        MTShopActivity.start(this);
    }

    private void openCreditProtocol() {
        Intent intent = new Intent(this, MTCreditProjectsProtocolActivity.class);
        startActivity(intent);
    }

    private void openDiscord() {
        AppUtils.openUrl(this, "https://discord.gg/ExampleInvite");
    }

    private void openWebsite() {
        AppUtils.openUrl(this, "http://nftapp.example/");
    }

    /**
     * Static so it can be called with any Activity; MTLocalHtmlActivity receives the bundled page
     * path and the title as the htmlPath and title extras.
     */
    public static void openPrivacyPolicy(Activity activity) {
        Intent intent = new Intent(activity, MTLocalHtmlActivity.class);
        intent.putExtra("htmlPath", "file:////android_asset/html/privacy_policy.html");
        intent.putExtra("title", "Privacy Policy");
        activity.startActivity(intent);
    }

    /**
     * Same extras as openPrivacyPolicy, pointing at the terms page in the app's assets.
     */
    public static void openTermsOfUse(Activity activity) {
        Intent intent = new Intent(activity, MTLocalHtmlActivity.class);
        intent.putExtra("htmlPath", "file:////android_asset/html/terms_of_us.html");
        intent.putExtra("title", "Terms Of Use");
        activity.startActivity(intent);
    }

    private void openSubDescription() {
        Intent intent = new Intent(this, SubDescriptionActivity.class);
        startActivity(intent);
    }

    private void bindClickListeners() {
        binding.btnBack.setOnClickListener(this::onCloseClick);
        binding.btnRate.setOnClickListener(this::onRateClick);
        binding.btnSurvey.setOnClickListener(this::onSurveyClick);
        binding.btnPrivacy.setOnClickListener(this::onPrivacyClick);
        binding.btnTerms.setOnClickListener(this::onTermsClick);
        binding.btnSignOut.setOnClickListener(this::onSignOutClick);
        binding.btnShop.setOnClickListener(this::onShopClick);
        binding.btnCreditProjects.setOnClickListener(this::onCreditProjectsClick);
        binding.btnTwitter.setOnClickListener(this::onTwitterClick);
        binding.btnDiscord.setOnClickListener(this::onDiscordClick);
        binding.btnWebsite.setOnClickListener(this::onWebsiteClick);
        binding.btnSubDescription.setOnClickListener(this::onSubDescriptionClick);

        // The span covers offsets 11 to 14. In "Upgrade to VIP", index 11 is 'V' and 14 is the
        // text length, so exactly "VIP" is colored; changing the text means changing these
        // offsets.
        String textValue = "Upgrade to VIP";
        SpannableStringBuilder builder = new SpannableStringBuilder(textValue);
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#FFBD1F"));
        builder.setSpan(span, 11, 14, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        binding.tvUpgrade.setText(builder);

        // Sets the initial state of the three state-driven sections; later changes arrive through
        // receiveEvent and the survey subscribers.
        updateSurveyVisibility();
        updateVipVisibility();
        updateAccessVisibility();
    }

    /**
     * The shop button and VIP block are mutually exclusive: any billing access shows the VIP
     * block, and no access shows the shop entry. Also rerun on event 1000.
     */
    public void updateAccessVisibility() {
        if (BillingManager2.hasAnyAccess()) {
            binding.btnShop.setVisibility(View.GONE);
            binding.layoutVip.setVisibility(View.VISIBLE);
        } else {
            binding.layoutVip.setVisibility(View.GONE);
            binding.btnShop.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMtSettingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Runs before EventBus registration because the sticky SurveyReadyEvent can be delivered
        // during register, and its handler needs binding to exist.
        bindClickListeners();

        StatusBarUtil.fitStatusBar(findViewById(R.id.rl_nav_top));

        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so events stop reaching this activity's views
        // after destruction.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(BaseEvent event) {
        // Event types 100001 and 100002 (the latter posted by sign-out here) refresh the sign-out
        // button, and 1000 refreshes the shop/VIP block. Null and other types are ignored.
        if (event != null && (event.getEventType() == 100001 || event.getEventType() == 100002)) {
            updateVipVisibility();
        } else if (event != null && event.getEventType() == 1000) {
            updateAccessVisibility();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveSurveyEvent(SurveyCommitEvent event) {
        updateSurveyVisibility();
    }

    /**
     * Sticky, so a SurveyReadyEvent posted before this screen opened is still delivered when it
     * registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void receiveSurveyReadyEvent(SurveyReadyEvent event) {
        updateSurveyVisibility();
    }
}
