/*
 * Shows a vertical list of groups; each row holds a thumbnail, a name, a finished/total count and
 * a nested list of the group's items run by its own InteractiveListAdapter. Tapping a row toggles
 * the nested list, and btnMore's selected state serves as the expanded flag. When recentGroup is
 * bound, its row expands and, after a delay, the outer WrapRecyclerView scrolls by an estimated
 * offset toward recentInteractive. Each position has its own view type, so a holder is never
 * reused for another group.
 */
package prilaren.com.nft.interactive;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dranonix.nft.R;

import java.util.List;

import prilaren.com.nft.analytics.EventTracker;
import prilaren.com.nft.utils.DensityUtils;
import prilaren.com.nft.view.WrapRecycleView.WrapRecyclerView;

public class InteractiveGroupAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<InteractiveGroup> groups;
    private Interactive recentInteractive;
    private InteractiveGroup recentGroup;
    private WrapRecyclerView recyclerView;

    public InteractiveGroupAdapter(Context context, List<InteractiveGroup> groups, Interactive recentInteractive,
                                   InteractiveGroup recentGroup, WrapRecyclerView recyclerView) {
        this.context = context;
        this.groups = groups;
        this.recentInteractive = recentInteractive;
        this.recentGroup = recentGroup;
        this.recyclerView = recyclerView;
    }

    /**
     * Each holder creates its nested adapter and layout manager once, in the constructor; bindData
     * only swaps the group in.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivGroup)
        ImageView ivGroup;
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.tvFinish)
        TextView tvFinish;
        @BindView(R.id.btnMore)
        View btnMore;
        @BindView(R.id.rvInteractiveGroup)
        RecyclerView rvInteractiveGroup;

        private InteractiveListAdapter itemAdapter;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            itemAdapter = new InteractiveListAdapter(context, recentInteractive);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
            rvInteractiveGroup.setLayoutManager(layoutManager);
            rvInteractiveGroup.setHasFixedSize(false);
            // Nested scrolling is off, so the outer list does all the scrolling and the inner list
            // lays out at full height.
            rvInteractiveGroup.setNestedScrollingEnabled(false);
            rvInteractiveGroup.setFocusableInTouchMode(false);
            rvInteractiveGroup.setAdapter(itemAdapter);
        }

        /**
         * btnMore's selected state doubles as the expanded flag read by the click handler: the
         * arrow is rotated to 0 degrees when open and to -90 degrees when closed.
         */
        private void setExpanded(boolean expanded) {
            if (expanded) {
                btnMore.setSelected(true);
                btnMore.setRotation(0);
                rvInteractiveGroup.setVisibility(View.VISIBLE);
            } else {
                btnMore.setSelected(false);
                btnMore.setRotation(-90);
                rvInteractiveGroup.setVisibility(View.GONE);
            }
        }

        void bindData(int position) {
            InteractiveGroup group = groups.get(position);
            // A null entry leaves the row showing whatever was bound before and sets no click
            // listener.
            if (group == null) {
                return;
            }
            tvName.setText(group.getLcName());
            tvFinish.setText(group.getFinishTips());
            group.loadThumbnail(ivGroup);
            itemAdapter.setGroup(group);

            // Only when the nested list is not yet visible, so rebinding an already expanded
            // recent group does not scroll again.
            if (group == recentGroup && rvInteractiveGroup.getVisibility() != View.VISIBLE) {
                setExpanded(true);
                final int groupIndex = groups.indexOf(recentGroup);
                // Item position within the group; it is -1 if recentInteractive is not in the
                // group's list.
                int interactiveIndex = recentGroup.items.indexOf(recentInteractive);
                // Delayed by 600 ms so that headers and the nested list have been laid out and
                // report real heights and widths.
                rvInteractiveGroup.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (recyclerView == null){
                            return;
                        }

                        // 滑动到当前最新一张的位置
                        int headerHeight = 0;
                        List<View> headerViews = recyclerView.getHeaderViews();
                        for (View headerView : headerViews) {
                            headerHeight+= headerView.getHeight();
                        }

                        // Rows above the group are assumed to be 110dp each. For example, group
                        // index 2 at 3x density with 300px of headers gives 2 * 330 + 300 = 960.
                        int groupHeight = groupIndex * DensityUtils.dpToPx(110) + headerHeight;

                        int itemHeight = 690;
                        int itemWidth = 290;
                        // Integer math, evaluated left to right. For example, index 3 and width
                        // 1080 at 3x density give 3 * (1080 - 60) * 290 / 690 = 1286.
                        int recentHeight = interactiveIndex * (rvInteractiveGroup.getWidth() - DensityUtils.dpToPx(20)) * itemWidth / itemHeight;
                        Log.e("InteractiveGroupAdapter", "bindData: recentInteractive = " + recentInteractive.name + ",headerHeight = " + headerHeight + ",groupHeight = " + groupHeight + ",recentHeight = " + recentHeight);
                        recyclerView.smoothScrollBy(0,  groupHeight + recentHeight);
                    }
                },600);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles by reading the current expanded state from btnMore rather than from
                    // a stored field.
                    setExpanded(!btnMore.isSelected());

                    // The event label uses the group's Chinese name from getLcZhName, so it does
                    // not change with the user's locale.
                    EventTracker.logParamEvent("编辑页面", "交互式教程_" + group.getLcZhName());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return groups == null ? 0 : groups.size();
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.bindData(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_interactive_group, parent, false);
        return new ViewHolder(itemView);
    }

    /**
     * Returning the position makes every row its own view type, so RecyclerView never recycles one
     * group's holder for another. Each row therefore keeps its own expanded state and nested
     * adapter.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }


}
