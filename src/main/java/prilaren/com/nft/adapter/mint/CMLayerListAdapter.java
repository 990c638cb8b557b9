/*
 * Shows a character project's widgets as a list of layer rows with the top layer first.
 * setProjectDetail clones the project and reverses its widget list, so display row i stands for
 * layer count-1-i. Each row binds a thumbnail, an optional colour swatch, a selection mark and a
 * delete or adjust icon, and sends taps to OnLayerActionListener. Drag reordering arrives through
 * the RecyclerItemCallback methods: onItemAttached records the start row and widget, onItemMoved
 * swaps rows in the local copy, and onItemDetached or onClearAll find the widget's final row by id
 * and report the move in layer order.
 */
package prilaren.com.nft.adapter.mint;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dranonix.nft.R;

import java.util.Collections;

import common.core.util.haptic.VibrationHelper;
import prilaren.com.nft.adapter.RecyclerItemCallback;
import prilaren.com.nft.bean.charactermaker.CMColorWidget;
import prilaren.com.nft.bean.charactermaker.CMProjectDetail;
import prilaren.com.nft.bean.charactermaker.CMWidgetBase;
import prilaren.com.nft.bean.charactermaker.custom.CMPropertyBase;
import prilaren.com.nft.codec.ParamCodec;
import prilaren.com.nft.batch.CMDraftManager;
import prilaren.com.nft.batch.CharacterStaticManager;
import prilaren.com.nft.utils.AssetUtils;
import prilaren.com.nft.utils.DensityUtils;

public class CMLayerListAdapter extends RecyclerView.Adapter implements RecyclerItemCallback {

    /**
     * Display copy of the project; after setProjectDetail its widgets are in reverse layer order,
     * and drag swaps change only this list while the real layer move is left to the listener.
     */
    private CMProjectDetail projectDetail;
    /**
     * Matched to rows by id, not by reference, so a widget object from another copy of the project
     * still marks its row.
     */
    private CMWidgetBase selectedWidget;
    private boolean adjustMode;
    /**
     * Display row where the current drag began; compared with the end row to decide whether a move
     * is reported at all.
     */
    private int dragStartPosition;
    /**
     * Widget under the current drag, kept so onClearAll can find where it ended up after the
     * swaps.
     */
    private CMWidgetBase draggingWidget;

    private OnLayerActionListener listener;

    /**
     * Stores the project as given, without the clone and reversal that setProjectDetail applies.
     */
    public CMLayerListAdapter(CMProjectDetail projectDetail) {
        this.projectDetail = projectDetail;
    }

    public interface OnLayerActionListener {
        void onWidgetClick(CMWidgetBase widget, boolean isReslectWidget);

        void onWidgetDelete(CMWidgetBase widget);

        /**
         * Both positions are in layer order, the reverse of display order.
         */
        void onLayerMoved(int fromPosition, int toPosition);
    }

    /**
     * Keeps the widget it last bound so the click handlers and drag callbacks can identify the
     * row's widget by id.
     */
    class LayerViewHolder extends RecyclerView.ViewHolder {
        ImageView deleteButton;
        ImageView thumbImage;
        ImageView selectImage;
        View background;
        CMWidgetBase widget;

        LayerViewHolder(@NonNull View itemView) {
            super(itemView);
            deleteButton = itemView.findViewById(R.id.iv_btn_delete);
            thumbImage = itemView.findViewById(R.id.iv_image);
            selectImage = itemView.findViewById(R.id.ivSelect);
            background = itemView.findViewById(R.id.view_bg);
        }

        private void onItemClicked(View v) {
            if (listener != null) {
                // The second argument is true when the tapped widget already has the selected
                // widget's id, so the listener can tell a re-selection from a new one.
                listener.onWidgetClick(widget, selectedWidget != null && selectedWidget.id == widget.id);
            }
        }

        private void onDeleteClicked(View v) {
            if (listener != null) {
                listener.onWidgetDelete(widget);
            }
        }

