/*
 * Feeds an auto-scrolling list from a copy of the feature list. Whenever that copy is non-empty it
 * reports Integer.MAX_VALUE items, so the strip can scroll almost without end. onBindViewHolder
 * maps each position back into the list with a modulo. Each cell is an ImageView built in code,
 * sized from the parent's height at creation time, and loaded by Glide from the vip asset folder
 * using the feature's thumbnail1.
 */
package prilaren.com.nft.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import prilaren.com.nft.bean.VipFeature;

/**
 * Endless strip of VIP feature pictures for an auto-scrolling list: positions wrap around the
 * list. Mode 2 shows one picture per screen width; other modes show square cards the list's height.
 */
public class AutoPollAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final List<VipFeature> features = new ArrayList<>();
    private int mode;

    public AutoPollAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<VipFeature> features, int mode) {
        // The caller's list is copied, so later changes to it do not show; null leaves the strip
        // empty with zero items.
        this.features.clear();
        if (features != null) {
            this.features.addAll(features);
        }
        this.mode = mode;
        notifyDataSetChanged();
    }

    public void setFeatures(List<VipFeature> features, int mode) {
        setData(features, mode);
    }

    @Override
    public int getItemCount() {
        // Returning 0 for an empty list keeps onBindViewHolder from taking a modulo by zero.
        return features.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Before layout the parent height is 0, so MATCH_PARENT is used instead. Example: parent
        // 300px tall gives 300x300 cells outside mode 2, and 1080x300 in mode 2 on a 1080px-wide
        // screen.
        int height = parent.getHeight() > 0 ? parent.getHeight() : ViewGroup.LayoutParams.MATCH_PARENT;
        int width = mode == 2 ? context.getResources().getDisplayMetrics().widthPixels
                : (parent.getHeight() > 0 ? parent.getHeight() : ViewGroup.LayoutParams.WRAP_CONTENT);
        image.setLayoutParams(new RecyclerView.LayoutParams(width, height));
        return new RecyclerView.ViewHolder(image) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Example: with 5 features, position 12 shows feature 12 % 5 = 2.
        VipFeature feature = features.get(position % features.size());
        Glide.with(context).load("file:///android_asset/vip/" + feature.thumbnail1).into((ImageView) holder.itemView);
    }
}
