/*
 * Keeps a copy of the canvas sizes and holds the selected size by reference, comparing it with ==
 * when binding. A tap saves the previous selection before changing it, so the listener gets both.
 * The old value is null on the first tap and equals the new one when the same size is tapped
 * again.
 */
package prilaren.com.nft.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import prilaren.com.nft.bean.CanvasSize;

/** Canvas sizes; a tap selects one and reports the previous and the new selection. */
public class CustomSizeAdapter extends RecyclerView.Adapter<CellHolder> {

    private final List<CanvasSize> items = new ArrayList<>();
    private CanvasSize selected;
    private OnItemClickListener listener;

    public void setItems(List<CanvasSize> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setSelectedItem(CanvasSize size) {
        selected = size;
        // The whole list is redrawn, since only the selected object is kept, not its row.
        notifyDataSetChanged();
    }

    public int getSelectedIndex() {
        // Gives -1 when nothing is selected or the size is not in the list.
        return items.indexOf(selected);
    }

    @NonNull
    @Override
    public CellHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return CellHolder.create(parent, 40);
    }

    @Override
    public void onBindViewHolder(@NonNull CellHolder holder, int position) {
        CanvasSize size = items.get(position);
        Glide.with(holder.image).load(size.getThumbnailPath()).into(holder.image);
        holder.text.setText(size.name);
        holder.setChecked(size == selected);
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            // The previous selection must be read before setSelectedItem overwrites it.
            CanvasSize old = selected;
            setSelectedItem(items.get(pos));
            if (listener != null) {
                listener.onItemClick(old, selected);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface OnItemClickListener {
        void onItemClick(CanvasSize oldSize, CanvasSize newSize);
    }
}
