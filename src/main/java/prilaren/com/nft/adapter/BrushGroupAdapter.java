/*
 * Holds the brush groups and the index of the selected tab. Selection moves either by a tap, which
 * also reports the group to the listener, or by setSelectedByBrushPosition, which maps a position
 * in the flat list of all brushes to the group holding it. On a change only the old and the new
 * tab are redrawn.
 */
package prilaren.com.nft.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import prilaren.com.nft.bean.BrushGroup;

/** Tabs of the brush groups; a tap selects the group and reports it. */
public class BrushGroupAdapter extends RecyclerView.Adapter<CellHolder> {

    private final List<BrushGroup> groups = new ArrayList<>();
    /**
     * Starts at 0, so the first tab shows checked before anything is chosen; setData does not
     * reset it.
     */
    private int selectedPosition;
    private OnGroupClickListener listener;

    public void setData(List<BrushGroup> groups) {
        this.groups.clear();
        if (groups != null) {
            this.groups.addAll(groups);
        }
        notifyDataSetChanged();
    }

    public void setOnGroupClickListener(OnGroupClickListener listener) {
        this.listener = listener;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /** Selects the group that holds the brush at this position of the flat brush list. */
    public void setSelectedByBrushPosition(int brushPosition) {
        // Negative positions, such as -1 for no selected brush, are ignored.
        if (brushPosition < 0) {
            return;
        }
        // end is the running count of brushes up to and including group i. Example: groups with 3,
        // 0 and 4 brushes give ends 3, 3 and 7, so position 5 selects group 2 and position 7 or
        // more selects nothing. A group whose brushes are null counts as 0 and is never picked.
        int end = 0;
        for (int i = 0; i < groups.size(); i++) {
            end += groups.get(i).brushes == null ? 0 : groups.get(i).brushes.size();
            if (brushPosition < end) {
                select(i);
                return;
            }
        }
    }

    private void select(int position) {
        // Choosing the current tab again triggers no redraw.
        if (position == selectedPosition) {
            return;
        }
        int old = selectedPosition;
        selectedPosition = position;
        // Redraws the old row unchecked and then the new row checked.
        notifyItemChanged(old);
        notifyItemChanged(position);
    }

    @NonNull
    @Override
    public CellHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return CellHolder.create(parent, 0);
    }

    @Override
    public void onBindViewHolder(@NonNull CellHolder holder, int position) {
        BrushGroup group = groups.get(position);
        holder.text.setText(group.getLocalizedName());
        holder.setChecked(position == selectedPosition);
        holder.itemView.setOnClickListener(v -> {
            // Reads the position at click time, because the bound position can be stale after
            // changes; NO_POSITION means the row is being removed.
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
        void onGroupClick(BrushGroup group);
    }
}
