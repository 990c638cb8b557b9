/*
 * Shows a three-column grid of media files for picking, optionally preceded by a full-width header
 * row that lists character collections in a horizontal nested list. When showProjectsHeader is on,
 * the header occupies position 0, so every media position is offset by one when reading items. In
 * selection mode, each cell whose file path matches an entry in selectedItems shows a mark with
 * its 1-based order in that list. Taps on media, on a collection in the header, and on the
 * header's more button all go to one MediaSelectListener.
 */
package prilaren.com.nft.adapter.mint;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.dranonix.nft.R;

import java.util.ArrayList;
import java.util.List;

import prilaren.com.nft.bean.FileItem;
import prilaren.com.nft.bean.charactermaker.collection.CollectionListItem;
import prilaren.com.nft.databinding.ItemMediaSelectBinding;
import prilaren.com.nft.enums.FileItemType;
import prilaren.com.nft.utils.DensityUtils;

public class MTMediaSelectAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * The caller's list itself, with the header entries inserted at its front by the constructor,
     * so the caller sees that change too.
     */
    private final List<FileItem> items;
    /**
     * Selected files in pick order; a cell's badge number is its 1-based place in this list.
     */
    private List<FileItem> selectedItems = new ArrayList<>();
    private boolean selectionMode;
    private boolean showProjectsHeader;

    private List<CollectionListItem> collections;

    public MTMediaSelectAdapter(List<FileItem> items, List<FileItem> header, List<CollectionListItem> collections, boolean selectionMode, boolean showProjectsHeader, Context context) {
        this.items = items;
        if(items != null)
            items.addAll(0, header);
        this.selectionMode = selectionMode;
        this.showProjectsHeader = showProjectsHeader;
        this.collections = collections;
        this.context = context;
        // No collections means no header row, whatever the caller asked for.
        if(collections == null || collections.size() == 0){
            this.showProjectsHeader = false;
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot for the header; with the header and ten files the count is eleven.
        int count = showProjectsHeader ? 1 : 0;

        return items != null ? count + items.size() : count;
    }

    @Override
    public int getItemViewType(int position) {
        if(showProjectsHeader && position == 0){
            return R.layout.item_media_character_projects;
        }
        return R.layout.item_media_select;
    }

    private MediaSelectListener clickListener;

    public void setClickListener(MediaSelectListener listener){
        clickListener = listener;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setSelectedItems(List<FileItem> selectedItems){
        // The new list replaces the old one by reference. When selectionMode is on, bind reads its
        // size, so it must not be null then.
        this.selectedItems = selectedItems;
        notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Only a GridLayoutManager is adjusted; under any other manager the header gets ordinary
        // layout. The lookup is set on attach, so the manager must already be on the RecyclerView
        // by then.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;

            // the projects header spans the whole row
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getItemViewType(position) == R.layout.item_media_character_projects? gridLayoutManager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof MediaViewHolder){
            ((MediaViewHolder) holder).bind();
        }else if(holder instanceof CharacterProjectsViewHolder){
            ((CharacterProjectsViewHolder) holder).bind();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(viewType == R.layout.item_media_character_projects){
            View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
            return new CharacterProjectsViewHolder(view);
        }else {
            ItemMediaSelectBinding binding = ItemMediaSelectBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            View view = binding.getRoot();

            // Square cells a third of the screen after 20dp. At 1080px and density 3 that is
            // 340px, and the demo badge becomes 340 * 44 / 109 = 137px by 340 * 20 / 109 = 62px
            // after truncation.
            int width = (DensityUtils.getScreenWidth() - DensityUtils.dp2px(20.0F)) / 3;
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, width);
            view.setLayoutParams(params);

            ViewGroup.LayoutParams layoutParams = binding.tvDemo.getLayoutParams();
            layoutParams.width = (int) (width * 44f / 109f);
            layoutParams.height = (int) (width * 20f / 109f);
            binding.tvDemo.setLayoutParams(layoutParams);

            return new MediaViewHolder(view);
        }
    }

    class CharacterProjectsViewHolder extends RecyclerView.ViewHolder {

        private RecyclerView recyclerView;
        private ImageView moreButton;

        public CharacterProjectsViewHolder(@NonNull View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.recycler_view);
            moreButton = itemView.findViewById(R.id.iv_btn_more);
        }

        private void onCollectionSelected(CollectionListItem item) {
            if(clickListener != null){
                clickListener.onCollectionSelected(item);
            }
        }

        private void onMoreClicked(View v) {
            if(clickListener != null){
                clickListener.onMoreClicked();
            }
        }

        public void bind() {
            // A fresh nested adapter and layout manager are made on every bind of the header, both
            // reading the same collections list.
            MTCharacterCollectionMediaAdapt adapter = new MTCharacterCollectionMediaAdapt(itemView.getContext(), collections);
            adapter.setOnItemClickListener(this::onCollectionSelected);

            recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            recyclerView.setAdapter(adapter);

            moreButton.setOnClickListener(this::onMoreClicked);
        }
    }

    class MediaViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView demoView;
        RelativeLayout selectedMark;
        TextView indexView;

        public MediaViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_image);
            selectedMark = itemView.findViewById(R.id.rl_selected);
            indexView = itemView.findViewById(R.id.tv_select_index);
            demoView = itemView.findViewById(R.id.tv_demo);
        }

        private void onItemClicked(FileItem item, View view) {
            if(clickListener != null){
                clickListener.onItemSelected(item);
            }
        }

        public void bind() {
            int position = getAbsoluteAdapterPosition();
            if(showProjectsHeader){
                // Undoes the header offset: with the header shown, adapter position 1 reads items
                // index 0.
                position -= 1;
            }

            if(items == null || position >= items.size())
                return;

            FileItem item = items.get(position);
            if(item == null){
                return;
            }

            if(item.getType() == FileItemType.PICTURE_DEMO){
                demoView.setVisibility(View.VISIBLE);
            }else{
                demoView.setVisibility(View.INVISIBLE);
            }

            Glide.with(context)
                    .load(item.getFilePath())
                    .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(DensityUtils.dp2px(10.0F))))
                    .transition(GenericTransitionOptions.with(R.anim.slide_in))
                    .into(imageView);

            // Reset first so a recycled cell does not keep a mark from its previous file.
            selectedMark.setVisibility(View.INVISIBLE);

            if(selectionMode && selectedItems.size() > 0){
                int ind = 0;
                //已选择的出现选择框并标号
                for (FileItem selectedItem : selectedItems) {
                    // Counted before the checks, so a null or empty entry still takes up a number.
                    // If the same path appears twice, the later number wins.
                    ind += 1;
                    if(selectedItem != null && !TextUtils.isEmpty(selectedItem.getFilePath())){
                        // Matched by file path string rather than object identity, so equal paths
                        // from different FileItem objects count as the same file.
                        if(selectedItem.getFilePath().equals(item.getFilePath())){
                            selectedMark.setVisibility(View.VISIBLE);
                            indexView.setText(String.valueOf(ind));
                        }
                    }
                }
            }

            // Only the image is clickable, and it reports the item captured at bind time.
            imageView.setOnClickListener(v -> onItemClicked(item, v));
        }
    }

    public interface MediaSelectListener {
        void onItemSelected(FileItem item);

        void onCollectionSelected(CollectionListItem item);

        void onMoreClicked();
    }
}
