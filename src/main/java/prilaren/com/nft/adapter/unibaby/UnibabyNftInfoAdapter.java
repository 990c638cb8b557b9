/*
 * Shows a list of info entries, each a cover image loaded by Glide from the entry's cover id plus
 * a description text. setInfos stores the list and refreshes every row, and a null list shows no
 * rows. The Context for Glide is cached from the first parent passed to onCreateViewHolder.
 * Binding therefore relies on a holder having been created first, which RecyclerView ensures
 * before any bind.
 */
package prilaren.com.nft.adapter.unibaby;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import prilaren.com.nft.bean.unibaby.UnibabyNftInfo;
import prilaren.com.nft.databinding.ItemUnibabyNftInfoBinding;

public class UnibabyNftInfoAdapter extends RecyclerView.Adapter<UnibabyNftInfoAdapter.InfoViewHolder> {

    private List<UnibabyNftInfo> infos;
    /**
     * Set once and never replaced, so it keeps the first parent's context for the adapter's
     * lifetime.
     */
    private Context context;

    class InfoViewHolder extends RecyclerView.ViewHolder {

        ItemUnibabyNftInfoBinding binding;

        public InfoViewHolder(@NonNull ItemUnibabyNftInfoBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void bind(int position) {
            // Entries are read straight from the stored list, so edits made to it without calling
            // setInfos are not signalled to the RecyclerView.
            UnibabyNftInfo info = infos.get(position);
            Glide.with(context)
                    .load(info.getCoverImageId())
                    .into(binding.infoImage);
            binding.descriptionText.setText(info.getDescription());
        }
    }

    @Override
    public int getItemCount() {
        if (infos == null) {
            return 0;
        }
        return infos.size();
    }

    @Override
    public void onBindViewHolder(@NonNull InfoViewHolder holder, int position) {
        holder.bind(position);
    }

    @NonNull
    @Override
    public InfoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (context == null) {
            context = parent.getContext();
        }
        ItemUnibabyNftInfoBinding binding = ItemUnibabyNftInfoBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new InfoViewHolder(binding);
    }

    public void setInfos(List<UnibabyNftInfo> infos) {
        // The list is kept by reference, not copied, so the caller and this adapter share it.
        this.infos = infos;
        notifyDataSetChanged();
    }
}
