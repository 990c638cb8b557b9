/*
 * Shows a tutorial page on getting more NFTs through Twitter and Discord. Headings and the handle
 * in the two texts are styled with spans, and each button opens a link and logs an event. After
 * first layout, the page measures its views and starts a looping animation: a 1500 ms size pulse
 * and a 750 ms up-and-down text bob run together in one AnimatorSet, while a timer swaps the main
 * and alternate icon/text pair every 3000 ms. The measured sizes are shared fields that resetViews
 * restores at each pulse repeat, and onDestroy cancels the set and the timer.
 */
package prilaren.com.nft.activity.mint.tutorial;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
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

import androidx.appcompat.app.AppCompatActivity;

import analytics.EventTracker;

import com.dranonix.nft.R;

import prilaren.com.nft.config.TutorialCourseNavigator;
import prilaren.com.nft.databinding.ActivityMtHowToGetMoreNftBinding;
import prilaren.com.nft.utils.ActivityHelper;
import prilaren.com.nft.utils.AppLinkUtils;

/**
 * Every view access goes through the binding, which is set in onCreate before any listener, post
 * or animation can run.
 */
public class MTHowToGetMoreNftActivity extends AppCompatActivity {

    private ActivityMtHowToGetMoreNftBinding binding;

    //动画相关
    private ValueAnimator sizeAnimator;
    /**
     * Held only so startAnimations can add both animators to animatorSet; cancelling the set in
     * onDestroy stops both.
     */
    private ValueAnimator moveAnimator;
    private AnimatorSet animatorSet;
    /**
     * Measured once in onLayoutReady from twitterButton, and used as the size resetViews gives
     * mainIcon and as the base for the pulse and bob distances.
     */
    private float buttonWidth, buttonHeight;
    private float initialY;
    /**
     * Measured from discordButton; resetViews gives altIcon this size.
     */
    private float iconWidth, iconHeight;
    /**
     * altText's Y at layout time, used only to work out its fixed offset below mainText.
     */
    private float textY;
    private CountDownTimer blinkTimer;
    /**
     * Flipped on every timer tick; false means the next tick shows the main pair and hides the
     * alternate pair.
     */
    private boolean showingAlternate = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityHelper.configure(this);
        super.onCreate(savedInstanceState);

        binding = ActivityMtHowToGetMoreNftBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setupViews();
    }

    @Override
    protected void onDestroy() {
        // Both the AnimatorSet and the CountDownTimer keep calling back on the main thread until
        // cancelled, and their callbacks use the binding, so both are stopped here.
        super.onDestroy();
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
        if (blinkTimer != null) {
            blinkTimer.cancel();
            blinkTimer = null;
        }
    }

    private void setupViews() {

        binding.backButton.setOnClickListener(this::onBackClick);
        binding.twitterButton.setOnClickListener(this::openTwitter);
        binding.discordButton.setOnClickListener(this::openDiscord);
        // The banner is looked up by this page's index in the shared tutorial navigator.
        binding.bannerImage.setImageResource(TutorialCourseNavigator.getBannerResId(TutorialCourseNavigator.getMoreNftIndex));

        String twitterString = getString(R.string.get_more_nft_in_twitter);
        SpannableStringBuilder twitterSpannable = new SpannableStringBuilder(twitterString);

        // The string resource must contain "In Twitter:" exactly: if indexOf returns -1, setSpan
        // gets a negative start and throws. The span length 11 is the length of that heading.
        int twitterHeadingStart = twitterString.indexOf("In Twitter:");
        twitterSpannable.setSpan(new ForegroundColorSpan(Color.BLACK), twitterHeadingStart, twitterHeadingStart + 11, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        StyleSpan twitterHeadingBold = new StyleSpan(Typeface.BOLD);
        twitterSpannable.setSpan(twitterHeadingBold, twitterHeadingStart, twitterHeadingStart + 11, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        // 12 is the length of "@ExampleArts". As with the heading, the resource text must contain
        // it or setSpan throws.
        int handleStart = twitterString.indexOf("@ExampleArts");
        twitterSpannable.setSpan(new ForegroundColorSpan(Color.parseColor("#FF5D37")), handleStart, handleStart + 12, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        StyleSpan handleBold = new StyleSpan(Typeface.BOLD);
        twitterSpannable.setSpan(handleBold, handleStart, handleStart + 12, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        binding.twitterText.setText(twitterSpannable);

        String discordString = getString(R.string.get_more_nft_in_discord);
        SpannableStringBuilder discordSpannable = new SpannableStringBuilder(discordString);
        // 11 is the length of "In Discord:", which must be in the resource text.
        int discordHeadingStart = discordString.indexOf("In Discord:");
        discordSpannable.setSpan(new ForegroundColorSpan(Color.BLACK), discordHeadingStart, discordHeadingStart + 11, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        StyleSpan discordHeadingBold = new StyleSpan(Typeface.BOLD);
        discordSpannable.setSpan(discordHeadingBold, discordHeadingStart, discordHeadingStart + 11, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        binding.discordText.setText(discordSpannable);

        // Posting to the root view defers measuring until after the first layout pass, when
        // getWidth, getHeight and getY return laid-out values rather than 0.
        binding.getRoot().post(this::onLayoutReady);
        EventTracker.trackSocialEnterTutorialPage();
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void openTwitter(View view) {
        AppLinkUtils.openLink(this, "com.twitter.android", "https://twitter.com/ExampleArts");
        EventTracker.trackSocialEnterTutorialPageTwClick();
    }

    private void openDiscord(View view) {
        AppLinkUtils.openLink(this, "com.discord", "https://discord.gg/exampleinvite");
        EventTracker.trackSocialEnterTutorialPageDcClick();
    }

    private void onLayoutReady() {
        // The posted callback can run after the user has already left the page; starting animators
        // on a dying activity would keep them running.
        if (isFinishing() || isDestroyed()) {
            return;
        }

        // 启动动画
        // 记录初始尺寸和位置
        buttonWidth = binding.twitterButton.getWidth();
        buttonHeight = binding.twitterButton.getHeight();
        initialY = binding.mainText.getY();

        // 记录小图标初始尺寸
        iconWidth = binding.discordButton.getWidth();
        iconHeight = binding.discordButton.getHeight();

        // 记录文本Y坐标
        textY = binding.altText.getY();

        // 重置到初始状态
        resetViews();

        startAnimations();
    }

    private void startAnimations() {
        // 卡片放大动画
        int finalSize = (int) (buttonHeight * 0.4f);
        sizeAnimator = ValueAnimator.ofInt(0, finalSize);

        // A one-element array lets the anonymous listener keep the last animated value. Each frame
        // adds only the step since then. For values 0, 10, 25, the widths grow by 10 and then by
        // 15, reaching finalSize in total.
        final int[] previousValue = {0};
        sizeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (int) animation.getAnimatedValue();
                int diff = animatedValue - previousValue[0];

                // 大卡片放大并淡出
                ViewGroup.LayoutParams bigParams = binding.mainIcon.getLayoutParams();
                bigParams.width += diff;
                bigParams.height += diff;
                binding.mainIcon.setLayoutParams(bigParams);
                float progress = (float) animatedValue / finalSize;
                binding.mainIcon.setAlpha(1 - progress);  // 随进度降低透明度

                // 小卡片放大并淡出
                ViewGroup.LayoutParams smallParams = binding.altIcon.getLayoutParams();
                smallParams.width += diff;
                smallParams.height += diff;
                binding.altIcon.setLayoutParams(smallParams);
                binding.altIcon.setAlpha(1 - progress);  // 随进度降低透明度

                previousValue[0] = animatedValue;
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
                // 重置进度并重新初始化
                previousValue[0] = 0;
                resetViews();  // 重置所有视图状态
            }
        });

        sizeAnimator.setDuration(1500);
        sizeAnimator.setRepeatCount(ValueAnimator.INFINITE);

        // 文本上移动画
        int moveDistance = (int) (buttonHeight * 0.3f);  // 上移30%的高度
        int targetY = (int) initialY - moveDistance;

        moveAnimator = ValueAnimator.ofInt((int) initialY, targetY);

        // altText keeps its laid-out distance from mainText, so the two texts move as one block
        // whichever is visible.
        int textOffset = (int) (textY - initialY);

        moveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (int) animation.getAnimatedValue();
                binding.mainText.setY(animatedValue);
                binding.altText.setY(animatedValue + textOffset);
            }
        });

        moveAnimator.setDuration(750);
        // REVERSE with 750 ms goes up and back down in 1500 ms, the same as one pulse, so the bob
        // and the pulse stay in step.
        moveAnimator.setRepeatMode(ValueAnimator.REVERSE);
        moveAnimator.setRepeatCount(ValueAnimator.INFINITE);

        animatorSet = new AnimatorSet();
        animatorSet.playTogether(sizeAnimator, moveAnimator);
        animatorSet.start();
        // Long.MAX_VALUE as the total makes the timer tick every 3000 ms until onDestroy cancels
        // it. CountDownTimer runs its callbacks on the main thread, so it can touch views
        // directly.
        blinkTimer = new CountDownTimer(Long.MAX_VALUE, 3000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (showingAlternate) {
                    binding.altIcon.setVisibility(View.VISIBLE);
                    binding.altText.setVisibility(View.VISIBLE);
                    binding.mainIcon.setVisibility(View.INVISIBLE);
                    binding.mainText.setVisibility(View.INVISIBLE);
                } else {
                    binding.altIcon.setVisibility(View.INVISIBLE);
                    binding.altText.setVisibility(View.INVISIBLE);
                    binding.mainIcon.setVisibility(View.VISIBLE);
                    binding.mainText.setVisibility(View.VISIBLE);
                }
                showingAlternate = !showingAlternate;
            }

            @Override
            public void onFinish() {
            }
        };
        blinkTimer.start();
        // start posts its first tick to the handler, so that tick runs after these lines. Until
        // then both pairs are visible. The first tick then shows the main pair, since
        // showingAlternate starts false.
        binding.altIcon.setVisibility(View.VISIBLE);
        binding.altText.setVisibility(View.VISIBLE);
    }

    /**
     * Called once before the animation starts and again on every pulse repeat. It sets absolute
     * sizes, unlike the update listener, which adds deltas.
     */
    private void resetViews() {
        // 重置大卡片
        ViewGroup.LayoutParams bigParams = binding.mainIcon.getLayoutParams();
        bigParams.width = (int) buttonWidth;
        bigParams.height = (int) buttonHeight;
        binding.mainIcon.setLayoutParams(bigParams);
        binding.mainIcon.setAlpha(1f);

        // 重置小卡片
        ViewGroup.LayoutParams smallParams = binding.altIcon.getLayoutParams();
        smallParams.width = (int) iconWidth;
        smallParams.height = (int) iconHeight;
        binding.altIcon.setLayoutParams(smallParams);
        binding.altIcon.setAlpha(1f);
    }
}
