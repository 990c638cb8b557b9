package prilaren.com.nft.bean;

import android.widget.ImageView;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.dranonix.nft.R;

import prilaren.com.nft.App;
import prilaren.com.nft.bean.shop.Shop;
import prilaren.com.nft.bean.shop.ShopData;
import prilaren.com.nft.codec.ParamCodec;
import prilaren.com.nft.config.ConfigManager;
import prilaren.com.nft.imageload.GlideImages;
import prilaren.com.nft.membership.BillingManager2;
import prilaren.com.nft.prefs.StatusData;
import prilaren.com.nft.render.gl.BlendFilter;
import prilaren.com.nft.utils.AssetUtils;

public class Blend {
    /**
     * Built-in normal blend. State 0 keeps it free for every user.
     */
    public static Blend original = new Blend(0,
            App.appContext.getString(R.string.Normal),
            BlendFilter.BlendMode.NORMAL,
            "Normal.png",
            0);

    public int id;
    public String name;
    public BlendFilter.BlendMode blendMode;
    public String thumbnail;
    public int state;

    public Blend() {
    }

    public Blend(Blend blend) {
        this(blend.id, blend.name, blend.blendMode, blend.thumbnail, blend.state);
    }

    public Blend(int id, String name, BlendFilter.BlendMode blendMode, String thumbnail, int state) {
        this.id = id;
        this.name = name;
        this.blendMode = blendMode;
        this.thumbnail = thumbnail;
        this.state = state;
    }

    @JsonIgnore
    public Shop getShop() {
        return ConfigManager.getInstance().getShopById(10);
    }

    @JsonIgnore
    public int getShowState() {
        if (state != 0 && !BillingManager2.hasAnyAccess()) {
            if(StatusData.getInstance().isLegacyEnabled()){
                return 4;
            }
            Shop shop = getShop();
            if(shop != null && shop.isUnlock()){
                return 0;
            }
            if(state == 2){
            } else if(state == 3){//state为3时素材可通过follow解锁
                // Key written elsewhere as "Blend_" plus id; both sides must use the same format.
                if(ShopData.isFollowInsUnlockResource("Blend_" + id)){
                    return 0;
                } else if(StatusData.getInstance().getFollowUsFlag() >= 2) {
                    return 1;
                }
            }
            return state;
        }
        return 0;
    }

    @JsonIgnore
    public String getThumbnailPath() {
        return "file:///android_asset/blends/thumbnail/" + this.thumbnail;
    }

    @JsonIgnore
    public void loadThumbnail(ImageView imageView){
        String assetPath = "blends/thumbnail/" + this.thumbnail;
        if(AssetUtils.assetExists(imageView.getContext(), assetPath)){
            String url = "file:///android_asset/" + assetPath;
            Glide.with(imageView)
                    .load(url)
                    .transition(GenericTransitionOptions.with(R.anim.slide_in_left))
                    .into(imageView);
        }else {
            String url = ParamCodec.decodeParam(assetPath);
            GlideImages.loadImageIntoView(imageView, url)
                    .placeholder(R.drawable.template_icon_loading_4)
                    .transition(GenericTransitionOptions.with(R.anim.slide_in_left))
                    .into(imageView);
        }
    }



}
