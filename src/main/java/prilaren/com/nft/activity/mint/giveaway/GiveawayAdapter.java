/*
 * Binds a list of giveaway tweets into reused row views and passes row clicks on to a
 * TweetActionListener. Each bind reads its tweet from the shared list and asks isActive whether
 * the row is gated. A gated row seen without BillingManager2.hasAnyAccess() has its title and
 * message swapped for blurred snapshots. The blur runs as a chain: a post on the text view, a
 * capture and resize on the main thread, a blur on a background thread, then a Glide load back on
 * the main thread. Each step stops if the holder has since been rebound to another tweet.
 */
package prilaren.com.nft.activity.mint.giveaway;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.renderscript.RSRuntimeException;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.dranonix.mintlib.model.twitter.TweetItem;
import com.dranonix.nft.R;

import java.util.List;

import jp.wasabeef.glide.transformations.internal.FastBlur;
import jp.wasabeef.glide.transformations.internal.RSBlur;

import prilaren.com.nft.clickguard.ClickGuard;
import prilaren.com.nft.config.TweetManager;
import prilaren.com.nft.databinding.ItemGiveawayBinding;
import prilaren.com.nft.membership.BillingManager2;
import prilaren.com.nft.utils.BitmapUtils;
import prilaren.com.nft.utils.DensityUtils;
import prilaren.com.nft.utils.ThreadUtils;

public class GiveawayAdapter extends RecyclerView.Adapter{
    /**
     * Set by casting the constructor's context, so the adapter must be built with an Activity or
     * the constructor throws ClassCastException. The avatar and banner loads check it so they stop
     * once the activity is finishing or destroyed.
     */
    private Activity activity;
    /**
     * This is the caller's list itself, not a copy. Rows index straight into it, and a null list
     * gives zero rows.
     */
    private List<TweetItem> tweets;
    /**
     * Favourites that the like buttons are matched against by tweet id, ignoring case. It is read
     * on each bind, so caller changes show after a rebind. Null leaves every like button
     * unselected.
     */
    private List<TweetItem> selectedTweets;
    private TweetActionListener listener;
    /**
     * tabType and listType only feed isActive and updateDetailButton.
     */
    private int tabType;
    private int listType;

    public GiveawayAdapter(Context context, List<TweetItem> tweets, List<TweetItem> selectedTweets, int tabType, int listType) {
        this.activity = (Activity) context;
        this.tweets = tweets;
        this.selectedTweets = selectedTweets;
        this.tabType = tabType;
        this.listType = listType;
    }

    @Override
    public int getItemCount() {
        return tweets == null ? 0 : tweets.size();
    }

