/*
 * Shows shader thumbnails as tiles that reflect which shaders GenerativeManager currently holds as
 * selected, and turns taps into add, remove or select requests for a listener. updateState reads
 * each shader's index from GenerativeManager and sets the flSelected overlay, the number and the
 * badges. onItemClick later reads that overlay's visibility to choose which callback fires, so the
 * listener must notify the adapter after changing the selection for taps to stay in step. mode is
 * fixed at construction and picks the tile size and what a tap on a selected tile does.
 */
package prilaren.com.nft.adapter.unidream;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import prilaren.com.nft.bean.unidream.ShaderItem;
import prilaren.com.nft.databinding.RvItemShaderBinding;
import prilaren.com.nft.membership.BillingManager2;
import prilaren.com.nft.p5js.GenerativeManager;
import prilaren.com.nft.utils.DensityUtils;

public class ShaderAdapter extends RecyclerView.Adapter<ShaderAdapter.ShaderViewHolder> {
    /**
     * Compared with 1 for tile size and with 0 for tap handling. A value such as 2 therefore gets
     * fixed 70 dp tiles but select behavior and a visible ivAdjust.
     */
    private final int mode;
    private Context context;
    private List<ShaderItem> items;
    private OnShaderActionListener clickListener;

    public ShaderAdapter(int mode) {
        this.mode = mode;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ShaderViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public void onBindViewHolder(@NonNull ShaderViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Any payload refreshes only the selection overlay, number and badge, and the thumbnail is
        // not reloaded.
        if (payloads.size() == 0) {
            onBindViewHolder(holder, position);
        } else {
            holder.updateState(position);
        }
    }

    @NonNull
    @Override
    public ShaderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (context == null) {
            context = parent.getContext();
        }

        RvItemShaderBinding binding = RvItemShaderBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);

        View view = binding.getRoot();
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (mode == 1) {
            // Four square tiles fit per row. A 1080 px screen with dp2px(64) = 192 leaves 888 px,
            // so each tile is 222 px.
            int spanWidth = (DensityUtils.getScreenWidth() - DensityUtils.dp2px(16 * 4)) / 4;
            layoutParams.width = spanWidth;
            layoutParams.height = spanWidth;
        } else {
            layoutParams.width = DensityUtils.dp2px(70.0F);
            layoutParams.height = DensityUtils.dp2px(70.0F);
        }
        view.setLayoutParams(layoutParams);

        return new ShaderViewHolder(binding);
    }

    public void setClickListener(OnShaderActionListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setItems(List<ShaderItem> items) {
        // The list is copied into a new ArrayList, so moveItem's swaps reorder only the adapter's
        // copy. A null argument throws NullPointerException here.
        this.items = new ArrayList<>(items);
        notifyDataSetChanged();
    }

    /**
     * Swaps the two entries and reports a move. Both indexes must be within the list, or
     * Collections.swap throws IndexOutOfBoundsException.
     */
    public void moveItem(int fromPosition, int toPosition) {
        Collections.swap(items, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
    }

    class ShaderViewHolder extends RecyclerView.ViewHolder {
        RvItemShaderBinding binding;

        public ShaderViewHolder(@NonNull RvItemShaderBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        private void onItemClick(ShaderItem item, View view) {
            // The overlay's visibility, as last set by updateState, serves as the selection state.
            // Hidden means unselected, so the tap asks to add the shader.
            if (binding.flSelected.getVisibility() == View.INVISIBLE) {
                if (clickListener != null) {
                    clickListener.onShaderAdd(item);
                }
            } else if (binding.flSelected.getVisibility() == View.VISIBLE) {
                // For a selected tile, mode 0 asks to remove the shader and any other mode asks to
                // select it.
                if (ShaderAdapter.this.mode == 0) {
                    if (clickListener != null) {
                        clickListener.onShaderRemove(item);
                    }
                } else {
                    if (clickListener != null) {
                        clickListener.onShaderSelect(item);
                    }
                }
            }
        }

        public void bind(int position) {
            ShaderItem item = items.get(position);
            Glide.with(context)
                    .load(item.getThumbnailUrl())
                    .into(binding.ivCover);
            binding.ivCover.setCornerRadius(DensityUtils.dp2px(10.0F));

            updateState(position);

            //点击
            binding.getRoot().setOnClickListener(v -> onItemClick(item, v));
        }

        public void updateState(int position) {
            ShaderItem item = items.get(position);

            // index of this shader among the selected ones, -1 if not selected
            int index = GenerativeManager.getInstance().indexOfShader(item);

            // tvNumber shows a 1-based position, so the first selected shader (index 0) reads 1.
            if (index == -1) {
                binding.flSelected.setVisibility(View.INVISIBLE);
            } else {
                binding.flSelected.setVisibility(View.VISIBLE);
                binding.tvNumber.setText(String.valueOf(index + 1));

                if (ShaderAdapter.this.mode == 0) {
                    binding.ivAdjust.setVisibility(View.INVISIBLE);
                } else {
                    binding.ivAdjust.setVisibility(View.VISIBLE);
                }
            }

            binding.tvDebugName.setVisibility(View.INVISIBLE);

            if (BillingManager2.hasAnyAccess() || !item.isPro()) {
                binding.ivVip.setVisibility(View.INVISIBLE);
            } else {
                binding.ivVip.setVisibility(View.VISIBLE);
            }
        }
    }

    public interface OnShaderActionListener {
        void onShaderAdd(ShaderItem item);

        void onShaderRemove(ShaderItem item);

        void onShaderSelect(ShaderItem item);
    }
}
