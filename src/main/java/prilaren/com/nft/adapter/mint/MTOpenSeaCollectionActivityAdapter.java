/*
 * A RecyclerView adapter that lists OpenSea collection events, with an optional footer row after
 * the last event. Each event row shows the asset thumbnail, the asset name (or its token id), the
 * creation time passed through DateNames.formatDate, and the total price. The price is scaled down
 * by 10^18 and labelled with the payment token's symbol and icon. setEvents either appends a page
 * or replaces the list. Tapping a row opens MTOpenSeaCollectionItemDetailActivity with the event's
 * asset.
 */
package prilaren.com.nft.adapter.mint;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.dranonix.mintlib.model.opensea.MTOpenSeaEventModel;
import com.dranonix.nft.R;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import prilaren.com.nft.activity.mint.MTOpenSeaCollectionItemDetailActivity;
import prilaren.com.nft.utils.DateNames;
import prilaren.com.nft.utils.ImageTransformation;

public class MTOpenSeaCollectionActivityAdapter extends RecyclerView.Adapter {
    /**
     * When true, one extra position after the last event is counted and drawn with the footer
     * layout.
     */
    private boolean hasFooter;
    private List<MTOpenSeaEventModel> events;
    private Context context;
    private ImageTransformation transformation;

    public MTOpenSeaCollectionActivityAdapter(Context context) {
        this.context = context;
        events = new ArrayList<>();
        // Built once and shared by every row's Glide request.
        transformation = new ImageTransformation(5, false, false);
    }

    @Override
    public int getItemCount() {
        if (events == null) {
            return 0;
        } else {
            if (hasFooter) {
                // The footer adds one position: 3 events with a footer give 4 rows.
                return events.size() + 1;
            }
            return events.size();
        }
    }

