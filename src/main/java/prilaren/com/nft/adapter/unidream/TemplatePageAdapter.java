/*
 * Pages through template groups. Each page holds its own two-column staggered grid of that group's
 * templates, backed by a nested TemplateAdapter. Taps on a template pass from the nested adapter
 * through the page holder to this adapter's listener. A rebind with any payload leaves the nested
 * list in place and asks it to refresh every item with a payload, which updates only pro badges
 * and thumbnails.
 */
package prilaren.com.nft.adapter.unidream;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.List;

import prilaren.com.nft.bean.unidream.TemplateGroup;
import prilaren.com.nft.bean.unidream.TemplateItem;
import prilaren.com.nft.databinding.RvItemTemplatePageBinding;

public class TemplatePageAdapter extends RecyclerView.Adapter<TemplatePageAdapter.TemplatePageViewHolder> {

    private List<TemplateGroup> items;
    private OnTemplateGroupItemClickListener clickListener;

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull TemplatePageViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public void onBindViewHolder(@NonNull TemplatePageViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.size() == 0) {
            onBindViewHolder(holder, position);
        } else {
            holder.refreshItems();
        }
    }

    @NonNull
    @Override
    public TemplatePageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RvItemTemplatePageBinding binding = RvItemTemplatePageBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new TemplatePageViewHolder(binding);
    }

    public void setClickListener(OnTemplateGroupItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    class TemplatePageViewHolder extends RecyclerView.ViewHolder {
        RvItemTemplatePageBinding binding;

        /**
         * Owned by this holder and replaced on every full bind; refreshItems targets whichever
         * instance is current.
         */
        private TemplateAdapter innerAdapter;

        public TemplatePageViewHolder(@NonNull RvItemTemplatePageBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        private void onTemplateClick(TemplateItem item) {
            if (clickListener != null) {
                clickListener.onTemplateSelected(item);
            }
        }

        public void bind(int position) {
            TemplateGroup templateGroup = items.get(position);
            List<TemplateItem> templateItems = templateGroup.getTemplateItems();

            // A new layout manager and nested adapter are created on each full bind, so a recycled
            // page drops the previous group's list and starts again from the top.
            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            binding.rvTemplate.setLayoutManager(layoutManager);
            innerAdapter = new TemplateAdapter();
            binding.rvTemplate.setAdapter(innerAdapter);
            innerAdapter.setItems(templateItems);
            innerAdapter.setClickListener(this::onTemplateClick);
        }

        public void refreshItems() {
            // Before the first bind there is no nested adapter, so a payload rebind does nothing.
            if (innerAdapter != null) {
                // The true payload makes TemplateAdapter take its payload path, which rechecks
                // badges and reloads thumbnails without resizing cards.
                innerAdapter.notifyItemRangeChanged(0, innerAdapter.getItemCount(), true);
            }
        }
    }

    public void setItems(List<TemplateGroup> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public interface OnTemplateGroupItemClickListener {
        void onTemplateSelected(TemplateItem item);
    }
}
