/*
 * Feeds a banner view with integer items, each used as an image resource for Glide to load into
 * the page's ivShow view; the banner library inflates the layout named by getLayoutId and then
 * calls bindData for each page.
 */
package prilaren.com.nft.adapter.unidream;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.dranonix.nft.R;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

import prilaren.com.nft.databinding.ItemCreateArtworkFeatureBinding;

public class CreateArtWorkFeatureAdapter extends BaseBannerAdapter<Integer> {
    private final Context context;

    public CreateArtWorkFeatureAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected void bindData(BaseViewHolder<Integer> holder, Integer data, int position, int pageSize) {
        ItemCreateArtworkFeatureBinding binding = ItemCreateArtworkFeatureBinding.bind(holder.itemView);
        // Glide treats an Integer model as a drawable resource id, and it loads with the context
        // given to the constructor.
        Glide.with(context)
                .load(data)
                .into(binding.ivShow);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_create_artwork_feature;
    }
}
