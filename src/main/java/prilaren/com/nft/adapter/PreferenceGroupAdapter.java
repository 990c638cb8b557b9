/*
 * Lists preference groups. Each row shows the group's name and a nested horizontal list of its
 * TemplatePreference items through a PreferenceListAdapter. One group is marked selected by
 * groupId. Tapping a row, or any item in its nested list, makes that group selected, redraws every
 * row and reports the group to OnGroupClickListener. The nested adapter receives the row's
 * selected flag so its items draw in the matching state.
 */
package prilaren.com.nft.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dranonix.nft.R;

import java.util.List;

import prilaren.com.nft.bean.template.PreferenceGroup;
import prilaren.com.nft.bean.template.TemplatePreference;

public class PreferenceGroupAdapter extends RecyclerView.Adapter {

    private List<PreferenceGroup> groups;
    /**
     * Matched by groupId rather than by identity, so a group with the same id from a list passed
     * later to setGroups still shows as selected.
     */
    private PreferenceGroup selectedGroup;

    private OnGroupClickListener listener;

    @Override
    public int getItemCount() {
        return groups == null ? 0 : groups.size();
    }

    /**
     * The list is stored as given, and all rows are redrawn.
     */
    public void setGroups(List<PreferenceGroup> groups) {
        this.groups = groups;
        notifyDataSetChanged();
    }

    public void setOnGroupClickListener(OnGroupClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.bind(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_preference_group, parent, false);
        return new ViewHolder(view);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.rootView)
        View rootView;
        @BindView(R.id.tvGroupName)
        TextView tvGroupName;
        @BindView(R.id.rvGroups)
        RecyclerView rvGroups;

        private PreferenceListAdapter listAdapter;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bind(int position) {
            // For a null group, bind returns before any view is touched, so the row keeps whatever
            // an earlier binding left.
            PreferenceGroup temp = groups.get(position);
            if (temp == null) {
                return;
            }

            if (selectedGroup != null && temp.groupId == selectedGroup.groupId) {
                rootView.setSelected(true);
            } else {
                rootView.setSelected(false);
            }
            tvGroupName.setText(temp.groupName);

            // A fresh nested adapter is made on every bind. It takes the row's selected state,
            // read back from rootView just after it is set above, and the group's item list.
            listAdapter = new PreferenceListAdapter();
            listAdapter.setSelected(rootView.isSelected());
            rvGroups.setLayoutManager(new LinearLayoutManager(rootView.getContext(), RecyclerView.HORIZONTAL, false));
            rvGroups.setHasFixedSize(true);
            rvGroups.setAdapter(listAdapter);
            listAdapter.setPreferences(temp.groups);
            // A tap on a nested item is forwarded as a click on itemView. The chosen preference
            // itself is not passed on.
            listAdapter.setOnPreferenceClickListener(new PreferenceListAdapter.OnPreferenceClickListener() {
                @Override
                public void onPreferenceSelected(TemplatePreference preference) {
                    itemView.callOnClick();
                }
            });

            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Storing the group and refreshing every row clears the old selection and
                    // shows the new one before the listener runs.
                    selectedGroup = temp;
                    notifyDataSetChanged();
                    if (listener != null) {
                        listener.onGroupSelected(temp);
                    }
                }
            });
        }
    }

    public interface OnGroupClickListener {
        void onGroupSelected(PreferenceGroup group);
    }
}
