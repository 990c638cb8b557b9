/*
 * Shows HSL colour swatches in a horizontal list where one icon can be selected. Selection is held
 * two ways: selectedIcon, matched by id during bind, and selectedView, the circle last drawn as
 * selected. A tap redraws the old and new circles directly and also notifies the matching
 * positions. selectIcon and selectPosition let callers change the selection from code without
 * calling the listener.
 */
package prilaren.com.nft.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dranonix.nft.R;

import java.util.List;

import prilaren.com.nft.bean.adjust.HSLColorIcon;
import prilaren.com.nft.utils.DensityUtils;
import prilaren.com.nft.view.CircleColorView;

public class HSLColorAdapter extends RecyclerView.Adapter {

    public interface OnColorClickListener {
        void onColorSelected(HSLColorIcon icon);
    }

    private HSLColorIcon selectedIcon;
    private CircleColorView selectedView;
    private List<HSLColorIcon> icons;
    private OnColorClickListener listener;

    /**
     * Matches by id, so every position sharing the old or new id is refreshed. This is a linear
     * scan over all icons.
     */
    private void updateSelection(HSLColorIcon oldSelected, HSLColorIcon newSelected) {
        selectedIcon = newSelected;

        for (int i = 0; i < icons.size(); i++) {
            if (oldSelected != null && icons.get(i).id == oldSelected.id) {
                notifyItemChanged(i);
            }
            if (newSelected != null && icons.get(i).id == newSelected.id) {
                notifyItemChanged(i);
            }
        }
    }

    @Override
    public int getItemCount() {
        return icons == null ? 0 : icons.size();
    }

    public void setIcons(List<HSLColorIcon> icons) {
        this.icons = icons;
        notifyDataSetChanged();
    }

    public void setOnColorClickListener(OnColorClickListener listener) {
        this.listener = listener;
    }

    public void selectIcon(HSLColorIcon icon) {
        // The check compares references, so a different object with the same id still refreshes
        // both positions.
        if (icon == selectedIcon) {
            return;
        }

        HSLColorIcon oldSelected = selectedIcon;
        HSLColorIcon newSelected = icon;
        updateSelection(oldSelected, newSelected);
    }

    /**
     * position must be within icons.
     */
    public void selectPosition(int position) {
        selectIcon(icons.get(position));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).bind(position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hsl_list, parent, false);
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        // Each cell is one eighth of the screen width with the 36 dp circle centred. Example: 1080
        // / 8 = 135 px, and 36 dp at 3x is 108 px, which leaves 13 px of margin on each side.
        lp.leftMargin = (DensityUtils.getScreenWidth() / 8 - DensityUtils.dp2px(36f)) / 2;
        lp.rightMargin = (DensityUtils.getScreenWidth() / 8 - DensityUtils.dp2px(36f)) / 2;
        itemView.setLayoutParams(lp);
        return new ViewHolder(itemView);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivShow)
        CircleColorView ivShow;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The swatch's own click listener would take a tap on the circle; the row listens.
            ivShow.setOnClickListener(null);
            ivShow.setClickable(false);
        }

        void bind(final int position) {
            final HSLColorIcon icon = icons.get(position);
            if (icon == null) {
                return;
            }

            // The colour and selected state are plain fields, so invalidate is needed to redraw.
            ivShow.color = icon.getColor();
            if (selectedIcon != null && icon.id == selectedIcon.id) {
                ivShow.selected = true;
                // Remembers the circle drawn as selected, so the next tap can clear it without a
                // rebind.
                selectedView = ivShow;
            } else {
                ivShow.selected = false;
            }
            ivShow.invalidate();

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the current selection does nothing and does not call the listener.
                    if (selectedIcon != null && icon.id == selectedIcon.id) {
                        return;
                    }

                    selectIcon(icon);

                    // The old circle is cleared at once. selectIcon's notify calls will rebind the
                    // rows again later.
                    if (selectedView != null) {
                        selectedView.selected = false;
                        selectedView.invalidate();
                    }

                    ivShow.selected = true;
                    ivShow.invalidate();
                    getAdapter().selectedView = ivShow;

                    if (listener != null) {
                        listener.onColorSelected(icon);
                    }
                }
            });
        }

        /**
         * Gives the click listener a plain way to write the outer adapter's selectedView.
         */
        final HSLColorAdapter getAdapter() {
            return HSLColorAdapter.this;
        }

    }

}
