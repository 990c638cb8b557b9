/*
 * Builds the batch page for one property: a five-column grid driven by
 * CharacterBatchPropertyAdapt, plus an empty-state placeholder and an import button. Calls must
 * come in order: setup stores the property, probs and project, and bindAdapter creates the adapter
 * on first use, gives it data and a listener, and updates the empty state. setEditMode,
 * resetSelection, commitChanges and getCmWidgetBaseProbDeletes act only once an adapter exists;
 * before that they do nothing or return an empty list. Adapter events are passed on to
 * BatchPropertyCallback with this page's property attached.
 */
package prilaren.com.nft.view.mint.character;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import prilaren.com.nft.bean.charactermaker.CMProjectDetail;
import prilaren.com.nft.bean.charactermaker.CMWidgetBase;
import prilaren.com.nft.bean.charactermaker.batch.CMWidgetBaseProb;
import prilaren.com.nft.bean.charactermaker.custom.CMPropertyBase;
import prilaren.com.nft.databinding.LayoutCharacterBatchPropertyPageBinding;

public class CharacterBatchPropertyView extends RelativeLayout {
    private List<CMWidgetBaseProb> probs = new ArrayList<>();
    private CMPropertyBase property;
    private CMProjectDetail  project;
    private BatchPropertyCallback callback;
    private boolean inEditMode = false;

    private LayoutCharacterBatchPropertyPageBinding binding;
    public CharacterBatchPropertyView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        binding = LayoutCharacterBatchPropertyPageBinding.inflate(LayoutInflater.from(getContext()), this, true);
        // The import button reports onEditFinished, the same event the adapter's onAddClicked
        // sends.
        binding.llImportPropertiesBtn.setOnClickListener(v ->
                onClick(v)
        );
    }

    private void onClick(View v) {
        if (callback != null) {
            callback.onEditFinished();
        }
    }

    /**
     * true limits the grid to imported widgets and false shows all of them; before bindAdapter
     * only the flag is stored.
     */
    public void setEditMode(boolean editMode) {
        this.inEditMode = editMode;
        RecyclerView.Adapter adapter = binding.recyclerView.getAdapter();
        if (adapter instanceof CharacterBatchPropertyAdapt) {
            if (editMode) {
                ((CharacterBatchPropertyAdapt) adapter).showImportedOnly();
            } else {
                ((CharacterBatchPropertyAdapt) adapter).showAll();
            }
        }
    }


    public void resetSelection() {
        RecyclerView.Adapter adapter = binding.recyclerView.getAdapter();
        if (adapter instanceof CharacterBatchPropertyAdapt) {
            ((CharacterBatchPropertyAdapt) adapter).clearSelection();
        }
    }

    /**
     * Only stores values; nothing is shown until bindAdapter runs.
     */
    public void setup(CMPropertyBase property, List<CMWidgetBaseProb> probs, CMProjectDetail projectDetail) {
        this.property = property;
        this.probs = probs;
        this.project = projectDetail;
    }

    public CMPropertyBase getCmPropertyBase() {
        return property;
    }

    /**
     * Returns the widgets selected in the adapter, or a new empty list if bindAdapter has not run
     * yet.
     */
    public List<CMWidgetBaseProb> getCmWidgetBaseProbDeletes() {
        RecyclerView.Adapter adapter = binding.recyclerView.getAdapter();
        if (adapter instanceof CharacterBatchPropertyAdapt) {
            return ((CharacterBatchPropertyAdapt) adapter).getSelectedWidgets();
        }

        return new ArrayList<>();
    }

    public List<CMWidgetBaseProb> getCmWidgetBaseProbs() {
        return probs;
    }

    /**
     * Safe to call more than once: the adapter is created only the first time, but each call
     * resends the current probs and project and installs a new listener.
     */
    public  void bindAdapter() {
        RecyclerView.Adapter adapter = binding.recyclerView.getAdapter();
        if (adapter == null) {
            binding.recyclerView.setLayoutManager( new GridLayoutManager(getContext(), 5));
            adapter = new CharacterBatchPropertyAdapt() ;
            binding.recyclerView.setAdapter(adapter);
        }
        if (adapter instanceof CharacterBatchPropertyAdapt) {
            ((CharacterBatchPropertyAdapt)adapter).setData(probs, project);
            ((CharacterBatchPropertyAdapt)adapter).setListener(new CharacterBatchPropertyAdapt.BatchPropertyListener() {
                @Override
                public void onWidgetOpened(CMWidgetBase widget) {
                     if (callback != null) {
                         callback.onWidgetClicked(property,  widget);
                     }
                }

                @Override
                public void onAddClicked() {
                    if (callback != null) {
                       callback.onEditFinished();
                    }
                }

                @Override
                public void onSelectionChanged(List<CMWidgetBaseProb> selectedWidgets, boolean isSelectedAll) {
                    if (callback != null) {
                        callback.onProbsChanged(selectedWidgets, isSelectedAll, property);
                    }
                }

                @Override
                public void onPercentClicked() {
                    if (callback != null) {
                        // The adapter's percent event becomes an add request for this property's
                        // group. property must already be non-null from setup, or this line
                        // throws.
                        callback.onAddRequested(property.groupIdentifier);
                    }
                }

                @Override
                public void onWidgetEdit(CMWidgetBase widget) {
                    if (callback != null) {
                        callback.onWidgetEdit(property, widget);
                    }
                }
            });

        }
        updateEmptyState();
    }

    /**
     * Selects every imported widget in the adapter; does nothing before bindAdapter.
     */
    public void commitChanges() {
        RecyclerView.Adapter adapter = binding.recyclerView.getAdapter();
        if (adapter instanceof CharacterBatchPropertyAdapt) {
             ((CharacterBatchPropertyAdapt)adapter).selectAllImported();
        }
    }
    // 用于控制显示 之类
    public void updateEmptyState() {
        RecyclerView.Adapter adapter = binding.recyclerView.getAdapter();
        if (adapter == null) {
            return;
        }
        // An item count of exactly 2 counts as nothing to show: the grid is hidden and the
        // placeholder shown. Any other count, including 0, shows the grid. INVISIBLE keeps the
        // hidden view's space in the layout.
        if (adapter.getItemCount() == 2) {
            binding.recyclerView.setVisibility(View.INVISIBLE);
            binding.llEmptyProperty.setVisibility(View.VISIBLE);
        } else {
              binding.recyclerView.setVisibility(View.VISIBLE);
              binding.llEmptyProperty.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Does not call updateEmptyState, so the placeholder keeps its last state until bindAdapter or
     * updateEmptyState runs.
     */
    public void setData(List<CMWidgetBaseProb> probs) {
        this.probs = probs;
        RecyclerView.Adapter adapter = binding.recyclerView.getAdapter();
        if (adapter instanceof CharacterBatchPropertyAdapt) {
            ((CharacterBatchPropertyAdapt)adapter).setData(probs, project);
        }
    }

    public  interface BatchPropertyCallback {
        void onWidgetEdit(CMPropertyBase property, CMWidgetBase widget);
        void onWidgetClicked(CMPropertyBase property, CMWidgetBase widget);
        void onAddRequested(String groupId);
        void onEditFinished();
        void onProbsChanged(List<CMWidgetBaseProb> selectedWidgets, boolean isSelectedAll, CMPropertyBase property);
    }

    public void setCallBack(BatchPropertyCallback callBack) {
        this.callback = callBack;
    }
}
