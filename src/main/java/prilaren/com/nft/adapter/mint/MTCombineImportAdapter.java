/*
 * Lists property groups as selectable thumbnails for a combine import, with every group selected
 * at the start. A tap toggles the group in selectedProperties, notifies the
 * SelectionChangeListener and rebinds that row; callers read the result through
 * getSelectedProperties. Each row's thumbnail comes from the widgets whose groupIdentifier matches
 * the group. It loads from the draft's resource folder, from the app assets, or from a path passed
 * through ParamCodec.
 */
package prilaren.com.nft.adapter.mint;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.dranonix.nft.R;

import java.util.ArrayList;
import java.util.List;

import prilaren.com.nft.batch.CharacterStaticManager;
import prilaren.com.nft.batch.CMDraftManager;
import prilaren.com.nft.bean.charactermaker.CMWidgetBase;
import prilaren.com.nft.bean.charactermaker.custom.CMCustomPropertyGroup;
import prilaren.com.nft.bean.charactermaker.custom.CMDefaultPropertyGroup;
import prilaren.com.nft.bean.charactermaker.custom.CMPropertyBase;
import prilaren.com.nft.codec.ParamCodec;
import prilaren.com.nft.databinding.ItemMtCombineImportBinding;
import prilaren.com.nft.utils.AssetUtils;
import prilaren.com.nft.utils.DensityUtils;

public class MTCombineImportAdapter extends RecyclerView.Adapter{

    private Context context;

    private List<CMPropertyBase> properties;

    private List<CMWidgetBase> widgets;

    private List<CMPropertyBase> selectedProperties;

    private SelectionChangeListener selectionListener;

    /**
     * widgets and the initial selection are copied into new ArrayLists, so neither argument may be
     * null here. properties itself is kept by reference and defines the rows.
     */
    public MTCombineImportAdapter(Context context, List<CMPropertyBase> properties, List<CMWidgetBase> widgets){
        this.context = context;
        this.properties = properties;
        this.widgets = new ArrayList<>(widgets);
        this.selectedProperties = new ArrayList<>(properties);
    }

    @Override
    public int getItemCount() {
        return  properties != null ? properties.size() : 0;
    }

    /**
     * Membership uses the elements' equals. Re-adding appends, so after the initial full list the
     * selection order follows the order of taps.
     */
    public void toggleSelection(CMPropertyBase property){
        if(selectedProperties.contains(property)){
            selectedProperties.remove(property);
        }else{
            selectedProperties.add(property);
        }
        if(selectionListener != null){
            selectionListener.onSelectionChanged();
        }
    }

    /**
     * Returns the live list, so later toggles change what the caller holds.
     */
    public List<CMPropertyBase> getSelectedProperties() {
        return selectedProperties;
    }

    public void setSelectionListener(SelectionChangeListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ImportViewHolder) {
            ((ImportViewHolder) holder).bind();
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemMtCombineImportBinding binding = ItemMtCombineImportBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        RelativeLayout root = binding.getRoot();
        return new ImportViewHolder(binding, root);
    }

    class ImportViewHolder extends RecyclerView.ViewHolder{

        private ItemMtCombineImportBinding binding;

        public ImportViewHolder(ItemMtCombineImportBinding bindhing, @NonNull View itemView) {
            super(itemView);
            this.binding = bindhing;
        }

        private void onItemClick(CMPropertyBase item, View v){
            toggleSelection(item);
            // Rebinds only this row so its colours and mark follow the new state.
            notifyItemChanged(getAdapterPosition());
        }

        public void bind(){
            CMPropertyBase item = properties.get(getAdapterPosition());

            // Custom groups show the tag and default groups hide it while keeping its space; any
            // other type leaves the tag as it was.
            if(item instanceof  CMCustomPropertyGroup){
                binding.tvCustomTag.setVisibility(View.VISIBLE);
            }else if(item instanceof CMDefaultPropertyGroup){
                binding.tvCustomTag.setVisibility(View.INVISIBLE);
            }

            // Each bind resets the row to the unselected look before applying the selected one,
            // because holders are recycled.
            binding.tvCustomTag.setTextColor(Color.parseColor("#737373"));
            binding.ivThumbnail.setSelected(false);
            binding.ivSelectedMark.setVisibility(View.INVISIBLE);

            if(selectedProperties.contains(item)){
                binding.tvCustomTag.setTextColor(Color.parseColor("#FF5D37"));
                binding.ivThumbnail.setSelected(true);
                binding.ivSelectedMark.setVisibility(View.VISIBLE);
            }

            binding.itemContainer.setOnClickListener(v -> onItemClick(item, v));

            // image
            Glide.with(context).clear(binding.ivThumbnail);
            // The clear just above stops a recycled row from showing an earlier thumbnail. A null
            // item, or one with no groupIdentifier, is left with no image.
            if(item == null || TextUtils.isEmpty(item.groupIdentifier)){
                return;
            }
            // Each matching widget starts a load into the same view and Glide cancels the earlier
            // one, so the last matching widget decides the thumbnail.
            for(CMWidgetBase widget : widgets){
                if(widget == null){
                    continue;
                }
                if(item.groupIdentifier.equals(widget.groupIdentifier)){
                    String path;

                    if (widget.userImport == 1) {
                        // User-imported widgets load from the widget's resource folder for the
                        // draft manager's current from-type.
                        path = CharacterStaticManager.getWidgetResDir(widget, CMDraftManager.getInstance().getFromType()) + "/" + widget.thumbnail;
                    } else {
                        // find the property
                        CMPropertyBase property = CharacterStaticManager.findOwnerProperty(widget);
                        if (property != null) {
                            path = "charactermaker/" + property.symbolIdentifier + "/thumb/" + widget.thumbnail;
                            // check if property res exists
                            if (AssetUtils.assetExists(itemView.getContext(), path)) {
                                path = "file:///android_asset/" + path;
                            } else {
                                path = ParamCodec.decodeParam(path);
                            }
                        } else {
                            // Without an owning property the path is empty.
                            path = "";
                        }
                    }
                    // The same 28dp rounding is applied to animated WebP drawables through
                    // optionalTransform, since the plain transform does not cover them.
                    RoundedCorners transformation = new RoundedCorners(DensityUtils.dp2px(28));
                    Glide.with(context)
                            .load(path)
                            .apply(new RequestOptions()
                                    .transform(new CenterCrop(), transformation)
                            )
                            .optionalTransform(WebpDrawable.class, new WebpDrawableTransformation(transformation))
                            .transition(GenericTransitionOptions.with(R.anim.slide_in))
                            .into(binding.ivThumbnail);
                }
            }
        }
    }

    public interface SelectionChangeListener {
        void onSelectionChanged();
    }
}
