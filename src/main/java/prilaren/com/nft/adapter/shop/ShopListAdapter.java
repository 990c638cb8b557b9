/*
 * Lists the shops of one ShopGroup, each row showing a thumbnail, a localized name and a price or
 * use label chosen by the shop's show state. updateShops replaces the list and the group together;
 * rows later read both, and the group's id goes to the unlock dialog and to event logging. A tap
 * on a row whose show state is neither 0 nor 4 opens ShopUnlockDialog, which refreshes that row
 * through its callback. Any other tap opens NewProjectActivity for the shop.
 */
package prilaren.com.nft.adapter.shop;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dranonix.nft.R;

import java.util.ArrayList;
import java.util.List;

import prilaren.com.nft.activity.NewProjectActivity;
import prilaren.com.nft.analytics.EventTracker;
import prilaren.com.nft.bean.shop.Shop;
import prilaren.com.nft.bean.shop.ShopGroup;
import prilaren.com.nft.dialog.ShopUnlockDialog;
import prilaren.com.nft.view.AppUITextView;

public class ShopListAdapter extends RecyclerView.Adapter {

    private final Activity activity;
    private List<Shop> shops;
    /**
     * Assigned only together with the shop list in updateShops, so it is non-null whenever there
     * are rows to click.
     */
    private ShopGroup group;

    public ShopListAdapter(Activity activity){
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return shops == null ? 0 : shops.size();
    }

    public void updateShops(ShopGroup shopGroup){
        // A null group or shop list leaves the previous list and group on screen.
        if (shopGroup == null || shopGroup.shops ==null){
            return;
        }
        group = shopGroup;
        // A fresh list per update, so the filtering never changes the group's own list.
        shops = new ArrayList<>();
        for (Shop shop : shopGroup.shops) {
            // The shop with id 7 is listed only in states other than 0 and 4, the two states whose
            // tap opens the project directly; every other shop is always listed.
            if (shop.id == 7){
                int showState = shop.getShowState();
                if (showState != 0 && showState != 4){
                    shops.add(shop);
                }
            }else {
                shops.add(shop);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder)holder).bind(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_shop_list,parent,false);
        return new ViewHolder(view);
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.ivImage)
        ImageView ivImage;
        @BindView(R.id.ivIcon)
        ImageView ivIcon;
        @BindView(R.id.tvName)
        AppUITextView tvName;
        @BindView(R.id.ivState)
        ImageView ivState;
        @BindView(R.id.tvPrice)
        TextView tvPrice;

        ViewHolder(View view){
            super(view);
            ButterKnife.bind(this,view);
        }

        void bind(int position) {
            Shop shop = shops.get(position);
            if (shop == null){
                return;
            }

            shop.loadThumbnail(ivImage);

            tvName.setText(shop.getLocalizedName());

            updatePriceLabel(shop);

            // The listener captures the bind-time position, which the unlock dialog's callback
            // later passes to notifyItemChanged.
            itemView.setOnClickListener(v -> onItemClick(shop, position, v));
        }

        private void onItemClick(Shop shop, int position, View v) {
            int showState = shop.getShowState();
            if (showState != 0 && showState != 4){
                showUnlockDialog(shop, showState, position);
            }else {
                openProject(shop);
            }
        }

        private void refreshItem(int position) {
            // Rebinding the row reruns updatePriceLabel, so the label shows the shop's state after
            // the dialog's callback.
            ShopListAdapter.this.notifyItemChanged(position);
        }

        private void showUnlockDialog(Shop shop, int showState, int position) {
            // group.id comes from the last updateShops call.
            ShopUnlockDialog shopAddDialog = new ShopUnlockDialog(activity, group.id, shop, showState, ()->refreshItem(position) );
            shopAddDialog.show();
        }

        private void openProject(Shop shop) {
            Intent intent = new Intent(activity, NewProjectActivity.class);
            intent.putExtra("shopId", shop.id);
            activity.startActivity(intent);

            // Only groups 1 and 2 log a usage event, each with the shop's showName; other groups
            // open the project without logging.
            switch (group.id){
                case 1:
                    EventTracker.logParamEvent("商店","滤镜_"+shop.showName +"_使用");
                    break;
                case 2:
                    EventTracker.logParamEvent("商店","其他_"+shop.showName +"_使用");
                    break;
            }
        }

        private void updatePriceLabel(Shop shop) {
            int showState = shop.getShowState();
            // Each branch sets both icons and the text, so a recycled row never keeps another
            // shop's badge. For example, state 1 with price 0.99 shows "$0.99"; state 4 shows the
            // icon with Use; other states show Use alone.
            switch (showState){
                case 1:
                ivIcon.setVisibility(View.GONE);
                ivState.setVisibility(View.GONE);
                tvPrice.setText("$"+shop.price);
                    break;
                case 2:
                ivIcon.setVisibility(View.GONE);
                ivState.setVisibility(View.VISIBLE);
                tvPrice.setText(R.string.Free);
                    break;
                case 4:
                ivIcon.setVisibility(View.VISIBLE);
                ivState.setVisibility(View.GONE);
                tvPrice.setText(R.string.Use);
                    break;
                default:
                ivIcon.setVisibility(View.GONE);
                ivState.setVisibility(View.GONE);
                tvPrice.setText(R.string.Use);
                    break;
            }
        }
    }

}
