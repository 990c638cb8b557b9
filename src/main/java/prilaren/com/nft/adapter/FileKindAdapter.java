/*
 * Draws a row of file kind tabs, colours the selected one and underlines it with a line as wide as
 * its text. The selection is kept in selectedPosition and in indicatorView, the underline last
 * shown. A click or setSelectedPosition hides that underline at once, stores the new position and
 * rebinds the old and new cells so that bind redraws both. selectKind maps a kind to its index,
 * and the listener is told only about user clicks, never about selections made in code.
 */
package prilaren.com.nft.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import prilaren.com.nft.bean.FileKind;
import prilaren.com.nft.databinding.ItemFileKindBinding;
import prilaren.com.nft.utils.DensityUtils;

public class FileKindAdapter extends RecyclerView.Adapter{
    private List<FileKind> kinds;
    /**
     * This starts at 0 and is not range-checked when set, so getSelectedKind guards the index
     * itself.
     */
    private int selectedPosition;
    private OnKindSelectListener listener;
    /**
     * Kept so it can be hidden before the rebind; the holder that showed it may since have been
     * recycled for another cell.
     */
    private View indicatorView;

    @Override
    public int getItemCount() {
        return kinds == null ? 0 : kinds.size();
    }

    @Nullable
    public FileKind getSelectedKind() {
        // For example, with three kinds and selectedPosition 3 this returns null instead of
        // throwing.
        return (kinds != null && kinds.size() > selectedPosition) ? kinds.get(selectedPosition) : null;
    }

    public void setKinds(List<FileKind> kinds) {
        this.kinds = kinds;
        notifyDataSetChanged();
    }

    public void setOnKindSelectListener(OnKindSelectListener listener) {
        this.listener = listener;
    }

    public void selectKind(@Nullable FileKind kind) {
        if (kind == null) {
            return;
        }
        if (kinds != null) {
            // indexOf uses FileKind equality, so a kind that is not in the list leaves the
            // selection unchanged.
            int i = kinds.indexOf(kind);
            if (i >= 0) {
                setSelectedPosition(i);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        ((KindViewHolder)viewHolder).bind(i);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        ItemFileKindBinding binding = ItemFileKindBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false);
        return new KindViewHolder(binding, binding.getRoot());
    }

    /**
     * Hides the remembered underline right away, then rebinds the old and new positions.
     */
    public void setSelectedPosition(int position) {
        int previousPosition = this.selectedPosition;
        this.selectedPosition = position;
        if (indicatorView != null) {
            indicatorView.setVisibility(View.INVISIBLE);
        }
        // If the position did not change, the same cell is simply rebound twice.
        notifyItemChanged(previousPosition);
        notifyItemChanged(position);
    }

    class KindViewHolder extends RecyclerView.ViewHolder {

        ItemFileKindBinding binding;

        KindViewHolder(ItemFileKindBinding binding, View itemView) {
            super(itemView);
            this.binding = binding;
        }

        void bind(int position) {
            if (position < 0 || position >= kinds.size()) {
                return;
            }
            FileKind kind = kinds.get(position);
            // Kinds with no file items are drawn empty and do not respond to clicks.
            if (kind == null || kind.getFileItems() == null || kind.getFileItems().isEmpty()) {
                binding.folderNameText.setText("");
                binding.selectLine.setVisibility(View.INVISIBLE);
                itemView.setOnClickListener(null);
                return;
            }

            if (position == selectedPosition) {
                binding.folderNameText.setTextColor(0xFFFF5D37);
                binding.selectLine.setVisibility(View.VISIBLE);
                // This underline is remembered so that the next change of selection can hide it.
                indicatorView = binding.selectLine;
                ViewGroup.LayoutParams layoutParams = binding.selectLine.getLayoutParams();
                layoutParams.height = DensityUtils.dp2px(2.0F);
                // The width is the name's width in pixels as measured with the text view's current
                // paint, so the line spans exactly the drawn name.
                layoutParams.width = (int) binding.folderNameText.getPaint().measureText(kind.getKindName());
                binding.selectLine.setLayoutParams(layoutParams);
            } else {
                binding.folderNameText.setTextColor(0xFF000000);
                binding.selectLine.setVisibility(View.INVISIBLE);
                ViewGroup.LayoutParams layoutParams = binding.selectLine.getLayoutParams();
                layoutParams.height = DensityUtils.dp2px(2.0F);
                // Unselected cells go back to a short fixed line, so a recycled holder does not
                // keep the wide line sized to its old text.
                layoutParams.width = DensityUtils.dp2px(10.0F);
                binding.selectLine.setLayoutParams(layoutParams);
            }

            binding.folderNameText.setText(kind.getKindName());


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (indicatorView != null) {
                        indicatorView.setVisibility(View.INVISIBLE);
                    }
                    // The underline is shown right away; the rebind of this position then redraws
                    // it at its measured width.
                    binding.selectLine.setVisibility(View.VISIBLE);
                    int previousPosition = selectedPosition;
                    selectedPosition = position;
                    // getOuter gives the anonymous listener a handle on the adapter, so this
                    // writes the adapter's own field.
                    getOuter().indicatorView = binding.selectLine;
                    notifyItemChanged(previousPosition);
                    notifyItemChanged(position);
                    if (listener != null) {
                        // The listener is called only after the rebinds are requested.
                        listener.onKindSelected(kind);
                    }
                }
            });
        }

        private FileKindAdapter getOuter() {
            return FileKindAdapter.this;
        }
    }

    public interface OnKindSelectListener {
        void onKindSelected(FileKind kind);
    }
}
