/*
 * Shows one giveaway tweet as a card and fills the inflated layout from the item. For users
 * without access, locked text is hidden behind blurred snapshots. A tap opens either the
 * membership screen or the detail screen. A horizontal drag widens or narrows a side delete area,
 * which snaps open or shut on release. Blurring runs in three hops (a post after layout, a
 * background blur and a UI-thread apply), and each hop first checks the captured tweet id against
 * the item. Clicks on the delete area go to the registered CardClickListener.
 */
package prilaren.com.nft.view.giveaway;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.renderscript.RSRuntimeException;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.dranonix.mintlib.model.twitter.TweetItemCalendar;

import analytics.EventTracker;

import jp.wasabeef.glide.transformations.internal.FastBlur;
import jp.wasabeef.glide.transformations.internal.RSBlur;

import prilaren.com.nft.activity.mint.giveaway.GiveawayDetailActivity;
import prilaren.com.nft.activity.vip.VipActivity;
import prilaren.com.nft.databinding.ViewTweetBinding;
import prilaren.com.nft.membership.BillingManager2;
import prilaren.com.nft.utils.BitmapUtils;
import prilaren.com.nft.utils.DensityUtils;
import prilaren.com.nft.utils.GeometryUtils2;
import prilaren.com.nft.utils.ThreadUtils;

public class TweetCardView extends FrameLayout {

    private Activity activity;
    /**
     * Stays null when the constructor receives a null item.
     */
    ViewTweetBinding binding;
    private TweetItemCalendar tweetItem;
    private int touchSlop;

    //滑动
    private final int noPointer = -1;
    /**
     * Also -1 while no gesture is active and after a release that was not a tap.
     */
    private int swipeState = -1;        // 0: 点击状态，确认点击状态后左右滑动状态; 2: 左右滑动状态
    private final PointF downPoint = new PointF();
    /**
     * Position of the previous touch event, so each ACTION_MOVE changes the width only by the step
     * since that event.
     */
    private final PointF lastPoint = new PointF();
    /**
     * Full width of the revealed delete area; drags and snap animations keep its width between 0
     * and this value.
     */
    private final int maxWidth = DensityUtils.dp2px(45);
    private final int animDuration = 200;

    private ValueAnimator expandAnimator;
    private ValueAnimator collapseAnimator;

    private CardClickListener listener;

    public TweetCardView(@NonNull Context context, TweetItemCalendar t) {
        super(context);

        // A null item leaves an empty, invisible card: nothing is inflated and no listeners are
        // set.
        if (t == null) {
            setVisibility(View.INVISIBLE);
            return;
        }

        binding = ViewTweetBinding.inflate(LayoutInflater.from(context), this, true);
        // The context must be an Activity, or this cast throws ClassCastException; Glide loading
        // and the membership screen use it.
        this.activity = (Activity) context;
        this.tweetItem = t;
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        bindData();
    }

