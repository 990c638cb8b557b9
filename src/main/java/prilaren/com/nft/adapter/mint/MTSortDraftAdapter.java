/*
 * Shows up to five recent drafts of mixed project kinds as rounded thumbnails, each with a
 * tap-to-open action and a delete button. The caller hands over the list through updateDrafts.
 * bind picks a thumbnail path and a cache-version key according to the concrete project class.
 * Both actions go to a DraftActionListener, which decides what opening or deleting does.
 */
package prilaren.com.nft.adapter.mint;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.dranonix.nft.R;

import java.util.ArrayList;
import java.util.List;

import prilaren.com.nft.bean.BaseProject;
import prilaren.com.nft.bean.Project;
import prilaren.com.nft.bean.charactermaker.CMDraft;
import prilaren.com.nft.bean.pixelate.MTPixelizerProject;
import prilaren.com.nft.bean.unidream.AiAbstractDraft;
import prilaren.com.nft.bean.unidream.AiDreamDraft;
import prilaren.com.nft.bean.unidream.GenerativeProject;
import prilaren.com.nft.utils.DensityUtils;

public class MTSortDraftAdapter extends RecyclerView.Adapter {

    private DraftActionListener actionListener;
    /**
     * Holds the list passed to updateDrafts itself, not a copy, so later changes the caller makes
     * to that list show up on the next bind.
     */
    private List<BaseProject> drafts = new ArrayList<>();
    private Context context;

    public MTSortDraftAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        if (drafts == null) {
            return 0;
        }
        // 最多显示5个
        if (drafts.size() > 5) {
            return 5;
        }
        return drafts.size();
    }

    public void setActionListener(DraftActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void updateDrafts(List<BaseProject> drafts) {
        // A null list is accepted and yields zero items.
        this.drafts = drafts;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DraftViewHolder) {
            ((DraftViewHolder) holder).bind();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return new DraftViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        return R.layout.item_mt_sort_draft;
    }

    class DraftViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbView;
        ImageView deleteButton;

        public DraftViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbView = itemView.findViewById(R.id.iv_image);
            deleteButton = itemView.findViewById(R.id.iv_btn_delete);
        }

        private void onItemClick(BaseProject draft, View v) {
            if (actionListener != null) {
                actionListener.onDraftOpened(draft);
            }
        }

        private void onDeleteClick(BaseProject draft, View v) {
            if (actionListener != null) {
                actionListener.onDraftDeleted(draft);
            }
        }

        public void bind() {
            // The position is always below the capped count, so it indexes within the list.
            BaseProject project = drafts.get(getAdapterPosition());
            if (project == null) {
                return;
            }

            String path = "";
            // A project of a class not handled below keeps this path and key, and Glide is still
            // asked to load that path.
            Object versionKey = "";
            if (project instanceof Project) {
                Project p = (Project) project;
                path = p.getImagePath();
                versionKey = p.editTime;
            } else if (project instanceof MTPixelizerProject) {
                MTPixelizerProject pp = (MTPixelizerProject) project;
                path = pp.getResultUsedPath();
                versionKey = pp.editTime;
            } else if (project instanceof CMDraft) {
                CMDraft cp = (CMDraft) project;
                path = cp.getUsedThumbPath();
                versionKey = cp.editTime;
            }else if (project instanceof GenerativeProject) {
                GenerativeProject cp = (GenerativeProject) project;
                path = GenerativeProject.getThumbnailPath(cp.projectID);
                versionKey = cp.lastModifiedDate;
            } else if (project instanceof AiDreamDraft) {
                AiDreamDraft pp = (AiDreamDraft) project;
                path = pp.getUsedThumbPath();
                versionKey = pp.getUpdateTime();
            } else if (project instanceof AiAbstractDraft) {
                AiAbstractDraft pp = (AiAbstractDraft) project;
                path = pp.getUsedThumbPath();
                versionKey = pp.getUpdateTime();
            }

           Glide.with(context)
                   .load(path)
                   .apply(new RequestOptions().signature(new ObjectKey(versionKey)))
                   .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(DensityUtils.dp2px(10.0F))))
                   .transition(GenericTransitionOptions.with(R.anim.slide_in))
                   .into(thumbView);

            // Both listeners are reset on each bind so a recycled holder acts on the project it
            // currently shows.
            itemView.setOnClickListener(v -> onItemClick(project, v));
            deleteButton.setOnClickListener(v -> onDeleteClick(project, v));
        }
    }

    public interface DraftActionListener {
        void onDraftOpened(BaseProject draft);
        void onDraftDeleted(BaseProject deletedDraft);
    }
}