        void bind() {
            // Skips binding once the hosting activity is destroyed, because Glide refuses to start
            // a load for a destroyed activity.
            if (itemView.getContext() instanceof Activity && ((Activity) itemView.getContext()).isDestroyed()) {
                return;
            }

            // Reads from the display-ordered list, so row 0 is the last widget of the project's
            // original order.
            widget = projectDetail.widgets.get(getAdapterPosition());

            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            // A visiAble value of 1 collapses the row to zero height instead of removing it, which
            // keeps row positions aligned with the widget list; any other value gets a 50dp row.
            if (widget.visiAble == 1) {
                layoutParams.height = 0;
                itemView.setLayoutParams(layoutParams);
            } else {
                layoutParams.height = DensityUtils.dp2px(50.0F);
                itemView.setLayoutParams(layoutParams);
            }

            // 加载缩略图
            String path = "";
            // Imported widgets keep their thumbnail beside the current draft's widget files; the
            // others look it up under their owning property's thumb folder.
            if (widget.userImport == 1) {
                path = CharacterStaticManager.getWidgetFilePath(CMDraftManager.getInstance().getCurrentDraft().symbolIdentifier, widget, CMDraftManager.getInstance().getFromType()) + "/" + widget.thumbnail;
            } else {
                CMPropertyBase propertyItem = CharacterStaticManager.findOwnerProperty(widget);
                if (propertyItem != null) {
                    // 缩略图在原始路径的子目录下
                    String thumbPath = "charactermaker/" + propertyItem.symbolIdentifier + "/thumb/" + widget.thumbnail;
                    // Bundled thumbnails load through the android_asset file URI that Glide can
                    // read; otherwise the result of ParamCodec.decodeParam on the same relative
                    // path is loaded.
                    if (AssetUtils.assetExists(itemView.getContext(), thumbPath)) {
                        path = "file:///android_asset/" + thumbPath;
                    } else {
                        path = ParamCodec.decodeParam(thumbPath);
                    }
                }
            }
            Glide.with(itemView.getContext())
                    .load(path)
                    .into(thumbImage);

            // 背景
            background.setVisibility(View.INVISIBLE);
            if (widget instanceof CMColorWidget) {
                background.setVisibility(View.VISIBLE);
                CMColorWidget colorWidget = (CMColorWidget) widget;
                // Color.parseColor throws IllegalArgumentException if colorStr is not a colour
                // string it recognises.
                background.setBackgroundColor(Color.parseColor(colorWidget.colorStr));
            }

            // 是否选中
            selectImage.setVisibility(View.INVISIBLE);
            if (selectedWidget != null && selectedWidget.id == widget.id) {
                selectImage.setVisibility(View.VISIBLE);
            }

            itemView.setOnClickListener(this::onItemClicked);
            deleteButton.setOnClickListener(this::onDeleteClicked);

            // Adjust mode only changes the icon; a tap on it still goes to onWidgetDelete.
            deleteButton.setImageResource(R.drawable.porfile_icon_delete_unselect);
            if (adjustMode) {
                deleteButton.setImageResource(R.drawable.porfile_icon_adjust_layer);
            }
        }
    }