    /**
     * Shows the remind view while the reminder time is still in the future and the notified view
     * otherwise. It then fills the text, image and coin fields and picks between real and blurred
     * text.
     */
    private void bindData() {
        //remind
        if (tweetItem.getReminderTime() > System.currentTimeMillis()) {
            binding.remindView.setVisibility(VISIBLE);
            binding.notifiedView.setVisibility(INVISIBLE);
        } else {
            binding.remindView.setVisibility(INVISIBLE);
            binding.notifiedView.setVisibility(VISIBLE);
        }

        //delete
        binding.deleteArea.setOnClickListener(this::onButtonClick);

        //content
        String title = tweetItem.getName();
        // Empty title or message values leave the layout's own text in place.
        if (!TextUtils.isEmpty(title)) {
            binding.titleText.setText(title);
        }

        String date = tweetItem.getEndData();

        // An end time flagged as inexact (0) is shown as XX/XX.
        if (tweetItem.getIsExactEndTime() == 0) {
            //不精确
            date = "XX/XX";
        }

        if (!TextUtils.isEmpty(date)) {
            SpannableString spannableString = new SpannableString("Ends on " + date);
            int index = spannableString.toString().indexOf("Ends on");
            // index is 0 here, so the span colors exactly the seven characters of "Ends on", as in
            // "Ends on XX/XX", and leaves the date in the default color.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF5D37")), index, index + 7, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            binding.endsOnText.setText(spannableString);
        }

        //fansCount
        int fans = tweetItem.getFansCount();
        // The count is shown in thousands using Java's float formatting: 1500 gives "1.5k", 1234
        // gives "1.234k" and 0 gives "0.0k". The date variable is reused, and three spaces plus
        // the creation date are appended when present.
        float thousands = fans / 1000f;
        date = thousands + "k";

        //取出日期
        final String tDate = tweetItem.getCreateData();
        if (!TextUtils.isEmpty(tDate)) {
            date += "   " + tDate;
        }

        binding.countDateText.setText(date);

        String text = tweetItem.getContent();
        if (!TextUtils.isEmpty(text)) {
            binding.messageText.setText(text);
        }

        String coinCount = tweetItem.getCryptocurrency();
        // The coin icon and its text are shown or hidden together.
        if (!TextUtils.isEmpty(coinCount)) {
            binding.coinCountText.setVisibility(VISIBLE);
            binding.coinIcon.setVisibility(VISIBLE);
            binding.coinCountText.setText(coinCount);
        } else {
            binding.coinCountText.setVisibility(INVISIBLE);
            binding.coinIcon.setVisibility(INVISIBLE);
        }

        //image
        String imageUrl = tweetItem.getImageUrl();
        // Center-cropped, with corners rounded by 5 dp, loaded through Glide tied to the activity.
        Glide.with(activity).load(imageUrl).apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(DensityUtils.dp2px(5)))).into(binding.image);

        //blur
        if (!BillingManager2.hasAnyAccess() && tweetItem.isLockItem()) {
            String tweetId = tweetItem.getTweetId();

            // Locked items shown to users without access hide the real title and message behind
            // blur images. Snapshots are taken in a post, so the text views are laid out before
            // they are captured.
            binding.titleText.setVisibility(View.INVISIBLE);
            binding.blurTitleImage.setVisibility(VISIBLE);
            binding.titleText.post(() -> blurTitle(tweetId));

            binding.messageText.setVisibility(View.INVISIBLE);
            binding.blurMessageImage.setVisibility(VISIBLE);
            binding.messageText.post(() -> blurContent(tweetId));
        } else {
            binding.titleText.setVisibility(VISIBLE);
            binding.blurTitleImage.setVisibility(View.INVISIBLE);
            binding.messageText.setVisibility(VISIBLE);
            binding.blurMessageImage.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Bound to the delete area's clicks; does nothing until setCallback supplies a listener.
     */
    private void onButtonClick(View v) {
        if (listener != null) {
            listener.onCardClick();
        }
    }

    private void blurTitle(String tweetId) {
        // Skips the work when the item's id no longer equals the captured one; the comparison
        // ignores case, as in every later step.
        if (!tweetId.equalsIgnoreCase(tweetItem.getTweetId())) {
            return;
        }

        // A one-element array, so the background lambda can replace the snapshot with its blurred
        // copy and pass it on to the UI step.
        final Bitmap[] bitmap = {BitmapUtils.createBitmapFromView(binding.titleText)};

        ViewGroup.LayoutParams lp = binding.blurTitleImage.getLayoutParams();
        ViewGroup.LayoutParams titleLp = binding.titleText.getLayoutParams();
        // Copies the text view's layout width and height, which may be pixel sizes or the
        // MATCH_PARENT and WRAP_CONTENT constants, so the blur image takes the same space.
        lp.width = titleLp.width;
        lp.height = titleLp.height;
        binding.blurTitleImage.setLayoutParams(lp);

        // The blur runs off the UI thread, and blurTitleBitmap posts the result back.
        ThreadUtils.runBackground(() -> blurTitleBitmap(tweetId, bitmap));
    }

    /**
     * Same steps as blurTitle, applied to the message text and its blur image.
     */
    private void blurContent(String tweetId) {
        if (!tweetId.equalsIgnoreCase(tweetItem.getTweetId())) {
            return;
        }

        final Bitmap[] bitmap = {BitmapUtils.createBitmapFromView(binding.messageText)};

        ViewGroup.LayoutParams lp = binding.blurMessageImage.getLayoutParams();
        ViewGroup.LayoutParams msgLp = binding.messageText.getLayoutParams();
        lp.width = msgLp.width;
        lp.height = msgLp.height;
        binding.blurMessageImage.setLayoutParams(lp);

        ThreadUtils.runBackground(() -> blurContentBitmap(tweetId, bitmap));
    }

    private void applyTitleBlur(String tweetId, Bitmap[] bitmap) {
        if (!tweetId.equalsIgnoreCase(tweetItem.getTweetId())) {
            return;
        }

        // Runs on the UI thread and shows the blurred snapshot in place of the hidden title.
        Glide.with(binding.blurTitleImage).load(bitmap[0]).into(binding.blurTitleImage);
    }

    /**
     * Runs on a background thread.
     */
    private void blurTitleBitmap(String tweetId, Bitmap[] bitmap) {
        if (!tweetId.equalsIgnoreCase(tweetItem.getTweetId())) {
            return;
        }

        if (bitmap[0] != null) {
            try {
                // RenderScript blur with radius 10. If RenderScript throws, FastBlur blurs the
                // same snapshot instead, and its true flag lets it reuse that bitmap.
                bitmap[0] = RSBlur.blur(getContext(), bitmap[0], 10);
            } catch (RSRuntimeException e) {
                bitmap[0] = FastBlur.blur(bitmap[0], 10, true);
            }

            // Only a non-null result is handed back to the UI thread.
            ThreadUtils.runOnUiThread(() -> applyTitleBlur(tweetId, bitmap));
        }
    }

    private void applyContentBlur(String tweetId, Bitmap[] bitmap) {
        if (!tweetId.equalsIgnoreCase(tweetItem.getTweetId())) {
            return;
        }

        Glide.with(binding.blurMessageImage).load(bitmap[0]).into(binding.blurMessageImage);
    }

    private void blurContentBitmap(String tweetId, Bitmap[] bitmap) {
        if (!tweetId.equalsIgnoreCase(tweetItem.getTweetId())) {
            return;
        }

        if (bitmap[0] != null) {
            try {
                // The message uses radius 12, a stronger blur than the title's 10.
                bitmap[0] = RSBlur.blur(getContext(), bitmap[0], 12);
            } catch (RSRuntimeException e) {
                bitmap[0] = FastBlur.blur(bitmap[0], 12, true);
            }
        }
        ThreadUtils.runOnUiThread(() -> applyContentBlur(tweetId, bitmap));
    }

    /**
     * Applies each animated int as the delete area's width, which triggers a relayout.
     */
    private void onExpandAnimate(ValueAnimator va) {
        int value = (int) (va.getAnimatedValue());
        ViewGroup.LayoutParams lp = binding.deleteArea.getLayoutParams();
        lp.width = value;
        binding.deleteArea.setLayoutParams(lp);
    }

    private void onCollapseAnimate(ValueAnimator va) {
        int value = (int) (va.getAnimatedValue());
        ViewGroup.LayoutParams lp = binding.deleteArea.getLayoutParams();
        lp.width = value;
        binding.deleteArea.setLayoutParams(lp);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Stops snap animations so they no longer resize the delete area once the card is
        // detached.
        if (expandAnimator != null){
            expandAnimator.cancel();
            expandAnimator = null;
        }

        if (collapseAnimator != null) {
            collapseAnimator.cancel();
            collapseAnimator = null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final float eventX = event.getX();
        final float eventY = event.getY();

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Every gesture starts as a possible tap. Running snap animations are cancelled,
                // so a new drag continues from the width the area has at that moment.
                swipeState = 0;
                downPoint.set(eventX, eventY);
                binding.deleteArea.setVisibility(VISIBLE);
                if (expandAnimator != null && expandAnimator.isRunning()) {
                    expandAnimator.cancel();
                }
                if (collapseAnimator != null && collapseAnimator.isRunning()) {
                    collapseAnimator.cancel();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only an ACTION_UP while still in state 0 counts as a tap; a release after a
                // drag, and any ACTION_CANCEL, snap the area instead.
                if (swipeState == 0 && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    //检测为点击事件
                    if (tweetItem.isLockItem() && !BillingManager2.hasAnyAccess()) {
                        //模糊时弹窗
                        EventTracker.trackLotteryPaidInfoEnterPurchase();
                        // This is the same lock condition that blurs the card in bindData, so
                        // tapping a blurred card leads to the membership screen.
                        VipActivity.startVipFromMint(activity, 17, 0);
                    } else {
                        Intent intent = new Intent(getContext(), GiveawayDetailActivity.class);
                        // The whole item is passed to the detail screen under the "tweetItem"
                        // extra.
                        intent.putExtra("tweetItem", tweetItem);
                        getContext().startActivity(intent);
                    }
                } else {
                    swipeState = -1;
                    int currentWidth = binding.deleteArea.getWidth();
                    // Snaps open at half the full width or more, and shut otherwise. With maxWidth
                    // at 135 px, half is 67 by integer division, so 70 px expands to 135 and 60 px
                    // collapses to 0.
                    if (currentWidth >= maxWidth / 2) {
                        expandAnimator = ValueAnimator.ofInt(currentWidth, maxWidth);
                        expandAnimator.addUpdateListener(this::onExpandAnimate);
                        expandAnimator.setDuration(animDuration);
                        expandAnimator.start();
                    } else {
                        collapseAnimator = ValueAnimator.ofInt(currentWidth, 0);
                        collapseAnimator.addUpdateListener(this::onCollapseAnimate);
                        collapseAnimator.setDuration(animDuration);
                        collapseAnimator.start();
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Any direction counts: once the finger is a touch slop away from the down point,
                // the gesture becomes a drag and can no longer be a tap.
                if (swipeState == 0) {
                    //判断滑动距离
                    if (GeometryUtils2.distance(eventX, eventY, downPoint.x, downPoint.y) >= touchSlop) {
                        //超过滑动阈值
                        swipeState = 2;
                    }
                }

                // During a drag, the area widens as the finger moves left and narrows as it moves
                // right, always staying within 0 to maxWidth.
                if (swipeState == 2) {
                    //符合滑动
                    final float moveX = eventX - lastPoint.x;
                    final boolean isOpposite = moveX < 0;
                    ViewGroup.LayoutParams lp = binding.deleteArea.getLayoutParams();
                    // moved is positive for a leftward step and is truncated to whole pixels. From
                    // x 300 to 290 it is 10, so a 20 px area becomes 30. From 300 to 310 it is
                    // -10, so 30 becomes 20, and the width never drops below 0.
                    int moved = (int) (lastPoint.x - eventX);
                    if (isOpposite) {
                        lp.width = Math.min(maxWidth, lp.width + moved);
                    } else {
                        lp.width = Math.max(lp.width + moved, 0);
                    }
                    binding.deleteArea.setLayoutParams(lp);
                }
                break;
        }
        // Recorded after every event, including ACTION_DOWN, so the first move's step is measured
        // from the down point. Returning true keeps the whole gesture on this card.
        lastPoint.set(eventX, eventY);
        return true;
    }

    public interface CardClickListener {
        void onCardClick();
    }

    /**
     * Sets the listener for delete-area clicks; null turns the notification off.
     */
    public void setCallback(CardClickListener l) {
        this.listener = l;
    }
}
