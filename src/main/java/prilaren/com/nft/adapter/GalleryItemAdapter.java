/*
 * Supplies a RecyclerView gallery grid. setItems puts fixed tiles in front of the caller's files:
 * template, canvas, camera, then optional demo pictures and an optional interactive preview. Each
 * ViewHolder.bind picks a look from the item's type. A tap toggles the item in the shared
 * selectedItems list and passes the item, its position, that list and maxSelect to the listener.
 * When more than one item may be chosen, the grid redraws to show selection order numbers.
 * setItems reads adjust, wh, first and interactive, so setDemoParams must run before it.
 */
package prilaren.com.nft.adapter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.dranonix.nft.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import prilaren.com.nft.bean.FileItem;
import prilaren.com.nft.bean.PictureDemoItem;
import prilaren.com.nft.enums.FileItemType;
import prilaren.com.nft.interactive.Interactive;
import prilaren.com.nft.edit.DemoPictureChecker;
import prilaren.com.nft.clickguard.ClickGuard;
import prilaren.com.nft.utils.AssetUtils2;
import prilaren.com.nft.utils.DensityUtils;
import prilaren.com.nft.utils.prefs.PrefsManager;

public class GalleryItemAdapter extends RecyclerView.Adapter {

    /**
     * Called after the toggle, so selected already reflects the tap. position indexes the combined
     * list, fixed tiles included.
     */
    public interface OnItemSelectListener {
        void onItemSelected(FileItem item, int position, @NonNull List<FileItem> selected, int maxSelected);
    }

    /**
     * A 6 dp corner radius, converted to pixels once when the class loads; the template tile uses
     * it for animated webp frames.
     */
    private static final RoundedCorners CORNER_TRANSFORMATION = new RoundedCorners(DensityUtils.dp2px(6));
    /**
     * Center crop applied to the template tile when it decodes as a static bitmap.
     */
    private static final Transformation<Bitmap> BITMAP_TRANSFORMATION = new CenterCrop();
    /**
     * Together with a nonzero adjust, this decides whether setItems adds demo pictures.
     */
    boolean first;
    boolean isTpl;
    /**
     * When set and its preview file exists, setItems adds a preview tile; id 3 also changes the
     * preview file name and how bind fits the image.
     */
    @Nullable
    private Interactive interactive;
    private List<FileItem> items;
    private int maxSelect;
    private OnItemSelectListener itemSelectListener;
    /**
     * The order of insertion gives each tile its badge number; onItemClick toggles membership.
     */
    private List<FileItem> selectedItems = new ArrayList<>();
    /**
     * Read once in the constructor and passed to each file thumbnail load.
     */
    private final boolean firstLoad;
    /**
     * adjust and wh are passed straight to DemoPictureChecker when demo items are built.
     */
    private int adjust;
    private int wh;

    /**
     * Defaults to single selection, so no number badges are drawn.
     */
    public GalleryItemAdapter() {
        this(1);
    }

    /**
     * Builds the preview path from the interactive's asset directory and a fixed file name. For id
     * 3 it uses demo.png instead.
     */
    public static String getPreviewPath(Interactive interactive) {
        String previewPath = interactive.getFileAssetsDir() + "原图.jpg";
        if (interactive.id == 3) {
            previewPath = interactive.getFileAssetsDir() + "demo.png";
        }

        return previewPath;
    }

    /**
     * maxSelect is passed to the listener on every tap, and values above 1 turn on the numbered
     * badges.
     */
    public GalleryItemAdapter(int maxSelect) {
        this.maxSelect = maxSelect;
        // the flag is cleared right away, so only the very first gallery gets true
        firstLoad = PrefsManager.getInstance().getDefaultStore().getBoolean("isFirstLoadGallery", true);
        if (firstLoad) {
            PrefsManager.getInstance().getDefaultStore().putBoolean("isFirstLoadGallery", false);
        }
    }

    @Override
    public int getItemCount() {
        // Before the first setItems, items is null and the grid is empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).bind(position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so the RecyclerView attaches the row itself while the parent still
        // supplies layout params.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_file_item, parent, false);
        return new ViewHolder(itemView);
    }

    public void setItemSelectListener(OnItemSelectListener itemSelectListener) {
        this.itemSelectListener = itemSelectListener;
    }


    /**
     * Only stores values; nothing is rebuilt until the next setItems.
     */
    public void setDemoParams(int adjust, int wh, boolean first, boolean isTpl, Interactive interactive) {
        this.adjust = adjust;
        this.wh = wh;
        this.first = first;
        this.isTpl = isTpl;
        this.interactive = interactive;
    }

