/*
 * Turns template items into staggered-grid cards sized by each template's aspect ratio, each with
 * a pro badge and a tap callback. bind sets the card's size and margins, then hands off to
 * updateProState, which decides the badge and loads the rounded thumbnail. A rebind that carries
 * any payload skips the sizing and runs only updateProState. The Glide context is captured from
 * the first parent, so instances can be created without one, as TemplatePageAdapter does.
 */
package prilaren.com.nft.adapter.unidream;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;

import java.util.List;

import prilaren.com.nft.bean.unidream.TemplateItem;
import prilaren.com.nft.databinding.RvItemTemplateBinding;
import prilaren.com.nft.membership.BillingManager2;
import prilaren.com.nft.utils.DensityUtils;

public class TemplateAdapter extends RecyclerView.Adapter<TemplateAdapter.TemplateViewHolder> {

    private Context context;
    private List<TemplateItem> items;
    private OnTemplateItemClickListener clickListener;

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull TemplateViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public void onBindViewHolder(@NonNull TemplateViewHolder holder, int position, @NonNull List<Object> payloads) {
        // TemplatePageAdapter.refreshItems sends payload true across the whole range. That lands
        // here and refreshes badges without resizing cards.
        if (payloads.size() == 0) {
            onBindViewHolder(holder, position);
        } else {
            holder.updateProState(position);
        }
    }

    @NonNull
    @Override
    public TemplateViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Kept lazily from the first parent, because no constructor takes a context.
        if (context == null) {
            context = parent.getContext();
        }

        RvItemTemplateBinding binding = RvItemTemplateBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new TemplateViewHolder(binding);
    }

    public void setClickListener(OnTemplateItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    class TemplateViewHolder extends RecyclerView.ViewHolder {
        RvItemTemplateBinding binding;

        public TemplateViewHolder(@NonNull RvItemTemplateBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        private void onItemClick(TemplateItem item, View view) {
            if (clickListener != null) {
                clickListener.onTemplateClick(item);
            }
        }

        public void bind(int position) {
            TemplateItem item = items.get(position);
            // Float division keeps fractional ratios. A 400 × 300 template gives 1.333, and with
            // width 519 (1080 px screen, dp2px(14) = 42) the card is 389 px tall. A zero width
            // makes the ratio 0, and the cast of the resulting infinite height yields
            // Integer.MAX_VALUE.
            float ratio = (float) item.getWidth() / item.getHeight();
            int width = (DensityUtils.getScreenWidth() - DensityUtils.dp2px(14.0F)) / 2;
            // The root's params must be StaggeredGridLayoutManager params. That holds while the
            // RecyclerView uses that layout manager, as TemplatePageAdapter sets up.
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) binding.getRoot().getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = (int) (width / ratio);
            layoutParams.leftMargin = DensityUtils.dp2px(8.0F);
            layoutParams.rightMargin = DensityUtils.dp2px(8.0F);
            layoutParams.bottomMargin = DensityUtils.dp2px(15.0F);
            binding.getRoot().setLayoutParams(layoutParams);

            //debug
            binding.tvDebugName.setVisibility(View.GONE);

            updateProState(position);

            //点击
            binding.getRoot().setOnClickListener(v -> onItemClick(item, v));
        }

        public void updateProState(int position) {
            TemplateItem item = items.get(position);

            // A pro item shows ivVip only while BillingManager2.hasAnyAccess() is false, and a
            // non-pro item never shows it.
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

    public interface OnTemplateItemClickListener {
        void onTemplateClick(TemplateItem item);
    }
}
