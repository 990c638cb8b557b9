/*
 * Feeds a looping banner carousel. Whenever there are banners the item count is Integer.MAX_VALUE,
 * and onBindViewHolder folds each position back onto the banner list with a modulo. setBanners
 * copies the given list and redraws. Each row loads the banner's resource image with Glide and
 * sets its title.
 */
package prilaren.com.nft.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import prilaren.com.nft.bean.shop.BannerItem;
import prilaren.com.nft.databinding.RvItemVipBannerBinding;
import prilaren.com.nft.utils.DensityUtils;

public class VipBannerAdapter extends RecyclerView.Adapter<VipBannerAdapter.BannerViewHolder> {

    private List<BannerItem> banners;

    /**
     * Captured from the first parent seen in onCreateViewHolder and reused for Glide in every
     * bind.
     */
    private Context context;

    // Practically endless so the banner keeps looping; positions wrap in onBindViewHolder.
    @Override
    public int getItemCount() {
        // The zero case also keeps the modulo in onBindViewHolder from dividing by an empty list's
        // size.
        return banners == null || banners.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public void onBindViewHolder(@NonNull BannerViewHolder holder, int position) {
        // With 3 banners, position 7 binds banner 7 % 3 = 1.
        holder.bind(position % banners.size());
    }

    @NonNull
    @Override
    public BannerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (context == null) {
            context = parent.getContext();
        }
        RvItemVipBannerBinding binding = RvItemVipBannerBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false
        );
        return new BannerViewHolder(binding);
    }

    public void setBanners(List<BannerItem> banners) {
        // Copying means later edits to the caller's list do not reach the carousel until
        // setBanners runs again; a null argument throws from the ArrayList constructor.
        this.banners = new ArrayList<>(banners);
        notifyDataSetChanged();
    }

    class BannerViewHolder extends RecyclerView.ViewHolder{
        RvItemVipBannerBinding binding;

        public BannerViewHolder(@NonNull RvItemVipBannerBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void bind(int position) {
            BannerItem item = banners.get(position);
            // A null entry leaves the recycled row showing its previous banner.
            if (item == null) {
                return;
            }
            Glide.with(context).load(item.getResId()).into(binding.ivBanner);
            // Two dp, converted to pixels, is passed to the banner view's setRadius on every bind.
            binding.ivBanner.setRadius(DensityUtils.dp2px(2.0F));
            binding.tvTitle.setText(item.getTitle());
        }
    }
}
