/*
 * Lists the variants of one layer, each with a thumbnail, a seek bar for its weight from 1 to 100,
 * and its resulting share as a percent. The percent comes from
 * CharacterBatchGenerate.calculateProbabilityPercent over the whole probs list. A user drag
 * therefore writes the new weight into the shared CMWidgetBaseProb object, updates that row's text
 * and calls OnWeightChangedListener. Other rows' percents change only when the caller calls
 * refreshPercent on their holders or rebinds them. User-imported thumbnails load from the widget's
 * resource folder for the current draft; bundled ones load from app assets; the rest load from a
 * path made by ParamCodec.decodeParam.
 */
package prilaren.com.nft.view.mint.character;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dranonix.nft.R;

import java.util.List;

import prilaren.com.nft.bean.charactermaker.CMWidgetBase;
import prilaren.com.nft.bean.charactermaker.batch.CMWidgetBaseProb;
import prilaren.com.nft.bean.charactermaker.custom.CMPropertyBase;
import prilaren.com.nft.codec.ParamCodec;
import prilaren.com.nft.batch.CharacterBatchGenerate;
import prilaren.com.nft.batch.CMDraftManager;
import prilaren.com.nft.batch.CharacterStaticManager;
import prilaren.com.nft.utils.DensityUtils;
import prilaren.com.nft.utils.AssetUtils;

public class CharacterBatchLayersRarityAdapt extends RecyclerView.Adapter {

    private Context context;
    /**
     * Shared with the caller: seek bar drags change weights on these objects in place, and the
     * caller reads them back.
     */
    private List<CMWidgetBaseProb> probs;

    public CharacterBatchLayersRarityAdapt(Context context, List<CMWidgetBaseProb> probs) {
        this.context = context;
        this.probs = probs;
    }

    @Override
    public int getItemCount() {
        return probs == null ? 0 : probs.size();
    }
    
    private OnWeightChangedListener listener;
    public void setOnWeightChangedListener(OnWeightChangedListener listener) {
        this.listener = listener;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setProbs(List<CMWidgetBaseProb> probs) {
        this.probs = probs;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof RarityViewHolder) {
            RarityViewHolder viewHolder = (RarityViewHolder) holder;
            viewHolder.bind();
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater
                .from(parent.getContext())
                .inflate(viewType, parent, false);

        return new RarityViewHolder(itemView);
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses one layout, and its resource id doubles as the view type passed to
        // onCreateViewHolder.
        return R.layout.item_character_batch_layers_rarity;
    }

    class RarityViewHolder extends RecyclerView.ViewHolder {

        private final ImageView image;
        private final SeekBar weightSeekBar;
        private final TextView percentText;
        /**
         * The entry from the last bind, read by the seek bar listener and refreshPercent; it is
         * null when the list entry was null.
         */
        private CMWidgetBaseProb boundProb;

        public RarityViewHolder(@NonNull View itemView) {
            super(itemView);
            
            image = itemView.findViewById(R.id.iv_image);
            weightSeekBar = itemView.findViewById(R.id.seek_bar);
            percentText = itemView.findViewById(R.id.tv_layer_percent);
        }

        public void bind() {
            int i = getAbsoluteAdapterPosition();

            // The margin is reset on every bind because holders are recycled; only the last row
            // gets 20 dp, which leaves space below the list.
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            lp.bottomMargin = DensityUtils.dp2px(0);
            if (i == (getItemCount() - 1)) {
                lp.bottomMargin = DensityUtils.dp2px(20);
            }
            itemView.setLayoutParams(lp);

            boundProb = probs.get(i);
            // A null entry, or a null widget below, stops binding here, so the image, seek bar and
            // percent are not set for this row.
            if (boundProb == null) return;

            CMWidgetBase cmWidgetBase = boundProb.cmWidgetBase;
            if (cmWidgetBase == null) {
                return;
            }

            RoundedCorners transform = new RoundedCorners(DensityUtils.dp2px(5));
            RequestOptions options = RequestOptions.bitmapTransform(transform);

            String url = "";
            RequestBuilder temp = null;

            // An imported widget loads from the resource folder of the draft's source type; if no
            // owner property is found, no image is requested.
            if (cmWidgetBase.userImport == 1) {
                CMPropertyBase pb = CharacterStaticManager.findOwnerProperty(cmWidgetBase);
                if (pb != null) {
                    String dir = CharacterStaticManager.getWidgetResDir(cmWidgetBase, CMDraftManager.getInstance().getFromType());
                    String path = dir +"/"+ cmWidgetBase.thumbnail;

                    temp = Glide.with(itemView.getContext())
                            .load(path)
                            .apply(options)
                            .optionalTransform(WebpDrawable.class, new WebpDrawableTransformation(transform));
                    temp.into(image);
                }
            }
            else {

                CMPropertyBase pb = CharacterStaticManager.findOwnerProperty(cmWidgetBase);

                // bundled thumbnails load from assets, others from the resolved remote path
                boolean fromAsset;
                if (pb != null) {
                    // Example: symbolIdentifier "hat" and thumbnail "a.webp" give
                    // "charactermaker/hat/thumb/a.webp".
                    String assetFilePath = "charactermaker/" + pb.symbolIdentifier + "/thumb/" + cmWidgetBase.thumbnail;
                    fromAsset = AssetUtils.exists(itemView.getContext(), assetFilePath);

                    if (fromAsset) {
                        url = "file:///android_asset/" + assetFilePath;
                    }
                    else {
                        // When the asset is not bundled, the same relative path is passed through
                        // ParamCodec.decodeParam and the result is used as the load address.
                        url = ParamCodec.decodeParam(assetFilePath);
                    }
                }


                temp = Glide.with(itemView.getContext())
                        .load(url)
                        .apply(options)
                        .optionalTransform(WebpDrawable.class, new WebpDrawableTransformation(transform));
                temp.into(image);
            }

            weightSeekBar.setMax(99);
            // Progress 0 to 99 maps to weight 1 to 100, e.g. weight 25 sets progress 24 and
            // dragging to 99 stores 100.
            weightSeekBar.setProgress(boundProb.weight - 1);
            weightSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                    // setProgress during bind also fires this callback with fromUser false, so
                    // this check stops binding from writing the weight back or calling the
                    // listener.
                    if (fromUser) {
                        // Written straight into the shared object, so the next percent calculation
                        // over probs sees the new weight.
                        boundProb.weight = progress + 1;

                        CharacterBatchGenerate gen = CharacterBatchGenerate.getInstance();
                        // Only this row's text is updated here; the listener lets the caller
                        // refresh the other rows, whose shares changed too.
                        String percent = gen.calculateProbabilityPercent(probs, boundProb);
                        percentText.setText(percent + "%");

                        if (listener != null) {
                            listener.onWeightChanged();
                        }
                    }

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

            CharacterBatchGenerate gen = CharacterBatchGenerate.getInstance();
            String percent = gen.calculateProbabilityPercent(probs, boundProb);
            percentText.setText(percent + "%");

        }

        /**
         * Recomputes this row's share against the current weights without reloading the thumbnail
         * or touching the seek bar.
         */
        public void refreshPercent() {
            if (boundProb == null) return;
            
            CharacterBatchGenerate gen = CharacterBatchGenerate.getInstance();
            String percent = gen.calculateProbabilityPercent(probs, boundProb);
            percentText.setText(percent + "%");
        }

    }

    public interface OnWeightChangedListener {
        void onWeightChanged();
    }

}
