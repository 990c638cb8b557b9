/*
 * Fills one square grid cell for each entry of a character collection, in this order: an optional
 * add button, batch-generated items, saved projects, then preset characters. A position is mapped
 * into these lists by toBatchIndex, toProjectIndex and a further subtraction in bind, so all three
 * lists must be set through setData before the adapter is counted or bound. Taps go to
 * OnItemActionListener; deletes first pass through a confirmation dialog, preset taps can be
 * refused through allowPresetBuild, and some taps on third-party collections are also tracked. A
 * snapshot of running batch tasks taken in setData marks batch items still being generated.
 */
package prilaren.com.nft.adapter.mint;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.dranonix.nft.R;

import java.util.List;

import analytics.EventTracker;
import prilaren.com.nft.bean.BaseProject;
import prilaren.com.nft.bean.charactermaker.CMDraft;
import prilaren.com.nft.bean.charactermaker.batch.CMBatchItem;
import prilaren.com.nft.bean.charactermaker.batch.CMBatchTask;
import prilaren.com.nft.bean.charactermaker.collection.CMCollectionShortInfoItem;
import prilaren.com.nft.bean.charactermaker.collection.CMPresetCharacterItem;
import prilaren.com.nft.databinding.RvItemCharacterCollectionItemBinding;
import prilaren.com.nft.dialog.character.DeleteCharacterDraftDialog;
import prilaren.com.nft.batch.CharacterBatchGenerate;
import prilaren.com.nft.batch.CharacterCollectionManager;
import prilaren.com.nft.membership.BillingManager2;
import prilaren.com.nft.utils.DensityUtils;
import prilaren.com.nft.utils.ToastUtils;

public class CharacterCollectionItemAdapter extends RecyclerView.Adapter<CharacterCollectionItemAdapter.ItemViewHolder> {

    private List<BaseProject> projects;
    private List<CMPresetCharacterItem> presetItems;
    private List<CMBatchItem> batchItems;
    private List<CMBatchTask> batchTasks;

    private final boolean showAddButton;
    private final CMCollectionShortInfoItem collection;
    /**
     * Width in pixels that the cell size is derived from in onCreateViewHolder.
     */
    private final int viewWidth;
    /**
     * When false, preset taps only show a toast and are not passed to the listener.
     */
    private final boolean allowPresetBuild;

    private OnItemActionListener listener;

    /**
     * Taken from the first parent seen in onCreateViewHolder and used to build the delete dialogs.
     */
    private Context context;

    public interface OnItemActionListener {
        void onProjectSelected(CMCollectionShortInfoItem collection, BaseProject project);

        void onProjectDelete(CMCollectionShortInfoItem collection, BaseProject project);

        void onPresetSelected(CMCollectionShortInfoItem collection, CMPresetCharacterItem presetItem);

        void onAddClicked(CMCollectionShortInfoItem collection);

        void onBatchSelected(CMBatchItem item);

        void onBatchDelete(CMBatchItem item);
    }

    /**
     * Maps an adapter position to a batchItems index, or -1 when it lies outside the batch block.
     * With the add button and 2 batch items, positions 1 and 2 give 0 and 1, and position 3 gives
     * -1.
     */
    private int toBatchIndex(int position) {
        if (showAddButton) {
            position -= 1;
        }
        return position >= 0 && position < batchItems.size() ? position : -1;
    }

    /**
     * Index after the batch block; it can run past the projects list, in which case bind subtracts
     * the project count to reach presets. Example with the add button, 2 batch items and 3
     * projects: position 3 gives project 0, and position 6 gives 3, which becomes preset 0.
     */
    private int toProjectIndex(int position) {
        if (showAddButton) {
            position -= 1;
        }
        return position - batchItems.size();
    }

    public CharacterCollectionItemAdapter(int viewWidth, CMCollectionShortInfoItem collection, boolean showAddButton, boolean allowPresetBuild) {
        this.viewWidth = viewWidth;
        this.collection = collection;
        this.showAddButton = showAddButton;
        this.allowPresetBuild = allowPresetBuild;
    }

    public void setOnItemActionListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * The lists are stored as passed; the task snapshot is taken in the same call, before the
     * layout pass that rebinds the rows.
     */
    public void setData(List<BaseProject> projectList, List<CMBatchItem> batchItems, List<CMPresetCharacterItem> presetList) {
        this.projects = projectList;
        this.batchItems = batchItems;
        this.presetItems = presetList;
        notifyDataSetChanged();

        refreshBatchTasks();
    }

