/*
 * Declares callbacks for a list's view holders being attached, detached, recycled or moved, plus
 * one for clearing everything; onItemMoved receives two view holders, not index numbers.
 */
package prilaren.com.nft.adapter;

import androidx.recyclerview.widget.RecyclerView;

public interface RecyclerItemCallback {
    void onItemAttached(RecyclerView.ViewHolder holder);

    void onItemDetached(RecyclerView.ViewHolder holder);

    void onItemRecycled(RecyclerView.ViewHolder holder);

    void onItemMoved(RecyclerView.ViewHolder fromPosition, RecyclerView.ViewHolder toPosition);

    void onClearAll();
}