    /**
     * With 3 events and a footer, the count is 4, so position 3 is the footer and positions 0 to 2
     * are events; without a footer, all positions are events.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == getItemCount() - 1 && hasFooter) {
            return R.layout.item_mt_home_footer;
        }
        return R.layout.item_mt_collection_activity;
    }

    /**
     * A null or empty list leaves events untouched even when reset is true, but the notify still
     * runs. With reset the events are replaced, otherwise the new events are appended; every row
     * is refreshed either way.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setEvents(List<MTOpenSeaEventModel> sets, boolean hasFooter, boolean reset) {
        // Set before the list check, so a call with an empty page can still add or remove the
        // footer.
        this.hasFooter = hasFooter;
        if (sets != null && sets.size() > 0) {
            if (reset) {
                this.events.clear();
            }
            this.events.addAll(sets);
        }


        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolderItem) {
            ((ViewHolderItem) holder).bind();
        } else if (holder instanceof FooterViewHolder) {
            ((FooterViewHolder) holder).bind();
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        // viewType is a layout resource id, so it is inflated directly and then mapped to its
        // holder.
        if (viewType == R.layout.item_mt_home_footer) {
            return new FooterViewHolder(view);
        }
        return new ViewHolderItem(view);
    }

    public class ViewHolderItem extends RecyclerView.ViewHolder {
        ImageView image;
        TextView nameView;
        TextView timeView;
        TextView priceView;
        ImageView priceIcon;

        public ViewHolderItem(@NonNull View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.iv_image);
            nameView = itemView.findViewById(R.id.tv_nft_name);
            timeView = itemView.findViewById(R.id.tv_time_message);
            priceView = itemView.findViewById(R.id.tv_price);
            priceIcon = itemView.findViewById(R.id.iv_price_icon);
        }

        private void onItemClick(MTOpenSeaEventModel items, View view) {
            Intent intent = new Intent(context, MTOpenSeaCollectionItemDetailActivity.class);
            // The asset object is passed under the key "mtOpenSeaAssetModel", which the detail
            // activity has to read back under the same key.
            intent.putExtra("mtOpenSeaAssetModel", items.asset);
            context.startActivity(intent);
        }

        public void bind() {
            // Returns without binding when the position is past the end of the events list.
            if (events == null || events.size() <= getAdapterPosition()) {
                return;
            }
            MTOpenSeaEventModel items = events.get(getAdapterPosition());
            if (items == null) {
                return;
            }
            //图片
            if (items.asset != null && !TextUtils.isEmpty(items.asset.imageThumbnailUrl)) {
                // Centre-crops first and then applies the shared transformation. When the asset or
                // its thumbnail URL is missing, the else branch loads the placeholder drawable, so
                // a recycled row never keeps another event's image.
                Glide.with(context)
                        .load(items.asset.imageThumbnailUrl)
                        .apply(RequestOptions.bitmapTransform(new MultiTransformation<>(new CenterCrop(), transformation)))
                        .transition(GenericTransitionOptions.with(R.anim.slide_in))
                        .placeholder(R.drawable.porfile_image_empty)
                        .into(image);
            } else {
                Glide.with(context)
                        .load(R.drawable.porfile_image_empty)
                        .apply(new RequestOptions().transform(transformation))
                        .transition(GenericTransitionOptions.with(R.anim.slide_in))
                        .into(image);
            }

            // The name falls back to the token id and is otherwise made INVISIBLE, so the row
            // keeps its layout space.
            if (items.asset != null && !TextUtils.isEmpty(items.asset.name)) {
                nameView.setVisibility(View.VISIBLE);
                nameView.setText(items.asset.name);
            } else if (items.asset != null && !TextUtils.isEmpty(items.asset.tokenId)) {
                nameView.setVisibility(View.VISIBLE);
                nameView.setText(items.asset.tokenId);
            } else {
                nameView.setVisibility(View.INVISIBLE);
            }

            if (!TextUtils.isEmpty(items.createDate)) {
                // Every 'T' becomes a space, and everything from the first '.' on is dropped
                // before formatting, which removes fractional seconds and any suffix after them.
                String str = items.createDate.replace("T", " ");
                if (str.contains(".")) {
                    str = str.substring(0, str.indexOf("."));
                }
                str = DateNames.formatDate(str);
                timeView.setVisibility(View.VISIBLE);
                timeView.setText(str);
            } else {
                timeView.setVisibility(View.INVISIBLE);
            }

            if (!TextUtils.isEmpty(items.totalPrice)) {
                priceView.setVisibility(View.VISIBLE);
                priceIcon.setVisibility(View.VISIBLE);
                // totalPrice must be a base-10 integer string, or the BigInteger constructor
                // throws NumberFormatException. It is multiplied by 10^-9 twice, rounded half-up
                // to 6 places, stripped of trailing zeros, then rounded to 2 places. For example,
                // "1234567000000000000" gives 1.234567 and then "1.23", and "500000000000000000"
                // gives "0.50".
                String priceStr = new BigDecimal(new BigInteger(items.totalPrice, 10))
                        .multiply(BigDecimal.valueOf(Math.pow(10, -9)))
                        .multiply(BigDecimal.valueOf(Math.pow(10, -9)))
                        .setScale(6, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().setScale(2, BigDecimal.ROUND_HALF_UP).toString();
                // The Ethereum icon and the " Eth" suffix are defaults; a non-empty payment token
                // symbol replaces the suffix.
                priceIcon.setImageResource(R.drawable.details_tab_icon_ethereum);
                priceView.setText(priceStr + " Eth");
                if (items.paymentToken != null && !TextUtils.isEmpty(items.paymentToken.symbol)) {
                    priceView.setText(priceStr + " " + items.paymentToken.symbol);
                }
                // WETH, ETH and MATIC are matched ignoring case and use bundled icons. Any other
                // token loads its image URL. With no usable symbol or URL, the default Ethereum
                // icon set above stays.
                if (items.paymentToken != null && "WETH".equalsIgnoreCase(items.paymentToken.symbol)) {
                    priceIcon.setImageResource(R.drawable.details_tab_icon_ethereum_pink);
                } else if (items.paymentToken != null && "ETH".equalsIgnoreCase(items.paymentToken.symbol)) {
                    priceIcon.setImageResource(R.drawable.details_tab_icon_ethereum);
                } else if (items.paymentToken != null && "MATIC".equalsIgnoreCase(items.paymentToken.symbol)) {
                    priceIcon.setImageResource(R.drawable.home_lab_polygon);
                } else if (items.paymentToken != null && !TextUtils.isEmpty(items.paymentToken.imageUrl)) {
                    Glide.with(context).load(items.paymentToken.imageUrl).into(priceIcon);
                }
            } else {
                // The price text and its icon are hidden together when the event has no price.
                priceView.setVisibility(View.INVISIBLE);
                priceIcon.setVisibility(View.INVISIBLE);
            }

            itemView.setOnClickListener(view -> {
                onItemClick(items, view);
            });


        }


    }

    /**
     * A fixed footer row with no data, so its bind does nothing.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public void bind() {
        }
    }
}
