/*
 * Shows the shapes of all groups in one strip, selected by index and starting at -1, so nothing is
 * checked at first. Thumbnail loading is left to each ShapeItem. A tap redraws the old and the new
 * row, then reports the shape.
 */
package prilaren.com.nft.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import prilaren.com.nft.feature.shape.ShapeItem;

/** The shapes of all groups in one strip; a tap selects the shape and reports it. */
public class ShapeListAdapter extends RecyclerView.Adapter<CellHolder> {

    private final List<ShapeItem> items = new ArrayList<>();
    /**
     * setItems does not reset this, so after new items are set the index can point at a different
     * shape.
     */
    private int selectedIndex = -1;
    private OnItemClickListener listener;

    public void setItems(List<ShapeItem> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @NonNull
    @Override
    public CellHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return CellHolder.create(parent, 48);
    }

    @Override
    public void onBindViewHolder(@NonNull CellHolder holder, int position) {
        ShapeItem item = items.get(position);
        // The item loads its own thumbnail into the cell's image view.
        item.loadThumbnail(holder.image);
        holder.setChecked(position == selectedIndex);
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            // The old index is kept so its row can be redrawn unchecked.
            int old = selectedIndex;
            selectedIndex = pos;
            notifyItemChanged(old);
            notifyItemChanged(pos);
            if (listener != null) {
                listener.onItemClick(items.get(pos));
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface OnItemClickListener {
        void onItemClick(ShapeItem item);
    }
}