    /**
     * Rebinds every row because both the old and the new selection marks can change.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setSelectedWidget(CMWidgetBase widget) {
        this.selectedWidget = widget;
        notifyDataSetChanged();
    }

    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
        notifyDataSetChanged();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setProjectDetail(CMProjectDetail projectDetail) {
        try {
            this.projectDetail = projectDetail.clone();

            if (this.projectDetail.widgets != null) {
                Collections.reverse(this.projectDetail.widgets);
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }

    public void setOnLayerActionListener(OnLayerActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        if (projectDetail == null) {
            return 0;
        }
        // Zero rows when no project or widget list is set.
        return projectDetail.widgets != null ? projectDetail.widgets.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        LayerViewHolder viewHolder = (LayerViewHolder) holder;
        viewHolder.bind();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cm_layer_list, parent, false);
        return new LayerViewHolder(view);
    }

    @Override
    public void onItemAttached(RecyclerView.ViewHolder viewHolder) {
        // Start of a drag: remembers the row and its widget, enlarges the row by 10% and gives a
        // short vibration as feedback.
        dragStartPosition = viewHolder.getAdapterPosition();

        if (viewHolder instanceof LayerViewHolder) {
            LayerViewHolder holder = (LayerViewHolder) viewHolder;
            draggingWidget = holder.widget;
        }

        viewHolder.itemView.setScaleX(1.1f);
        viewHolder.itemView.setScaleY(1.1f);
        VibrationHelper.getInstance().vibrate(50L);
    }

    @Override
    public void onItemDetached(RecyclerView.ViewHolder viewHolder) {
        int dragEndPosition = viewHolder.getAdapterPosition();

        // 取正确index
        if (draggingWidget != null && projectDetail != null && projectDetail.widgets != null) {
            int fixedIndex = 0;
            for (CMWidgetBase widget : projectDetail.widgets) {
                if (widget != null && widget.id == ((LayerViewHolder) viewHolder).widget.id) {
                    dragEndPosition = fixedIndex;
                }
                fixedIndex++;
            }
        }

        viewHolder.itemView.setScaleX(1.0f);
        viewHolder.itemView.setScaleY(1.0f);
        // Converts display rows to layer order before reporting. Example with 5 widgets: dragging
        // display row 1 to row 3 reports onLayerMoved(3, 1).
        if (listener != null && dragStartPosition != dragEndPosition) {
            // adapter中是反序显示的
            dragStartPosition = getItemCount() - 1 - dragStartPosition;
            dragEndPosition = getItemCount() - 1 - dragEndPosition;
            listener.onLayerMoved(dragStartPosition, dragEndPosition);
        }
    }

    @Override
    public void onItemRecycled(RecyclerView.ViewHolder viewHolder) {
        // Removes the holder's row from the display list and animates it out; the listener is not
        // told about it here.
        int currPosition = viewHolder.getAdapterPosition();
        projectDetail.widgets.remove(currPosition);
        notifyItemRemoved(currPosition);
    }

    @Override
    public void onItemMoved(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder destHolder) {
        int srcPosition = srcHolder.getAdapterPosition();
        int destPosition = destHolder.getAdapterPosition();

        // Swaps only when both rows exist; repeated neighbour swaps during a drag carry the widget
        // step by step to the row where it is dropped.
        if (srcPosition < projectDetail.widgets.size() && destPosition < projectDetail.widgets.size()) {
            Collections.swap(projectDetail.widgets, srcPosition, destPosition);
            notifyItemMoved(srcPosition, destPosition);
        }
    }

    @Override
    public void onClearAll() {
        int dragEndPosition = dragStartPosition;

        // 取正确index
        if (draggingWidget != null && projectDetail != null && projectDetail.widgets != null) {
            int fixedIndex = 0;
            for (CMWidgetBase widget : projectDetail.widgets) {
                if (widget != null && widget.id == draggingWidget.id) {
                    dragEndPosition = fixedIndex;
                }
                fixedIndex++;
            }
        }

        if (listener != null && dragStartPosition != dragEndPosition) {
            dragStartPosition = getItemCount() - 1 - dragStartPosition;
            dragEndPosition = getItemCount() - 1 - dragEndPosition;
            listener.onLayerMoved(dragStartPosition, dragEndPosition);
        }
    }

    /**
     * Returns the selected widget's display row, matched by id, or -1 when there is no project,
     * list or selection, or no widget matches.
     */
    public int findSelectedIndex() {
        if (projectDetail != null && projectDetail.widgets != null && selectedWidget != null) {
            int index = 0;
            for (CMWidgetBase widget : projectDetail.widgets) {
                if (widget != null && selectedWidget.id == widget.id) {
                    return index;
                }
                index++;
            }
        }
        return -1;
    }
}
