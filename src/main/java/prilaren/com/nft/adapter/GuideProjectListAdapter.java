/*
 * Shows projects in a RecyclerView grid of two columns. Each row gets an image height that keeps
 * the image's aspect ratio at half the screen width, plus the project name. A tap on a row passes
 * its Project to the click listener, if one is set. The adapter reads the caller's list directly
 * and has no setter, so the caller must notify it after changing that list.
 */
package prilaren.com.nft.adapter;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dranonix.nft.R;

import java.util.List;

import prilaren.com.nft.bean.Project;
import prilaren.com.nft.utils.BitmapUtils;
import prilaren.com.nft.utils.DensityUtils;

public class GuideProjectListAdapter extends RecyclerView.Adapter {

    public interface OnProjectClickListener {
        void onProjectClick(Project project);
    }

    private OnProjectClickListener listener;
    private List<Project> projects;
    private Activity context;

    /**
     * The list is kept, not copied; a null list shows no rows.
     */
    public GuideProjectListAdapter(Activity context, List<Project> projects) {
        this.context = context;
        this.projects = projects;
    }

    public void setOnProjectClickListener(OnProjectClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return projects == null ? 0 : projects.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).bind(position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_guide_project_list, parent, false);
        return new ViewHolder(itemView);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivImage)
        ImageView ivImage;
        @BindView(R.id.tvName)
        TextView tvName;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bind(final int position) {
            final Project project = projects.get(position);
            if (project == null) {
                return;
            }

            // Decodes only the image bounds, to get the aspect ratio without loading pixels.
            BitmapFactory.Options options = BitmapUtils.decodeImageBounds(project.getImagePath());
            // If either dimension is unknown (0), the ratio stays 1 and the image is square.
            float ratio = 1;
            if (options.outWidth != 0 && options.outHeight != 0) {
                ratio = options.outWidth / (float) options.outHeight;
            }
            // The column is half the screen less a 5 dp gap. Example: width 1080 px, gap 15 px
            // gives a 532.5 px column; a 4:3 image then gets about 399 px of height.
            float viewHeightPX = (DensityUtils.getScreenWidth() - DensityUtils.dp2px(5)) / 2 / ratio;

            ViewGroup.LayoutParams layoutParams = ivImage.getLayoutParams();
            layoutParams.height = (int) viewHeightPX;
            ivImage.setLayoutParams(layoutParams);

            // Glide is tied to the activity, so loads stop with its lifecycle.
            Glide.with(context).
                    load(project.getImagePath()).into(ivImage);
            tvName.setText(project.name);
            // The listener is read at tap time, so one set after binding still receives clicks.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onProjectClick(project);
                    }
                }
            });
        }

    }
}
