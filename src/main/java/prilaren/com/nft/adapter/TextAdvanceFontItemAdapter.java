/*
 * Shows the built-in fonts as tiles with an asset preview image and the font name, and keeps one
 * selected font that is checked by reference. A tap or a call to setSelectedItem stores the font
 * and rebinds every cell so the old check clears. Only a tap also notifies the FontSelectListener.
 */
package prilaren.com.nft.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import prilaren.com.nft.feature.text.TextFontItem;

/** Built-in fonts as preview tiles; a tap selects the font and reports it (null: none selected). */
public class TextAdvanceFontItemAdapter extends RecyclerView.Adapter<CellHolder> {

    private final List<TextFontItem> items = new ArrayList<>();
    private TextFontItem selected;
    private FontSelectListener listener;

    /**
     * Copies the list, and null empties it; a selected font that is not in the new list stays
     * stored, but no cell shows it checked.
     */
    public void setFontItems(List<TextFontItem> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void setOnFontSelectListener(FontSelectListener listener) {
        this.listener = listener;
    }

    public void setSelectedItem(TextFontItem item) {
        selected = item;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CellHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return CellHolder.create(parent, 56);
    }

    @Override
    public void onBindViewHolder(@NonNull CellHolder holder, int position) {
        TextFontItem font = items.get(position);
        // The preview comes from the APK assets as font/fontThumb/<previewName>.webp, so no
        // download is involved.
        Glide.with(holder.image).load("file:///android_asset/font/fontThumb/" + font.getPreviewName() + ".webp").into(holder.image);
        holder.text.setText(font.name);
        holder.setChecked(font == selected);
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            // Storing the selection first means the listener below receives the tapped font
            // through selected.
            setSelectedItem(items.get(pos));
            if (listener != null) {
                listener.onFontSelected(selected);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface FontSelectListener {
        void onFontSelected(TextFontItem font);
    }
}
