/*
 * Drives a RecyclerView of layers, drawing each row's thumbnail, hidden marker and selection
 * badge, and reporting taps and reorders to an OnLayerActionListener. It has two selection modes:
 * single mode tracks one selectedLayer, and multi mode keeps an ordered selectedLayers list of at
 * most three. The RecyclerItemCallback methods handle drag and swipe by swapping or removing
 * entries in the layers list in place. setLayers keeps the caller's list object, so those edits
 * change that list. setMultiSelectMode must run before multi-mode taps or binds, because
 * selectedLayers stays null until it does.
 */
package prilaren.com.nft.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners;
import com.dranonix.nft.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import prilaren.com.nft.bean.Project;
import prilaren.com.nft.bean.layers.Layer;
import prilaren.com.nft.utils.DensityUtils;
import prilaren.com.nft.utils.ToastUtils;

public class LayerListAdapter extends RecyclerView.Adapter implements RecyclerItemCallback {

    private List<Layer> layers;
    private Layer selectedLayer;

    /**
     * Kept in the order the layers were tapped; bind numbers the badges from this order.
     */
    private List<Layer> selectedLayers;

    private boolean multiSelectMode;

    private OnLayerActionListener listener;
    /**
     * Only read in onItemTapped. While false, tapping the already selected layer in single mode
     * does nothing.
     */
    private boolean canShowTip = true;

    private Project project;

    public LayerListAdapter(Project project) {
        this.project = project;
    }

    /**
     * Set when a drag starts and compared with the final position when it ends.
     */
    private int dragStartPosition;

    @Override
    public void onItemAttached(RecyclerView.ViewHolder holder) {
        // Records where the drag began and enlarges the row by 10% while it is held.
        dragStartPosition = holder.getAdapterPosition();
        holder.itemView.setScaleX(1.1f);
        holder.itemView.setScaleY(1.1f);
    }

    @Override
    public void onItemDetached(RecyclerView.ViewHolder holder) {
        int endPosition = holder.getAdapterPosition();
        holder.itemView.setScaleX(1f);
        holder.itemView.setScaleY(1f);

        //拖动排序结束 notify数据
        if (listener != null && dragStartPosition != endPosition) {
            listener.onLayersReordered(layers);
        }
    }

    @Override
    public void onItemRecycled(RecyclerView.ViewHolder holder) {
        // Removes the row at the holder's current position from the shared list and animates it
        // out.
        int delPos = holder.getAdapterPosition();
        layers.remove(delPos);
        notifyItemRemoved(delPos);
    }

    @Override
    public void onItemMoved(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder destHolder) {
        int srcPos = srcHolder.getAdapterPosition(), destPos = destHolder.getAdapterPosition();
        // Ignores moves whose positions fall outside the list.
        if (srcPos >= layers.size() || destPos >= layers.size()) {
            return;
        }
        // Each step of a drag swaps two neighbouring entries, so a long drag becomes a chain of
        // swaps, each with its own move notification.
        Collections.swap(layers, srcPos, destPos);
        notifyItemMoved(srcPos, destPos);
    }

    @Override
    public void onClearAll() {

    }

    @Override
    public int getItemCount() {
        return layers == null ? 0 : layers.size();
    }

    //多选情况，按照图层排列顺序返回已选图层列表
    public List<Layer> getSelectedLayersInOrder() {
        List<Layer> list = new ArrayList<>();
        if (layers == null || selectedLayers == null) {
            return list;
        }

        for (int i = 0; i < layers.size(); i++) {
            Layer layer = layers.get(i);
            if (selectedLayers.contains(layer)) {
                if (i < list.size()) {
                    list.add(i, layer);
                } else {
                    list.add(layer);
                }
            }
        }
        return list;
    }

    public Layer getSelectedLayer() {
        return selectedLayer;
    }

