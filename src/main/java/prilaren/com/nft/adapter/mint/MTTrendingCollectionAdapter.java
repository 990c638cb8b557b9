/*
 * Shows a list of OpenSea collection models as cards. Each card has a cover image, a
 * round-cornered avatar, the collection name and an optional "created by" line, plus an edit icon
 * when the adapter is editable. At bind time each card looks up its data by adapter position, both
 * in the collections list and in the separate creators list, so the two lists must stay
 * index-aligned. Taps on a card or its edit icon go to the one CollectionClickListener given
 * through setListener. That listener is read at tap time, so it can be set or replaced after rows
 * are bound.
 */
package prilaren.com.nft.adapter.mint;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.dranonix.mintlib.model.opensea.MTOpenSeaCollectionModel;
import com.dranonix.nft.R;

import java.util.List;

import prilaren.com.nft.utils.DensityUtils;
import prilaren.com.nft.utils.ImageTransformation;

public class MTTrendingCollectionAdapter extends RecyclerView.Adapter {

    private List<MTOpenSeaCollectionModel> collections;

    /**
     * Built once and shared by every row's cover image request, so all covers get the same corner
     * treatment without a new transform per bind.
     */
    private final ImageTransformation cornerTransform;
    private Context context;
    /**
     * Creator names are matched to collections by index; a null or too-short list just hides the
     * "created by" line instead of failing.
     */
    private List<String> creators;
    /**
     * Fixed for the adapter's lifetime: it decides the edit icon's visibility in bind and the
     * extra text margin set once in each holder's constructor.
     */
    private boolean editable;

    public MTTrendingCollectionAdapter(Context context,
                                       List<MTOpenSeaCollectionModel> collections,
                                       List<String> creators,
                                       boolean editable) {
        this.context = context;
        this.collections = collections;
        this.creators = creators;
        this.editable = editable;
        cornerTransform = new ImageTransformation(10, true, false);
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before data arrives.
        return collections == null ? 0 : collections.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only ever makes CollectionViewHolder, so this check just guards the
        // cast.
        if (holder instanceof CollectionViewHolder) {
            CollectionViewHolder collectionHolder = (CollectionViewHolder) holder;
            // bind reads its own adapter position rather than the position argument.
            collectionHolder.bind();
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mt_main_trending_collection, parent, false);
        return new CollectionViewHolder(v);
    }

    class CollectionViewHolder extends RecyclerView.ViewHolder {

        TextView tvName;
        TextView tvUserName;
        ImageView image;
        ImageView avatar;
        ImageView editButton;

        public CollectionViewHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_collection_name);
            tvUserName = itemView.findViewById(R.id.tv_collection_user_name);
            image = itemView.findViewById(R.id.iv_image);
            avatar = itemView.findViewById(R.id.iv_user_avatar);
            editButton = itemView.findViewById(R.id.iv_edit);

