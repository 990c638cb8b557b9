/*
 * Shows egg drawables in a list that seems endless. getItemCount reports 1000 once ids are set,
 * and onBindViewHolder wraps each position onto the array with a modulo. The Context used by Glide
 * is taken from the first parent seen in onCreateViewHolder.
 */
package prilaren.com.nft.adapter.unibaby;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import prilaren.com.nft.databinding.ItemUnibabyNftEggBinding;

public class UnibabyNftEggAdapter extends RecyclerView.Adapter<UnibabyNftEggAdapter.EggViewHolder> {

    private int[] eggIds;
    private Context context;

    class EggViewHolder extends RecyclerView.ViewHolder {
        ItemUnibabyNftEggBinding binding;
        public EggViewHolder(@NonNull ItemUnibabyNftEggBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void bind(int position) {
            // The id is handed to Glide as a resource id, so the array must hold drawable resource
            // ids.
            int eggID = eggIds[position];
            Glide.with(context)
                    .load(eggID)
                    .into(binding.eggImage);

        }
    }

    @Override
    public int getItemCount() {
        if (eggIds == null) {
            return 0;
        }
        // The count does not depend on the array length; for example, 3 ids repeat across 1000
        // rows.
        return 1000;
    }

    @Override
    public void onBindViewHolder(@NonNull EggViewHolder holder, int position) {
        // With 3 ids, position 7 binds eggIds[1]. The array must not be empty: the count stays
        // 1000 and a modulo by zero throws ArithmeticException.
        holder.bind(position % eggIds.length);
    }

    @NonNull
    @Override
    public EggViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (context == null) {
            context = parent.getContext();
        }
        ItemUnibabyNftEggBinding binding = ItemUnibabyNftEggBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new EggViewHolder(binding);
    }

    public void setEggIds(int[] eggIds) {
        // The array is stored as given, not copied, so later writes to it appear on the next bind.
        this.eggIds = eggIds;
        notifyDataSetChanged();
    }
}
