/*
 * Shows one giveaway tweet taken from the tweetItem intent extra and lets the user favourite it,
 * report it, open its link and set a calendar reminder. onCreate reads the intent, finishes at
 * once when no tweet came with it, then binds views and click handlers. A reminder goes from the
 * alert button through calendar permission, the reward dialog and a subscription check. It is then
 * scheduled on a background thread and the screen is updated on the main thread. After the user
 * opens the tweet link and returns, onResume may show a one-time hint mask over the alert button.
 */
package prilaren.com.nft.activity.mint.giveaway;

import android.Manifest;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import analytics.EventTracker;

import app.mint.api.MintApi;
import app.mint.api.ResponseCallback;

import com.dranonix.mintlib.dao.MTTweetReportRequest;
import com.dranonix.mintlib.model.twitter.TweetItem;
import com.dranonix.mintlib.request.http.MTResponseBase;
import com.dranonix.nft.R;

import java.io.Serializable;
import java.util.List;

import prilaren.com.nft.activity.BaseActivity;
import prilaren.com.nft.activity.vip.VipActivity;
import prilaren.com.nft.config.CalendarManager;
import prilaren.com.nft.config.TweetManager;
import prilaren.com.nft.databinding.ActivityGiveawayDetailBinding;
import prilaren.com.nft.dialog.cryptocurrency.CryptoReportDialog;
import prilaren.com.nft.dialog.cryptocurrency.CryptoTimeDialog;
import prilaren.com.nft.event.BaseEvent;
import prilaren.com.nft.membership.BillingManager2;
import prilaren.com.nft.utils.ActivityHelper;
import prilaren.com.nft.utils.AppUtils;
import prilaren.com.nft.utils.DensityUtils;
import prilaren.com.nft.utils.PermissionHelper;
import prilaren.com.nft.utils.ThreadUtils;
import prilaren.com.nft.utils.ToastUtils;
import prilaren.com.nft.utils.prefs.PrefsManager;
import prilaren.com.nft.view.giveaway.CircleTextView;

import org.greenrobot.eventbus.EventBus;

public class GiveawayDetailActivity extends BaseActivity {

    private ActivityGiveawayDetailBinding binding;
    private TweetItem tweetItem;
    private List<TweetItem> favoriteTweets;
    private PermissionHelper permissionHelper;
    /**
     * Read from the IS_LOCK_ITEM extra, default false, and only passed on to scheduleReminder.
     */
    private boolean lockItem;
    /**
     * Kept so onRewardSuccess can show the confirmation in the dialog that started the claim.
     */
    private CryptoTimeDialog rewardDialog;
    /**
     * Set when the tweet link is opened. onResume needs it before it shows the hint mask.
     */
    private boolean tweetOpened;
    /**
     * Set after a successful claim so the mask is not shown once a reminder was set this session.
     */
    private boolean claimed;


    private void showReportDialog(View view) {
        // Flag button handler. The dialog's listener starts the report with the chosen type and
        // text.
        CryptoReportDialog dlg = new CryptoReportDialog(this);
        dlg.setListener((type, message) -> {
            onReportSubmitted(type, message);
        });
        dlg.show();
    }

    private void onReportSubmitted(int type, String message) {
        // Loading is shown before the background call, and handleResult hides it on either
        // outcome.
        showLoading();
        ThreadUtils.runOnBackground(() -> reportTweet(type, message));
    }

