/*
 * Shows string titles as equal-width tabs with one highlighted, and reports the tapped position to
 * a listener. selectedPosition holds the highlight. Tapping a tab or calling setSelectedPosition
 * stores the index and rebinds every tab, and bind styles each tab by comparing its position with
 * selectedPosition. Tab width is set when each view holder is created, so setColumnCount must be
 * called with a positive value first.
 */
package prilaren.com.nft.adapter.unidream;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import prilaren.com.nft.databinding.RvItemShaderTabBinding;
import prilaren.com.nft.utils.DensityUtils;

public class ShaderTabAdapter extends RecyclerView.Adapter<ShaderTabAdapter.ShaderTabViewHolder> {

    private List<String> items;
    private OnTabClickListener clickListener;
    private int columnCount;
    /**
     * Starts at 0, so the first tab is highlighted until the selection changes; values are stored
     * without a bounds check.
     */
    private int selectedPosition = 0;

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ShaderTabViewHolder holder, int position) {
        holder.bind(position);
    }

    @NonNull
    @Override
    public ShaderTabViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RvItemShaderTabBinding binding = RvItemShaderTabBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        View view = binding.getRoot();
        // With the default columnCount of 0 this division throws ArithmeticException. With 4
        // columns on a 1080 px screen, each tab is 270 px wide.
        int width = DensityUtils.getScreenWidth() / columnCount;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = width;
        view.setLayoutParams(layoutParams);
        return new ShaderTabViewHolder(binding);
    }

    public void setItems(List<String> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setOnTabClickListener(OnTabClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    class ShaderTabViewHolder extends RecyclerView.ViewHolder {
        RvItemShaderTabBinding binding;

        public ShaderTabViewHolder(@NonNull RvItemShaderTabBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        private void onTabClick(int position, View view) {
            // The highlight is stored and all tabs are scheduled to rebind before the listener
            // hears of the tap.
            setSelectedPosition(position);

            if (clickListener != null) {
                clickListener.onTabSelected(position);
            }
        }

        public void bind(int position) {
            String item = items.get(position);

            binding.tvTitle.setText(item);
            if (selectedPosition == position) {
                binding.ivSelectedIcon.setVisibility(View.VISIBLE);
                binding.tvTitle.setSelected(true);
                binding.tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                binding.ivSelectedIcon.setVisibility(View.INVISIBLE);
                binding.tvTitle.setSelected(false);
                // Removes any shader left on this reused view's text paint. The invalidate call
                // below forces a redraw, since changing the paint alone does not request one.
                binding.tvTitle.getPaint().setShader(null);
                binding.tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
            binding.tvTitle.invalidate();

            binding.getRoot().setOnClickListener(v -> onTabClick(position, v));
        }
    }

    public interface OnTabClickListener {
        void onTabSelected(int position);
    }
}
