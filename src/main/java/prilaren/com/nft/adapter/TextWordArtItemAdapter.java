/*
 * Lists word-art styles as text cells drawn in each style's text and background colours, with one
 * selected style checked by reference. setSelectedWordArt and taps both store the style and rebind
 * all cells, and a tap also notifies the WordArtSelectListener with it. Colours come from hex
 * strings through parse, which falls back to a default instead of throwing.
 */
package prilaren.com.nft.adapter;

import android.graphics.Color;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import prilaren.com.nft.feature.text.TextArtItem;

/**
 * Word-art styles, each shown as its name drawn in the style's colours; a tap selects the style and
 * reports it (null: none selected).
 */
public class TextWordArtItemAdapter extends RecyclerView.Adapter<CellHolder> {

    private final List<TextArtItem> items = new ArrayList<>();
    private TextArtItem selected;
    private WordArtSelectListener listener;

    public void setWordArts(List<TextArtItem> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void setOnWordArtSelectListener(WordArtSelectListener listener) {
        this.listener = listener;
    }

    public void setSelectedWordArt(TextArtItem item) {
        selected = item;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CellHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return CellHolder.create(parent, 0);
    }

    @Override
    public void onBindViewHolder(@NonNull CellHolder holder, int position) {
        TextArtItem art = items.get(position);
        holder.setChecked(art == selected);
        holder.text.setText(art.name);
        // Missing or unparsable colours give white text on a transparent background.
        holder.text.setTextColor(parse(art.textColorHexString, Color.WHITE));
        holder.text.setBackgroundColor(parse(art.backgroundColorHexString, Color.TRANSPARENT));
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            // Stores the tapped style and rebinds every cell before notifying, so the listener
            // gets the new selection.
            setSelectedWordArt(items.get(pos));
            if (listener != null) {
                listener.onWordArtSelected(selected);
            }
        });
    }

    /**
     * Adds a leading '#' when it is missing, e.g. "FF8800" becomes "#FF8800". Color.parseColor
     * reads #RRGGBB or #AARRGGBB and throws IllegalArgumentException otherwise, which gives
     * fallback. A null or empty string also returns fallback.
     */
    private static int parse(String hex, int fallback) {
        if (hex == null || hex.isEmpty()) {
            return fallback;
        }
        try {
            return Color.parseColor(hex.startsWith("#") ? hex : "#" + hex);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface WordArtSelectListener {
        void onWordArtSelected(TextArtItem art);
    }
}
