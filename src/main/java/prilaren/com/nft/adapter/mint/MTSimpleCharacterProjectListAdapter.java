/*
 * Lists one character collection as a grid, showing the user's drafts for that collection before
 * the collection's preset characters. loadDrafts filters the draft store's drafts by the
 * collection identifier and sorts them newest first. getItemCount and bind then treat drafts and
 * presets as one index range. Taps go to an ItemClickListener set by the caller, and an analytics
 * event fires when the collection is third-party.
 */
package prilaren.com.nft.adapter.mint;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import analytics.EventTracker;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.dranonix.nft.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import prilaren.com.nft.bean.BaseProject;
import prilaren.com.nft.bean.charactermaker.CMDraft;
import prilaren.com.nft.bean.charactermaker.collection.CMCollectionShortInfoItem;
import prilaren.com.nft.bean.charactermaker.collection.CMPresetCharacterItem;
import prilaren.com.nft.bean.charactermaker.collection.CMThirdPartCollectionInfoModel;
import prilaren.com.nft.databinding.ItemMtCharacterProjectBinding;
import prilaren.com.nft.batch.CMDraftManager;
import prilaren.com.nft.batch.CharacterCollectionManager;
import prilaren.com.nft.membership.BillingManager2;
import prilaren.com.nft.utils.DensityUtils;

public class MTSimpleCharacterProjectListAdapter extends RecyclerView.Adapter {

    private ItemClickListener listener;
    private Context context;
    /**
     * Cached from the collection in the constructor and not read elsewhere in this adapter.
     */
    private CMThirdPartCollectionInfoModel collectionInfo;
    private List<BaseProject> drafts;
    private CMCollectionShortInfoItem collection;

    /**
     * The collection must not be null, because its info is read and drafts are filtered against it
     * right away.
     */
    public MTSimpleCharacterProjectListAdapter(Context context, CMCollectionShortInfoItem collection) {
        this.context = context;
        this.collection = collection;
        collectionInfo = collection.collectionInfo;
        loadDrafts();
    }

    @Override
    public int getItemCount() {
        // The count is drafts followed by presets, matching the split that bind uses.
        int count = 0;
        if (drafts != null && !drafts.isEmpty()) {
            count += drafts.size();
        }
        if (collection != null && collection.presetArray != null) {
            count += collection.presetArray.size();
        }
        return count;
    }

