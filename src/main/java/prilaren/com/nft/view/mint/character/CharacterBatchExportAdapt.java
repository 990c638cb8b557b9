/*
 * Shows a grid of thumbnails for one slice of a generated character batch, from startPosition up
 * to but not including endPosition. Each cell turns its adapter position into a batch index by
 * adding startPosition, then asks CharacterBatchGenerate for that index's thumbnail file, or shows
 * a placeholder when the file is missing. A scale button opens a full-screen viewer for existing
 * files. In selection mode, tapping an image passes the batch index to the listener and shows a
 * check mark when the caller's selectedPositions list holds it. setBatch and setSelection only
 * store values, so the caller must notify the adapter before the grid changes.
 */
package prilaren.com.nft.view.mint.character;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;


import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners;
import com.dranonix.nft.R;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener;
import com.lxj.xpopup.util.SmartGlideImageLoader;

import java.io.File;
import java.util.List;

import prilaren.com.nft.batch.CharacterBatchGenerate;
import prilaren.com.nft.utils.DensityUtils;

public class CharacterBatchExportAdapt extends RecyclerView.Adapter {

    /**
     * First batch index in the slice; adapter position 0 maps to it.
     */
    private int startPosition;
    /**
     * Exclusive end of the slice, e.g. start 30 and end 60 give 30 cells for batch indices 30 to
     * 59; equal values give an empty grid.
     */
    private int endPosition;
    private String batchName;
    private boolean selectionMode;
    /**
     * Holds batch indices, not adapter positions, and belongs to the caller; it is read with
     * contains on every refresh, so changes the caller makes show up on the next bind or click.
     */
    private List<Integer> selectedPositions;

    @Override
    public int getItemCount() {
        return endPosition - startPosition;
    }

    /**
     * Only stores the range and the batch name used to look up thumbnail files; nothing is redrawn
     * until the caller notifies the adapter.
     */
    public void setBatch(int startPosition, int endPosition, String batchName) {
        this.startPosition = startPosition;
        this.endPosition = endPosition;
        this.batchName = batchName;
    }

    private OnItemClickListener clickListener;
    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }
    /**
     * Stores the mode and the caller's list without redrawing; visible cells pick it up when they
     * are rebound.
     */
    public void setSelection(boolean selectionMode, List<Integer> selectedPositions) {
        this.selectedPositions = selectedPositions;
        this.selectionMode = selectionMode;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ExportViewHolder) {
            ExportViewHolder viewHolder = (ExportViewHolder) holder;
            viewHolder.bind();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mt_character_batch_export, parent, false);
        
        // three square cells per row
        int imageSize = (DensityUtils.getScreenWidth() - DensityUtils.dp2px(50)) / 3;
        ViewGroup.MarginLayoutParams mp = new ViewGroup.MarginLayoutParams(imageSize, imageSize);
        mp.setMarginStart(DensityUtils.dp2px(5));
        mp.setMarginEnd(DensityUtils.dp2px(5));
        mp.bottomMargin = DensityUtils.dp2px(10);
        view.setLayoutParams(mp);

        return new ExportViewHolder(view);
    }

    class ExportViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        ImageView scaleButton;
        ImageView selectIcon;

        public ExportViewHolder(@NonNull View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.iv_image);
            scaleButton = itemView.findViewById(R.id.iv_btn_scale);
            selectIcon = itemView.findViewById(R.id.iv_select);
        }

        public void bind() {
            int position = getAbsoluteAdapterPosition();

            GranularRoundedCorners transform = new GranularRoundedCorners(DensityUtils.dp2px(10),
                    DensityUtils.dp2px(10),
                    DensityUtils.dp2px(10),
                    DensityUtils.dp2px(10));

            CharacterBatchGenerate gen = CharacterBatchGenerate.getInstance();
            // Adds the slice offset to the adapter position, e.g. start 30 and position 2 load
            // thumbnail 32 of the named batch.
            File file = gen.getThumbFile(batchName, startPosition + position);

            if (file.exists()) {
                // Skipping both Glide caches makes every bind reread the file from disk, so a
                // thumbnail rewritten at the same path is not served stale from cache.
                Glide.with(image)
                        .load(file.getAbsoluteFile())
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .transform(transform)
                        .into(image);

                scaleButton.setOnClickListener(v -> {
                    showPreview(file, v);
                });
            }
            else {
                Glide.with(image)
                        .load(R.drawable.make_nft_empty)
                        .transform(transform)
                        .into(image);

                // A no-op listener replaces any preview listener left over from the cell this
                // recycled holder showed before.
                scaleButton.setOnClickListener(v -> {
                    // empty.
                });
            }

            refreshState();

        }

        /**
         * Public so a caller can update only the check mark and tap behaviour after the selection
         * changes, without reloading the image; bind also calls it.
         */
        public void refreshState() {
            // The position read here is captured by the click lambda, so a later tap reports the
            // position from the last bind.
            int position = getAbsoluteAdapterPosition();

            // Hidden first because holders are recycled and may still show the previous cell's
            // check mark.
            selectIcon.setVisibility(View.INVISIBLE);

            if (selectedPositions != null &&
                    selectionMode &&
                    selectedPositions.contains(startPosition + position)) {
                selectIcon.setVisibility(View.VISIBLE);
            }

            if (selectionMode) {
                image.setOnClickListener(v -> {
                    onItemClicked(position, v);
                });
            }
            else {
                // Outside selection mode, taps on the image do nothing, and this also replaces a
                // selection listener set by an earlier bind.
                image.setOnClickListener(v -> {
                    // empty.
                });
            }
        }

        /**
         * Opens an XPopup image viewer anchored on this cell's image and loads the file through a
         * SmartGlideImageLoader given the empty-state drawable. The popup is destroyed when
         * dismissed rather than kept for reuse.
         */
        private void showPreview(File file, View v) {
            new XPopup.Builder(image.getContext())
                    .isDestroyOnDismiss(true)
                    .asImageViewer(image,
                            file.getAbsoluteFile(),
                            false,
                            Color.parseColor("#f1f1f1"),
                            Color.WHITE,
                            0,
                            false,
                            Color.parseColor("#77000000"),
                            new SmartGlideImageLoader(R.drawable.make_nft_empty),
                            new OnSrcViewUpdateListener() {
                                @Override
                                public void onSrcViewUpdate(BasePopupView v, int position) {


                                }
                            }
                    )
                    .show();
        }

        /**
         * The listener runs first so it can edit selectedPositions, and the icon is then checked
         * against the list. For example, a listener that adds 32 makes the check mark appear at
         * once, without a rebind.
         */
        private void onItemClicked(int position, View v) {
            if (clickListener != null) {
                clickListener.onItemClick(startPosition + position);
            }

            selectIcon.setVisibility(View.INVISIBLE);

            if (selectedPositions != null &&
                    selectionMode &&
                    selectedPositions.contains(startPosition + position)) {
                selectIcon.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Receives the batch index (startPosition plus adapter position), not the adapter position.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

}
