/*
 * Lists filter items in a RecyclerView, each row showing the item's name and a thumbnail sized
 * from the screen width. A tap records the item in selectedItems and passes it with its position
 * to an OnFilterItemClickListener. selectionMode is only ever set to 1 here, so after a tap the
 * selection holds just the tapped item. setItems copies the caller's list, and bind reads rows
 * from that copy.
 */
package prilaren.com.nft.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dranonix.nft.R;

import java.util.ArrayList;
import java.util.List;

import prilaren.com.nft.App;
import prilaren.com.nft.bean.PictureDemoFilterItem;
import prilaren.com.nft.utils.DensityUtils;

public class PictureFilterItemAdapter extends RecyclerView.Adapter {

    private List<PictureDemoFilterItem> items;
    /**
     * 1 means single selection: each tap clears the list first. Values above 1 keep earlier picks
     * and redraw all rows.
     */
    private int selectionMode = 1;
    private List<PictureDemoFilterItem> selectedItems;

    private OnFilterItemClickListener listener;

    private Context context;

    public PictureFilterItemAdapter(Context context){
        selectedItems = new ArrayList<>();
        selectionMode = 1;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void setItems(List<PictureDemoFilterItem> items) {
        // Copies into a fresh list, so later edits to the caller's list do not affect this
        // adapter. A null argument gives an empty list.
        this.items = new ArrayList<>();
        if(items != null){
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnFilterItemClickListener listener){
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).bind(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_picture_filter_item, parent, false);
        return new ViewHolder(view);
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.ivShow)
        ImageView ivShow;
        @BindView(R.id.tvHint)
        TextView tvHint;
        @BindView(R.id.tvApply)
        TextView tvApply;

        ViewHolder(@NonNull View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

        void bind(int p){
            PictureDemoFilterItem item = items.get(p);
            // Rows without an item or a context stay as they are, with no text, size or click
            // handler set.
            if(item == null || context == null){
                return;
            }
            tvHint.setText(item.getShowName());
            try{
                int w = App.screenWidth - DensityUtils.dp2px(30);
                // Height keeps a 700:460 ratio to the width. For example, if dp2px(30) is 90 on a
                // 1080-pixel screen, w = 990 and h = 990 * 460 / 700 = 650.
                int h = (int) (w * 460.0 / 700.0);
                RelativeLayout.LayoutParams ivLp = (RelativeLayout.LayoutParams) ivShow.getLayoutParams();
                // When the view has no layout params yet, they are created with width w and a 15dp
                // left margin. Otherwise only the height is changed.
                if (ivLp == null) {
                    ivLp = new RelativeLayout.LayoutParams(w, h);
                    ivLp.leftMargin = DensityUtils.dp2px(15);
                }
                ivLp.height = h;
                ivShow.setLayoutParams(ivLp);
                item.loadThumbnail(ivShow);
            }catch (Exception e){
                e.printStackTrace();
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, taps change nothing, not even the selection list.
                    if(listener != null){
                        if(selectionMode == 1){
                            selectedItems.clear();
                        }
                        // With selection cleared first in mode 1, remove always fails here, so the
                        // item is added.
                        if(!selectedItems.remove(item)){
                            selectedItems.add(item);
                        }
                        if(selectionMode > 1){
                            notifyDataSetChanged();
                        }
                        listener.onFilterClicked(item, p);
                    }

                }
            });
        }
    }

    public interface OnFilterItemClickListener{
        void onFilterClicked(PictureDemoFilterItem filterItem, int position);
    }
}
