/*
 * Shows sticker cells, each a quarter of the screen wide, in which the first two positions are
 * tool buttons and the rest are sticker images loaded with Glide. Taps on either the image or the
 * tool icon reach the same listener with the item and its bind-time position.
 */
package prilaren.com.nft.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.dranonix.nft.R;

import java.util.List;

import prilaren.com.nft.App;
import prilaren.com.nft.feature.text.StickerItem;
import prilaren.com.nft.utils.DensityUtils;

public class StickerCustomListAdapter extends RecyclerView.Adapter{
    private List<StickerItem> items;
    private OnStickerClickListener listener;

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void setItems(List<StickerItem> items){
        this.items = items;
        notifyDataSetChanged();
    }

    public void setListener(OnStickerClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).bind(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sticker_custom_list, parent, false);
        return new ViewHolder(view);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivShow)
        ImageView ivShow;
        @BindView(R.id.ivTool)
        ImageView ivTool;
        @BindView(R.id.ivIcon)
        ImageView ivIcon;
        @BindView(R.id.progressState)
        ProgressBar progressState;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Relies on the inflated view already having layout parameters from its parent.
            // Example: a 1080-pixel-wide screen gives cells 270 pixels wide.
            ViewGroup.LayoutParams lp = itemView.getLayoutParams();
            lp.width = App.screenWidth /4;
            itemView.setLayoutParams(lp);
        }

        void bind(int position) {
            final StickerItem item = items.get(position);
            // The badge and progress bar are hidden on every bind and are not shown anywhere in
            // this adapter.
            ivIcon.setVisibility(View.INVISIBLE);
            progressState.setVisibility(View.INVISIBLE);

            // A null entry hides the image and gets a no-op row listener. Its ivTool visibility
            // and listeners are left from whatever the row showed before.
            if(item == null){
                ivShow.setVisibility(View.INVISIBLE);
                itemView.setOnClickListener(v -> {
                });
                return;
            }

            applyBackground(item, ivShow);

            ivShow.setVisibility(View.VISIBLE);
            ivTool.setVisibility(View.VISIBLE);

            try{
                // Positions 0 and 1 are fixed tool cells showing an add icon and a settings icon,
                // and their item image is hidden.
                if (position == 0) {
                    ivShow.setVisibility(View.INVISIBLE);
                    ivTool.setImageResource(R.drawable.effect_sticker_sticker_icon_add);
                }
                else if(position == 1){
                    ivShow.setVisibility(View.INVISIBLE);
                    ivTool.setImageResource(R.drawable.edit_sticker_icon_setting2);
                } else {
                    ivTool.setVisibility(View.INVISIBLE);
                    // Centre-crops, then rounds the corners by 3 dp, and override(100) asks Glide
                    // for a 100 by 100 pixel result.
                    final RequestOptions options = new RequestOptions()
                            .transform(
                                    new CenterCrop(),
                                    new RoundedCorners(DensityUtils.dp2px(3.0f)));
                    Glide.with(ivShow.getContext())
                            .load(item.getImagePath())
                            .apply(options)
                            .override(100)
                            .into(ivShow);

                }
            }catch (Exception e){

            }

            // The listener sits on the image, not the whole row, so only taps on the image or the
            // tool icon report the item.
            ivShow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("StickerCustomListAdapte", "onClick: " + position);
                    if (listener != null) {
                        listener.onItemClick(item, position);
                    }
                }
            });

            ivTool.setOnClickListener(v ->
                    onToolClick(v)
            );
        }

        /**
         * callOnClick runs ivShow's listener even while ivShow is invisible. This is how a tool
         * cell reports its own item and position.
         */
        private void onToolClick(View v) {
            ivShow.callOnClick();
        }

        public void applyBackground(StickerItem item, View ivShow) {
            GradientDrawable bg = (GradientDrawable) ivShow.getBackground();
            if(bg == null){
                bg= new GradientDrawable();
                ivShow.setBackground(bg);
            }

            int radius = DensityUtils.dp2px(8.0f);
            // Same fallback rule as the adjust list, but it reads the group's store colour. An
            // unparseable colour string throws.
            bg.setColor(item.group == null || TextUtils.isEmpty(item.group.storeBackground) ? 0xfff4f4f6 : Color.parseColor(item.group.storeBackground));
            bg.setCornerRadius(radius);
        }
    }

    public interface OnStickerClickListener {
        void onItemClick(StickerItem item, int position);
    }
}