    public void setListener(TweetActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only ever returns ItemViewHolder, so this check passes for every row.
        // bind takes its position from the holder, not from the position argument.
        if (holder instanceof ItemViewHolder) {
            ((ItemViewHolder)holder).bind();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToParent is false because RecyclerView attaches the row view itself.
        ItemGiveawayBinding binding = ItemGiveawayBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new ItemViewHolder(binding);
    }

    class ItemViewHolder extends RecyclerView.ViewHolder{
        private ItemGiveawayBinding binding;
        /**
         * Tweet of the current bind. The posted blur steps compare their captured id against it to
         * tell whether the holder was reused meanwhile.
         */
        private TweetItem tweet;

        /**
         * isActive result for the current position. True marks a row gated for users without
         * access, and the value is passed to the listener with remove, bubble and share clicks.
         */
        private boolean selected;

        public ItemViewHolder(@NonNull ItemGiveawayBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * Fills every text and image view from tweet. Empty values are cleared explicitly because
         * a reused holder would otherwise keep the previous tweet's text.
         */
        private void bindTweetInfo() {
            String name = tweet.getName();
            if (!TextUtils.isEmpty(name)) {
                binding.titleText.setText(name);
            } else {
                binding.titleText.setText("");
            }
            String endOn = tweet.getEndData();
            // An exact-end-time flag of 0 puts the placeholder XX/XX in place of the date, so the
            // Ends on line still shows.
            if (tweet.getIsExactEndTime() == 0){
                endOn = "XX/XX";
            }
            if (!TextUtils.isEmpty(endOn)) {
                SpannableString spannable = new SpannableString("Ends on "+ endOn);
                // The label starts at index 0, so the span covers characters 0 to 7, exactly the
                // seven letters of Ends on, and leaves the date in the default colour.
                int start = spannable.toString().indexOf("Ends on");
                spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#FF5D37")), start,start+7, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                binding.endsOnText.setText(spannable);
            } else {
                binding.endsOnText.setText("");
            }
            int count = tweet.getFansCount();
            // The fan count is shown in thousands to one decimal: 1234 becomes 1.2k and 800
            // becomes 0.8k. String.format uses the default locale for the decimal mark.
            String countAndDate = String.format("%.1f",count/1000.f)+"k";
            String date = tweet.getCreateData();
            if (!TextUtils.isEmpty(date)){
                // Three spaces separate the count from the creation date. Without a date, only the
                // count is shown.
                countAndDate = countAndDate + "   "+date;
            }
            binding.countDateText.setText(countAndDate);
            String content = tweet.getContent();
            if (!TextUtils.isEmpty(content)) {
                binding.messageText.setText(content);
            } else {
                binding.messageText.setText("");
            }
            String coinCount = tweet.getCryptocurrency();
            if (!TextUtils.isEmpty(coinCount)) {
                // The coin text and icon switch together. INVISIBLE keeps their space, so the row
                // layout does not shift.
                binding.coinCountText.setVisibility(View.VISIBLE);
                binding.coinIcon.setVisibility(View.VISIBLE);
                binding.coinCountText.setText(coinCount);
            }else{
                binding.coinCountText.setVisibility(View.INVISIBLE);
                binding.coinIcon.setVisibility(View.INVISIBLE);
            }
            String url = tweet.getImageUrl();
            // Centre-crops the tweet image, rounds it by 5 dp and shows a placeholder while it
            // loads.
            Glide.with(activity)
                    .load(url)
                    .placeholder(R.drawable.effect_featured_img_empty)
                    .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(DensityUtils.dpToPx(5.0f))))
                    .into(binding.image);

        }

        /**
         * Last main-thread step of the title blur. It skips the load when the activity is
         * finishing or destroyed, or when the holder now shows another tweet, so a late result
         * never lands on a reused row.
         */
        private void loadAvatar(String tweetId, Bitmap[] bitmaps) {
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            if (!tweetId.equalsIgnoreCase(tweet.getTweetId())) {
                return;
            }
            Glide.with(binding.blurTitleImage).load(bitmaps[0]).into(binding.blurTitleImage);
        }

        /**
         * Runs on a background thread. It blurs the captured title with radius 10 through
         * RenderScript and falls back to FastBlur when RenderScript throws RSRuntimeException. The
         * result is written back into bitmaps[0] for loadAvatar. Nothing is posted when the
         * capture was null.
         */
        private void blurAvatar(String tweetId, Bitmap[] bitmaps) {
            if (!tweetId.equalsIgnoreCase(tweet.getTweetId())) {
                return;
            }
            if (bitmaps[0] != null) {
                try {
                    bitmaps[0] = RSBlur.blur(itemView.getContext(), bitmaps[0], 10);
                } catch (RSRuntimeException e) {
                    bitmaps[0] = FastBlur.blur(bitmaps[0], 10, true);
                }
                ThreadUtils.runOnMainThread(() -> loadAvatar(tweetId, bitmaps));
            }
        }

        private void loadBanner(String tweetId, Bitmap[] bitmaps) {
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            if (!tweetId.equalsIgnoreCase(tweet.getTweetId())) {
                return;
            }
            Glide.with(binding.blurMessageImage).load(bitmaps[0]).into(binding.blurMessageImage);
        }

        /**
         * Message counterpart of blurAvatar, with radius 12. It posts loadBanner even when no
         * bitmap was captured.
         */
        private void blurBanner(String tweetId, Bitmap[] bitmaps) {
            if (!tweetId.equalsIgnoreCase(tweet.getTweetId())) {
                return;
            }
            if (bitmaps[0] != null) {
                try {
                    bitmaps[0] = RSBlur.blur(itemView.getContext(), bitmaps[0], 12);
                } catch (RSRuntimeException e) {
                    bitmaps[0] = FastBlur.blur(bitmaps[0], 12, true);
                }
            }
            ThreadUtils.runOnMainThread(() -> loadBanner(tweetId, bitmaps));
        }

        /**
         * Main-thread step that bind queues with post, so the title has been laid out before it is
         * captured. The overlay copies the title's layout params, which may be size constants
         * rather than pixels, and then the background blur starts.
         */
        private void prepareAvatar(String tweetId) {
            if (!tweetId.equalsIgnoreCase(tweet.getTweetId())) {
                return;
            }
            // A one-element array lets the background and main-thread lambdas replace the bitmap
            // while the array reference stays effectively final.
            Bitmap[] bitmaps = new Bitmap[1];
            bitmaps[0] = BitmapUtils.captureView(binding.titleText);
            ViewGroup.LayoutParams overlayParams = binding.blurTitleImage.getLayoutParams();
            ViewGroup.LayoutParams titleParams = binding.titleText.getLayoutParams();
            overlayParams.width = titleParams.width;
            overlayParams.height = titleParams.height;
            binding.blurTitleImage.setLayoutParams(overlayParams);
            ThreadUtils.runOnBackground(() -> blurAvatar(tweetId, bitmaps));
        }

        /**
         * Message counterpart of prepareAvatar, using the message text and its overlay.
         */
        private void prepareBanner(String tweetId) {
            if (!tweetId.equalsIgnoreCase(tweet.getTweetId())) {
                return;
            }
            Bitmap[] bitmaps = new Bitmap[1];
            bitmaps[0] = BitmapUtils.captureView(binding.messageText);
            ViewGroup.LayoutParams overlayParams = binding.blurMessageImage.getLayoutParams();
            ViewGroup.LayoutParams messageParams = binding.messageText.getLayoutParams();
            overlayParams.width = messageParams.width;
            overlayParams.height = messageParams.height;
            binding.blurMessageImage.setLayoutParams(overlayParams);
            ThreadUtils.runOnBackground(() -> blurBanner(tweetId, bitmaps));
        }


        /**
         * Alert button handler. It passes hideDetailButton as the callback so the listener can
         * have the button re-checked once it has acted.
         */
        private void onHideClick(View view) {
            if (listener != null) {
                listener.onRemoveClick(tweet, selected, () -> hideDetailButton());
            }
        }

        /**
         * Only ever hides the button, and only once TweetManager reports a calendar entry for this
         * tweet.
         */
        private void hideDetailButton() {
            boolean hasCalendar = TweetManager.getInstance().hasCalendarForTweet(tweet);
            if (hasCalendar) {
                binding.alertButtonImage.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * Fired by the enter button but anchored on the alert button's screen centre minus the
         * status bar height. For example, loc (100, 400), size 40×40 and status bar 24 give (120,
         * 396).
         */
        private void onInfoClick(View view) {
            if (listener != null) {
                int[] loc = new int[2];
                binding.alertButtonImage.getLocationOnScreen(loc);
                float anchorX = loc[0] + binding.alertButtonImage.getWidth() / 2.f;
                float anchorY = loc[1] + binding.alertButtonImage.getHeight() / 2.f - DensityUtils.getStatusBarHeight();
                listener.onBubbleClick(tweet, selected, anchorX, anchorY);
            }
        }

        private void onSelectClick(View view) {
            // Ignores repeat taps on the like button that ClickGuard reports as duplicates.
            if (ClickGuard.isDuplicateClick(binding.likeButtonImage)) {
                return;
            }
            boolean isSelected = binding.likeButtonImage.isSelected();
            binding.likeButtonImage.setSelected(!isSelected);
            if (listener != null) {
                // Passes the state from before the toggle, so true means the tweet was a favourite
                // and is being removed, matching the listener's cancel parameter.
                listener.onSelectChanged(tweet, isSelected);
            }
        }

        private void onShareClick(View view) {
            if (listener != null) {
                listener.onShareClick(tweet, selected, binding.containLayout);
            }
        }

        /**
         * 根据列表的Tab页面，过滤出来时间有效的
         * @param position 位置
         * @return true 如果是有效的时间
         */
        public boolean isActive(int position){
            // listType 2 never gates. Otherwise tabType 1 gates every row, tabType 2 none, and a
            // tabType other than 0, 1 or 2 also gates every row. In tab 0 the first five rows are
            // gated, and later rows only with a non-empty cryptocurrency and an end time no
            // earlier than TweetManager's start time. Example: position 7 with a cryptocurrency
            // and an end time equal to the start time is gated. It reads tweet, so bind must set
            // tweet first.
            if (listType == 2){
                return false;
            }
            if (tabType == 1){
                return true;
            }else if(tabType == 2){
                return false;
            }else if(tabType ==0) {
                if (position < 5) {
                    return true;
                }else {
                    if (tweet != null
                            && !TextUtils.isEmpty(tweet.getCryptocurrency())
                            && tweet.getEndTime() >= TweetManager.getInstance().getStartTime()) {
                        return true;
                    }else {
                        return false;
                    }
                }
            }
            return true;
        }


        public void bind() {
            // tweet must be assigned before isActive, which reads it.
            int position = getAbsoluteAdapterPosition();
            tweet = tweets.get(position);
            selected = isActive(position);

            // The displayed index is 1-based.
            binding.indexText.setText(String.valueOf(position+1));
            bindTweetInfo();

            String tweetId = tweet.getTweetId();
            // Gated rows hide the real title, message, alert and like buttons, then show the
            // overlays and the pro unlock layout. The id captured here lets the posted blur steps
            // detect reuse.
            if (selected && !BillingManager2.hasAnyAccess()) {
                binding.titleText.setVisibility(View.INVISIBLE);
                binding.blurTitleImage.setVisibility(View.VISIBLE);
                binding.titleText.post(() -> prepareAvatar(tweetId));

                binding.messageText.setVisibility(View.INVISIBLE);
                binding.blurMessageImage.setVisibility(View.VISIBLE);
                binding.messageText.post(() -> prepareBanner(tweetId));

                binding.alertButtonImage.setVisibility(View.INVISIBLE);
                binding.likeButtonImage.setVisibility(View.INVISIBLE);
                binding.proUnlockLayout.setVisibility(View.VISIBLE);
            } else {
                // Every view changed in the gated branch is reset here, since a reused holder may
                // come from a gated row.
                binding.titleText.setVisibility(View.VISIBLE);
                binding.blurTitleImage.setVisibility(View.INVISIBLE);

                binding.messageText.setVisibility(View.VISIBLE);
                binding.blurMessageImage.setVisibility(View.INVISIBLE);

                binding.alertButtonImage.setVisibility(View.VISIBLE);
                binding.likeButtonImage.setVisibility(View.VISIBLE);
                binding.proUnlockLayout.setVisibility(View.INVISIBLE);
            }


            // Reset first because the holder may still show the previous tweet's state. The
            // matching is the same as in updateSelectedState.
            binding.likeButtonImage.setSelected(false);
            if (selectedTweets != null) {
                for (TweetItem tweetItem : selectedTweets) {
                    if (tweetItem != null && tweetItem.getTweetId() != null
                            && tweetItem.getTweetId().equalsIgnoreCase(tweet.getTweetId())) {
                        binding.likeButtonImage.setSelected(true);
                        break;
                    }
                }
            }

            // Runs after the visibility branch because it can only hide the alert button.
            updateDetailButton();

            // Listeners are set again on each bind. The handlers read the holder's current tweet
            // and selected fields when clicked.
            binding.alertButtonImage.setOnClickListener(this::onHideClick);
            binding.likeButtonImage.setOnClickListener(this::onSelectClick);
            binding.containLayout.setOnClickListener(this::onShareClick);
            binding.enterButtonText.setOnClickListener(this::onInfoClick);
        }


        public void updateDetailButton() {
            // Hides the alert button when the tweet has ended by TweetManager's clock, on tab 2,
            // or when a calendar entry exists. It never shows the button, so bind must set its
            // visibility first.
            if (tweet.getEndTime() <= TweetManager.getInstance().now()) {
                binding.alertButtonImage.setVisibility(View.INVISIBLE);
            }
            if (tabType ==2) {
                binding.alertButtonImage.setVisibility(View.INVISIBLE);
            }else {
                boolean hasCalendar = TweetManager.getInstance().hasCalendarForTweet(tweet);
                if (hasCalendar) {
                    binding.alertButtonImage.setVisibility(View.INVISIBLE);
                }
            }
        }

        /**
         * Refreshes only the like button from selectedTweets, without a full rebind. Null entries
         * and null ids are skipped.
         */
        public void updateSelectedState() {
            binding.likeButtonImage.setSelected(false);
            if (selectedTweets != null) {
                for (TweetItem tweetItem : selectedTweets) {
                    if (tweetItem != null && tweetItem.getTweetId() != null
                            && tweetItem.getTweetId().equalsIgnoreCase(tweet.getTweetId())) {
                        binding.likeButtonImage.setSelected(true);
                        break;
                    }
                }
            }
        }
    }


    /**
     * Row action callbacks. select carries the row's isActive result, and onRemoveClick's callback
     * is the holder's hideDetailButton.
     */
    public interface TweetActionListener {

        void onBubbleClick(TweetItem tweetItem, boolean select, float anchorX, float anchorY);
        void onRemoveClick(TweetItem tweetItem, boolean select, Runnable callback);
        void onSelectChanged(TweetItem tweetItem, boolean cancel);
        void onShareClick(TweetItem tweetItem, boolean select, View container);

    }
}
