/*
 * Gets its tips either directly through setTips or, with the second constructor, from
 * ConfigManager loading a JSON asset into VipFeatureTip objects in the background. That result is
 * posted to the UI thread before setTips runs, because notifyDataSetChanged has to be called
 * there. Each row is a plain TextView that shows a tip's title.
 */
package prilaren.com.nft.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.List;

import prilaren.com.nft.bean.VipFeatureTip;
import prilaren.com.nft.config.ConfigManager;
import prilaren.com.nft.utils.ThreadUtils;

/** The paywall's list of pro features, one text row per tip. */
public class ProTipsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<VipFeatureTip> tips = new ArrayList<>();

    public ProTipsListAdapter(Context context) {
        this.context = context;
    }

    /** Loads the tips from the given config asset in the background. */
    public ProTipsListAdapter(Context context, String jsonAsset) {
        this(context);
        // The anonymous TypeReference subclass keeps the generic List<VipFeatureTip> type for
        // Jackson at runtime.
        ConfigManager.loadJsonAsync(jsonAsset, new TypeReference<List<VipFeatureTip>>() {
        }, loaded -> ThreadUtils.runOnUiThread(() -> setTips(loaded)));
    }

    /**
     * Replaces all rows; null leaves the list empty.
     */
    public void setTips(List<VipFeatureTip> newTips) {
        tips.clear();
        if (newTips != null) {
            tips.addAll(newTips);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        // Rows take the full width of the list and wrap their text height.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(tips.get(position).title);
    }

    @Override
    public int getItemCount() {
        return tips.size();
    }
}
