/*
 * Shows template thumbnails for one CreatePageTemplate, one item per entry of its templateIds.
 * setData stores the template and a copy of the album list, then refreshes. For types other than 1
 * each id is matched by name against the albums to get a thumbnail path and aspect ratio; for type
 * 1 a preset thumbnail path is built from the id. The holder sizes its item to that ratio, loads
 * the image with Glide, shows an add button when there is no path, and reports taps with the type,
 * name, pro flag and matched album.
 */
package prilaren.com.nft.view.mint;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dranonix.nft.R;

import java.util.ArrayList;
import java.util.List;

import prilaren.com.nft.adapter.BaseViewHolder;
import prilaren.com.nft.bean.CreatePageTemplate;
import prilaren.com.nft.bean.templatesAlbum.TemplatesAlbum;
import prilaren.com.nft.databinding.ItemCreateTemplateListBinding;
import prilaren.com.nft.membership.BillingManager2;
import prilaren.com.nft.codec.ParamCodec;
import prilaren.com.nft.utils.DensityUtils;

public class CreateTemplatesAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private List<TemplatesAlbum> albums;
    private CreatePageTemplate pageTemplate;
    private OnTemplateClickListener clickListener;

    @Override
    public int getItemCount() {
        // Item count follows templateIds, not albums; until a template with ids is set the list is
        // empty, so bind is never reached.
        if (pageTemplate != null && pageTemplate.templateIds != null) {
            return pageTemplate.templateIds.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        holder.bind(position);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemCreateTemplateListBinding binding = ItemCreateTemplateListBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new TemplateViewHolder(binding);
    }

    /**
     * The albums are copied into a fresh list, so later changes to the caller's list do not affect
     * binding; a null list becomes an empty one.
     */
    public void setData(CreatePageTemplate pageTemplate, List<TemplatesAlbum> albums) {
        this.albums = new ArrayList<>();
        if (albums != null) {
            this.albums.addAll(albums);
        }

        this.pageTemplate = pageTemplate;

        notifyDataSetChanged();
    }

    public void setOnTemplateClickListener(OnTemplateClickListener onTemplateClickListener){
        this.clickListener = onTemplateClickListener;
    }

    private class TemplateViewHolder extends BaseViewHolder{
        ItemCreateTemplateListBinding binding;
        /**
         * albumT and isPro are rewritten on every bind and read by onItemClick, so a tap reports
         * the values of the position last bound to this holder.
         */
        TemplatesAlbum albumT;
        boolean isPro = false;

        public TemplateViewHolder(ItemCreateTemplateListBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        private void onItemClick(String templateName, View v){
            if(clickListener != null){
                clickListener.onTemplateClick(pageTemplate.type, templateName, isPro, albumT);
            }
        }

        @Override
        public void bind(int position) {
            String templateName = pageTemplate.templateIds.get(position);

            String thumbPath = "";
            float ratio = 1;
            TemplatesAlbum album = null;

            // Linear search where the first album whose name equals the id wins; with no match
            // album stays null, leaving an empty path and ratio 1.
            if (pageTemplate.type != 1) {
                for (TemplatesAlbum item : albums) {
                    if (templateName.equals(item.name)){
                        album = item;
                        break;
                    }
                }
            } else {
                // The id fills the %s of the preset pattern, and the result goes through
                // ParamCodec.decodeParam. The id "-1" keeps the empty path, so that slot shows the
                // add button.
                String preid = templateName;
                String path = "charactermaker/thumbnail/cm_character_preset_%s_thumbnail.webp";
                path = String.format(path, preid);
                path = ParamCodec.decodeParam(path);
                if(!"-1".equals(templateName)){
                    thumbPath = path;
                }
            }

            if(album != null){
                thumbPath = album.getThumbPath(itemView.getContext());
                // Float division of width by height, e.g. 200x100 gives 2.0 and a 200 dp wide
                // image in bindThumbnail; a height of 0 yields Infinity or NaN rather than an
                // exception.
                ratio = album.width*1.0f/album.height;
            }
            this.albumT = album;

            // Pro means the id is in proList; "-1" is never pro.
            isPro = pageTemplate.proList != null && pageTemplate.proList.contains(templateName);
            if("-1".equals(templateName)){
                isPro = false;
            }

            bindThumbnail(itemView, binding.ivImage, ratio, thumbPath, position);
            binding.rlAddBtn.setVisibility(View.GONE);
            binding.ivImage.setVisibility(View.VISIBLE);
            // An empty path (no matching album, or the "-1" preset) swaps the image for the add
            // button; INVISIBLE keeps the image's space in the layout.
            if (TextUtils.isEmpty(thumbPath)) {
                binding.rlAddBtn.setVisibility(View.VISIBLE);
                binding.ivImage.setVisibility(View.INVISIBLE);
            }

            // The pro badge shows only for pro templates while BillingManager2.hasAnyAccess() is
            // false.
            boolean showRecommend = !BillingManager2.hasAnyAccess() && isPro;
            binding.ivIcon.setVisibility(showRecommend? View.VISIBLE : View.INVISIBLE);
            itemView.setOnClickListener((v -> onItemClick(templateName, v)));
        }

        protected void bindThumbnail(View itemView, ImageView imageView, float templateRatio, String thumbnailPath, int position) {
            ViewGroup.MarginLayoutParams itemViewLp = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
            // The item is the image size plus 5 dp each way, e.g. ratio 1.5 gives a 150x100 dp
            // image in a 155x105 dp item. The start margin is reset to 0 first because holders are
            // recycled, so only position 0 ends up with the 15 dp margin.
            itemViewLp.width = DensityUtils.dpToPx(100 * templateRatio)+DensityUtils.dpToPx(5f);
            itemViewLp.height = DensityUtils.dpToPx(100)+DensityUtils.dpToPx(5f);
            itemViewLp.setMarginStart(DensityUtils.dpToPx(0));
            if (position == 0) {
                itemViewLp.setMarginStart(DensityUtils.dpToPx(15));
            }
            itemView.setLayoutParams(itemViewLp);

            ViewGroup.LayoutParams lp = imageView.getLayoutParams();
            lp.width = DensityUtils.dpToPx(100 * templateRatio);
            lp.height = DensityUtils.dpToPx(100);
            imageView.setLayoutParams(lp);

            // The 10 dp corners follow FitCenter for static images and reach animated WebP
            // drawables through WebpDrawableTransformation; make_nft_empty shows while the image
            // loads.
            RoundedCorners cornerTransform = new RoundedCorners(DensityUtils.dpToPx(10));
            Glide.with(imageView)
                    .load(thumbnailPath)
                    .apply(new RequestOptions()
                            .transform(new FitCenter(), cornerTransform))
                    .optionalTransform(WebpDrawable.class, new WebpDrawableTransformation(cornerTransform))
                    .placeholder(R.drawable.make_nft_empty)
                    .into(imageView);
        }
    }

    public interface OnTemplateClickListener{

        void onTemplateClick(int type, String templateName, boolean isPro, TemplatesAlbum templatesAlbum);
    }
}
