/*
 * Shows the imported fonts as a list in which each row draws the font's display name in that
 * font's own typeface. One item at a time is the selection, held by object reference and drawn in
 * the highlight colour. A row tap and onItemClick(position) both go through setSelectedItem, which
 * redraws the old and new rows, and then pass the item to the listener. A row whose item is null
 * or has no local path stays blank, grey and not clickable.
 */
package prilaren.com.nft.activity.font.textedit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dranonix.nft.R;

import java.util.List;

import prilaren.com.nft.activity.font.localimport.FontTypefaceManager;
import prilaren.com.nft.feature.text.TextFontItem;

public class LocalFontShowInEditAdapter extends RecyclerView.Adapter<LocalFontShowInEditAdapter.LocalFontHolder> {

    private Context context;
    private List<TextFontItem> fontItems;
    private OnFontClickListener listener;
    /**
     * Compared by identity, not equals: after setFontItems with new objects the old selection
     * matches no row, so getSelectedPosition returns -1 and no row is highlighted.
     */
    private TextFontItem selectedItem;

    public LocalFontShowInEditAdapter(Context context, List<TextFontItem> fontItems) {
        this.context = context;
        this.fontItems = fontItems;
    }

    @Override
    public int getItemCount() {
        return fontItems == null ? 0 : fontItems.size();
    }

    /**
     * Selects by index from outside the list, taking the same path as a tap; a position at or past
     * the list size is ignored.
     */
    public void onItemClick(int position) {
        if (fontItems != null && position < fontItems.size()) {
            setSelectedItem(fontItems.get(position));

            if(listener != null) {
                listener.onFontSelected(fontItems.get(position));
            }
        }
    }

    /**
     * Linear scan using ==; returns -1 when the list is null, nothing is selected, or the selected
     * object is not in the list.
     */
    public int getSelectedPosition(){
        if(fontItems != null && selectedItem != null){
            for (int i = 0; i < fontItems.size(); i++) {
                TextFontItem item = fontItems.get(i);
                if(item == selectedItem){
                    return i;
                }
            }
        }

        return -1;
    }

    @Override
    public void onBindViewHolder(@NonNull LocalFontHolder holder, int position) {
        holder.bind(fontItems.get(position));
    }

    @NonNull
    @Override
    public LocalFontHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // The view type is the layout resource id returned by getItemViewType, so it is inflated
        // as is.
        View v = LayoutInflater.from(context)
                .inflate(viewType, parent, false);

        return new LocalFontHolder(v);
    }

    public void setOnFontClickListener(OnFontClickListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the whole list and redraws every row; selectedItem is kept as it is.
     */
    public void setFontItems(List<TextFontItem> fontItems) {
        this.fontItems = fontItems;
        notifyDataSetChanged();
    }

    public void setSelectedItem(TextFontItem item){
        // 刷新可能的旧的选中项
        int preIndex = getSelectedPosition();
        this.selectedItem = item;

        int curIndex = getSelectedPosition();

        if(preIndex != -1)
            notifyItemChanged(preIndex);

        if(curIndex != -1)
            notifyItemChanged(curIndex);
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same layout, so there is only one view type.
        return R.layout.item_local_font_show_in_edit;
    }

    public interface OnFontClickListener {
        void onFontSelected(TextFontItem item);
    }

    public class LocalFontHolder extends RecyclerView.ViewHolder {
        private TextView nameView;

        public LocalFontHolder(@NonNull View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.font_name);
        }

        private void onItemClicked(TextFontItem item, View v) {

            setSelectedItem(item);

            if(listener != null)
                listener.onFontSelected(item);
        }

        public void bind(TextFontItem importFontItem) {

            // Reset first so that when bind returns early, a recycled row does not keep the text,
            // typeface, colour and click listener from its previous item.
            nameView.setText(null);
            nameView.setTypeface(Typeface.DEFAULT);
            nameView.setTextColor(Color.parseColor("#FF999999"));
            itemView.setOnClickListener(null);

            if(importFontItem == null){
                return;
            }

            if(TextUtils.isEmpty(importFontItem.importFontLocalPath)){
                return;
            }

            // Typefaces come from the shared manager, keyed by the font file path.
            Typeface typeface = FontTypefaceManager.getInstance().getTypeface(importFontItem.importFontLocalPath);

            nameView.setTypeface(typeface);
            nameView.setText(importFontItem.displayName);

            // Same identity test as getSelectedPosition, so the highlight follows the exact
            // object.
            if(importFontItem == selectedItem){
                nameView.setTextColor(Color.parseColor("#FFFF5D37"));
            } else {
                nameView.setTextColor(Color.parseColor("#FF999999"));
            }

            // The lambda captures the item of this bind, so a recycled holder always reports the
            // item it was bound to last.
            itemView.setOnClickListener(v -> {
                onItemClicked( importFontItem, v);
            });
        }
    }
}
