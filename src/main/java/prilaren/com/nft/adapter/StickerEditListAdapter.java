/*
 * Shows a list of stickers as square image cells and reports taps through Callback. setData
 * replaces the whole list, and setRecent chooses which image file a cell shows. With the public
 * selectable flag on, a tap also moves the single check mark to that sticker, which is held by
 * reference in selected.
 */
package prilaren.com.nft.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import prilaren.com.nft.feature.text.StickerGroup;
import prilaren.com.nft.feature.text.StickerItem;
import prilaren.com.nft.imageload.GlideImages;

/**
 * Stickers of one group, or the recently used ones. A tap reports the sticker; when selectable,
 * the tapped sticker is also marked.
 */
public class StickerEditListAdapter extends RecyclerView.Adapter<CellHolder> {

    private final List<StickerItem> items = new ArrayList<>();
    /**
     * Only onStickerClick is called by this adapter; when this is null, taps are not reported.
     */
    private Callback callback;
    /**
     * Read only when a cell is bound and not followed by a rebind, so call setRecent before
     * setData or cells already on screen keep their old image choice.
     */
    private boolean recent;
    private StickerItem selected;
    public boolean selectable;

    /**
     * Copies the given list, so later changes to the caller's list don't show; null leaves the
     * adapter empty.
     */
    public void setData(List<StickerItem> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void setRecent(boolean recent) {
        this.recent = recent;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @NonNull
    @Override
    public CellHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return CellHolder.create(parent, 64);
    }

    @Override
    public void onBindViewHolder(@NonNull CellHolder holder, int position) {
        StickerItem item = items.get(position);
        // Group stickers show their thumbnail when it is on disk; recent ones show the image used.
        String thumb = item.getThumbPath();
        // Custom stickers use their image path even when the list is not recent.
        String path = !recent && !item.isCustom && new File(thumb).exists() ? thumb : item.getImagePath();
        GlideImages.loadImageOrFileIntoView(holder.image, "file://" + path).into(holder.image);
        holder.setChecked(selectable && item == selected);
        holder.itemView.setOnClickListener(v -> {
            // Position is read at tap time because the bound position may be stale; NO_POSITION
            // means the holder has no current place in the list.
            int pos = holder.getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            StickerItem clicked = items.get(pos);
            if (selectable) {
                // Every cell is rebound because the previous selection's position is not kept, and
                // its check mark must clear too.
                selected = clicked;
                notifyDataSetChanged();
            }
            if (callback != null) {
                callback.onStickerClick(clicked);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface Callback {
        void onStickerClick(StickerItem item);

        void onGroupClick(StickerGroup group);
    }

    public interface OnStickerEventListener extends Callback {
    }
}
