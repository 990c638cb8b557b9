/*
 * Shows a list of drafts in a three-column vertical staggered grid built in code, and passes open
 * and delete taps from MTDraftAdapter on to a ProjectCallback. setProjectList swaps in a new list,
 * and the collection name is only stored here for callers to read back; it is not used in the
 * display.
 */
package prilaren.com.nft.view.mint;

import android.content.Context;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

import prilaren.com.nft.adapter.mint.MTDraftAdapter;
import prilaren.com.nft.bean.BaseProject;
import prilaren.com.nft.utils.DensityUtils;

public class ProjectDraftView extends RelativeLayout {
    private RecyclerView recyclerView;
    private MTDraftAdapter adapter;
    private List<BaseProject> projects = new ArrayList<>();
    private ProjectCallback callback;
    private String collectionName;

    public interface ProjectCallback {
        void onProjectOpen(BaseProject baseProject);
        void onProjectDelete(BaseProject baseProject);
    }

    public ProjectDraftView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
       recyclerView = new RecyclerView(getContext());
        // The grid fills this view with 10dp insets at the start and end.
        MarginLayoutParams mlp = new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mlp.setMarginStart(DensityUtils.dpToPx(10.0F));
        mlp.setMarginEnd(DensityUtils.dpToPx(10.0F));
        recyclerView.setLayoutParams(mlp);
        // The adapter starts with the empty list created with the field, until setProjectList
        // supplies one.
        adapter = new MTDraftAdapter(projects, getContext());
        // Taps are dropped while no callback is set.
        adapter.setListener(new MTDraftAdapter.OnDraftActionListener() {
            @Override
            public void onOpen(BaseProject project) {
                if (callback != null) {
                    callback.onProjectOpen(project);
                }
            }

            @Override
            public void onDelete(BaseProject project) {
                if (callback != null) {
                    callback.onProjectDelete(project);
                }
            }
        });

        // Three columns; a staggered layout lets items of different heights pack without lining up
        // rows.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3, RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setLayoutParams(mlp);
        recyclerView.setAdapter(adapter);
        addView(recyclerView);
    }

    public String getCollectionName() {
        return collectionName;
    }
    //region==================接口方法===============
    public void setCallBack(ProjectCallback callback) {
        this.callback = callback;
    }

    public void setCollectionName(String name) {
        this.collectionName = name;
    }

    /**
     * A null list is ignored and the previous one stays shown; otherwise the list is kept by
     * reference and given to the adapter.
     */
    public void setProjectList(List<BaseProject> list) {
        if (list == null) {
            return;
        }
        this.projects = list;
        if (adapter != null) {
            adapter.setProjects(projects);
        }
    }
    //endregion==================接口方法===============
}
