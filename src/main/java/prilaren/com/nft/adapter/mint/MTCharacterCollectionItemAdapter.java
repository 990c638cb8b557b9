/*
 * Shows a preview row for one character collection, limited to three square cells. reload gathers
 * this collection's drafts with the newest first, its batch items in reversed order and a snapshot
 * of batch tasks, and it works out canCreateMore. Positions run through an optional Create New
 * cell at 0, then batch items, then drafts, then the presets of collectionInfo. bind tests a
 * position against these in that order and hands it to the matching bind method. Clicks go to the
 * OnItemActionListener set through setListener, and some also record analytics events for
 * third-party collections.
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
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.dranonix.nft.R;

import java.util.ArrayList;
import java.util.Collections;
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
import prilaren.com.nft.batch.CMDraftManager;
import prilaren.com.nft.batch.CharacterBatchGenerate;
import prilaren.com.nft.batch.CharacterCollectionManager;
import prilaren.com.nft.membership.BillingManager2;
import prilaren.com.nft.utils.DensityUtils;
import prilaren.com.nft.utils.ToastUtils;

public class MTCharacterCollectionItemAdapter extends RecyclerView.Adapter<MTCharacterCollectionItemAdapter.CollectionItemViewHolder> {
    private final Context context;
    private OnItemActionListener listener;
    private List<BaseProject> drafts;
    private List<CMBatchItem> batchItems;
    /**
     * Snapshot of batch generation tasks taken in reload; bindBatch uses it to mark items still
     * being generated.
     */
    private List<CMBatchTask> batchTasks;

    private boolean hasBatchItems = false;

    private CMCollectionShortInfoItem collectionInfo;

    private boolean canCreateMore = false;

    public MTCharacterCollectionItemAdapter(Context context,
                                            @NonNull CMCollectionShortInfoItem collectionInfo) {
        this.context = context;
        this.collectionInfo = collectionInfo;
        reload();
    }

    /**
     * When the Create New cell takes position 0, every later position shifts by one: with
     * canCreateMore and 2 batch items, positions 1 and 2 map to batch 0 and batch 1.
     */
    private int toBatchIndex(int position) {
        if (canCreateMore) {
            position--;
        }
        if (hasBatchItems && position >= 0 && position < batchItems.size()) {
            return position;
        }
        return -1;
    }

    private boolean isCreateNewPosition(int position) {
        return canCreateMore && position == 0;
    }

    /**
     * Returns the offset past the Create New cell and the batch items with no upper bound check;
     * bind compares it with drafts.size() and subtracts that size to reach a preset.
     */
    private int toDraftIndex(int position) {
        if (canCreateMore) {
            position--;
        }
        int index = position;
        if (hasBatchItems) {
            index = index - batchItems.size();
        }
        return index;
    }

    private void loadBatchTasks() {
        batchTasks = CharacterBatchGenerate.getInstance().copyTasks();
    }

    @Override
    public int getItemCount() {
        // Counts every slot but caps the total at 3: Create New, 1 batch item and 5 drafts make 7
        // slots, which show as Create New, the batch item and the newest draft.
        int totalCount = 0;

        if (canCreateMore) {
            totalCount++;
        }

        if (hasBatchItems) {
            totalCount += batchItems.size();
        }

        if (this.drafts != null && !this.drafts.isEmpty()) {
            totalCount += this.drafts.size();
        }
        if (collectionInfo != null && collectionInfo.presetArray != null) {
            totalCount += collectionInfo.presetArray.size();
        }
        return Math.min(totalCount, 3);
    }

    @Override
    public void onBindViewHolder(@NonNull CollectionItemViewHolder holder, int position) {
        holder.bind(position);
    }

    @NonNull
    @Override
    public CollectionItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RvItemCharacterCollectionItemBinding binding = RvItemCharacterCollectionItemBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false);
        View itemView = binding.getRoot();
        // Three square cells share the screen width minus 62dp: if dp2px(62) gives 186 on a
        // 1080px-wide screen, each side is (1080 - 186) / 3 = 298px.
        int width = (DensityUtils.getScreenWidth() - DensityUtils.dp2px(62.0F)) / 3;
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        params.width = width;
        params.height = width;
        itemView.setLayoutParams(params);
        return new CollectionItemViewHolder(binding);
    }

    public void reload() {
        drafts = new ArrayList<>();
        for (CMDraft draft : CMDraftManager.getInstance().getDrafts()) {
            if (draft == null) {
                continue;
            }
            if (draft.symbolIdentifier.equals(collectionInfo.collectionIdentifier)) {
                drafts.add(draft);
            }
        }

        //列表排序
        Collections.sort(drafts, (o1, o2) -> Long.compare(o2.getUpdateTime(), o1.getUpdateTime()));

        int draftCount = drafts.size();
        // Type 0 caps drafts at 30, type 1 has no cap, and a pending collection below overrides
        // both.
        if (collectionInfo != null && collectionInfo.collectionType == 0) {
            canCreateMore = draftCount < 30;
        }
        if (collectionInfo != null && collectionInfo.collectionType == 1) {
            canCreateMore = true;
        }

        List<String> pendingCollections = CharacterCollectionManager.getInstance().getPendingNames();
        if (collectionInfo != null && collectionInfo.collectionIdentifier != null) {
            if (pendingCollections.contains(collectionInfo.collectionIdentifier)) {
                canCreateMore = false;
            }
        }

        // Copied into a new list before reversing, so the manager's own list keeps its order.
        batchItems =
                new ArrayList<>(CharacterCollectionManager.getInstance()
                        .getBatchItems(collectionInfo.collectionIdentifier));
        Collections.reverse(batchItems);
        if (batchItems.size() > 0) {
            hasBatchItems = true;
        } else {
            hasBatchItems = false;
        }

        // Tasks are read only here, so a processing marker changes only after reload or
        // setCollection.
        loadBatchTasks();
    }

    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }


    /**
     * Rebuilds every list and flag before notifyDataSetChanged, so no position maps into the
     * previous collection's lists.
     */
    public void setCollection(@NonNull CMCollectionShortInfoItem info) {
        this.collectionInfo = info;
        reload();
        notifyDataSetChanged();
    }

    class CollectionItemViewHolder extends RecyclerView.ViewHolder {
        RvItemCharacterCollectionItemBinding binding;

        public CollectionItemViewHolder(@NonNull RvItemCharacterCollectionItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * Takes the raw adapter position and converts it with toBatchIndex; bind has already
         * checked that the result is not -1.
         */
        private void bindBatch(int position) {
            binding.createNewLayout.setVisibility(View.INVISIBLE);
            binding.ivThumb.setVisibility(View.VISIBLE);
            binding.ivPro.setVisibility(View.GONE);
            binding.ivBatchTag.setVisibility(View.VISIBLE);
            position = toBatchIndex(position);
            CMBatchItem item = batchItems.get(position);
            //batch item 逻辑
            String path = CharacterBatchGenerate.getInstance().getFilePath(
                    item.batchSymbolIdentifier, item.thumb);
            Glide.with(itemView.getContext())
                    .load(path)
                    .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(DensityUtils.dp2px(5.0F))))
                    .placeholder(R.drawable.make_nft_empty)
                    .into(binding.ivThumb);

            itemView.setOnClickListener(v -> {
                onBatchClick(item, v);
            });

            binding.ivDelete.setVisibility(View.VISIBLE);
            binding.ivDelete.setOnClickListener(v -> {
                onBatchLongClick(item, v);
            });
            //检查是否有对应的批量任务
            for (CMBatchTask task : batchTasks) {
                if (task.symbolIdentifier.equals(item.batchSymbolIdentifier)) {
                    binding.ivDelete.setVisibility(View.INVISIBLE);
                    binding.ivProcessing.setVisibility(View.VISIBLE);
                }
            }
        }

        private void bindCreateNew() {
            //创建新的
            binding.tvCreateNew.setText("Create New");
            binding.ivPro.setVisibility(View.GONE);

            // The Pro badge appears only for a type 1 collection with 30 or more drafts when
            // BillingManager2 reports no access.
            if (!BillingManager2.hasAnyAccess() && collectionInfo != null && collectionInfo.collectionType == 1) {
                if (drafts != null && drafts.size() >= 30) {
                    binding.ivPro.setVisibility(View.VISIBLE);
                }
            }

            binding.createNewLayout.setVisibility(View.VISIBLE);
            Glide.with(itemView.getContext())
                    .load(R.drawable.shape_create_new_bg)
                    .into(binding.ivThumb);

            itemView.setOnClickListener(v -> {
                onCreateNewClick(v);
            });
        }

        /**
         * Receives an index into drafts, not an adapter position.
         */
        private void bindDraft(int position) {
            BaseProject draft = drafts.get(position);
            if (draft instanceof CMDraft) {
                String path = ((CMDraft) draft).getUsedThumbPath();
                Glide.with(itemView.getContext())
                        .load(path)
                        .apply(new RequestOptions().signature(new ObjectKey(draft.getUpdateTime())))
                        .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(DensityUtils.dp2px(5.0F))))
                        .into(binding.ivThumb);
            }

            binding.ivPro.setVisibility(View.GONE);
            binding.ivDelete.setVisibility(View.VISIBLE);
            itemView.setOnClickListener(v -> {
                onDraftClick(draft, v);
            });

            binding.ivDelete.setOnClickListener(v -> {
                onDraftLongClick(draft, v);
            });
        }

        /**
         * Receives an index into presetArray, not an adapter position.
         */
        private void bindPreset(int position) {
            RoundedCorners roundedCorners = new RoundedCorners(DensityUtils.dp2px(10.0F));
            RequestOptions options = RequestOptions.bitmapTransform(roundedCorners);
            CMPresetCharacterItem presetCharacterItem = collectionInfo.presetArray.get(position);
            String url = presetCharacterItem.getUsedThumbUrl(collectionInfo.getSymbolIdentifier());
            // Pro presets show the badge only while BillingManager2 reports no access.
            binding.ivPro.setVisibility(presetCharacterItem.getPro() == 1 && !BillingManager2.hasAnyAccess() ? View.VISIBLE : View.GONE);
            Glide.with(itemView.getContext())
                    .load(url)
                    .apply(options)
                    .optionalTransform(WebpDrawable.class, new WebpDrawableTransformation(roundedCorners))
                    .into(this.binding.ivThumb);

            itemView.setOnClickListener(v -> {
                onPresetClick(presetCharacterItem, v);
            });
        }

        private void onBatchClick(CMBatchItem item, View v) {
            if (listener != null) {
                listener.onBatchSelected(item);
            }
        }

        /**
         * Opened from the delete button; only the dialog's keep choice reaches the listener,
         * through onBatchMenu.
         */
        private void onBatchLongClick(CMBatchItem batchItem, View v) {
            DeleteCharacterDraftDialog dialog = new DeleteCharacterDraftDialog(context);
            dialog.setListener(new DeleteCharacterDraftDialog.DeleteDraftListener() {
                @Override
                public void onKeep() {
                    if (listener != null) {
                        listener.onBatchMenu(batchItem);
                    }
                }

                @Override
                public void onDelete() {

                }
            });
            dialog.show();
        }

        private void onCreateNewClick(View v) {
            // A null draft list is reported as 0 drafts.
            int draftNum = drafts == null ? 0 : drafts.size();
            if (listener != null) {
                listener.onCreateNew(collectionInfo, draftNum);
            }
            // The analytics event fires only for collections that CharacterCollectionManager marks
            // as third-party, and only after the listener call.
            if (null != collectionInfo && !TextUtils.isEmpty(collectionInfo.collectionIdentifier) &&
                    CharacterCollectionManager.getInstance().isThirdPartCollection(collectionInfo.collectionIdentifier)) {
                EventTracker.trackCmAddNewProject();
            }
        }

        private void onDraftClick(BaseProject draft, View v) {
            if (listener != null) {
                listener.onDraftSelected(collectionInfo, draft);
            }
            if (null != collectionInfo && !TextUtils.isEmpty(collectionInfo.collectionIdentifier) &&
            CharacterCollectionManager.getInstance().isThirdPartCollection(collectionInfo.collectionIdentifier)) {
                EventTracker.trackCmEditOldProject();
            }
        }

        private void onDraftLongClick(BaseProject draft, View v) {
            DeleteCharacterDraftDialog dialog = new DeleteCharacterDraftDialog(context);
            dialog.setListener(new DeleteCharacterDraftDialog.DeleteDraftListener() {
                @Override
                public void onKeep() {
                    if (listener != null) {
                        listener.onDraftMenu(collectionInfo, draft);
                    }
                }

                @Override
                public void onDelete() {

                }
            });
            dialog.show();
        }

        private void onPresetClick(CMPresetCharacterItem presetCharacterItem, View v) {
            // Presets start a new project, so they are refused while canCreateMore is false,
            // whether because of the 30-draft cap or a pending collection.
            if (!canCreateMore) {
                ToastUtils.show("You can build no more than 30 projects via 3rd-part NFTs.");
                return;
            }
            if (listener != null) {
                listener.onPresetSelected(collectionInfo, presetCharacterItem);
            }
            if (!TextUtils.isEmpty(collectionInfo.collectionIdentifier) &&
            CharacterCollectionManager.getInstance().isThirdPartCollection(collectionInfo.collectionIdentifier)) {
                EventTracker.trackCmClickSamples();
            }
        }

        public void bind(int position) {
            // Holders are recycled, so every overlay is reset before a bind method turns on what
            // it needs.
            binding.ivDelete.setVisibility(View.INVISIBLE);
            binding.ivBatchTag.setVisibility(View.INVISIBLE);
            binding.ivState.setVisibility(View.INVISIBLE);
            binding.ivProcessing.setVisibility(View.INVISIBLE);
            binding.ivThumb.setVisibility(View.VISIBLE);

            if (isCreateNewPosition(position)) {
                bindCreateNew();
                return;
            }

            if (toBatchIndex(position) > -1) {
                bindBatch(position);
                return;
            }

            int index = toDraftIndex(position);
            // Hidden here because bindCreateNew is the only place that shows it again; bindBatch
            // hides it on its own.
            binding.createNewLayout.setVisibility(View.INVISIBLE);
            //project model逻辑
            if (drafts != null && drafts.size() > index) {
                bindDraft(index);
                return;
            }

            // Positions past the drafts map into presets: with Create New, 1 batch item and no
            // drafts, position 2 gives index 0 and so preset 0.
            index = drafts == null ? index : index - drafts.size();
            if (collectionInfo != null && collectionInfo.presetArray != null && collectionInfo.presetArray.size() > index) {
                bindPreset(index);
            }
        }
    }

    /**
     * Callbacks for cell actions; the two menu callbacks come from the delete dialog's keep
     * choice, and the others come from taps on a cell.
     */
    public interface OnItemActionListener {
        void onPresetSelected(CMCollectionShortInfoItem collectionInfo, CMPresetCharacterItem item);

        void onDraftSelected(CMCollectionShortInfoItem collectionInfo, BaseProject draft);

        void onBatchMenu(CMBatchItem batchItem);

        void onBatchSelected(CMBatchItem item);

        void onDraftMenu(CMCollectionShortInfoItem collectionInfo, BaseProject draft);

        void onCreateNew(CMCollectionShortInfoItem collectionInfo, int draftNum);
    }
}
