/*
 * Holds the shape groups and the selected tab index, which starts at 0. Selection changes either
 * on a tap, which also reports the group, or through selectByItemPosition, which maps a position
 * in the flat list of all shapes to its group. Only the old and the new tab are redrawn on a
 * change. Each tab shows the group's category text.
 */
package prilaren.com.nft.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import prilaren.com.nft.feature.shape.ShapeGroup;

/** Tabs of the shape groups; a tap selects the group and reports it. */
public class ShapeGroupAdapter extends RecyclerView.Adapter<CellHolder> {

    private final List<ShapeGroup> groups = new ArrayList<>();
    /**
     * Starts at 0 and is not reset by setGroups, so the first tab shows checked by default.
     */
    private int selectedIndex;
    private OnGroupClickListener listener;

    public void setGroups(List<ShapeGroup> groups) {
        this.groups.clear();
        if (groups != null) {
            this.groups.addAll(groups);
        }
        notifyDataSetChanged();
    }

    public void setOnGroupClickListener(OnGroupClickListener listener) {
        this.listener = listener;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /** Selects the group that holds the shape at this position of the flat shape list. */
    public void selectByItemPosition(int itemPosition) {
        // Negative positions, such as -1 for no selected shape, change nothing.
        if (itemPosition < 0) {
            return;
        }
        // end accumulates the item counts. Example: groups with 2 and 5 items give ends 2 and 7,
        // so position 2 selects group 1 and position 7 selects nothing. Groups whose items are
        // null count as empty.
        int end = 0;
        for (int i = 0; i < groups.size(); i++) {
            end += groups.get(i).items == null ? 0 : groups.get(i).items.size();
            if (itemPosition < end) {
                select(i);
                return;
            }
        }
    }

    private void select(int index) {
        // A repeated selection skips the redraw.
        if (index == selectedIndex) {
            return;
        }
        int old = selectedIndex;
        selectedIndex = index;
        notifyItemChanged(old);
        notifyItemChanged(index);
    }

    @NonNull
    @Override
    public CellHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return CellHolder.create(parent, 0);
    }

    @Override
    public void onBindViewHolder(@NonNull CellHolder holder, int position) {
        holder.text.setText(groups.get(position).category);
        holder.setChecked(position == selectedIndex);
        holder.itemView.setOnClickListener(v -> {
            // Uses the position at click time, since the bound position may be stale; NO_POSITION
            // means the row is going away.
            int pos = holder.getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            select(pos);
            if (listener != null) {
                listener.onGroupClick(groups.get(pos));
            }
        });
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    public interface OnGroupClickListener {
        void onGroupClick(ShapeGroup group);
    }
}
