/*
 * Holds the sticker groups and a selected index starting at -1. Both outside calls and taps go
 * through setSelectedIndex, which redraws the whole list. Each tab's image is loaded through
 * GlideImages from getTabThumbUrl(true), and the cell has no label text.
 */
package prilaren.com.nft.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import prilaren.com.nft.feature.text.StickerGroup;
import prilaren.com.nft.imageload.GlideImages;

/** Tabs of the sticker groups (-1: none selected); a tap selects the group and reports it. */
public class StickerEditGroupAdapter extends RecyclerView.Adapter<CellHolder> {

    private final List<StickerGroup> items = new ArrayList<>();
    private int selectedIndex = -1;
    private OnGroupClickListener listener;

    public void setItems(List<StickerGroup> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void setOnGroupClickListener(OnGroupClickListener listener) {
        this.listener = listener;
    }

    public void setSelectedIndex(int index) {
        // The index is not range-checked; any value outside the list leaves every tab unchecked.
        selectedIndex = index;
        notifyDataSetChanged();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @NonNull
    @Override
    public CellHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return CellHolder.create(parent, 36);
    }

    @Override
    public void onBindViewHolder(@NonNull CellHolder holder, int position) {
        StickerGroup group = items.get(position);
        // The tab thumbnail comes from the group's URL through GlideImages.
        GlideImages.loadImageIntoView(holder.image, group.getTabThumbUrl(true)).into(holder.image);
        holder.setChecked(position == selectedIndex);
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            // A tap redraws the whole list through setSelectedIndex before the listener sees the
            // group.
            setSelectedIndex(pos);
            if (listener != null) {
                listener.onGroupClick(items.get(pos));
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface OnGroupClickListener {
        void onGroupClick(StickerGroup group);
    }
}