    /**
     * Rebuilds the draft list without notifying the adapter, so a caller that reloads later must
     * refresh the view itself.
     */
    public void loadDrafts() {
        drafts = new ArrayList<>();
        List<CMDraft> cmDrafts = CMDraftManager.getInstance().getDrafts();
        for(CMDraft draft: cmDrafts) {
            if (draft == null) {
                continue;
            }

            // Keeps only drafts whose symbol identifier matches this collection's identifier.
            if (!draft.symbolIdentifier.equals(collection.collectionIdentifier)) {
                continue;
            }

            drafts.add(draft);
        }

        // 按更新时间倒序
        Collections.sort(drafts, (o1, o2) -> Long.compare(o2.getUpdateTime(), o1.getUpdateTime()));
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) manager;
            // A view type equal to the message layout spans the full row; any other cell takes one
            // column.
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    if (type == R.layout.item_mt_character_third_part_message) {
                        return gridManager.getSpanCount();
                    } else {
                        return 1;
                    }
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MTSimpleCharacterProjectListAdapter.ProjectViewHolder) {
            ((MTSimpleCharacterProjectListAdapter.ProjectViewHolder) holder).bind();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemMtCharacterProjectBinding binding = ItemMtCharacterProjectBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        View view = binding.getRoot();
        // Cells are square, with side half of the screen minus 35dp. At 1080px and density 3 this
        // is (1080 - 105) / 2 = 487, plus 15px of margin on each side, so two cells fit in 1034px.
        int side = (DensityUtils.getScreenWidth() - DensityUtils.dp2px(35.0F)) / 2;
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(side, side);
        params.setMarginEnd(DensityUtils.dp2px(5.0F));
        params.setMarginStart(DensityUtils.dp2px(5.0F));
        params.bottomMargin = DensityUtils.dp2px(15.0F);
        view.setLayoutParams(params);
        return new ProjectViewHolder(binding, view);
    }

    @Override
    public int getItemViewType(int position) {
        return R.layout.item_mt_character_project;
    }

    class ProjectViewHolder extends RecyclerView.ViewHolder {
        private ItemMtCharacterProjectBinding binding;

        public ProjectViewHolder(ItemMtCharacterProjectBinding binding, @NonNull View itemView) {
            super(itemView);
            this.binding = binding;
            // These tips are hidden once per holder, because bind never changes them.
            binding.tvBatchExportingTip.setVisibility(View.INVISIBLE);
            binding.tvBatchTip.setVisibility(View.INVISIBLE);
        }

        /**
         * The listener is told first, and then an edit-project event is tracked only for
         * third-party collections.
         */
        private void onDraftClick(BaseProject draft, View v) {
            if (listener != null) {
                listener.onDraftSelected(collection, draft);
            }
            if (collection!=null&&!TextUtils.isEmpty(collection.collectionIdentifier)){
                if (CharacterCollectionManager.getInstance().isThirdPartCollection(collection.collectionIdentifier)){
                    EventTracker.trackCmEditOldProject();
                }
            }
        }

        /**
         * Like onDraftClick, but it tracks a sample-click event for third-party collections.
         */
        private void onPresetClick(CMPresetCharacterItem preset, View v) {
            if (listener != null) {
                listener.onPresetSelected(collection, preset);
            }
            if (collection!=null&&!TextUtils.isEmpty(collection.collectionIdentifier)){
                if (CharacterCollectionManager.getInstance().isThirdPartCollection(collection.collectionIdentifier)){
                    EventTracker.trackCmClickSamples();
                }
            }
        }

        public void bind() {
            int pos = getAdapterPosition();
            binding.ivBtnSetting.setVisibility(View.INVISIBLE);
            binding.llAddMessage.setVisibility(View.INVISIBLE);
            RoundedCorners transform = new RoundedCorners(DensityUtils.dp2px(5.0F));
            RequestOptions options = RequestOptions.bitmapTransform(transform);
            // Positions below the draft count are drafts; everything after them is a preset.
            if (drafts != null && drafts.size() > pos) {
                BaseProject project = drafts.get(pos);
                if (project instanceof CMDraft) {
                    CMDraft cmDraft = (CMDraft) project;
                    String imagePath = cmDraft.getUsedThumbPath();
                    Glide.with(itemView.getContext()).load(imagePath)
                            .apply(new RequestOptions().signature(new ObjectKey(project.getUpdateTime())))
                            .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(DensityUtils.dp2px(5.0F))))
                            .into(binding.ivImage);
                }
                // Drafts never show the VIP badge, and the return keeps the preset branch from
                // rebinding this cell.
                binding.ivVipIcon.setVisibility(View.GONE);
                itemView.setOnClickListener(v -> onDraftClick(project, v));
                return;
            }

            // 预设角色排在草稿之后
            if (drafts != null) {
                // Shifts the position into the preset range. For example, with 3 drafts, position
                // 5 becomes preset index 2.
                pos -= drafts.size();
            }

            if (collection != null && collection.presetArray != null && collection.presetArray.size() > pos) {
                CMPresetCharacterItem preset = collection.presetArray.get(pos);
                String imagePath = preset.getUsedThumbUrl(collection.getSymbolIdentifier());
                // The badge appears only for pro presets when the user has no purchased access.
                binding.ivVipIcon.setVisibility(preset.getPro() == 1 && !BillingManager2.hasAnyAccess() ? View.VISIBLE : View.GONE);

                Glide.with(itemView.getContext()).load(imagePath)
                        .apply(options)
                        .optionalTransform(WebpDrawable.class, new WebpDrawableTransformation(transform))
                        .into(binding.ivImage);
                itemView.setOnClickListener(v -> onPresetClick(preset, v));
            }
        }
    }

    public interface ItemClickListener {
        void onPresetSelected(CMCollectionShortInfoItem collection, CMPresetCharacterItem preset);
        void onDraftSelected(CMCollectionShortInfoItem collection, BaseProject draft);
    }
}
