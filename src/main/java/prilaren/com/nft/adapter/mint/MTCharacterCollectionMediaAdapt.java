/*
 * Shows collection list entries as a row of thumbnail-and-name cells and reports taps on them to
 * one optional listener. Every position uses the same layout resource id as its view type, so
 * onCreateViewHolder inflates that id directly. bind() takes the holder's own adapter position,
 * sets the cell margins, fills in the name and loads the thumbnail through Glide. The list is kept
 * by reference, and setItems does not notify, so the caller must refresh the view after replacing
 * it.
 */
package prilaren.com.nft.adapter.mint;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.dranonix.nft.R;

import java.util.List;

import prilaren.com.nft.bean.charactermaker.collection.CollectionListItem;
import prilaren.com.nft.utils.DensityUtils;

public class MTCharacterCollectionMediaAdapt extends RecyclerView.Adapter {
    private Context context;

    private ItemClickListener listener;
    private List<CollectionListItem> items;

    public interface ItemClickListener {
        void onItemClick(CollectionListItem item);
    }

    public MTCharacterCollectionMediaAdapt(Context context, List<CollectionListItem> items) {
        this.context = context;
        setItems(items);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items, so bind() is never reached while the list is unset.
        return items == null ? 0 : items.size();
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Only the reference is stored, with no notify call, so changes show up only after the caller
     * triggers a rebind.
     */
    public void setItems(List<CollectionListItem>  items) {
        this.items = items;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only ItemViewHolder instances are bound; any other holder type is left untouched.
        if (holder instanceof ItemViewHolder) {
            ((ItemViewHolder) holder).bind();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The viewType is the layout resource id returned by getItemViewType, so it is passed to
        // inflate as is.
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);

        return new ItemViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Every position shares one layout, and returning its resource id saves a mapping from
        // type numbers to layouts.
        return R.layout.item_media_mt_character_colletion_item;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView name;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.iv_image);
            name = itemView.findViewById(R.id.tv_name);
        }

        private void handleClick(CollectionListItem item, View view) {
            if (listener != null) {
                listener.onItemClick(item);
            }
        }

        public void bind() {
            int position = getAbsoluteAdapterPosition();

            // The first cell gets a 10dp start margin, and every cell gets a 10dp end margin,
            // which keeps a 10dp gap everywhere. Both branches set both margins because a recycled
            // holder would otherwise keep the margins from its last position.
            if (position == 0) {
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
                layoutParams.setMarginStart(DensityUtils.dp(10.0F));
                layoutParams.setMarginEnd(DensityUtils.dp(10.0F));
                itemView.setLayoutParams(layoutParams);
            } else {
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
                layoutParams.setMarginStart(DensityUtils.dp(0.0F));
                layoutParams.setMarginEnd(DensityUtils.dp(10.0F));
                itemView.setLayoutParams(layoutParams);
            }

            // This guards against NO_POSITION (-1) and against a list that has shrunk since the
            // holder was laid out.
            if (items.size() > position && position >= 0) {
                CollectionListItem item = items.get(position);

                // A null entry is shown empty, with no thumbnail and no click listener.
                if (item == null) {
                    name.setText(null);
                    Glide.with(context).clear(image);
                    image.setImageDrawable(null);
                    itemView.setOnClickListener(null);
                    return;
                }
                name.setText(item.groupName);

                long updateTime = item.updateTime;

                String path = item.getUsedThumbPath();

                // the update time is used as cache signature so changed thumbnails reload
                RequestOptions options = new RequestOptions()
                        .signature(new ObjectKey(updateTime));

                // The image is center-cropped first and then given corners of 10dp radius, so the
                // rounding applies to the final cropped shape.
                RequestOptions crop = new RequestOptions()
                        .transform(
                                new CenterCrop(),
                                new RoundedCorners(DensityUtils.dp(10.0F))
                        );

                ((RequestBuilder) Glide.with(context)
                        .load(path)
                        .apply(options)
                        .apply(crop)
                        .placeholder(R.drawable.mycolletions_icon_empty_portrait))
                        .transition(com.bumptech.glide.GenericTransitionOptions.with(R.anim.slide_in))
                        .into(image);

                // The lambda captures the item bound here, so a tap reports the entry shown and
                // not one looked up again later.
                itemView.setOnClickListener(v -> handleClick(item, v));
            }

        }
    }
}
