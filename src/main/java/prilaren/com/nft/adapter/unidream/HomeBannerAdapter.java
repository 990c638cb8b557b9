/*
 * Binds home banner items to a banner view. Each page shows a rounded cover, loaded by resource
 * id, and a title, and a tap forwards that page's item to the registered listener.
 */
package prilaren.com.nft.adapter.unidream;

import android.content.Context;
import android.view.View;

import com.bumptech.glide.Glide;
import com.dranonix.nft.R;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

import prilaren.com.nft.bean.unidream.HomeBannerItem;
import prilaren.com.nft.databinding.VpItemHomeFeatureBinding;
import prilaren.com.nft.utils.DensityUtils;

public class HomeBannerAdapter extends BaseBannerAdapter<HomeBannerItem> {
    private final Context context;

    /**
     * Optional. It stays null until setClickListener is called, and until then taps are dropped.
     */
    private OnBannerClickListener clickListener;

    public HomeBannerAdapter(Context context) {
        this.context = context;
    }

    /**
     * Each bind installs a click lambda that captures that bind's data, so a page reports the item
     * it currently shows. With no listener the tap is ignored.
     */
    private void onItemClick(HomeBannerItem item, View view) {
        if (clickListener != null) {
            clickListener.onBannerClick(item);
        }
    }

    @Override
    protected void bindData(BaseViewHolder<HomeBannerItem> holder, HomeBannerItem data, int position, int pageSize) {
        VpItemHomeFeatureBinding binding = VpItemHomeFeatureBinding.bind(holder.itemView);

        // The radius is applied on every bind, converted from 15 dp through dp2px.
        binding.coverImage.setCornerRadius(DensityUtils.dp2px(15.0F));
        Glide.with(context)
                .load(data.getResId())
                .into(binding.coverImage);

        binding.titleText.setText(data.getTitle());

        //点击
        binding.getRoot().setOnClickListener(v -> onItemClick(data, v));
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.vp_item_home_feature;
    }

    public void setClickListener(OnBannerClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnBannerClickListener {
        void onBannerClick(HomeBannerItem bannerItem);
    }
}
