/*
 * Splits one collection's characters into ViewPager pages, each a three-column grid of at most
 * twelve cells. The constructor calls loadData, which builds three lists: batch items in reversed
 * order, this collection's drafts with the newest update first, and preset characters. It also
 * sets canCreateMore. The lists are read as one sequence in that order, and the to*Index helpers
 * map a sequence index back into a single list. Each CollectionPage takes its slice of the
 * sequence and hands it to a CharacterCollectionItemAdapter. The first page takes one item fewer
 * because countItems reserves its first slot.
 */
package prilaren.com.nft.adapter.mint;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import prilaren.com.nft.bean.BaseProject;
import prilaren.com.nft.bean.charactermaker.CMDraft;
import prilaren.com.nft.bean.charactermaker.batch.CMBatchItem;
import prilaren.com.nft.bean.charactermaker.collection.CMCollectionShortInfoItem;
import prilaren.com.nft.bean.charactermaker.collection.CMPresetCharacterItem;
import prilaren.com.nft.databinding.RvItemCharacterCollectionItemPageBinding;
import prilaren.com.nft.batch.CMDraftManager;
import prilaren.com.nft.batch.CharacterCollectionManager;

public class CharacterCollectionItemPageAdapter extends PagerAdapter {
    private final Context context;
    private final int adapterMode;
    private final CMCollectionShortInfoItem collectionInfo;
    private final CharacterCollectionItemAdapter.OnItemActionListener listener;
    /**
     * Pages currently attached to the pager; instantiateItem adds each one and destroyItem removes
     * it.
     */
    private final List<CollectionPage> pages = new ArrayList<>();
    private List<BaseProject> drafts;
    private List<CMBatchItem> batchItems;
    private List<CMPresetCharacterItem> presetItems;
    private boolean hasBatchItems = false;
    /**
     * Set by loadData and passed to every page's item adapter; it keeps its previous value when
     * collectionType is neither 0 nor 1.
     */
    private boolean canCreateMore = false;

    public CharacterCollectionItemPageAdapter(Context context, int adapterMode,
                                              @NonNull CMCollectionShortInfoItem collectionInfo, CharacterCollectionItemAdapter.OnItemActionListener listener) {
        this.context = context;
        this.adapterMode = adapterMode;
        this.collectionInfo = collectionInfo;
        this.listener = listener;
        loadData();
    }

    /**
     * Indices 0 to batchItems.size()-1 of the combined sequence are batch items; any other index
     * gives -1.
     */
    private int toBatchIndex(int index) {
        if (hasBatchItems && index >= 0 && index < batchItems.size()) {
            return index;
        }
        return -1;
    }

    /**
     * Drafts follow the batch items, so the batch count is subtracted first: with 5 batch items,
     * index 7 gives draft 2.
     */
    private int toDraftIndex(int index) {
        index = index - batchItems.size();
        if (index >= 0 && index < drafts.size()) {
            return index;
        }
        return -1;
    }

    /**
     * Presets come after batch items and drafts, so both counts are subtracted: with 5 batch items
     * and 10 drafts, index 17 gives preset 2.
     */
    private int toPresetIndex(int index) {
        index = index - batchItems.size() - drafts.size();
        if (index >= 0 && index < presetItems.size()) {
            return index;
        }
        return -1;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        CollectionPage holder = (CollectionPage) object;
        pages.remove(holder);
        container.removeView(holder);
    }

    @Override
    public int getCount() {
        // Float division lets a partial page count: 24 slots give ceil(2.0) = 2 pages, and 25
        // slots give 3.
        return (int) Math.ceil((float) countItems() / 12);
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        CollectionPage holder = new CollectionPage(context);
        holder.bindPage(position);

        container.addView(holder);
        pages.add(holder);
        return holder;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes ViewPager destroy and re-create every page on notifyDataSetChanged,
        // so each page is rebound from the current lists.
        return POSITION_NONE;
    }

    public int countItems() {
        // The first slot is always counted
        int totalCount = 1;

        if (hasBatchItems) {
            totalCount += batchItems.size();
        }

        // Sums the reserved slot and the three list sizes; presets are read from
        // collectionInfo.presetArray, the same list loadData stores in presetItems.
        if (this.drafts != null && !this.drafts.isEmpty()) {
            totalCount += this.drafts.size();
        }
        if (collectionInfo != null && collectionInfo.presetArray != null) {
            totalCount += collectionInfo.presetArray.size();
        }
        return totalCount;
    }

