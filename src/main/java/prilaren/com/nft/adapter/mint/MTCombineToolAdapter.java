/*
 * Inflates one item_mt_draft_message row per entry in items and keeps each row's icon view in its
 * holder.
 */
package prilaren.com.nft.adapter.mint;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dranonix.nft.R;

import java.util.List;

public class MTCombineToolAdapter extends RecyclerView.Adapter {

    private List<String> items;

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ToolViewHolder) {
            ((ToolViewHolder) holder).bind();
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layout is fixed, so viewType is ignored.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mt_draft_message, parent, false);
        return new ToolViewHolder(itemView);
    }

    class ToolViewHolder extends RecyclerView.ViewHolder{

        ImageView icon;

        public ToolViewHolder(@NonNull View itemView) {
            super(itemView);
            // The icon is looked up once here rather than on every bind.
            icon = itemView.findViewById(R.id.iv_icon);
        }

        public void bind(){

        }
    }
}