            // Without the edit icon, both text views get a 16dp end margin in place of the
            // layout's own; the casts require the item layout to place them in a RelativeLayout.
            if (!editable) {
                RelativeLayout.LayoutParams nameParams = (RelativeLayout.LayoutParams) tvName.getLayoutParams();
                nameParams.setMarginEnd(DensityUtils.dp(16));
                tvName.setLayoutParams(nameParams);

                RelativeLayout.LayoutParams userParams = (RelativeLayout.LayoutParams) tvUserName.getLayoutParams();
                userParams.setMarginEnd(DensityUtils.dp(16));
                tvUserName.setLayoutParams(userParams);
            }
        }

        /**
         * Per-holder transform for the avatar, unlike the cover transform shared from the adapter.
         */
        ImageTransformation avatarTransform = new ImageTransformation(13, false, false);


        /**
         * The listener receives the row's itemView rather than the clicked view; this is only
         * wired to itemView, so they are the same view.
         */
        private void dispatchItemClick(MTOpenSeaCollectionModel collectionModel, View v) {
            if (listener != null) {
                listener.onItemClick(collectionModel, itemView);
            }
        }
        private void dispatchEditClick(MTOpenSeaCollectionModel collectionModel, View v) {
            if (listener != null) {
                listener.onEditClick(collectionModel);
            }
        }

        public void bind() {
            // A holder no longer tied to an adapter item reports a negative position (NO_POSITION,
            // -1), and indexing the list with it would throw.
            int pos = getAdapterPosition();
            if (pos < 0) {
                return;
            }
            // Guards against the list having shrunk or been cleared without the adapter being
            // notified, which would otherwise throw IndexOutOfBoundsException.
            if (collections == null || collections.size() <= getAdapterPosition()) {
                return;
            }
            MTOpenSeaCollectionModel collectionModel = collections.get(getAdapterPosition());
            if (collectionModel == null) {
                return;
            }
            // 加载头像
            if (!TextUtils.isEmpty(collectionModel.imageUrl)) {
                // With no image URL the placeholder drawable itself is loaded through the same
                // transform and transition, so an empty avatar is styled like a loaded one.
                Glide.with(context).load(collectionModel.imageUrl)
                        .apply(new RequestOptions().transform(avatarTransform))
                        .transition(GenericTransitionOptions.with(R.anim.slide_in))
                        .placeholder(R.drawable.porfile_icon_empty_portrait)
                        .into(avatar);
            } else {
                Glide.with(context).load(R.drawable.porfile_icon_empty_portrait)
                        .apply(new RequestOptions().transform(avatarTransform))
                        .transition(GenericTransitionOptions.with(R.anim.slide_in))
                        .into(avatar);
            }
            // 加载主图
            if (!TextUtils.isEmpty(collectionModel.featuredImageUrl)) {
                // The cover falls back from the featured image to the banner image and then to the
                // empty placeholder; each path crops to fill first, then applies the shared corner
                // transform.
                Glide.with(context).load(collectionModel.featuredImageUrl)
                        .apply(RequestOptions.bitmapTransform(new MultiTransformation<>(new CenterCrop(), cornerTransform)))
                        .transition(GenericTransitionOptions.with(R.anim.slide_in))
                        .placeholder(R.drawable.make_nft_empty)
                        .into(image);
            } else if (!TextUtils.isEmpty(collectionModel.bannerImageUrl)) {
                Glide.with(context).load(collectionModel.bannerImageUrl)
                        .apply(RequestOptions.bitmapTransform(new MultiTransformation<>(new CenterCrop(), cornerTransform)))
                        .transition(GenericTransitionOptions.with(R.anim.slide_in))
                        .placeholder(R.drawable.make_nft_empty)
                        .into(image);
            } else {
                Glide.with(context).load(R.drawable.make_nft_empty)
                        .apply(RequestOptions.bitmapTransform(new MultiTransformation<>(new CenterCrop(), cornerTransform)))
                        .transition(GenericTransitionOptions.with(R.anim.slide_in))
                        .into(image);
            }
            // 加载name
            if (!TextUtils.isEmpty(collectionModel.name)) {
                tvName.setVisibility(View.VISIBLE);
                tvName.setText(collectionModel.name);
            } else {
                // INVISIBLE rather than GONE keeps the text's space, so card height and the
                // creator line's position stay the same across rows.
                tvName.setVisibility(View.INVISIBLE);
            }
            // 加载creator
            if (creators != null && getAdapterPosition() < creators.size()) {
                // Indexed by the same adapter position as the collection: row 3 shows
                // creators.get(3), and with only three creators, rows 3 onward hide the line.
                String creatorName = creators.get(getAdapterPosition());
                if (!TextUtils.isEmpty(creatorName)) {
                    tvUserName.setVisibility(View.VISIBLE);
                    tvUserName.setText("created by " + creatorName);
                } else {
                    tvUserName.setVisibility(View.INVISIBLE);
                }
            } else {
                tvUserName.setVisibility(View.INVISIBLE);
            }

            // Reset first so a recycled view never keeps a previous visibility, then shown only
            // for editable adapters.
            editButton.setVisibility(View.INVISIBLE);
            if (editable) {
                editButton.setVisibility(View.VISIBLE);
            }

            // Listeners are set again on each bind so the lambdas capture this row's current
            // model, not the one a recycled view showed before.
            itemView.setOnClickListener(v -> {
                dispatchItemClick(collectionModel, v);
            });
            editButton.setOnClickListener(v -> {
                dispatchEditClick(collectionModel, v);
            });
        }
    }

    /**
     * Null until setListener is called; until then both dispatch methods drop clicks silently.
     */
    private CollectionClickListener listener;

    public void setListener(CollectionClickListener listener) {
        this.listener = listener;
    }

    /**
     * onItemClick gets the tapped card's view alongside its model; onEditClick gets only the
     * model.
     */
    public interface CollectionClickListener {
        void onItemClick(MTOpenSeaCollectionModel model, View v);
        void onEditClick(MTOpenSeaCollectionModel model);
    }
}