    /**
     * Runs on a background thread and builds the report from the tweet id and the dialog's type
     * and message.
     */
    private void reportTweet(int type, String message) {
        MTTweetReportRequest request = new MTTweetReportRequest();
        request.tweetId = tweetItem.getTweetId();
        request.reportType = type;
        request.content = message;
        MintApi.reportTweet(request, new ResponseCallback<Object>() {
            @Override
            public void onResult(Object data, MTResponseBase responseBase) {
                // The response moves to the main thread before any view or toast is touched.
                ThreadUtils.runOnMainThread(() -> handleResult(responseBase));
            }

            private void handleResult(MTResponseBase responseBase) {
                hideLoading();
                if (responseBase.isSuccess()) {
                    // Recording the id makes bindViews hide the flag button on later visits too.
                    TweetManager.getInstance().addReportedTweet(tweetItem.getTweetId());
                    ToastUtils.showToast("Thank you for reporting this.");
                    binding.flagButton.setVisibility(View.GONE);
                } else {
                    // Every unsuccessful response is shown as a network error.
                    ToastUtils.showToast("Network error");
                }
            }
        });
    }

    /**
     * Main-thread end of the claim flow. It hides the alert button and sets claimed, which stops
     * onResume from showing the mask.
     */
    private void onRewardSuccess(long reward) {
        hideLoading();

        if (rewardDialog != null) {
            rewardDialog.showConfirmation(reward);
        }
        binding.alertButton.setVisibility(View.INVISIBLE);
        claimed = true;
    }

