/*
 * Shows a grid of picture cells for a feature and tracks which of them the user has picked. The
 * cells are an optional camera cell, then the feature's demo pictures, then the caller's file
 * items. setFeature must run before setItems, because setItems reads the feature to fetch the demo
 * items, and setItems does not notify the view, so the caller refreshes it. Each bound cell gets a
 * click handler that skips duplicate clicks, checks that the file exists, updates the shared
 * selectedItems list and passes it to the listener. Mode 1 is single select with the camera cell
 * at position 0, and mode 2 shows the order in which pictures were picked.
 */
package prilaren.com.nft.adapter;

import android.graphics.Color;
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
import com.bumptech.glide.RequestBuilder;
import com.dranonix.nft.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import prilaren.com.nft.GlideApp;
import prilaren.com.nft.bean.FileItem;
import prilaren.com.nft.bean.PictureDemoItem;
import prilaren.com.nft.bean.feature.Feature;
import prilaren.com.nft.clickguard.ClickGuard;
import prilaren.com.nft.edit.DemoPictureChecker;
import prilaren.com.nft.utils.prefs.PrefsManager;
import prilaren.com.nft.utils.ToastUtils;

public class FeaturesFileItemAdapter extends RecyclerView.Adapter {
    private List<FileItem> items;
    // 1 单选模式
    // 2 多选模式
    private int mode = 1;
    /**
     * True only for an adapter built while the stored flag is still true or unset, because the
     * constructor writes false right after reading it; it is passed to every thumbnail load.
     */
    private final boolean isFirstLoad;
    private Feature feature;
    /**
     * Items in the order they were picked; in multi-select a picked item's index plus one is the
     * number drawn on its cell. In mode 1 every click clears it first, so after a click it holds
     * exactly one item.
     */
    private List<FileItem> selectedItems = new ArrayList<>();
    private OnItemSelectListener listener;

    public FeaturesFileItemAdapter() {
        this(1);
    }

