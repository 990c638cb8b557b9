/*
 * Promotional dialog that asks the user to follow on Twitter and Discord, taking its message and
 * illustration from dialogType 0, 1 or 2. After the first layout pass it records the sizes and
 * positions of the two button groups. It then loops a growing, fading ripple and an up-and-down
 * float on both groups, while a timer swaps which group is visible every three seconds. Button
 * taps log analytics events and, unless the dialog is a repeat, store follow flags in StatusData.
 * show also stores the display time there. The static checks read those same flags and time to
 * decide whether the dialog should appear, and detaching from the window stops the animations and
 * the timer.
 */
package prilaren.com.nft.dialog.mint;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;

import analytics.EventTracker;

import com.bumptech.glide.Glide;
import com.dranonix.nft.R;

import prilaren.com.nft.databinding.DialogMtGetFreeNftBinding;
import prilaren.com.nft.prefs.StatusData;
import prilaren.com.nft.utils.AppLinkUtils;
import prilaren.com.nft.utils.DateUtils;

public class GetFreeNftDialog extends AnimDialog {

    /**
     * Inflated in onCreate; every method that touches views relies on it already being set.
     */
    private DialogMtGetFreeNftBinding binding;
    /**
     * The constructor casts its context, so the dialog must be built from an Activity. That
     * Activity is checked again before the delayed layout capture runs.
     */
    private Activity activity;
    /**
     * 0, 1 and 2 select the content in bindContent. Any other value, including the default -1,
     * keeps the layout's own text and image.
     */
    private int dialogType = -1;
    /**
     * Values 0 to 4 choose which per-entry follow event openTwitter and openDiscord log. Other
     * values log no entry event, and the value stays 0 if setActionType is never called.
     */
    private int actionType;
    private int sourceType = 0;
    /**
     * When true, neither show nor the follow buttons write to StatusData, so a repeat display does
     * not update the stored show time or mark either account as followed.
     */
    private boolean isRepeat = false;

    public GetFreeNftDialog(Context context, boolean isRepeat, int dialogType) {
        super(context);
        this.activity = (Activity) context;
        this.isRepeat = isRepeat;
        this.dialogType = dialogType;
    }

    // 0是都没关注或都已关注，1是follow discord，2是follow twitter
    public static int getFreeGasType() {
        int discord = StatusData.getInstance().getFollowDiscordFlag();
        int twitter = StatusData.getInstance().getFollowTwitterFlag();
        // Only a stored flag of exactly 1 counts as followed; any other stored value is treated as
        // not followed.
        if(discord == 1 &&  twitter != 1){
            return 1;
        }else if(discord != 1 &&  twitter == 1){
            return 2;
        }else{
            return 0;
        }
    }

    /**
     * Counts down from Long.MAX_VALUE milliseconds, so in practice it stops only when
     * onDetachedFromWindow cancels it.
     */
    private CountDownTimer blinkTimer;
    // 两组视图定时交替显示
    private boolean blinkState = false;

    // 两个动画，尺寸+透明度动画和位置动画
    private ValueAnimator sizeAnimator;
    private ValueAnimator positionAnimator;
    private AnimatorSet animatorSet;

    /**
     * These six values are filled by captureLayoutSizes after layout and read by resetViews and
     * startAnimations. Until then they are 0.
     */
    private float containerWidth;
    private float containerHeight;
    private float iconWidth;
    private float iconHeight;
    private float topViewY;
    private float bottomViewY;