    public void loadData() {
        drafts = new ArrayList<>();
        for (CMDraft draft : CMDraftManager.getInstance().getDrafts()) {
            if (draft == null) {
                continue;
            }
            // A draft belongs here when its symbolIdentifier equals this collection's identifier.
            if (draft.symbolIdentifier.equals(collectionInfo.collectionIdentifier)) {
                drafts.add(draft);
            }
        }

        //列表排序
        Collections.sort(drafts, (o1, o2) -> Long.compare(o2.getUpdateTime(), o1.getUpdateTime()));

        int draftCount = drafts.size();

        // Type 0 caps drafts at 30: with 29 drafts more can be created, with 30 none can; type 1
        // has no cap.
        if (collectionInfo != null && collectionInfo.collectionType == 0) {
            canCreateMore = draftCount < 30;
        }

        if (collectionInfo != null && collectionInfo.collectionType == 1) {
            canCreateMore = true;
        }

        // A collection whose identifier is listed as pending by CharacterCollectionManager blocks
        // creation, overriding both rules above.
        List<String> pendingCollections = CharacterCollectionManager.getInstance().getPendingNames();
        if (collectionInfo != null && collectionInfo.collectionIdentifier != null) {
            if (pendingCollections.contains(collectionInfo.collectionIdentifier)) {
                canCreateMore = false;
            }
        }

        // Copied into a new list before reversing, so the manager's own list keeps its order.
        batchItems = new ArrayList<>(
                CharacterCollectionManager.getInstance().getBatchItems(collectionInfo.collectionIdentifier));
        Collections.reverse(batchItems);
        if (batchItems.size() > 0) {
            hasBatchItems = true;
        } else {
            hasBatchItems = false;
        }

        // Falls back to an empty list so toPresetIndex and bindPage can call size() and get()
        // without a null check.
        presetItems = collectionInfo.presetArray;
        if (presetItems == null) {
            presetItems = new ArrayList<>();
        }
    }


    class CollectionPage extends RelativeLayout {
        RvItemCharacterCollectionItemPageBinding binding;

        public CollectionPage(Context context) {
            super(context);
            binding = RvItemCharacterCollectionItemPageBinding.inflate(
                    LayoutInflater.from(context), this, true);
        }

        public void bindPage(int position) {
            boolean isFirst = position == 0;

            List<CMBatchItem> pageBatchItems = new ArrayList<>();
            List<BaseProject> pageDrafts = new ArrayList<>();
            List<CMPresetCharacterItem> pagePresetItems = new ArrayList<>();

            // The first page leaves one slot free
            int itemCount = isFirst ? 11 : 12;
            // Page p starts at p*12-1 for p above 0 because page 0 took only 11 items: page 1
            // covers indices 11 to 22, and page 2 covers 23 to 34.
            int startPosition = position * 12;
            if (position != 0) {
                startPosition--;
            }

            // Each index goes to the first list whose range holds it; indices past the last preset
            // match none and are skipped, so the last page can hold fewer than 12.
            for (int i = startPosition; i < startPosition + itemCount; i++) {
                int batchIndex = toBatchIndex(i);
                if (batchIndex != -1) {
                    pageBatchItems.add(batchItems.get(batchIndex));
                    continue;
                }

                int draftIndex = toDraftIndex(i);
                if (draftIndex != -1) {
                    pageDrafts.add(drafts.get(draftIndex));
                    continue;
                }

                int presetIndex = toPresetIndex(i);
                if (presetIndex != -1) {
                    pagePresetItems.add(presetItems.get(presetIndex));
                    continue;
                }
            }

            // Each page gets its own item adapter; isFirst marks the page whose first slot was
            // left free.
            GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
            binding.recyclerView.setLayoutManager(layoutManager);
            CharacterCollectionItemAdapter itemAdapter = new CharacterCollectionItemAdapter(adapterMode, collectionInfo,
                    isFirst, canCreateMore);
            itemAdapter.setOnItemActionListener(listener);
            binding.recyclerView.setAdapter(itemAdapter);
            itemAdapter.setData(pageDrafts, pageBatchItems, pagePresetItems);
        }
    }
}