    private void showGiveawayMask() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // Scrolls to the top first so the button's offsets inside topArea match its on-screen
        // place. The mask centre is topArea's position plus the button's position plus half its
        // size, so topArea x 0, button x 300 and width 48 give x 324.
        binding.scrollView.scrollTo(0, 0);
        CircleTextView maskView = new CircleTextView(this);
        int width = binding.alertButton.getWidth();
        int height = binding.alertButton.getHeight();
        maskView.setContent((int)(binding.topArea.getX() + binding.alertButton.getX()+width/2.f),(int)(binding.topArea.getY() + binding.alertButton.getY()+height/2.f)
        ,DensityUtils.dpToPx(23.f),DensityUtils.dpToPx(20.f),getString(R.string.giveaway_mask_remind));
        // The mask fills the root, and a touch inside or outside the circle removes it, so the
        // first touch dismisses it.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        binding.getRoot().addView(maskView,lp);
        maskView.setCallback(new CircleTextView.CircleTouchListener() {
            @Override
            public void onInside() {
                maskView.setVisibility(View.INVISIBLE);
                binding.getRoot().removeView(maskView);
            }
            @Override
            public void onOutside() {
                maskView.setVisibility(View.INVISIBLE);
                binding.getRoot().removeView(maskView);
            }
        });
    }


    private void onRewardSelected(long reward) {
        // Users without access go to the VIP screen and no reminder is scheduled. They must pick a
        // reward again after returning.
        if (!BillingManager2.hasAnyAccess()) {
            EventTracker.trackLotteryCalendarEnterPurchase();
            VipActivity.startVipFromMint(this, 17, 0);
        } else {
            claimReward(reward);
        }
    }

    private void showRewardDialog() {
        // A new dialog is built each time, so the field points to the latest one for
        // onRewardSuccess.
        rewardDialog = new CryptoTimeDialog(this);
        rewardDialog.setListener((reward) -> {
            onRewardSelected(reward);
        });
        rewardDialog.show();
    }


    private void claimReward(long reward) {
        showLoading();
        // scheduleReminder runs off the main thread, and submitReward then posts onRewardSuccess
        // back to it.
        ThreadUtils.runOnBackground(() -> submitReward(reward));
    }

    private void submitReward(long reward) {
        TweetManager.getInstance().scheduleReminder(tweetItem, lockItem, reward);
        EventTracker.trackLotteryCalendarSet();
        ThreadUtils.runOnMainThread(() -> onRewardSuccess(reward));
    }

    /**
     * cancel is the like button's state before the click: true removes the tweet from
     * TweetManager, false adds it, and the button is set to match. BaseEvent 1008 is posted on the
     * default EventBus in both cases.
     */
    private void toggleFavorite(boolean cancel) {
        if (cancel) {
            TweetManager.getInstance().removeTweet(tweetItem);
            ToastUtils.showToast("Remove from Favorite.");
            binding.likeButton.setSelected(false);
        } else {
            TweetManager.getInstance().addTweet(tweetItem);
            ToastUtils.showToast("Add to Favorite.");
            binding.likeButton.setSelected(true);
        }

        EventBus.getDefault().post(new BaseEvent(1008));
    }

    /**
     * Runs the action at once when both calendar permissions are granted. Otherwise it requests
     * them and runs the action from the helper's callback only if they are granted. A new helper
     * is made each call, and onRequestPermissionsResult forwards to this latest one.
     */
    private void requestCalendarPermission(Runnable runnable) {
        permissionHelper = new PermissionHelper(this, flag -> {
            if (flag) {
                if (runnable != null) {
                    runnable.run();
                }
            } else {
                ToastUtils.showToast("Not available after denial of authorization.");
            }
        });
        String[] permissions = new String[] {
                Manifest.permission.WRITE_CALENDAR,
                Manifest.permission.READ_CALENDAR
        };
        if (permissionHelper.hasPermissions(permissions, false)) {
            if (runnable != null) {
                runnable.run();
            }
        } else {
            permissionHelper.requestPermissions(permissions);
        }

    }

    private void ensureLoggedIn() {
        // Asks for calendar permission first when CalendarManager reports it missing, then shows
        // the reward dialog.
        if (!CalendarManager.getInstance().hasCalendarPermission()) {
            requestCalendarPermission(() -> {
                showRewardDialog();
            });
        } else {
            showRewardDialog();
        }
    }

    private void readIntent() {
        // tweetItem stays null when the extra is absent or not a TweetItem, which makes onCreate
        // finish.
        Serializable serializable = getIntent().getSerializableExtra("tweetItem");
        if (serializable instanceof TweetItem) {
            this.tweetItem = (TweetItem) serializable;
        }
        this.lockItem = getIntent().getBooleanExtra("IS_LOCK_ITEM", false);
        // Favourites are read once here and only set the like button's first state in bindViews.
        favoriteTweets = TweetManager.getInstance().getCachedTweets();
    }

    private void bindViews() {
        binding.backButton.setOnClickListener(this::onBackClick);
        binding.alertButton.setOnClickListener(this::onJoinClick);
        binding.likeButton.setOnClickListener(this::onFavoriteClick);
        binding.enterNowText.setOnClickListener(this::onTweetLinkClick);
        binding.flagButton.setOnClickListener(this::showReportDialog);

        // An empty name or content keeps the layout's default text, because these views are filled
        // once per screen.
        String name = tweetItem.getName();
        if (!TextUtils.isEmpty(name)) {
            binding.nameText.setText(name);
        }
        String endOn = tweetItem.getEndData();
        // An exact-end-time flag of 0 shows XX/XX instead of a date. The span colours only the
        // seven-letter Ends on label.
        if (tweetItem.getIsExactEndTime() == 0){
            endOn = "XX/XX";
        }
        if (!TextUtils.isEmpty(endOn)) {
            SpannableString spannable = new SpannableString("Ends on "+ endOn);
            int start = spannable.toString().indexOf("Ends on");
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#FF5D37")), start,start+7, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            binding.endOnText.setText(spannable);
        }
        int count = tweetItem.getFansCount();
        // Plain float concatenation with no rounding: 1234 fans give 1.234k and 800 give 0.8k.
        String countAndDate = count/1000.f+"k";
        String date = tweetItem.getCreateData();
        if (!TextUtils.isEmpty(date)){
            countAndDate = countAndDate + "   "+date;
        }
        binding.countDateText.setText(countAndDate);
        String content = tweetItem.getContent();
        if (!TextUtils.isEmpty(content)) {
            binding.containText.setText(content);
        }
        String coinCount = tweetItem.getCryptocurrency();
        if (!TextUtils.isEmpty(coinCount)) {
            binding.coinCountText.setVisibility(View.VISIBLE);
            binding.coinIcon.setVisibility(View.VISIBLE);
            binding.coinCountText.setText(coinCount);
        }else{
            binding.coinCountText.setVisibility(View.INVISIBLE);
            binding.coinIcon.setVisibility(View.INVISIBLE);
        }
        // A getIsUserProfile value of 1 hides the image view completely.
        if (tweetItem.getIsUserProfile() == 1){
            binding.showImage.setVisibility(View.GONE);
        }else {
            binding.showImage.setVisibility(View.VISIBLE);
            String url = tweetItem.getImageUrl();
            com.bumptech.glide.Glide.with(binding.showImage)
                    .load(url)
                    .placeholder(R.drawable.details_image_empty)
                    .apply(new com.bumptech.glide.request.RequestOptions().transform(new com.bumptech.glide.load.resource.bitmap.CenterInside()))
                    .into(binding.showImage);
        }

        binding.likeButton.setSelected(false);
        if (favoriteTweets != null) {
            for (TweetItem tweet : favoriteTweets) {
                // Matches by tweet id, ignoring case.
                if (tweet.getTweetId().equalsIgnoreCase(tweetItem.getTweetId())) {
                    binding.likeButton.setSelected(true);
                }
            }
        }

        List<String> reportedTweets = TweetManager.getInstance().getReportedTweetIds();
        if (reportedTweets != null && reportedTweets.contains(tweetItem.getTweetId())) {
            binding.flagButton.setVisibility(View.GONE);
        }

        // The alert button hides when the tweet's end time is before System.currentTimeMillis() or
        // a calendar entry exists. Otherwise it stays as laid out.
        if (tweetItem.getEndTime() < System.currentTimeMillis()) {
            binding.alertButton.setVisibility(View.INVISIBLE);
        } else {
            boolean hasCalendar = TweetManager.getInstance().hasCalendarForTweet(tweetItem);
            if (hasCalendar) {
                binding.alertButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    private void onJoinClick(View v) {
        // The click is tracked before the permission and reward flow starts.
        EventTracker.trackLotteryCalendarClick();
        ensureLoggedIn();
    }

    private void onFavoriteClick(View v) {
        // The current selected state becomes toggleFavorite's cancel flag.
        boolean cancel = binding.likeButton.isSelected();
        toggleFavorite(cancel);
    }

    private void onTweetLinkClick(View v) {
        EventTracker.trackLotteryJumpExternalLink();
        // Only a non-empty URL marks the link as opened, so the mask can only follow an actual
        // open.
        if (!TextUtils.isEmpty(tweetItem.getTweetUrl())) {
            tweetOpened = true;
            AppUtils.openUrl(this, tweetItem.getTweetUrl());
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityHelper.init(this);
        super.onCreate(savedInstanceState);
        binding = ActivityGiveawayDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        readIntent();
        // Without a tweet there is nothing to show, and returning here keeps bindViews from
        // reading null.
        if (tweetItem == null) {
            finish();
            return;
        }
        bindViews();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results go to the helper from the last requestCalendarPermission call. Before any
        // request, they reach the base class.
        if (permissionHelper != null) {
            permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
         // The mask shows only while the stored flag is unset, after the link was opened, with no
         // calendar entry and no claim this session. The flag is saved at once, and posting to the
         // root delays the mask until the view is ready.
         boolean hasShowedMask = PrefsManager.getInstance().getDefaultStore().getBoolean("hasShowedGiveawayMask", false);
         boolean needShowMask = !TweetManager.getInstance().hasCalendarForTweet(tweetItem)
                 && !claimed
                 && !hasShowedMask;
         if (tweetOpened && needShowMask) {
             binding.getRoot().post(() -> showGiveawayMask());
             PrefsManager.getInstance().getDefaultStore().putBoolean("hasShowedGiveawayMask", true);
         }
    }
}
