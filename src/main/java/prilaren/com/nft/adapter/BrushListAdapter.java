/*
 * Shows the brushes of all groups in one strip and holds the selected brush by reference,
 * comparing it with == when binding. getSelectedPosition finds it with indexOf. Each thumbnail is
 * loaded by Glide from a path built from getAssetDir and the brush's thumbnail.
 */
package prilaren.com.nft.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import prilaren.com.nft.bean.Brush;

/**
 * The brushes of all groups in one strip. A tap on another brush selects it (onSelect); a tap on
 * the selected one is onSelectedClick.
 */
public class BrushListAdapter extends RecyclerView.Adapter<CellHolder> {

    private final List<Brush> brushes = new ArrayList<>();
    /**
     * Null means no brush is checked.
     */
    private Brush selected;
    private Callback callback;

    public void setData(List<Brush> brushes) {
        this.brushes.clear();
        if (brushes != null) {
            this.brushes.addAll(brushes);
        }
        notifyDataSetChanged();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setSelected(Brush brush) {
        selected = brush;
        // The whole list is redrawn because the previously checked row's position is not kept.
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        // Gives -1 when nothing is selected or the selected brush is not in the current list, for
        // example after setData with other brushes.
        return brushes.indexOf(selected);
    }

    @NonNull
    @Override
    public CellHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return CellHolder.create(parent, 48);
    }

    @Override
    public void onBindViewHolder(@NonNull CellHolder holder, int position) {
        Brush brush = brushes.get(position);
        // Nothing is inserted between the asset dir and the file name, so any separator has to
        // come from getAssetDir or thumbnail.
        Glide.with(holder.image).load("file:///android_asset/" + brush.getAssetDir() + brush.thumbnail).into(holder.image);
        holder.text.setText(brush.name);
        holder.setChecked(brush == selected);
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            Brush item = brushes.get(pos);
            if (item == selected) {
                if (callback != null) {
                    callback.onSelectedClick(item);
                }
                return;
            }
            // Selection is updated before onSelect, so the callback already sees
            // getSelectedPosition pointing at the new brush.
            setSelected(item);
            if (callback != null) {
                callback.onSelect(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return brushes.size();
    }

    public interface Callback {
        void onSelect(Brush item);

        void onSelectedClick(Brush item);
    }
}