    private void startAnimations() {
        // Each cycle the ripples grow by 40 percent of the Twitter button's height. For a 100 px
        // button, delta is 40, so every cycle adds 40 px to both width and height.
        int delta = (int) (0.4f * containerHeight);
        sizeAnimator = ValueAnimator.ofInt(0, delta);
        // A one-element array lets the anonymous listener remember the last value it applied. The
        // layout params already hold the size reached so far, so each frame adds only the
        // difference since the previous frame.
        int[] previous = new int[]{0};
        sizeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = binding.twitterRipple.getLayoutParams();
                layoutParams.width = layoutParams.width + value - previous[0];
                layoutParams.height = layoutParams.height + value - previous[0];
                binding.twitterRipple.setLayoutParams(layoutParams);
                // Alpha falls linearly from 1 to 0 as value goes from 0 to delta. With delta 40
                // and value 20, alpha is 0.5.
                float alpha = 1.0f - (value * 1.0f / delta);
                binding.twitterRipple.setAlpha(alpha);

                layoutParams = binding.discordRipple.getLayoutParams();
                layoutParams.width = layoutParams.width + value - previous[0];
                layoutParams.height = layoutParams.height + value - previous[0];
                binding.discordRipple.setLayoutParams(layoutParams);
                binding.discordRipple.setAlpha(alpha);

                previous[0] = value;
            }
        });
        sizeAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                // On each restart the animated value jumps back to 0, so the remembered value, the
                // ripple sizes and their alpha are reset as well. Without this, the ripples would
                // keep the size reached in the last cycle and grow further on every loop.
                previous[0] = 0;
                resetViews();
            }
        });
        sizeAnimator.setDuration(1500L);
        sizeAnimator.setRepeatCount(ValueAnimator.INFINITE);

        // Both float views rise by 30 percent of the Twitter button's height and come back down.
        // For a 100 px button they move between topViewY and topViewY - 30.
        int moveDelta = (int) (0.3f * containerHeight);
        int offset = (int) (bottomViewY - topViewY);  // topview到bottomview的距离
        positionAnimator = ValueAnimator.ofInt((int) topViewY, (int) topViewY - moveDelta);
        positionAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                binding.twitterFloatView.setY(value);
                // Adding the captured offset keeps the Discord float view at the same distance
                // below the Twitter one while both move.
                binding.discordFloatView.setY(value + offset);
            }
        });
        // 750 ms up plus 750 ms back in REVERSE mode makes a 1500 ms round trip. That matches one
        // 1500 ms ripple cycle, so the two loops stay in step.
        positionAnimator.setDuration(750L);
        positionAnimator.setRepeatMode(ValueAnimator.REVERSE);
        positionAnimator.setRepeatCount(ValueAnimator.INFINITE);

        animatorSet = new AnimatorSet();
        animatorSet.playTogether(sizeAnimator, positionAnimator);
        animatorSet.start();

        blinkTimer = new CountDownTimer(Long.MAX_VALUE, 3000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // blinkState true shows the Discord group and hides the Twitter group; false does
                // the opposite. Toggling after each tick swaps them every 3000 ms.
                if (blinkState) {
                    binding.discordRipple.setVisibility(View.VISIBLE);
                    binding.discordFloatView.setVisibility(View.VISIBLE);
                    binding.twitterRipple.setVisibility(View.INVISIBLE);
                    binding.twitterFloatView.setVisibility(View.INVISIBLE);
                } else {
                    binding.discordRipple.setVisibility(View.INVISIBLE);
                    binding.discordFloatView.setVisibility(View.INVISIBLE);
                    binding.twitterRipple.setVisibility(View.VISIBLE);
                    binding.twitterFloatView.setVisibility(View.VISIBLE);
                }
                blinkState = !blinkState;
            }

            @Override
            public void onFinish() {

            }
        };
        blinkTimer.start();

        binding.discordRipple.setVisibility(View.VISIBLE);
        binding.discordFloatView.setVisibility(View.VISIBLE);
    }

    /**
     * Restores the starting size and full opacity of both ripples: the Twitter ripple gets the
     * Twitter button's size and the Discord ripple gets the Discord button's size. It runs once
     * before the animations start and again at every ripple repeat, so each cycle grows from the
     * same base.
     */
    private void resetViews() {
        ViewGroup.LayoutParams params = binding.twitterRipple.getLayoutParams();
        params.width = (int) containerWidth;
        params.height = (int) containerHeight;
        binding.twitterRipple.setLayoutParams(params);
        binding.twitterRipple.setAlpha(1);

        params = binding.discordRipple.getLayoutParams();
        params.width = (int) iconWidth;
        params.height = (int) iconHeight;
        binding.discordRipple.setLayoutParams(params);
        binding.discordRipple.setAlpha(1);
    }

    /**
     * Fills in the text and illustration for dialogType and wires the three buttons. It then posts
     * captureLayoutSizes to the root view so the sizes are read only after the first layout pass,
     * when getWidth and getHeight return measured values.
     */
    public void bindContent() {
        if (dialogType == 0) {
            binding.mintTipView.setVisibility(View.VISIBLE);
            String source = getContext().getString(R.string.get_free_nft_from_mint);
            binding.contentText.setText(source);
            Glide.with(getContext()).load(R.drawable.pop_money_illustraiton).into(binding.illustrationImage);
        } else if (dialogType == 1) {
            binding.mintTipView.setVisibility(View.GONE);
            String source = getContext().getString(R.string.get_free_nft_from_edit);
            SpannableStringBuilder sd = new SpannableStringBuilder(source);
            // 37 is the length of the phrase searched for, so the span covers exactly that phrase.
            // The string resource must contain the phrase: if it is missing, indexOf returns -1
            // and setSpan throws.
            int startIndex = source.indexOf("win VIP or WhiteList of popular NFTs.");
            int endIndex = startIndex + 37;
            sd.setSpan(new ForegroundColorSpan(Color.parseColor("#FF5D37")), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            sd.setSpan(new StyleSpan(Typeface.BOLD), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
           binding.contentText.setText(sd);
            Glide.with(getContext()).load(R.drawable.pop_winvip_illustraiton).into(binding.illustrationImage);
        } else if (dialogType == 2) {
            binding.mintTipView.setVisibility(View.GONE);
            String source = getContext().getString(R.string.get_free_nft_from_create);
            SpannableStringBuilder sd = new SpannableStringBuilder(source);
            int startIndex = source.indexOf("Follow UniPixel on Twitter and join Discord");
            // 43 here and 38 below are the lengths of the two phrases searched for. Each phrase
            // gets the same orange bold styling, and both must be present in the resource for
            // setSpan to accept the indexes.
            int endIndex = startIndex + 43;
            sd.setSpan(new ForegroundColorSpan(Color.parseColor("#FF5D37")), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            sd.setSpan(new StyleSpan(Typeface.BOLD), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            startIndex = source.indexOf("get a free NFT or whitelist every day.");
            endIndex = startIndex + 38;
            sd.setSpan(new ForegroundColorSpan(Color.parseColor("#FF5D37")), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            sd.setSpan(new StyleSpan(Typeface.BOLD), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            binding.contentText.setText(sd);
            Glide.with(getContext()).load(R.drawable.pop_winvip_illustraiton).into(binding.illustrationImage);
        }

        binding.closeButton.setOnClickListener(this::onCloseClicked);
        binding.twitterButton.setOnClickListener(this::onTwitterClicked);
        binding.discordButton.setOnClickListener(this::onDiscordClicked);
        binding.getRoot().post(this::captureLayoutSizes);
    }

    private void onCloseClicked(View view) {
        animateDismiss();
    }

    private void onTwitterClicked(View view) {
        openTwitter();
    }

    private void onDiscordClicked(View view) {
        openDiscord();
    }

    private void captureLayoutSizes() {
        // The posted task can run after the Activity has begun finishing. In that case it returns
        // without reading views or starting any animation.
        if(activity == null || activity.isFinishing() || activity.isDestroyed()){
            return;
        }
        // 保存各个View的尺寸
        containerWidth = binding.twitterButton.getWidth();
        containerHeight = binding.twitterButton.getHeight();
        topViewY = binding.twitterFloatView.getY();
        iconWidth = binding.discordButton.getWidth();
        iconHeight = binding.discordButton.getHeight();
        bottomViewY = binding.discordFloatView.getY();

        // resetViews must run before startAnimations so the ripples start at the captured sizes
        // that the per-frame size updates build on.
        resetViews();
        startAnimations();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DialogMtGetFreeNftBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // bindContent needs binding, so inflation and setContentView must come first. The shown
        // event is logged whenever onCreate runs.
        bindContent();
        EventTracker.logFreeNftDialogShown();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling stops the endless animators and the timer from touching the views after the
        // dialog leaves the window. Nulling the fields makes a second detach do nothing.
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
        if (blinkTimer != null) {
            blinkTimer.cancel();
            blinkTimer = null;
        }
    }

    @Override
    public void show() {
        super.show();
        // Stores the show time that shouldShowDialog compares with the current day; repeat
        // displays skip this.
        if(!isRepeat){
            StatusData.getInstance().setFreeNftFollowFlag(System.currentTimeMillis());
        }
    }


    private void openTwitter(){
        EventTracker.logTwitterClicked();
        // Only the boolean result of this check is used here, to choose which analytics event is
        // logged.
        if(AppLinkUtils.isAppInstalled(getContext(), "com.twitter.android", "https://twitter.com/ExampleNftStudio")){
            EventTracker.logTwitterAppInstalled();
        }else{
            EventTracker.logTwitterAppNotInstalled();
        }
        // Once the Twitter flag is 1, getFreeGasType no longer returns 2 on its own. When the
        // Discord flag is also 1, shouldShowDialog returns false.
        if(!isRepeat){
            StatusData.getInstance().setFollowTwitterFlag(1);
        }
        // actionType 0 to 4 maps to the first through fifth entry events; any other value logs
        // nothing here.
        switch (actionType){
            case 0:
                EventTracker.logTwitterFollowFromFirstEntry();
                break;
            case 1:
                EventTracker.logTwitterFollowFromSecondEntry();
                break;
            case 2:
                EventTracker.logTwitterFollowFromThirdEntry();
                break;
            case 3:
                EventTracker.logTwitterFollowFromFourthEntry();
                break;
            case 4:
                EventTracker.logTwitterFollowFromFifthEntry();
                break;
        }
    }

    private void openDiscord(){
        EventTracker.logDiscordClicked();
        if(AppLinkUtils.isAppInstalled(getContext(), "com.discord", "https://discord.gg/exampleInvite")){
            EventTracker.logDiscordAppInstalled();
        }else{
            EventTracker.logDiscordAppNotInstalled();
        }
        // Follows the same rules as openTwitter, applied to the Discord flag and the Discord
        // events.
        if(!isRepeat){
            StatusData.getInstance().setFollowDiscordFlag(1);
        }
        switch (actionType){
            case 0:
                EventTracker.logDiscordFollowFromFirstEntry();
                break;
            case 1:
                EventTracker.logDiscordFollowFromSecondEntry();
                break;
            case 2:
                EventTracker.logDiscordFollowFromThirdEntry();
                break;
            case 3:
                EventTracker.logDiscordFollowFromFourthEntry();
                break;
            case 4:
                EventTracker.logDiscordFollowFromFifthEntry();
                break;
        }
    }


    /**
     * Returns false as soon as both follow flags are 1. Otherwise it returns true only when
     * DateUtils.isSameDay reports that the stored show time is not on the current day. For
     * example, a dialog shown in the morning makes an evening check return false, while a check on
     * the next day returns true.
     */
    public static boolean shouldShowDialog(){
        int discord = StatusData.getInstance().getFollowDiscordFlag();
        int twitter = StatusData.getInstance().getFollowTwitterFlag();
        if(discord == 1 && twitter == 1){
            // follow过，以后就不会提示
            return false;
        }
        // 每天只能提示一次
        long lastTime = StatusData.getInstance().getFreeNftFollowFlag();
        if(DateUtils.isSameDay(lastTime, System.currentTimeMillis())){
            return false;
        }
        return true;
    }

    /**
     * Must be set before the user taps a follow button, because the taps read it to choose the
     * entry event.
     */
    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }
}
