/*
 * Shows OpenSea assets as a two-column grid of cards, with an optional full-width footer cell at
 * the end while more pages remain. The caller pushes pages through updateItems, whose hasMore flag
 * decides whether getItemCount adds the footer slot. That same flag drives getItemViewType and the
 * grid span lookup. Layout resource ids double as view types, so onCreateViewHolder inflates the
 * view type directly and picks the holder by comparing it with the footer layout. Each card's
 * bindData reads the shared items list by adapter position and opens a detail screen on click.
 */
package prilaren.com.nft.adapter.mint;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.dranonix.mintlib.model.opensea.MTOpenSeaAssetModel;
import com.dranonix.nft.R;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import prilaren.com.nft.activity.mint.MTOpenSeaCollectionItemDetailActivity;
import prilaren.com.nft.utils.DensityUtils;
import prilaren.com.nft.utils.ImageTransformation;

public class MTOpenSeaCollectionItemAdapter extends RecyclerView.Adapter {

    /**
     * Pages are appended here across updateItems calls; it is cleared only by a reload that brings
     * a non-empty page.
     */
    private List<MTOpenSeaAssetModel> items;

    private Context context;
    private boolean hasMore;
    /**
     * Built once and shared by every card's image request so all thumbnails get the same
     * rounded-corner treatment.
     */
    private ImageTransformation cornerTransform;

    public MTOpenSeaCollectionItemAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
        cornerTransform = new ImageTransformation(10, true, false);
    }

    private boolean isFooterPosition(int position) {
        // The footer occupies the last slot only while hasMore is true; otherwise the last slot is
        // a normal card.
        return position == getItemCount() - 1 && hasMore;
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        if (hasMore) {
            // One extra slot for the footer cell after the last asset.
            return items.size() + 1;
        } else {
            return items.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == getItemCount() - 1 && hasMore) {
            return R.layout.item_mt_home_footer;
        } else {
            return R.layout.item_mt_home_hot_item;
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void updateItems(List<MTOpenSeaAssetModel> list, boolean hasMore, boolean reload) {
        // The flag is stored even when the page is null or empty, so a final empty page still
        // removes the footer.
        this.hasMore = hasMore;
        // A null or empty page leaves the current items untouched, even with reload set, so the
        // grid never blanks out on an empty response.
        if (list != null && list.size() > 0) {
            if (reload) {
                items.clear();
            }
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) manager;
            // Makes the footer stretch across every column of the grid while each asset card takes
            // one column.
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (isFooterPosition(position)) {
                        return gridManager.getSpanCount();
                    } else {
                        return 1;
                    }
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolderItem) {
            ((ViewHolderItem) holder).bindData();
        } else if (holder instanceof FooterViewHolder) {
            ((FooterViewHolder) holder).bind();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view type is a layout id, so it is inflated as is.
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        if (viewType == R.layout.item_mt_home_footer) {
            return new FooterViewHolder(view);
        } else {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // Card width is half of the screen minus 45dp, in integer pixels; on a 1080px screen
            // at density 3 this gives (1080 - 135) / 2 = 472.
            params.width = (DensityUtils.getScreenWidth() - DensityUtils.dp2px(45.0F)) / 2;
            view.setLayoutParams(params);
            return new ViewHolderItem(view);
        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public void bind() {

        }
    }


    public class ViewHolderItem extends RecyclerView.ViewHolder {
        ImageView image;
        TextView nameView;
        TextView priceView;
        TextView favoriteCountView;
        ImageView priceIcon;
        ImageView favoriteIcon;

        public ViewHolderItem(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_hot_new_item_image);
            ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
            // The image is made square, with the same side as the card width computed in
            // onCreateViewHolder.
            layoutParams.width = (DensityUtils.getScreenWidth() - DensityUtils.dp2px(45.0F)) / 2;
            layoutParams.height = (DensityUtils.getScreenWidth() - DensityUtils.dp2px(45.0F)) / 2;
            image.setLayoutParams(layoutParams);
            nameView = itemView.findViewById(R.id.tv_nft_name);
            priceView = itemView.findViewById(R.id.tv_nft_price);
            favoriteCountView = itemView.findViewById(R.id.tv_nft_favorite);
            priceIcon = itemView.findViewById(R.id.iv_price_icon);
            favoriteIcon = itemView.findViewById(R.id.iv_nft_favorite);
        }

        private void openDetail(MTOpenSeaAssetModel assetModel, View v) {
            Intent intent = new Intent(context, MTOpenSeaCollectionItemDetailActivity.class);
            // The whole asset model travels to the detail screen under this extra key, which that
            // screen must read with the same key.
            intent.putExtra("mtOpenSeaAssetModel", assetModel);
            context.startActivity(intent);
        }

        public void bindData() {
            // Guards the footer position and any position past the list, which would otherwise
            // make items.get throw.
            if (items == null || items.size() <= getAdapterPosition()) {
                return;
            }
            MTOpenSeaAssetModel assetModel = items.get(getAdapterPosition());
            if (assetModel == null) {
                return;
            }

            //加载图片
            if (!TextUtils.isEmpty(assetModel.imagePreviewUrl)) {
                Glide.with(context)
                        .load(assetModel.imagePreviewUrl)
                        .apply(RequestOptions.bitmapTransform(new MultiTransformation<>(new CenterCrop(), cornerTransform)))
                        .transition(GenericTransitionOptions.with(R.anim.slide_in))
                        .placeholder(R.drawable.porfile_image_empty)
                        .into(image);
                Log.e("MTOpenSeaCollectionItem", "setData: " + assetModel.imagePreviewUrl);
            } else {
                // With no preview URL the placeholder drawable itself is loaded with rounded
                // corners, so recycled cards drop the previous image.
                Glide.with(context)
                        .load(R.drawable.porfile_image_empty)
                        .apply(new RequestOptions().transform(cornerTransform))
                        .transition(GenericTransitionOptions.with(R.anim.slide_in))
                        .into(image);
            }

            if (!TextUtils.isEmpty(assetModel.name)) {
                nameView.setVisibility(View.VISIBLE);
                nameView.setText(assetModel.name);
            } else if (!TextUtils.isEmpty(assetModel.tokenId)) {
                nameView.setVisibility(View.VISIBLE);
                nameView.setText(assetModel.tokenId);
            } else {
                // INVISIBLE rather than GONE keeps the name row's space so cards stay the same
                // height.
                nameView.setVisibility(View.INVISIBLE);
            }

            // The default icon is set before the branches because holders are recycled and an
            // earlier bind may have left another token's icon.
            priceIcon.setImageResource(R.drawable.details_tab_icon_ethereum);
            //拍卖的货币
            // 默认使用ETH
            if (assetModel.lastSale == null || TextUtils.isEmpty(assetModel.lastSale.totalPrice)) {
                priceView.setText("0 Eth");
                priceView.setVisibility(View.VISIBLE);
                priceIcon.setVisibility(View.VISIBLE);
            } else {
                priceView.setVisibility(View.VISIBLE);
                priceIcon.setVisibility(View.VISIBLE);
                // totalPrice must be a base-10 integer string; anything else makes the BigInteger
                // constructor throw NumberFormatException.
                BigDecimal totalPrice = new BigDecimal(new BigInteger(assetModel.lastSale.totalPrice, 10));
                // The two 10^-9 factors scale the integer down by 10^18, rounding to six places,
                // then to two. For example, 1500000000000000000 gives 1.500, then 1.500000,
                // stripped to 1.5, and shown as 1.50.
                String price = totalPrice.multiply(BigDecimal.valueOf(Math.pow(10, -9)))
                        .multiply(BigDecimal.valueOf(Math.pow(10, -9)))
                        .setScale(6, BigDecimal.ROUND_HALF_UP)
                        .stripTrailingZeros().setScale(2, BigDecimal.ROUND_HALF_UP).toString();
                priceView.setText(price + " Eth");
                if (assetModel.lastSale.paymentToken != null && !TextUtils.isEmpty(assetModel.lastSale.paymentToken.symbol)) {
                    // A payment token symbol, when present, replaces the "Eth" suffix set just
                    // above.
                    priceView.setText(price + " " + assetModel.lastSale.paymentToken.symbol);
                }
                if (assetModel.lastSale.paymentToken != null && "WETH".equalsIgnoreCase(assetModel.lastSale.paymentToken.symbol)) {
                    priceIcon.setImageResource(R.drawable.details_tab_icon_ethereum_pink);
                } else if (assetModel.lastSale.paymentToken != null && "ETH".equalsIgnoreCase(assetModel.lastSale.paymentToken.symbol)) {
                    priceIcon.setImageResource(R.drawable.details_tab_icon_ethereum);
                } else if (assetModel.lastSale.paymentToken != null && "MATIC".equalsIgnoreCase(assetModel.lastSale.paymentToken.symbol)) {
                    priceIcon.setImageResource(R.drawable.home_lab_polygon);
                } else if (assetModel.lastSale.paymentToken != null && !TextUtils.isEmpty(assetModel.lastSale.paymentToken.imageUrl)) {
                    Glide.with(context)
                            .load(assetModel.lastSale.paymentToken.imageUrl)
                            .into(priceIcon);
                }
            }

            // Favorite counts are never shown on these cards.
            favoriteCountView.setVisibility(View.INVISIBLE);
            favoriteIcon.setVisibility(View.INVISIBLE);

            // The listener is replaced on every bind so it always opens the asset currently shown
            // in this recycled holder.
            itemView.setOnClickListener(v -> openDetail(assetModel, v));
        }
    }
}
