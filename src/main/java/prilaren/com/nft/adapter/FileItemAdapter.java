/*
 * Shows a plain grid of file thumbnails and tracks the user's picks in a shared selectedItems
 * list, which is handed to the listener after each click. setItems keeps the caller's list itself
 * and refreshes the whole grid. In multi-select (mode above 1) each picked cell shows its 1-based
 * pick order, and every click rebinds all cells so the numbers stay in sequence.
 */
package prilaren.com.nft.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dranonix.nft.R;

import java.util.ArrayList;
import java.util.List;

import prilaren.com.nft.bean.FileItem;
import prilaren.com.nft.clickguard.ClickGuard;
import prilaren.com.nft.utils.prefs.PrefsManager;

public class FileItemAdapter extends RecyclerView.Adapter {
    private List<FileItem> items;
    private int mode = 1;
    /**
     * This reads the same stored key as FeaturesFileItemAdapter, so of the two adapters only the
     * first one built while the key is true gets true.
     */
    private final boolean isFirstLoad;
    private List<FileItem> selectedItems = new ArrayList<>();
    private OnItemSelectListener listener;

    public FileItemAdapter() {
        this(1);
    }
    public FileItemAdapter(int mode) {
        this.mode = mode;
        // 仅第一次加载相册时为true
        isFirstLoad = PrefsManager.getInstance().getDefaultStore().getBoolean("isFirstLoadGallery", true);
        if (isFirstLoad) {
            PrefsManager.getInstance().getDefaultStore().putBoolean("isFirstLoadGallery", false);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void setItems(List<FileItem> items) {
        // The reference is stored without copying, so changes the caller makes to the list show up
        // at the next rebind.
        this.items = items;
        notifyDataSetChanged();
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        ViewHolder holder = (ViewHolder) viewHolder;
        holder.bind(i);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_file_item, viewGroup,false);
        return new FileItemAdapter.ViewHolder(view);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivShow)
        ImageView ivShow;
        @BindView(R.id.tvSelected)
        TextView tvSelected;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bind(int position) {
            FileItem item = items.get(position);
            if (item == null) {
                return;
            }

            item.loadThumbnail(ivShow, isFirstLoad, true);
            // The number is hidden first so that a recycled holder does not keep the number of the
            // cell it showed before.
            tvSelected.setVisibility(View.INVISIBLE);

            if (mode > 1) {
                int index = selectedItems.indexOf(item);
                if (index >= 0) {
                    tvSelected.setVisibility(View.VISIBLE);
                    tvSelected.setText("" + (index + 1));
                }
            }

            itemView.setOnClickListener(v -> onItemClick(item, v));
        }

        private void onItemClick(FileItem item, View view) {
            if (ClickGuard.isDuplicateClick(view)) {
                return;
            }
            if (listener != null) {
                // 回调item被选中
                if (!selectedItems.remove(item)) {
                    selectedItems.add(item);
                }

                if (mode > 1) {
                    // 多选时更新角标显示
                    FileItemAdapter.this.notifyDataSetChanged();
                }
                // The listener receives the live list, which the next click changes in place.
                listener.onItemSelected(item, selectedItems, mode);
            }
        }
    }

    public interface OnItemSelectListener {
        void onItemSelected(FileItem item, @NonNull List<FileItem> selectedItems, int mode);
    }

}
