/*
 * Shows a row of TemplatePreference items, each a name plus an icon loaded with Glide. One
 * selected flag, set by the parent row, applies to every item. It sets the text's selected state
 * and is passed to getIconPath to pick the icon. Item taps go to OnPreferenceClickListener with
 * the tapped preference.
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

import prilaren.com.nft.bean.template.TemplatePreference;

public class PreferenceListAdapter extends RecyclerView.Adapter {

    private List<TemplatePreference> preferences;

    private OnPreferenceClickListener listener;

    /**
     * Shared by all items rather than held per item.
     */
    private boolean selected;


    @Override
    public int getItemCount() {
        return preferences == null ? 0 : preferences.size();
    }

    public void setPreferences(List<TemplatePreference> list) {
        // A null list is ignored and the previous list stays shown.
        if (list == null) {
            return;
        }
        this.preferences = list;
        notifyDataSetChanged();
    }

    public void setOnPreferenceClickListener(OnPreferenceClickListener listener) {
        this.listener = listener;
    }

    /**
     * Every item is redrawn, because the flag changes each item's text state and icon.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.bind(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_preference_list, parent, false);
        return new ViewHolder(view);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivShow)
        ImageView ivShow;
        @BindView(R.id.tvName)
        TextView tvName;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bind(int position) {
            TemplatePreference temp = preferences.get(position);
            // A null entry returns early, so the row keeps the text, image and click listener of
            // its previous binding.
            if (temp == null) {
                return;
            }

            tvName.setText(temp.getLcCategory());
            tvName.setSelected(selected);
            Glide.with(itemView.getContext())
                    .load(temp.getIconPath(selected))
                    .into(ivShow);

            // The listener captures this binding's preference, so a tap reports the item the row
            // currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onPreferenceSelected(temp);
                    }
                }
            });
        }
    }

    public interface OnPreferenceClickListener {
        void onPreferenceSelected(TemplatePreference preference);
    }
}
