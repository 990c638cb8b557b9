/*
 * Shows style items as a grid of fixed-size cards, one of them selected, and reports taps to a
 * listener. selectedPosition is the only selection state. A tap notifies the old and new
 * positions, their full rebinds read selectedPosition to set flContainer's selected flag, and then
 * the listener receives the tapped item. Card size is computed once per view holder from the
 * screen width, and image loading uses the context of the first parent. setItems must run before
 * any bind, because items starts out null.
 */
package prilaren.com.nft.adapter.unidream;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import prilaren.com.nft.bean.unidream.DreamStyleItem;
import prilaren.com.nft.databinding.RvItemDreamStyleBinding;
import prilaren.com.nft.utils.DensityUtils;

public class DreamStyleAdapter extends RecyclerView.Adapter<DreamStyleAdapter.DreamStyleViewHolder> {

    private Context context;
    private List<DreamStyleItem> items;
    /**
     * Defaults to 0, so the first item shows as selected until a tap moves the selection.
     */
    private int selectedPosition = 0;
    private OnStyleClickListener clickListener;

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull DreamStyleViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public void onBindViewHolder(@NonNull DreamStyleViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Any non-empty payload means only the selection flag changes, so the cover image and
        // prompt text are not reloaded.
        if (payloads.size() == 0) {
            onBindViewHolder(holder, position);
        } else {
            holder.updateSelection(position);
        }
    }

    @NonNull
    @Override
    public DreamStyleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // No constructor takes a context, so the first parent's context is kept and reused for
        // every Glide load in bind.
        if (context == null) {
            context = parent.getContext();
        }

        RvItemDreamStyleBinding binding = RvItemDreamStyleBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);

        //item宽度要动态计算
        View view = binding.getRoot();
        // Two cards share the screen width after dp2px(50) is subtracted. For example, a 1080 px
        // screen with dp2px(50) = 150 gives 465 px cards; with dp2px(22) = 66 the root is 531 px
        // tall and flContainer stays square at 465 × 465.
        int width = (DensityUtils.getScreenWidth() - DensityUtils.dp2px(50.0F)) / 2;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = width + DensityUtils.dp2px(22.0F);
        view.setLayoutParams(layoutParams);

        LinearLayout.LayoutParams containerLayoutParams = (LinearLayout.LayoutParams) binding.flContainer.getLayoutParams();
        containerLayoutParams.width = width;
        containerLayoutParams.height = width;
        binding.flContainer.setLayoutParams(containerLayoutParams);

        return new DreamStyleViewHolder(binding);
    }

    public void setClickListener(OnStyleClickListener clickListener) {
        this.clickListener = clickListener;
    }

    class DreamStyleViewHolder extends RecyclerView.ViewHolder {
        RvItemDreamStyleBinding binding;

        public DreamStyleViewHolder(@NonNull RvItemDreamStyleBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        private void onItemClick(int position, DreamStyleItem item, View view) {
            //选择
            notifyItemChanged(selectedPosition);
            // The previous index is notified before it is overwritten here, because otherwise that
            // card would never rebind and would keep its selected flag.
            selectedPosition = position;
            notifyItemChanged(selectedPosition);

            if (clickListener != null) {
                clickListener.onStyleClick(item);
            }
        }

        public void bind(int position) {
            DreamStyleItem item = items.get(position);

            // The EMPTY marker shows the flEmpty overlay and loads no cover image.
            if (item.equals(DreamStyleItem.EMPTY)) {
                binding.flEmpty.setVisibility(View.VISIBLE);
            } else {
                binding.flEmpty.setVisibility(View.INVISIBLE);
                Glide.with(context)
                        .load(item.getImageUrl())
                        .into(binding.ivCover);
            }

            binding.flContainer.setSelected(position == selectedPosition);
            binding.tvPrompt.setText(item.getPrompt());

            //点击
            binding.getRoot().setOnClickListener(v -> onItemClick(position, item, v));
        }

        public void updateSelection(int position) {
            binding.flContainer.setSelected(position == selectedPosition);
        }
    }

    public void setItems(List<DreamStyleItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public interface OnStyleClickListener {
        void onStyleClick(DreamStyleItem item);
    }
}
