/*
 * Shows Tutorial items as rows of a Glide-loaded image and a name, and reports row taps to an
 * optional listener. setTutorials stores the caller's list by reference and redraws every row;
 * rows read that shared list by position when bound. A caller that changes the list afterwards
 * must call setTutorials again so the item count and rows stay in step.
 */
package prilaren.com.nft.adapter;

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

import prilaren.com.nft.bean.Tutorial;

public class TutorialListAdapter extends RecyclerView.Adapter {

    private List<Tutorial> tutorials;

    private OnTutorialClickListener listener;

    @Override
    public int getItemCount() {
        // A null list shows zero rows instead of failing.
        return tutorials == null ? 0 : tutorials.size();
    }

    public void setTutorials(List<Tutorial> tutorials) {
        this.tutorials = tutorials;
        notifyDataSetChanged();
    }

    public void setOnTutorialClickListener(OnTutorialClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns this adapter's ViewHolder.
        ViewHolder vh = (ViewHolder) holder;
        vh.bind(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the row's layout params apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tutorial_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * An inner class, so bind can read the adapter's tutorials and listener directly.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivShow)
        ImageView ivShow;
        @BindView(R.id.tvName)
        TextView tvName;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bind(int position) {
            Tutorial tutorial = tutorials.get(position);
            // On a null entry the row keeps whatever image, name and click handler it showed for
            // its previous item.
            if (tutorial == null) {
                return;
            }
            Glide.with(itemView.getContext()).load(tutorial.getImagePath()).into(ivShow);
            tvName.setText(tutorial.getLcName());
            // The listener field is read at click time, so a listener set after binding still gets
            // the tap.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onTutorialClick(tutorial);
                    }
                }
            });
        }
    }

    public interface OnTutorialClickListener {
        void onTutorialClick(Tutorial tutorial);
    }
}
