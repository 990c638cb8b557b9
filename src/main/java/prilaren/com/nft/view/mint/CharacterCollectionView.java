/*
 * Shows one character collection as a two-column grid built in code, with the adapter given the
 * collection up front. Clicks on a preset or a draft in the adapter are forwarded to the listener
 * registered through setCallBack. That listener is read at click time, so it may be set after
 * construction or replaced later; while none is set, clicks are dropped.
 */
package prilaren.com.nft.view.mint;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import prilaren.com.nft.adapter.mint.MTSimpleCharacterProjectListAdapter;
import prilaren.com.nft.bean.BaseProject;
import prilaren.com.nft.bean.charactermaker.collection.CMCollectionShortInfoItem;
import prilaren.com.nft.bean.charactermaker.collection.CMPresetCharacterItem;
import prilaren.com.nft.utils.DensityUtils;

public class CharacterCollectionView extends RelativeLayout {
    private CMCollectionShortInfoItem collectionInfo;
    private RecyclerView.Adapter adapter;
    private CharacterSelectListener listener;

    public CharacterCollectionView(Context context, CMCollectionShortInfoItem collectionInfo) {
        super(context);
        this.collectionInfo = collectionInfo;

        // Fills the parent in both directions so the grid gets the whole area of whatever page
        // holds this view.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        initRecycler();

    }

    private void initRecycler() {
        RecyclerView recyclerView = new RecyclerView(getContext());

        MarginLayoutParams params = new MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The margins are uneven: 10dp at the start edge and 5dp at the end edge.
        params.setMarginStart(DensityUtils.dpToPx(10));
        params.setMarginEnd(DensityUtils.dpToPx(5));

        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        MTSimpleCharacterProjectListAdapter listAdapter = new MTSimpleCharacterProjectListAdapter(getContext(), collectionInfo);
        // The adapter's onDraftSelected is passed on as onProjectSelected on this view's listener.
        listAdapter.setListener(new MTSimpleCharacterProjectListAdapter.ItemClickListener() {
            @Override
            public void onPresetSelected(CMCollectionShortInfoItem collection, CMPresetCharacterItem character) {
                if (listener != null) listener.onPresetSelected(collection, character);
            }

            @Override
            public void onDraftSelected(CMCollectionShortInfoItem collection, BaseProject p) {
                if (listener != null) listener.onProjectSelected(collection, p);
            }
        });

        recyclerView.setAdapter(listAdapter);

        // Kept in a field so notifyAdapterChanged and getAdapter reach the same adapter the
        // RecyclerView uses.
        adapter = listAdapter;

        addView(recyclerView, params);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void notifyAdapterChanged() {
        if (this.adapter instanceof MTSimpleCharacterProjectListAdapter) {
            this.adapter.notifyDataSetChanged();
        }
    }

    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    public void setCallBack(CharacterSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Receives item selections, each with the collection the adapter passes alongside the chosen
     * preset or project.
     */
    public interface CharacterSelectListener {
        void onPresetSelected(CMCollectionShortInfoItem collection, CMPresetCharacterItem item);
        void onProjectSelected(CMCollectionShortInfoItem collection, BaseProject project);
    }
}