    private void refreshBatchTasks() {
        // A snapshot only: tasks that start or finish later are not shown until setData runs
        // again.
        batchTasks = CharacterBatchGenerate.getInstance().copyTasks();
    }

    @Override
    public int getItemCount() {
        // Reads the size of every list, so setData with non-null lists has to come before the
        // adapter is attached.
        return (showAddButton ? 1 : 0) + projects.size() + batchItems.size() + presetItems.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        holder.bind(position);
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (context == null) {
            context = parent.getContext();
        }
        RvItemCharacterCollectionItemBinding binding = RvItemCharacterCollectionItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        View itemView = binding.getRoot();

        // Three square cells per row from the width less 44dp. Example: 1080px wide at density 3
        // gives (1080 - 132) / 3 = 316px per side.
        int sz = (viewWidth - DensityUtils.dp2px(44.0F)) / 3;
        // Requires the inflated item's layout params to be margin params; the cast throws
        // otherwise.
        ViewGroup.MarginLayoutParams lyParams = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
        lyParams.width = sz;
        lyParams.height = sz;
        lyParams.leftMargin = DensityUtils.dp2px(5.0F);
        lyParams.rightMargin = DensityUtils.dp2px(5.0F);
        lyParams.bottomMargin = DensityUtils.dp2px(10.0F);
        itemView.setLayoutParams(lyParams);
        return new ItemViewHolder(binding);
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        RvItemCharacterCollectionItemBinding binding;

        public ItemViewHolder(@NonNull RvItemCharacterCollectionItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * Notifies the listener, then logs an edit event only when the collection is a third-party
         * one.
         */
        private void onProjectClick(BaseProject project, View v) {
            if (listener != null) {
                listener.onProjectSelected(collection, project);
            }
            if (collection != null && !TextUtils.isEmpty(collection.collectionIdentifier)
                    && CharacterCollectionManager.getInstance().isThirdPartCollection(collection.collectionIdentifier)) {
                EventTracker.trackCmEditOldProject();
            }
        }

        private void onBatchItemClick(CMBatchItem item, View v) {
            if (listener != null) {
                listener.onBatchSelected(item);
            }
        }

        private void onProjectDeleteClick(BaseProject project, View v) {
            // Deletion reaches the listener only from the dialog's onDelete; onKeep leaves
            // everything as it is.
            DeleteCharacterDraftDialog dialog = new DeleteCharacterDraftDialog(context);
            dialog.setListener(new DeleteCharacterDraftDialog.DeleteDraftListener() {
                @Override
                public void onDelete() {
                    if (listener != null) {
                        listener.onProjectDelete(collection, project);
                    }
                }

                @Override
                public void onKeep() {
                }
            });
            dialog.show();
        }

        private void onBatchDeleteClick(CMBatchItem item, View v) {
            DeleteCharacterDraftDialog dialog = new DeleteCharacterDraftDialog(context);
            dialog.setListener(new DeleteCharacterDraftDialog.DeleteDraftListener() {
                @Override
                public void onDelete() {
                    if (listener != null) {
                        listener.onBatchDelete(item);
                    }
                }

                @Override
                public void onKeep() {
                }
            });
            dialog.show();
        }

        private void onPresetClick(CMPresetCharacterItem item, View view) {
            // The toast names a limit, but the decision itself comes only from the
            // allowPresetBuild flag given to the constructor.
            if (!allowPresetBuild) {
                ToastUtils.show("You can build no more than 30 projects via 3rd-part NFTs.");
                return;
            }
            if (listener != null) {
                listener.onPresetSelected(collection, item);
            }
            if (!TextUtils.isEmpty(collection.collectionIdentifier)
                    && CharacterCollectionManager.getInstance().isThirdPartCollection(collection.collectionIdentifier)
            ) {
                EventTracker.trackCmClickSamples();
            }
        }

        private void onAddClick(View v) {
            if (listener != null) {
                listener.onAddClicked(collection);
            }
        }

        public void bind(int position) {
            // Every optional view is reset first because a holder is reused across the four kinds
            // of cell.
            binding.ivDelete.setVisibility(View.INVISIBLE);
            binding.batchTag.setVisibility(View.INVISIBLE);
            binding.addIcon.setVisibility(View.INVISIBLE);
            binding.loadingView.setVisibility(View.INVISIBLE);
            binding.ivThumb.setVisibility(View.VISIBLE);

            // 顺序：添加项、批量项、草稿、预设
            if (position == 0 && showAddButton) {
                bindAddItem();
            } else if (toBatchIndex(position) > -1) {
                bindBatchItem(position);
            } else {
                int projectIndex = toProjectIndex(position);
                binding.ivMark.setVisibility(View.INVISIBLE);
                // Positions past the projects continue into presetItems; a position past both
                // lists keeps only the reset state above.
                if (projects != null && projects.size() > projectIndex) {
                    bindProject(projectIndex);
                } else {
                    if (projects != null) {
                        projectIndex -= projects.size();
                    }
                    if (presetItems == null ||presetItems.size() <=projectIndex) {
                        return;
                    }
                    bindPreset(projectIndex);
                }
            }
        }

        private void bindBatchItem(int position) {
            binding.ivMark.setVisibility(View.INVISIBLE);
            binding.ivThumb.setVisibility(View.VISIBLE);
            binding.ivPro.setVisibility(View.GONE);

            binding.batchTag.setVisibility(View.VISIBLE);

            // 获取batch item
            position =  toBatchIndex(position);
            CMBatchItem batchItem = batchItems.get(position);
            // 加载图片
            String path = CharacterBatchGenerate.getInstance().getFilePath(batchItem.batchSymbolIdentifier, batchItem.thumb);
            Glide.with(itemView.getContext())
                    .load(path)
                    .apply(new RequestOptions()
                            .transform(
                                    new CenterCrop(),
                                    new RoundedCorners(DensityUtils.dp2px(5.0F))
                            ))
                    .placeholder(R.drawable.make_nft_empty)
                    .into(binding.ivThumb);

            itemView.setOnClickListener(v -> onBatchItemClick(batchItem, v));
            binding.ivDelete.setVisibility(View.VISIBLE);
            binding.ivDelete.setOnClickListener(v -> onBatchDeleteClick(batchItem, v));

            // 生成中的任务不可删除
            for (CMBatchTask task : batchTasks) {
                if (task.symbolIdentifier.equals(batchItem.batchSymbolIdentifier)) {
                    binding.ivDelete.setVisibility(View.INVISIBLE);
                    binding.loadingView.setVisibility(View.VISIBLE);
                }
            }
        }

        private void bindProject(int position) {
            BaseProject project = projects.get(position);
            // Only CMDraft projects load a thumbnail; the update time is the Glide cache
            // signature, so an edited draft loads a new image instead of the cached one.
            if (project instanceof CMDraft) {
                CMDraft item = (CMDraft) project;
                // 缩略图
                String path = item.getUsedThumbPath();
                Glide.with(itemView.getContext())
                        .load(path)
                        .apply(new RequestOptions().signature(new ObjectKey(item.getUpdateTime())))
                        .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(DensityUtils.dp2px(5.0F))))
                        .into(binding.ivThumb);
            }

            binding.ivPro.setVisibility(View.GONE);
            binding.ivDelete.setVisibility(View.VISIBLE);
            itemView.setOnClickListener(v -> onProjectClick(project, v));
            binding.ivDelete.setOnClickListener(v -> onProjectDeleteClick(project, v));
        }

