/*
 * Lays out a three-column grid of character collections, each cell showing the group name and a
 * rounded thumbnail, and reports the tapped collection to a CollectionSelectListener.
 * onCreateViewHolder fixes each cell's size from the screen width, and bind fills the cell from
 * the collection at its position, loading the thumbnail through Glide. The collection list is held
 * by reference and read at bind time, and the listener is read only when a cell is tapped.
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

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.dranonix.nft.R;

import java.util.List;

import prilaren.com.nft.bean.charactermaker.collection.CollectionListItem;
import prilaren.com.nft.utils.DensityUtils;

public class MTMediaCharacterCollectionSelectAdapter extends RecyclerView.Adapter{

    /**
     * Null is allowed and makes the grid empty.
     */
    private List<CollectionListItem> collections;
    private Context context;

    public MTMediaCharacterCollectionSelectAdapter(List<CollectionListItem> collections, Context context) {
        this.collections = collections;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return collections != null ? collections.size() : 0;
    }

    private CollectionSelectListener clickListener;

    public void setClickListener(CollectionSelectListener listener){
        clickListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof CollectionViewHolder){
            ((CollectionViewHolder) holder).bind();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is the layout id returned by getItemViewType, which is the same for every
        // position.
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);

        // A third of the screen after 20dp. On a 1080px screen at density 3 this is (1080 - 60) /
        // 3 = 340px wide and 340 + 30 = 370px tall, with a 45px bottom margin. Integer division
        // drops any remainder.
        int width = (DensityUtils.getScreenWidth() - DensityUtils.dp2px(20.0F)) / 3;
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(width, width + DensityUtils.dp2px(10.0F));
        lp.bottomMargin = DensityUtils.dp2px(15.0F);
        // Set once per holder here, so recycled cells keep this size without being resized in
        // bind.
        view.setLayoutParams(lp);

        return new CollectionViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        return R.layout.item_media_character_selector_item;
    }

    class CollectionViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        ImageView imageView;

        public CollectionViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_image);
            nameView = itemView.findViewById(R.id.tv_name);
        }

        private void onCollectionClicked(CollectionListItem collection, View view) {
            if(clickListener != null){
                clickListener.onSelected(collection);
            }
        }

        public void bind() {
            int position = getAbsoluteAdapterPosition();
            // Positions past the end are skipped without touching the cell's views.
            if(collections == null || position >= collections.size())
                return;

            CollectionListItem item = collections.get(position);
            if(item == null){
                return;
            }

            nameView.setText(item.groupName);
            long lastModified = item.updateTime;
            // The thumbnail path comes from getUsedThumbPath and is handed to Glide unchanged.
            String thumbPath = item.getUsedThumbPath();

            // the update time is used as the cache key so a changed thumbnail is reloaded
            Glide
                    .with(context)
                    .load(thumbPath)
                    .apply(new RequestOptions()
                            .signature(new ObjectKey(lastModified)))
                    .apply(new RequestOptions()
                            .transform(new CenterCrop(), new RoundedCorners(DensityUtils.dp2px(10.0F))))
                    .placeholder(R.drawable.mycolletions_icon_empty_portrait)
                    .transition(GenericTransitionOptions.with(R.anim.slide_in))
                    .into(imageView);

            // The item is captured when the cell is bound, so a tap reports that collection rather
            // than looking it up again by position.
            itemView.setOnClickListener(v -> onCollectionClicked(item, v));
        }
    }

    public interface CollectionSelectListener{
        void onSelected(CollectionListItem collection);
    }
}