    /**
     * items must not be null. Example: with no demos and no preview file, template sits at 0,
     * canvas at 1, camera at 2, and the caller's first file at 3. Listener positions count from
     * this combined list.
     */
    public void setItems(List<FileItem> items) {
        // The extra 6 of capacity leaves room for the tiles placed in front of the caller's files.
        this.items = new ArrayList<>(items.size() + 6);
        FileItem templateItem = new FileItem();
        templateItem.setFileName("template");
        templateItem.setType(FileItemType.FIXED_PICTURE);
        this.items.add(templateItem);
        FileItem canvasItem = new FileItem();
        canvasItem.setFileName("canvas");
        canvasItem.setType(FileItemType.FIXED_PICTURE);
        this.items.add(canvasItem);
        // The camera tile has empty path and names; bind routes it only by its type.
        this.items.add(new FileItem("", "", "", FileItemType.ICON_CAMERA));


        if (adjust != 0 || first) {
            List<PictureDemoItem> demoItems;
            demoItems = DemoPictureChecker.INSTANCE.getDemoItems(adjust, wh);

            for (PictureDemoItem demoItem : demoItems) {
                // The type is forced so bind sends these items to the PICTURE_DEMO branch.
                demoItem.setType(FileItemType.PICTURE_DEMO);
            }
            this.items.addAll(demoItems);
        }

        String path = null;
        if (interactive != null) {
            path = GalleryItemAdapter.getPreviewPath(interactive);
        }

        // The preview tile is added only when a path was built and that file is on disk.
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            this.items.add(new FileItem(path, "",
                    "", FileItemType.PICTURE_INTERACTIVE));

        }
        // this.items is a fresh list, so later changes to the caller's list are not seen until
        // setItems runs again.
        this.items.addAll(items);

        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivShow)
        ImageView ivShow;

        @BindView(R.id.ivFrontShow)
        ImageView ivFrontShow;

        @BindView(R.id.tvSelected)
        TextView tvSelected;

        @BindView(R.id.tvHint)
        TextView tvHint;

        @BindView(R.id.ivDemo)
        ImageView ivDemo;

        @BindView(R.id.ll_container)
        LinearLayout llContainer;

        @BindView(R.id.iv_icon)
        ImageView ivIcon;

        @BindView(R.id.tv_name)
        TextView tvName;

        @BindView(R.id.view_bg)
        View viewBg;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Views are recycled, so shared overlays, visibilities and the hint colour are reset
         * first. Each branch then turns on only what it needs.
         */
        void bind(final int position) {
            final FileItem item = items.get(position);
            if (item == null) {
                return;
            }
            ivDemo.setVisibility(View.INVISIBLE);
            ivFrontShow.setVisibility(View.GONE);
            viewBg.setVisibility(View.INVISIBLE);
            llContainer.setVisibility(View.INVISIBLE);
            tvHint.setTextColor(0xFF737373);
            switch (item.getType()) {
                case ICON_CAMERA:
                    tvHint.setVisibility(View.VISIBLE);
                    tvHint.setText(R.string.Camera);

                    ivFrontShow.setVisibility(View.VISIBLE);
                    Glide.with(itemView.getContext()).load(R.drawable.img_list_icon_camera)
                            .into(ivFrontShow);
                    Glide.with(itemView.getContext()).load(R.drawable.icon_camear).centerInside()
                    .into(ivShow);
                    break;
                case ICON_PHOTO_COLLAGE:
                    tvHint.setText(R.string.Photo_Collage_title);
                    tvHint.setVisibility(View.VISIBLE);
                    ivFrontShow.setVisibility(View.VISIBLE);
                    ivShow.setBackgroundColor(0xffe5e5e5);
                    Glide.with(itemView.getContext()).load(R.drawable.img_list_icon_collage).
                            into(ivFrontShow);
                    Glide.with(itemView.getContext()).load(R.drawable.transparent).centerInside()
                            .into(ivShow);

                    break;
                case ICON_FREE_PHOTOS:
                    tvHint.setVisibility(View.VISIBLE);
                    tvHint.setText(R.string.Free_Photos);
                    ivFrontShow.setVisibility(View.VISIBLE);
                    Glide.with(itemView.getContext()).load(R.drawable.img_list_icon_freephotos)
                            .into(ivFrontShow);
                    ivShow.setBackgroundColor(0xFF252434);
                    Glide.with(itemView.getContext()).load(R.drawable.transparent).centerInside()
                            .into(ivShow);
                    break;
                case ICON_CANVAS:
                    tvHint.setText(R.string.Canvas);
                    tvHint.setVisibility(View.VISIBLE);
                    ivFrontShow.setVisibility(View.VISIBLE);
                    ivShow.setBackgroundColor(0xFF252434);
                    Glide.with(itemView.getContext()).load(R.drawable.img_list_icon_canvas).
                            into(ivFrontShow);
                    Glide.with(itemView.getContext()).load(R.drawable.transparent).centerInside()
                            .into(ivShow);
                    break;
                case PICTURE_DEMO:
                    tvHint.setVisibility(View.GONE);
                    ivShow.setBackgroundColor(Color.TRANSPARENT);
                    // A PICTURE_DEMO item that is not a PictureDemoItem is loaded from its own
                    // file path.
                    if (items.get(position) instanceof PictureDemoItem) {
                        ivDemo.setVisibility(View.VISIBLE);
                        PictureDemoItem demoItem = (PictureDemoItem) item;
                        // Prefers a webp copy: a.png or a.jpg becomes a.webp. The original name is
                        // used if no such asset exists in pictureDemo.
                        String preName = demoItem.preview.replace(".png", ".webp");
                        preName = preName.replace(".jpg", ".webp");
                        if (AssetUtils2.assetExists(preName, "pictureDemo")) {
                            Glide.with(itemView.getContext()).asBitmap().
                                    load("file:///android_asset/pictureDemo/" + preName).centerCrop()
                                    .into(ivShow);
                        } else {
                            Glide.with(itemView.getContext()).asBitmap().
                                    load("file:///android_asset/pictureDemo/" + demoItem.preview).centerCrop()
                                    .into(ivShow);
                        }
                    } else {
                        Glide.with(itemView.getContext()).asBitmap().
                                load(item.getFilePath()).centerCrop().into(ivShow);
                    }
                    break;
                case PICTURE_INTERACTIVE:
                    tvHint.setVisibility(View.GONE);
                    ivDemo.setVisibility(View.VISIBLE);
                    // The id 3 preview is shown whole on white. Any other preview is
                    // center-cropped on a transparent background.
                    if (interactive != null && interactive.id == 3) {
                        ivShow.setBackgroundColor(Color.WHITE);
                        Glide.with(itemView.getContext()).asBitmap().
                                load(item.getFilePath()).fitCenter().into(ivShow);
                    }else{
                        ivShow.setBackgroundColor(Color.TRANSPARENT);
                        Glide.with(itemView.getContext()).asBitmap().
                                load(item.getFilePath()).centerCrop().into(ivShow);
                    }
                    break;
                case FIXED_PICTURE:
                    llContainer.setVisibility(View.VISIBLE);
                    tvHint.setVisibility(View.GONE);
                    // Fixed tiles are told apart only by file name; any other name shows the
                    // container without an icon or label.
                    if ("template".equals(item.getFileName())) {
                        //template
                        Glide.with(itemView.getContext())
                                .load(R.drawable.image_tab_icon_templates_def_1_4).into(ivIcon);
                        tvName.setText(R.string.Templates);
                        tvName.setTextColor(Color.parseColor("#FFFFFF"));
                        // optionalTransform applies center crop to static bitmaps and rounded
                        // corners to each animated webp frame. Either decode path then gets a
                        // matching look.
                        Glide.with(itemView.getContext())
                                .load(R.drawable.character_album_template_gif)
                                .optionalTransform(BITMAP_TRANSFORMATION)
                                .optionalTransform(WebpDrawable.class, new WebpDrawableTransformation(CORNER_TRANSFORMATION))
                                .into(ivShow);
                    } else if ("canvas".equals(item.getFileName())) {
                        //canvas
                        Glide.with(itemView.getContext())
                                .load(R.drawable.image_tab_icon_canvas_def)
                                .into(ivIcon);
                        tvName.setText(R.string.Canvas);
                        tvName.setTextColor(Color.parseColor("#737373"));

                        viewBg.setVisibility(View.VISIBLE);
                    }
                    break;
                // The caller's own files land here and load their thumbnail through the item
                // itself.
                default:
                    tvHint.setVisibility(View.GONE);
                    ivShow.setBackgroundColor(Color.TRANSPARENT);
                    item.loadThumbnail(ivShow, firstLoad, true);
            }

            // The badge shows only in multi-select mode for items found in selectedItems. Position
            // 0 in that list shows 1.
            tvSelected.setVisibility(View.INVISIBLE);
            if (maxSelect > 1) {
                int index = selectedItems.indexOf(item);
                if (index >= 0) {
                    tvSelected.setVisibility(View.VISIBLE);
                    // The addition runs before the string concatenation, so index 2 shows "3".
                    tvSelected.setText(index + 1 + "");
                }
            }

            // The lambda captures the item and position of this bind; a later rebind replaces it.
            itemView.setOnClickListener(view -> onItemClick(item, position, view));
        }

        private void onItemClick(FileItem item, int position, View view) {
            // Taps that ClickGuard treats as repeats are dropped before any selection change.
            if (ClickGuard.isDuplicateClick(view)) {
                return;
            }
            // Without a listener, taps change no selection at all.
            if (itemSelectListener != null) {
                // remove returns true when the item was already chosen, which deselects it.
                // Otherwise the item is appended and takes the next number.
                if (!selectedItems.remove(item)) {
                    selectedItems.add(item);
                }
                // Removing one item shifts the numbers of every later item, so every badge is
                // redrawn.
                if (maxSelect > 1) {
                    notifyDataSetChanged();
                }
                itemSelectListener.onItemSelected(item, position, selectedItems, maxSelect);
            }
        }
    }
}