    public int getSelectedIndex() {
        // indexOf gives -1 when selectedLayer is null or not in the list, so the method falls back
        // to 0.
        int select = layers.indexOf(selectedLayer);
        if (select < 0 || select >= layers.size()) {
            select = 0;
        }
        return select;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).bind(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layer_list, parent, false);
        return new ViewHolder(view);
    }

    public void removeSelectedLayer(Layer layer) {
        // Only acts in multi mode. The listener hears only when the layer was really in the
        // selection. Rows are not redrawn here.
        if (multiSelectMode && selectedLayers != null && selectedLayers.remove(layer)) {
            if (listener != null) {
                listener.onSelectedLayersChanged(selectedLayers);
            }
        }
    }

    public void setLayers(List<Layer> layers) {
        // Stores the list itself, so swaps and removals made by this adapter are visible to the
        // caller.
        this.layers = layers;
        notifyDataSetChanged();
    }

    public void setOnLayerActionListener(OnLayerActionListener listener) {
        this.listener = listener;
    }

    public void setSelectedLayer(Layer selectedLayer) {
        this.selectedLayer = selectedLayer;
        // Redraws every row so the old and new selection badges both update.
        notifyDataSetChanged();
    }

    public void selectLayerAt(int index) {
        // Throws IndexOutOfBoundsException for an index outside the list.
        setSelectedLayer(layers.get(index));
    }

    public void setMultiSelectMode(boolean multiSelectMode) {
        this.multiSelectMode = multiSelectMode;
        // Switching mode either way starts with an empty selection, and the listener is told with
        // that empty list.
        if (selectedLayers == null) {
            selectedLayers = new ArrayList<>();
        } else {
            selectedLayers.clear();
        }
        if (listener != null) {
            listener.onSelectedLayersChanged(selectedLayers);
        }
        notifyDataSetChanged();
    }

    public interface OnLayerActionListener {
        void onLayerSelected(Layer layer);

        /**
         * pos holds the screen x and y of the tapped row's thumbnail.
         */
        void onSelectedLayerTapped(Layer layer, @NonNull int[] pos);

        void onLayersReordered(List<Layer> layers);

        void onSelectedLayersChanged(List<Layer> selectedLayers);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivShow)
        ImageView ivShow;
        @BindView(R.id.ivSelect)
        ImageView ivSelect;
        @BindView(R.id.tvSelect)
        TextView tvSelect;

        @BindView(R.id.ivHide)
        ImageView ivHide;

        @BindView(R.id.ivSelectHide)
        View ivSelectHide;

        /**
         * Rounds all four corners of the thumbnail by 4dp.
         */
        GranularRoundedCorners roundedCorners = new GranularRoundedCorners(DensityUtils.dp2px(4), DensityUtils.dp2px(4), DensityUtils.dp2px(4), DensityUtils.dp2px(4));

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        private void onItemTapped(Layer layer, View v) {
            // In multi mode a tap toggles the layer in or out of the selection. In single mode,
            // tapping the current layer reports its screen position, and tapping any other layer
            // selects it.
            if (multiSelectMode) {
                if (selectedLayers.contains(layer)) {
                    selectedLayers.remove(layer);
                } else {
                    // When three layers are already chosen, a fourth tap shows a toast and changes
                    // nothing. Deselecting is always allowed.
                    if(selectedLayers.size() >= 3){
                        ToastUtils.show(R.string.select_limit_layers);
                        return;
                    }
                    selectedLayers.add(layer);
                }

                // Redraws every row because removing one layer renumbers the badges of the layers
                // after it.
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onSelectedLayersChanged(selectedLayers);
                }
            } else {
                if (layer == selectedLayer) {
                    if(!canShowTip){
                        return;
                    }
                    if (listener != null) {
                        int[] pos = new int[2];
                        ivShow.getLocationOnScreen(pos);
                        listener.onSelectedLayerTapped(layer, pos);
                    }
                } else {
                    setSelectedLayer(layer);
                    if (listener != null) {
                        listener.onLayerSelected(layer);
                    }
                }
            }
        }

        /**
         * Sets every indicator on each bind because row views are reused; leftover state from
         * another layer would otherwise show.
         */
        void bind(int position) {
            Layer layer = layers.get(position);
            if (layer == null) {
                return;
            }
            // A failure while starting the image load is only logged; the row still gets its
            // indicators and click handler.
            try{
                Glide.with(itemView.getContext())
                        .asBitmap()
                        .load(layer.getImagePath(project.id))
                        .transform(roundedCorners)
                        .into(ivShow);
            }catch (Exception e){
                Log.e("TAG", "bindData: "+e.getMessage());
            }

            //默认不显示，等待选中效果
            tvSelect.setVisibility(View.INVISIBLE);
            ivSelectHide.setVisibility(View.INVISIBLE);
            ivHide.setVisibility(layer.isHide ? View.VISIBLE : View.INVISIBLE);
            if (multiSelectMode) {
                if (selectedLayers.contains(layer)) {
                    ivSelect.setVisibility(View.VISIBLE);
                    tvSelect.setVisibility(View.VISIBLE);
                    // Shows the 1-based place in tap order. For example, the second layer tapped
                    // shows "2".
                    tvSelect.setText(selectedLayers.indexOf(layer) + 1 + "");
                } else {
                    ivSelect.setVisibility(View.INVISIBLE);
                }
                // Keeps the selection mark above the thumbnail.
                ivSelect.bringToFront();
            } else {
                if (layer != selectedLayer) {
                    tvSelect.setVisibility(View.INVISIBLE);
                    ivSelect.setVisibility(View.INVISIBLE);
                } else {
                    ivSelect.setVisibility(View.VISIBLE);
                    tvSelect.setVisibility(View.VISIBLE);
                    // In single mode the badge is shown without a number.
                    tvSelect.setText("");
                }
                // The selected-and-hidden marker appears only in single mode, on the selected
                // layer when it is hidden.
                if(layer == selectedLayer && layer.isHide){
                    ivSelectHide.setVisibility(View.VISIBLE);
                }else {
                    ivSelectHide.setVisibility(View.INVISIBLE);
                }
            }

            // The listener is set again on each bind, so it always captures the layer currently
            // shown in this row.
            itemView.setOnClickListener(v -> {
                onItemTapped(layer, v);
            });
        }

    }
}
