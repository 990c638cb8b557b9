/*
 * Describes one filter and how it is shown in the picker. It works out where the filter image
 * lives (assets, local storage or a ParamCodec string), decides which lock state to display and
 * loads the thumbnail. getShowState combines the stored state with billing access, a legacy flag,
 * the unlock state of shop 4 and a follow-based unlock. loadThumbnail prefers a bundled asset and
 * falls back to GlideImages.
 */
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
import prilaren.com.nft.config.StoragePaths;
import prilaren.com.nft.imageload.GlideImages;
import prilaren.com.nft.membership.BillingManager2;
import prilaren.com.nft.prefs.StatusData;
import prilaren.com.nft.utils.AssetUtils;
import prilaren.com.nft.utils.BitmapUtils;
import prilaren.com.nft.utils.download.DownloadState;

public class Filter {

    public enum Type {
        LUT, OVERLAY, NORMAL, SOFTLIGHT,MULTIPLY,HARDLIGHT,COLORDODGE, SCREEN,LIGHTEN,DIVIDE,
    }

    /**
     * Built-in id 0 entry with zero lutPercent and grain and state 0. Like Film.original, it
     * resolves a string resource through App.appContext when the class is first used.
     */
    public static Filter original = new Filter(0, "normal.webp", "original.png", App.appContext.getString(R.string.Normal), Type.LUT,  BitmapUtils.ScaleType.CENTER_CROP, 0, 0.0f,0.0f, DownloadState.SUCCESS,false);

    public int id;
    public String thumbnail;
    public String lutImage;
    public String tag;
    public Type type = Type.LUT;

    public BitmapUtils.ScaleType scaleType = BitmapUtils.ScaleType.CENTER_CROP;
    public int state;
    public float lutPercent = 1.0f;
    //噪点
    public float lutGrain = 0.0f;

    public DownloadState downloadState = DownloadState.FAIL;

    public boolean isFavorite;

    public Filter() {
    }

    @JsonIgnore
    public String getImageAsset() {
        return "filter/" + lutImage;
    }

    @JsonIgnore
    public String getImagePath() {
        return StoragePaths.getInstance().getImagesDir() + "filter/" + lutImage;
    }

    @JsonIgnore
    public String getImageUrl() {
        return ParamCodec.decodeParam("filter/" + lutImage);
    }

    @JsonIgnore
    public Shop getShop() {
        return ConfigManager.getInstance().getShopById(4);
    }

    /**
     * Returns the state to display, where 0 is what free filters and every unlock path produce.
     * State 0, or any access from BillingManager2, gives 0 at once. Otherwise the legacy flag
     * forces 4 and an unlocked shop gives 0. For state 3, a recorded follow unlock for
     * "Filter_"+id gives 0, and a follow-us flag of 2 or more gives 1. Anything else returns state
     * unchanged. Example: state 3, no access, no legacy flag, locked shop, no record and flag 2
     * gives 1.
     */
    @JsonIgnore
    public int getShowState() {
        if (state != 0 && !BillingManager2.hasAnyAccess()) {
            if (StatusData.getInstance().isLegacyEnabled()) {
                return 4;
            }
            Shop shop = getShop();
            if (shop != null && shop.isUnlock()) {
                return 0;
            }
            if (state == 3) {
                if (ShopData.isFollowInsUnlockResource("Filter_" + id)) {
                    return 0;
                }
                if (StatusData.getInstance().getFollowUsFlag() >= 2) {
                    return 1;
                }
            }
            return state;
        }

        return 0;
    }

    /**
     * Loads filter/thumbnail/<thumbnail> from bundled assets when that file exists. Otherwise it
     * hands the same relative path through ParamCodec to GlideImages with a loading placeholder.
     * Both branches slide in from the left.
     */
    @JsonIgnore
    public void loadThumbnail(ImageView imageView) {
        String thumbnailAssetPath = "filter/thumbnail/" + thumbnail;
        if (AssetUtils.assetExists(imageView.getContext(), thumbnailAssetPath)) {
            String remoteUrl = "file:///android_asset/" + thumbnailAssetPath;
            Glide.with(imageView).load(remoteUrl).transition(GenericTransitionOptions.with(R.anim.slide_in_left)).into(imageView);
        } else {
            GlideImages.loadImageIntoView(imageView, ParamCodec.decodeParam(thumbnailAssetPath))
                    .placeholder(R.drawable.template_icon_loading_4)
                    .transition(GenericTransitionOptions.with(R.anim.slide_in_left))
                    .into(imageView);
        }
    }

    /**
     * Field-by-field copy through the full constructor, so any new field has to be added to both
     * constructors.
     */
    public Filter(Filter filter) {
        this(filter.id, filter.thumbnail, filter.lutImage, filter.tag, filter.type, filter.scaleType, filter.state, filter.lutPercent, filter.lutGrain, filter.downloadState,filter.isFavorite);
    }

    public Filter(int id, String thumbnail, String lutImage, String tag, Type type, BitmapUtils.ScaleType scaleType, int state, float lutPercent,float lutGrain, DownloadState downloadState,boolean isFavorite) {
        this.id = id;
        this.thumbnail = thumbnail;
        this.lutImage = lutImage;
        this.tag = tag;
        this.type = type;
        this.scaleType = scaleType;
        this.state = state;
        this.lutPercent = lutPercent;
        this.lutGrain = lutGrain;
        this.downloadState = downloadState;
        this.isFavorite = isFavorite;
    }

}
