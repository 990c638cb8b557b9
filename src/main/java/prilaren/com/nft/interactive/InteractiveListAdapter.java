/*
 * Shows one group of interactive items as list rows, each with its name, a thumbnail and a state
 * icon, and reacts to taps. setGroup swaps in the group's item list and refreshes every row. bind
 * fills a recycled row and installs a fresh click handler that either starts the download or opens
 * the editor activity for that item. The row views come from item_interactive_list through
 * ButterKnife.
 */
package prilaren.com.nft.interactive;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dranonix.nft.R;

import java.util.List;

import prilaren.com.nft.activity.EditActivity;
import prilaren.com.nft.analytics.ResultCallback;
import prilaren.com.nft.utils.download.DownloadState;

public class InteractiveListAdapter extends RecyclerView.Adapter {
    private List<Interactive> items;
    private Interactive interactive;
    InteractiveGroup group;
    Context context;

    public InteractiveListAdapter(Context context, Interactive interactive) {
        this.context = context;
        this.interactive = interactive;
    }

    @Override
    public int getItemCount() {
        // Before any setGroup call the list reports zero rows rather than failing.
        return items == null ? 0 : items.size();
    }

    public void setGroup(InteractiveGroup group) {
        // A null group is ignored, so the current rows stay.
        if (group == null) {
            return;
        }
        this.group = group;
        // The group's own list is used by reference, so changes to it show after the next refresh.
        this.items = group.items;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).bind(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_interactive_list,
                parent, false);
        return new ViewHolder(view);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivBanner)
        ImageView ivBanner;

        @BindView(R.id.ivIcon)
        ImageView ivIcon;

        @BindView(R.id.tvName)
        TextView tvName;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        final void openEditor(Context context, Interactive interactive) {
            Intent intent = new Intent(context, EditActivity.class);
            // EditActivity receives only the item id, under the interactiveId extra.
            intent.putExtra("interactiveId", interactive.id);
            context.startActivity(intent);
        }

        /**
         * Finished items show the selected icon. Unfinished ones show the unselected icon only
         * while not yet downloaded; it is hidden once downloadState is SUCCESS.
         */
        final void updateStateIcon(Interactive interactive) {
            if (interactive.isFinished) {
                ivIcon.setSelected(true);
                ivIcon.setVisibility(View.VISIBLE);
            } else {
                ivIcon.setSelected(false);
                ivIcon.setVisibility(interactive.downloadState == DownloadState.SUCCESS
                        ? View.GONE
                        : View.VISIBLE);
            }
        }

        void bind(int position) {
            Interactive interactive = items.get(position);
            if (interactive == null) {
                return;
            }

            tvName.setText(interactive.getLcName());
            interactive.loadThumbnail(ivBanner);

            updateStateIcon(interactive);

            // The listener is replaced on each bind, so a recycled row always acts on its current
            // item.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Items not yet downloaded go through downloadAndLoading. The callback
                    // refreshes the icon only if the state became SUCCESS, and in that case opens
                    // the editor when the callback value is false.
                    if (interactive.downloadState != DownloadState.SUCCESS) {
                        interactive.downloadAndLoading(context, new ResultCallback<Boolean>() {
                            @Override
                            public void accept(Boolean success) {
                                if (interactive.downloadState == DownloadState.SUCCESS) {
                                    updateStateIcon(interactive);
                                    if (!success) {
                                        openEditor(context, interactive);
                                    }
                                }
                            }
                        });
                        return;
                    }


                    openEditor(context, interactive);
                }
            });
        }

    }

}