        private void bindPreset(int position) {
            // The same rounded-corner transform is used for bitmaps and, through
            // WebpDrawableTransformation, for animated WebP images.
            RoundedCorners roundedCorners = new RoundedCorners(DensityUtils.dp2px(10.0F));
            RequestOptions options = RequestOptions.bitmapTransform(roundedCorners);

            CMPresetCharacterItem item = presetItems.get(position);
            String path = item.getUsedThumbUrl(collection.getSymbolIdentifier());
            // The pro badge appears only for presets flagged pro (1) while the user has no access.
            binding.ivPro.setVisibility(item.getPro() == 1 && !BillingManager2.hasAnyAccess() ? View.VISIBLE : View.GONE);

            Glide.with(itemView.getContext())
                    .load(path)
                    .apply(options)
                    .optionalTransform(WebpDrawable.class, new WebpDrawableTransformation(roundedCorners))
                    .into(binding.ivThumb);

            itemView.setOnClickListener(v -> onPresetClick(item, v));
        }

        private void bindAddItem() {
            binding.ivMark.setVisibility(View.INVISIBLE);
            binding.addIcon.setVisibility(View.VISIBLE);

            binding.ivThumb.setVisibility(View.INVISIBLE);
            // Unlike presets, the add cell shows the pro badge whenever the user has no access.
            binding.ivPro.setVisibility(BillingManager2.hasAnyAccess() ? View.GONE : View.VISIBLE);

            Glide.with(itemView.getContext())
                    .load(R.drawable.edit_batch_enerate)
                    .into(binding.ivAddImage);

            itemView.setOnClickListener(this::onAddClick);
        }
    }
}
