/*
 * Binds home banner items into a horizontal RecyclerView. It sizes each card from its aspectRatio,
 * loads its image with Glide and passes taps to the registered OnBannerClickListener. Cards of
 * jumpType 5 also show a tweet's text, date and image, taken from the calendar item given at
 * construction or else from TweetManager's top tweet. HomeBannerView and SpecialHomeBannerView
 * create it, set the listener and then call setItems. The listener is read at tap time, so it
 * takes effect whenever it is set.
 */
package prilaren.com.nft.view.mint.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dranonix.mintlib.model.twitter.TweetItem;
import com.dranonix.mintlib.model.twitter.TweetItemCalendar;
import com.dranonix.nft.R;
import com.prilaren.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import prilaren.com.nft.bean.home.MTHomeBannerItem;
import prilaren.com.nft.codec.ParamCodec;
import prilaren.com.nft.config.TweetManager;
import prilaren.com.nft.databinding.ItemMtBannerAutoListBinding;
import prilaren.com.nft.utils.DensityUtils;

public class MTBannerViewAdapter extends RecyclerView.Adapter<MTBannerViewAdapter.BannerViewHolder> {

    private List<MTHomeBannerItem> items;
    /**
     * Taken from the first parent seen in onCreateViewHolder and used for every Glide load in
     * bind.
     */
    private Context context;
    private OnBannerClickListener listener;

    public MTBannerViewAdapter() {

    }

    /**
     * With a calendar item, that item replaces the top tweet on every jumpType 5 card.
     */
    public MTBannerViewAdapter(TweetItemCalendar calendarItem) {
        this.calendarItem = calendarItem;
    }

    @Override
    public int getItemCount() {
        // Zero until setItems is first called.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull BannerViewHolder holder, int position) {
        holder.bind(position);
    }

    @NonNull
    @Override
    public BannerViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                 int viewType) {
        if (context == null) {
            context = parent.getContext();
        }

        ItemMtBannerAutoListBinding binding = ItemMtBannerAutoListBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);

        return new BannerViewHolder(binding);
    }

    public void setItems(List<MTHomeBannerItem> items) {
        // Copies the list, so later changes to the caller's list do not reach the adapter until
        // setItems is called again; a full refresh follows.
        this.items = new ArrayList<>(items);
        notifyDataSetChanged();
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        this.listener = listener;
    }

    public interface OnBannerClickListener {
        void onBannerClick(MTHomeBannerItem item);
    }

    /**
     * Null with the no-argument constructor, which leaves jumpType 5 cards to depend on
     * TweetManager alone.
     */
    private TweetItemCalendar calendarItem;

    class BannerViewHolder extends RecyclerView.ViewHolder {

        private final ItemMtBannerAutoListBinding binding;

        public BannerViewHolder(@NonNull ItemMtBannerAutoListBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void bind(int index) {
            // A null item returns before any view in the holder is touched.
            MTHomeBannerItem item = items.get(index);
            if (item == null) {
                return;
            }

            int height = DensityUtils.dpToPx(115.f);
            // Width follows the item's aspect ratio at a fixed height: if the height comes out as
            // 345 px and aspectRatio is 2.5, the width is (int) 862.5 = 862 px.
            int width = (int) (height * item.aspectRatio);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
            lp.width = width;
            lp.height = height;
            // Only the first card gets a 15dp start margin, while every card gets a 15dp end
            // margin, so cards sit 15dp apart with 15dp at both ends of the strip.
            if (index == 0) {
                lp.setMarginStart(DensityUtils.dpToPx(15f));
            } else {
                lp.setMarginStart(DensityUtils.dpToPx(0f));
            }
            lp.setMarginEnd(DensityUtils.dpToPx(15f));
            itemView.setLayoutParams(lp);

            // The image path is built from imageName under unipixel/banner/ and passed through
            // ParamCodec.decodeParam to get the URL that Glide loads.
            String url = ParamCodec.decodeParam("unipixel/banner/" + item.imageName);
            RequestOptions requestOptions = new RequestOptions().transform(new RoundedCorners(DensityUtils.dpToPx(8f)));
            Glide.with(context)
                .load(url)
                .placeholder(R.drawable.home_image_empty)
                .apply(requestOptions)
                .into(binding.ivShow);

            // Hidden first because holders are recycled and may carry views from an earlier
            // jumpType 5 bind; only jumpType 5 turns them back on, once there is a tweet to show
            // (event 1009 rebinds when the top tweet arrives).
            binding.tvMessage.setVisibility(View.GONE);
            binding.tvDate.setVisibility(View.GONE);
            binding.ivGiveaway.setVisibility(View.GONE);
            // The tweet is shown when either source exists; when both exist, calendarItem wins.
            if (item.jumpType == 5 && (calendarItem != null || TweetManager.getInstance().getTopTweet() != null)) {
                TweetItem tweetItem = TweetManager.getInstance().getTopTweet();
                if (calendarItem != null) {
                    tweetItem = calendarItem;
                }
                binding.tvMessage.setVisibility(View.VISIBLE);
                binding.tvDate.setVisibility(View.VISIBLE);
                binding.ivGiveaway.setVisibility(View.VISIBLE);
                // CenterCrop runs before the 30dp corner rounding on the tweet image.
                RequestOptions options = new RequestOptions().transform(new CenterCrop(), new RoundedCorners(DensityUtils.dpToPx(30f)));
                binding.tvMessage.setText(tweetItem.getContent());
                binding.tvDate.setText(tweetItem.getCreateData());
                Glide.with(context)
                    .load(tweetItem.getImageUrl())
                    .placeholder(R.drawable.porfile_icon_empty_portrait)
                    .apply(options)
                    .into(binding.ivGiveaway);
            }

            // Set on every bind so the click captures this bind's item rather than the item the
            // recycled holder showed before.
            binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.log("MTBannerViewAdapter", "onClick: " + item.imageName);
                    if (listener != null) {
                        listener.onBannerClick(item);
                    }
                }
            });
        }

    }

}