    public FeaturesFileItemAdapter(int mode) {
        this.mode = mode;
        // 仅第一次加载相册时为true
        isFirstLoad = PrefsManager.getInstance().getDefaultStore().getBoolean("isFirstLoadGallery", true);
        if (isFirstLoad) {
            PrefsManager.getInstance().getDefaultStore().putBoolean("isFirstLoadGallery", false);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void setItems(List<FileItem> items) {
        // Builds a new list in a fixed order: camera (mode 1 only), demo items, then the caller's
        // files. bind relies on this order for position 0. The extra capacity leaves room for the
        // camera cell and a few demo items, and a null argument throws here.
        this.items = new ArrayList<>(items.size() + 4);
        if (mode == 1) {
            // 第一项显示相机
            this.items.add(new FileItem("", "Camera", ""));
            // Reads the feature field, so the demo pictures match only if setFeature was called
            // first.
            List<PictureDemoItem> demoPicture = DemoPictureChecker.instance.getDemoItems(feature);
            this.items.addAll(demoPicture);
        } else {
            List<PictureDemoItem> demoPicture = DemoPictureChecker.instance.getDemoItems(feature);
            this.items.addAll(demoPicture);
        }
        // There is no notifyDataSetChanged here, so the grid shows the new list only after the
        // caller refreshes the RecyclerView.
        this.items.addAll(items);
    }

    public void setFeature(Feature feature) {
        this.feature = feature;
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        ViewHolder holder = (ViewHolder) viewHolder;
        holder.bind(i);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_file_item, viewGroup,false);
        return new ViewHolder(view);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivShow)
        ImageView ivShow;
        @BindView(R.id.ivFrontShow) // 用于显示相机图标的imageview
        ImageView ivFrontShow;
        @BindView(R.id.tvSelected)
        TextView tvSelected;
        @BindView(R.id.tvHint)
        TextView tvHint;
        @BindView(R.id.ivDemo)
        ImageView ivDemo;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bind(int position) {
            FileItem item = items.get(position);
            if (item == null) {
                return;
            }

            // Every overlay is reset first, because a recycled holder keeps the visibility it had
            // for the cell it showed before.
            ivDemo.setVisibility(View.INVISIBLE);
            tvSelected.setVisibility(View.INVISIBLE);
            ivFrontShow.setVisibility(View.GONE);

            // Only mode 1 ever has the camera cell at position 0, because only then does setItems
            // insert it.
            if (mode <= 1) {
                if (position == 0) {
                    // camera
                    tvHint.setVisibility(View.VISIBLE);
                    tvHint.setText(R.string.Camera);
                    // The camera cell gets a dark background with the icon centred in the front
                    // image. The transparent drawable replaces any thumbnail a recycled holder
                    // still shows in ivShow.
                    ivShow.setBackgroundColor(0xFF071222);
                    ivFrontShow.setVisibility(View.VISIBLE);
                    GlideApp.with(itemView.getContext())
                            .load(R.drawable.photo_btn_icon_camera)
                            .into(ivFrontShow);
                    ivShow.setScaleType(ImageView.ScaleType.CENTER);
                    ((RequestBuilder) Glide
                            .with(itemView.getContext())
                            .load(R.drawable.transparent)
                            .centerInside())
                            .into(ivShow);
                } else {
                    // The white background undoes the dark camera colour left in a recycled
                    // holder.
                    ivShow.setBackgroundColor(Color.WHITE);
                    tvHint.setVisibility(View.GONE);
                    if (item instanceof PictureDemoItem) {
                        // 样例图片
                        ivDemo.setVisibility(View.VISIBLE);
                        String assetPath = "file:///android_asset/pictureDemo/";
                        assetPath += (((PictureDemoItem) item).preview);
                        ((RequestBuilder) Glide
                                .with(itemView.getContext())
                                .asBitmap()
                                .load(assetPath)
                                .centerCrop())
                                .into(ivShow);
                    } else {
                        item.loadThumbnail(ivShow, isFirstLoad, true);
                    }
                }
            } else {
                if (item instanceof PictureDemoItem) {
                    // 样例图片
                    ivDemo.setVisibility(View.VISIBLE);
                    String assetPath = "file:///android_asset/pictureDemo/";
                    assetPath += (((PictureDemoItem) item).preview);
                    ((RequestBuilder) Glide
                            .with(itemView.getContext())
                            .asBitmap()
                            .load(assetPath)
                            .centerCrop())
                            .into(ivShow);
                } else {
                    item.loadThumbnail(ivShow, isFirstLoad, false);
                }
                // indexOf uses FileItem equality; for example, the third pick has index 2 and its
                // cell shows 3.
                int index = selectedItems.indexOf(item);
                if (index >= 0) {
                    tvSelected.setVisibility(View.VISIBLE);
                    tvSelected.setText("" + (index + 1));
                }
            }

            // The lambda captures this bind's position and item, so a click reports the values
            // from this holder's most recent bind.
            itemView.setOnClickListener(v -> onItemClick(position, item, v));
        }

        private void onItemClick(int position, FileItem item, View view) {
            if (ClickGuard.isDuplicateClick(view)) {
                return;
            }
            // Position 0 is exempt from the file existence check when it is the camera cell (single
            // select) or a demo picture, which the listener downloads when it is missing.
            if (position != 0 || mode != 1 && !(item instanceof PictureDemoItem)) {
                File file = new File(item.getFilePath());
                if (!file.exists()) {
                    // A missing file stops the click here, before selectedItems changes or the
                    // listener runs.
                    ToastUtils.show(R.string.Cannot_open_this_image);
                    return;
                }
            }
            // Without a listener a click changes nothing, not even the selection.
            if (listener != null) {
                // 回调item被选中
                if (mode == 1) {
                    selectedItems.clear();
                }
                // If remove succeeds the item was already picked, so clicking it again deselects
                // it. For example, with picks [A, B], clicking A leaves [B], and B shows 1 once
                // its cell is rebound.
                if (!selectedItems.remove(item)) {
                    selectedItems.add(item);
                }

                // The listener receives the live selectedItems list rather than a copy. This
                // adapter does not rebind cells after a click, so the numbers change only when the
                // caller refreshes.
                listener.onItemSelected(item, position, selectedItems, mode);
            }
        }
    }

    public interface OnItemSelectListener {
        void onItemSelected(FileItem item, int position, @NonNull List<FileItem> selectedItems, int mode);
    }

}
