/*
 * Shows each material of one TutorialAdvance as an image cell and fetches missing files through
 * DownloadManager. Binding checks the disk: a file that is present is loaded with Glide and marked
 * SUCCESS, while a missing one clears the cell and starts a download tracked by the material's
 * downloadState. When a download ends, onDownload records the final state and rebinds that
 * material's cell on the UI thread, which then loads the file.
 */
package prilaren.com.nft.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dranonix.nft.R;

import java.io.File;

import prilaren.com.nft.bean.TutorialAdvance;
import prilaren.com.nft.codec.ParamCodec;
import prilaren.com.nft.utils.ThreadUtils;
import prilaren.com.nft.utils.download.DownloadManager;
import prilaren.com.nft.utils.download.DownloadState;

/**
 * The materials of one advanced tutorial, one square each. A material not yet on disk is
 * downloaded to its file path (same "tutorials_advance/&lt;name&gt;" key as the tutorial's show file).
 */
public class TutorialAdvanceMaterialAdapter extends RecyclerView.Adapter<TutorialAdvanceMaterialAdapter.Holder> {

    public interface OnMaterialClickListener {
        void onMaterialClick(TutorialAdvance.Material material);
    }

    /**
     * Every Glide request is tied to this activity, so each load first checks isDestroyed.
     */
    private final Activity activity;
    private TutorialAdvance tutorial;
    private OnMaterialClickListener listener;

    public TutorialAdvanceMaterialAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setTutorial(TutorialAdvance tutorial) {
        this.tutorial = tutorial;
        notifyDataSetChanged();
    }

    public void setOnMaterialClickListener(OnMaterialClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null tutorial or a null material list shows no cells.
        return tutorial == null || tutorial.materials == null ? 0 : tutorial.materials.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tutorial_advance_material, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        TutorialAdvance.Material material = tutorial.materials.get(position);
        String path = material.getFilePath();
        if (new File(path).exists()) {
            material.downloadState = DownloadState.SUCCESS;
            // Glide.with throws for a destroyed activity, so the load is skipped then.
            if (!activity.isDestroyed()) {
                Glide.with(activity).load(new File(path)).into(holder.ivMaterial);
            }
        } else {
            if (!activity.isDestroyed()) {
                Glide.with(activity).clear(holder.ivMaterial);
            }
            holder.ivMaterial.setImageDrawable(null);
            // ING marks a download in progress, so rebinding the cell while it runs starts no
            // second one; after FAIL, a rebind that still finds no file requests it again.
            if (material.downloadState != DownloadState.ING) {
                material.downloadState = DownloadState.ING;
                // The tag is the material name, and the address is ParamCodec's result for the
                // same key that the file path uses.
                DownloadManager.getInstance().download(material.name, ParamCodec.decodeParam("tutorials_advance/" + material.name), path,
                        (tag, current, total, state) -> onDownload(material, state));
            }
        }
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onMaterialClick(material);
            }
        });
    }

    private void onDownload(TutorialAdvance.Material material, DownloadState state) {
        // Progress callbacks are ignored; only the final states change downloadState and redraw
        // the cell.
        if (state == DownloadState.SUCCESS || state == DownloadState.FAIL) {
            material.downloadState = state;
            ThreadUtils.runOnUiThread(() -> {
                // Looks the material up again on the UI thread because setTutorial may have
                // replaced the list meanwhile; a material not in the current list gives -1 and no
                // redraw.
                int index = tutorial.materials.indexOf(material);
                if (index >= 0 && !activity.isDestroyed()) {
                    notifyItemChanged(index);
                }
            });
        }
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView ivMaterial;

        Holder(View itemView) {
            super(itemView);
            ivMaterial = itemView.findViewById(R.id.ivMaterial);
        }
    }
}
