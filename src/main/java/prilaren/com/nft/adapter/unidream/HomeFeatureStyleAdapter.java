/*
 * Lays out templates as cards in a staggered grid, where each card's height follows the template's
 * own aspect ratio. Pro templates get a badge unless the user has access, and taps go to a
 * listener. A full bind sizes the card and then calls updateProState, which also loads the
 * thumbnail. A bind with any payload runs only updateProState, so a caller can refresh the badges
 * by notifying with a payload. The Glide context comes from the first parent.
 */
package prilaren.com.nft.adapter.unidream;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;

import java.util.List;

import prilaren.com.nft.bean.unidream.TemplateItem;
import prilaren.com.nft.databinding.RvItemHomeFeatureStyleBinding;
import prilaren.com.nft.membership.BillingManager2;
import prilaren.com.nft.utils.DensityUtils;

public class HomeFeatureStyleAdapter extends RecyclerView.Adapter<HomeFeatureStyleAdapter.HomeFeatureViewHolder> {

    private Context context;
    private List<TemplateItem> items;
    private OnFeatureClickListener clickListener;

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull HomeFeatureViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public void onBindViewHolder(@NonNull HomeFeatureViewHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list means a full rebind. Any payload, whatever its value, only
        // rechecks the badge and reloads the thumbnail.
        if (payloads.size() == 0) {
            onBindViewHolder(holder, position);
        } else {
            holder.updateProState(position);
        }
    }

    @NonNull
    @Override
    public HomeFeatureViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Log.d("HomeFeatureStyleAdapter", "onCreateViewHolder: ");

        // The adapter takes no context at construction, so the first parent's context is kept for
        // all later image loads.
        if (context == null) {
            context = parent.getContext();
        }

        RvItemHomeFeatureStyleBinding binding = RvItemHomeFeatureStyleBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new HomeFeatureViewHolder(binding);
    }

    public void setClickListener(OnFeatureClickListener clickListener) {
        this.clickListener = clickListener;
    }

    class HomeFeatureViewHolder extends RecyclerView.ViewHolder {
        RvItemHomeFeatureStyleBinding binding;

        public HomeFeatureViewHolder(@NonNull RvItemHomeFeatureStyleBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        private void onItemClick(TemplateItem item, View view) {
            if (clickListener != null) {
                clickListener.onFeatureClick(item);
            }
        }

        public void bind(int position) {
            TemplateItem item = items.get(position);

            // Height follows the template's aspect ratio. With a 1080 px screen and dp2px(14) = 42
            // the width is 519, and a 300 × 400 template gives ratio 0.75 and a height of 692. A
            // zero height gives an infinite ratio and a card 0 px tall.
            float ratio = (float) item.getWidth() / item.getHeight();
            int width = (DensityUtils.getScreenWidth() - DensityUtils.dp2px(14.0F)) / 2;
            // This cast holds only while the list uses a StaggeredGridLayoutManager; params from
            // another layout manager would throw ClassCastException.
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) binding.getRoot().getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = (int) (width / ratio);
            layoutParams.leftMargin = DensityUtils.dp2px(8.0F);
            layoutParams.rightMargin = DensityUtils.dp2px(8.0F);
            layoutParams.bottomMargin = DensityUtils.dp2px(15.0F);
            binding.getRoot().setLayoutParams(layoutParams);

            binding.tvDebugName.setVisibility(View.GONE);

            updateProState(position);

            binding.getRoot().setOnClickListener(v -> onItemClick(item, v));
        }

        public void updateProState(int position) {
            TemplateItem item = items.get(position);

            // The badge is hidden when BillingManager2 reports any access or the item is not pro,
            // so it appears only on pro items while there is no access.
            if (BillingManager2.hasAnyAccess() || !item.isPro()) {
                binding.ivVip.setVisibility(View.INVISIBLE);
            } else {
                binding.ivVip.setVisibility(View.VISIBLE);
            }

            int radius = DensityUtils.dp2px(10.0F);
            binding.ivCover.setRadius(radius);
            Glide.with(context)
                    .load(item.getThumbnailUrl())
                    .into(binding.ivCover);
        }
    }

    public void setItems(List<TemplateItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public interface OnFeatureClickListener {
        void onFeatureClick(TemplateItem item);
    }
}
