/*
 * Shows saved drafts of several project kinds as a grid of square thumbnails, each with a delete
 * button. The adapter holds one list of BaseProject, and every position uses the single layout
 * returned by getItemViewType, which onCreateViewHolder inflates directly and sizes to a third of
 * the screen width. DraftHolder.bind reads its project by adapter position, picks a thumbnail path
 * and a change stamp according to the project's concrete type, and loads the image with Glide.
 * Taps on the thumbnail or on the delete button go to the OnDraftActionListener when one is set.
 */
package prilaren.com.nft.adapter.mint;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.dranonix.nft.R;

import java.util.List;

import prilaren.com.nft.bean.BaseProject;
import prilaren.com.nft.bean.Project;
import prilaren.com.nft.bean.charactermaker.CMDraft;
import prilaren.com.nft.bean.pixelate.MTPixelizerProject;
import prilaren.com.nft.bean.unidream.AiAbstractDraft;
import prilaren.com.nft.bean.unidream.AiDreamDraft;
import prilaren.com.nft.bean.unidream.GenerativeProject;
import prilaren.com.nft.utils.DensityUtils;

public class MTDraftAdapter extends RecyclerView.Adapter {

    /**
     * Used for every Glide request made while binding.
     */
    private Context context;

    private OnDraftActionListener listener;

    /**
     * Read by position on every bind; null is allowed and getItemCount treats it as an empty list.
     */
    private List<BaseProject> projects;

    public MTDraftAdapter(List<BaseProject> projects, Context context) {
        this.projects = projects;
        this.context = context;
    }


    @Override
    public int getItemCount() {
        return projects == null ? 0 : projects.size();
    }

    public void setListener(OnDraftActionListener listener) {
        this.listener = listener;
    }

    /**
     * A null argument is ignored, so the list cannot be cleared this way; otherwise the given list
     * object itself is kept, not a copy, and the whole grid is rebound.
     */
    public void setProjects(List<BaseProject> projects) {
        if(projects ==null){
            return;
        }
        this.projects = projects;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof DraftHolder){
            ((DraftHolder)holder).bind();
        } else if (holder instanceof PlaceholderHolder) {
            ((PlaceholderHolder)holder).bind();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        // Three equal columns after 20dp of total spacing; for example, on a 1080px screen where
        // 20dp is 60px, each cell is (1080 - 60) / 3 = 340px square.
        int size = (DensityUtils.getScreenWidth() - DensityUtils.dp2px(20)) / 3;
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(size, size);
        view.setLayoutParams(params);
        return new DraftHolder(view);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        ViewGroup.LayoutParams itemParams = holder.itemView.getLayoutParams();
        // In a staggered grid a placeholder row is stretched across all columns, while draft cells
        // keep one column each.
        if (itemParams instanceof StaggeredGridLayoutManager.LayoutParams && holder instanceof PlaceholderHolder) {
            ((StaggeredGridLayoutManager.LayoutParams) itemParams).setFullSpan(true);
        }
    }



    @Override
    public int getItemViewType(int position) {
        // The layout resource id doubles as the view type, and onCreateViewHolder inflates it
        // as-is.
        return R.layout.item_mt_draft;
    }

    /**
     * Both callbacks receive the project that the tapped cell was bound to.
     */
    public interface OnDraftActionListener {

        void onOpen(BaseProject nftProject);

        void onDelete(BaseProject nftProject);
    }

    class DraftHolder extends RecyclerView.ViewHolder{

        ImageView image;
        ImageView deleteButton;
        public DraftHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_image);
            deleteButton = itemView.findViewById(R.id.iv_btn_delete);
        }

        private void onImageClick(BaseProject project, View view){
            if(listener != null){
                listener.onOpen(project);
            }
        }

        private void onDeleteClick(BaseProject project,View view){
            if(listener != null){
                listener.onDelete(project);
            }
        }

        public void bind(){
            int position = getAdapterPosition();
            // getAdapterPosition returns -1 while the holder has no current position, and the list
            // may have shrunk since layout; both cases return before any view is touched.
            if(projects == null || position >= projects.size() || position < 0) {
                return;
            }
            BaseProject project = projects.get(position);
            if(project ==null) {
                return;
            }
            String path = "";
            Object key = "";
            // Each project type has its own thumbnail getter and its own change stamp, and the
            // stamp becomes the Glide signature below.
            if (project instanceof Project) {
                Project nftProject = (Project) project;
                path = nftProject.getImagePath();
                key = nftProject.editTime;
            } else if (project instanceof MTPixelizerProject) {
                MTPixelizerProject pixelizerProject = (MTPixelizerProject) project;
                path = pixelizerProject.getResultUsedPath();
                key = pixelizerProject.editTime;
            } else if(project instanceof CMDraft){
                CMDraft draft = (CMDraft) project;
                path = draft.getUsedThumbPath();
                key = draft.editTime;
            } else if(project instanceof GenerativeProject){
                GenerativeProject draft = (GenerativeProject) project;
                path = draft.getThumbnailPath(draft.projectID);
                key = draft.lastModifiedDate;
            } else if(project instanceof AiDreamDraft){
                AiDreamDraft draft = (AiDreamDraft) project;
                path = draft.getUsedThumbPath();
                key = draft.getUpdateTime();
            } else if(project instanceof AiAbstractDraft){
                AiAbstractDraft draft = (AiAbstractDraft) project;
                path = draft.getUsedThumbPath();
                key = draft.getUpdateTime();
            }


            // The ObjectKey signature is folded into Glide's cache key, so a draft that was edited
            // under the same file path gets a fresh load instead of the cached bitmap. Thumbnails
            // are center-cropped, rounded with a 10dp radius and slide in when they load.
            Glide.with(context)
                    .load(path)
                    .apply(new RequestOptions().signature(new ObjectKey(key)))
                    .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(
                            DensityUtils.dp2px(10)
                    )))
                    .transition(GenericTransitionOptions.with(R.anim.slide_in))
                    .into(image);

            // Both listeners capture this bind's project and are replaced on each bind, while the
            // listener field itself is read only at click time.
            image.setOnClickListener((view)->onImageClick(project, view));
            deleteButton.setOnClickListener((view)->onDeleteClick(project,view));


        }



    }

    /**
     * Recognised by onViewAttachedToWindow, which widens it to the full span in a staggered grid;
     * it has nothing to bind.
     */
    class PlaceholderHolder extends RecyclerView.ViewHolder{

        protected PlaceholderHolder() {
            super(null);
        }

        public void bind(){

        }
    }


}
