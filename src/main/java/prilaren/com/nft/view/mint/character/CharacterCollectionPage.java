/*
 * Shows a vertical list of collection summaries through an adapter that is created in the
 * constructor and kept for the view's lifetime. The constructor inflates the layout and wires the
 * list, so the adapter exists before any public method is called. setData removes every entry
 * whose identifier is among the collection manager's pending names, then hands the rest to the
 * adapter. applyFilter and removeCollectionItem forward to the same adapter.
 */
package prilaren.com.nft.view.mint.character;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import prilaren.com.nft.adapter.mint.MTCharacterCollectionPageAdapter;
import prilaren.com.nft.batch.CharacterCollectionManager;
import prilaren.com.nft.bean.charactermaker.collection.CMCollectionShortInfoItem;
import prilaren.com.nft.databinding.ViewCharacterCollectionPageBinding;

public class CharacterCollectionPage extends FrameLayout {
    public ViewCharacterCollectionPageBinding binding;
    private MTCharacterCollectionPageAdapter adapter;

    public CharacterCollectionPage(@NonNull Context context) {
        this(context, null);
    }

    public CharacterCollectionPage(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        binding = ViewCharacterCollectionPageBinding.inflate(LayoutInflater.from(context), this, true);
        setupList();
    }

    private void setupList() {
        // Horizontal scrolling is turned off explicitly, on top of the vertical orientation set
        // below.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        binding.collectionList.setLayoutManager(layoutManager);

        adapter = new MTCharacterCollectionPageAdapter();
        binding.collectionList.setAdapter(adapter);
    }

    public void applyFilter(String tag) {
        if (adapter != null) {
            // Every current row is marked changed with a non-null payload before the adapter
            // refreshes by tag. With zero items the range is empty and nothing is notified.
            adapter.notifyItemRangeChanged(0, adapter.getItemCount(), true);
            adapter.refreshAdapter(tag);
        }
    }

    public void removeCollectionItem(CMCollectionShortInfoItem item) {
        if (adapter != null) {
            adapter.updateCollection(item);
        }
    }

    public void setCallback(MTCharacterCollectionPageAdapter.CollectionPageListener callback) {
        // The listener is kept by the adapter, which raises the row events.
        adapter.setListener(callback);
    }

    public void setData(List<CMCollectionShortInfoItem> list) {
        // A null list is ignored, and the adapter keeps its current items.
        if (list != null) {
            // Skip collections whose identifier is in the manager's pending list
            List<CMCollectionShortInfoItem> removeItems = new ArrayList<>();
            List<String> pendingNames = CharacterCollectionManager.getInstance().getPendingNames();
            for (CMCollectionShortInfoItem info : list) {
                // Null entries and entries with an empty identifier are never removed, so they
                // still reach the adapter.
                if (info != null && !TextUtils.isEmpty(info.collectionIdentifier)) {
                    // Example: pending names ["a"] and entries with identifiers "a" and "b" leave
                    // only "b" for the adapter.
                    if (pendingNames.contains(info.collectionIdentifier)) {
                        removeItems.add(info);
                    }
                }
            }
            // Removal runs after the loop, so the list is not changed while it is being iterated.
            // The caller's list is edited in place, so it must support removal, and the caller
            // sees the filtered result.
            list.removeAll(removeItems);
            adapter.setItems(list);
        }
    }
}
