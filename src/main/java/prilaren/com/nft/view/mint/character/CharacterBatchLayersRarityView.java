/*
 * Shows the rarity entries of one property in a vertical list. When the adapter reports a weight
 * change, every row's percentage is refreshed, not just the edited one. Rows already laid out are
 * updated in place. Rows with no holder are marked changed, so they pick up the new value when
 * they are bound.
 */
package prilaren.com.nft.view.mint.character;

import android.content.Context;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import prilaren.com.nft.bean.charactermaker.batch.CMWidgetBaseProb;
import prilaren.com.nft.bean.charactermaker.custom.CMPropertyBase;

public class CharacterBatchLayersRarityView  extends RelativeLayout{
    private RecyclerView recyclerView;
    private CharacterBatchLayersRarityAdapt adapter;
    /**
     * Starts empty so the adapter built in initView has a list; setData later replaces both this
     * field and the adapter's list.
     */
    private List<CMWidgetBaseProb> probs = new ArrayList<>();
    private CMPropertyBase property;

    public CharacterBatchLayersRarityView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false));
        adapter = new CharacterBatchLayersRarityAdapt(getContext(), probs);
        adapter.setOnWeightChangedListener(
                () -> refreshHolders()
        );
        recyclerView.setAdapter(adapter);
        addView(recyclerView);
    }

    private void refreshHolders() {
        if (recyclerView == null || adapter == null) {
            return;
        }
        // A holder of another type is left alone; only a null holder triggers notifyItemChanged.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(i);
            if (holder instanceof CharacterBatchLayersRarityAdapt.RarityViewHolder) {
                ((CharacterBatchLayersRarityAdapt.RarityViewHolder)holder).refreshPercent();
            } else if (holder == null) {
                adapter.notifyItemChanged(i);
            }
        }
    }

    /**
     * The property is kept only so getCmPropertyBase can return it; the adapter receives just the
     * probs.
     */
    public void setData(CMPropertyBase property, List<CMWidgetBaseProb> probs) {
        this.property = property;
        this.probs = probs;
        if (adapter != null) {
            adapter.setProbs(probs);
        }
    }

    public CMPropertyBase getCmPropertyBase () {
        return this.property;
    }

}
