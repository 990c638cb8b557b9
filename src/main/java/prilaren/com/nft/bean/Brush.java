/*
 * Describes one brush made of several stamp images, which can come from a downloaded zip.
 * getFileZipPath and getFileUrl locate that zip, unZipFile extracts it into the brush image
 * folder, and getImageBitmaps then decodes the listed images from that folder. Lock display
 * follows the same shop and follow rules as the other resources, using the shop entry with id 11.
 */
package prilaren.com.nft.bean;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.dranonix.nft.R;
import com.prilaren.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import prilaren.com.nft.bean.shop.Shop;
import prilaren.com.nft.bean.shop.ShopData;
import prilaren.com.nft.bean.template.LocalizedCategory;
import prilaren.com.nft.codec.ParamCodec;
import prilaren.com.nft.config.ConfigManager;
import prilaren.com.nft.config.StoragePaths;
import prilaren.com.nft.imageload.GlideImages;
import prilaren.com.nft.membership.BillingManager2;
import prilaren.com.nft.prefs.StatusData;
import prilaren.com.nft.utils.AppUtils;
import prilaren.com.nft.utils.AssetUtils;
import prilaren.com.nft.utils.BitmapUtils;
import prilaren.com.nft.utils.ThreadUtils;
import prilaren.com.nft.utils.download.DownloadState;

public class Brush {

    public int id;
    public String name;
    public String thumbnail;
    public List<String> images;
    public int state;
    /**
     * Jackson sets this field, and the copy constructor does not copy it.
     */
    public boolean isUpright;
    public LocalizedCategory localizedCategory;
    @JsonIgnore
    public List<Bitmap> imageBitmaps;
    public String zipPath;//zip下载地址，为null时本地路径由name组成
    public DownloadState downloadState = DownloadState.FAIL;

    public Brush() {
    }

    /**
     * Copies only id, name, thumbnail, images and state. The images list is shared, not copied,
     * and isUpright, zipPath, localizedCategory and downloadState keep their defaults.
     */
    public Brush(Brush brush) {
        this(brush.id, brush.name, brush.thumbnail, brush.images, brush.state);
    }

    public Brush(int id, String name, String thumbnail, List<String> images, int state) {
        this.id = id;
        this.name = name;
        this.thumbnail = thumbnail;
        this.images = images;
        this.state = state;
    }

    @JsonIgnore
    public String getAssetDir(){
        return "brushes/";
    }

    @JsonIgnore
    public String getAssetZipDir(){
        // Example: a name of "Ink" gives "brush/Ink.zip".
        return "brush/" +name + ".zip";
    }

    @JsonIgnore
    public String getFileDir(){
        return StoragePaths.getInstance().getImagesDir() + "brush/";
    }

    @JsonIgnore
    public String getFileUrl(){
        // Without a zipPath there is nothing to download, so an empty string is returned.
        if(zipPath == null){
           return "";
        }
        return ParamCodec.decodeParam("brush/" + zipPath);
    }


    @JsonIgnore
    public String getFileZipPath(){
        // Example: with a null zipPath and name "Ink", this gives the images dir plus
        // "brush/Ink.zip".
        if(zipPath == null){
            return StoragePaths.getInstance().getImagesDir() + "brush/" + this.name + ".zip";
        }
        return StoragePaths.getInstance().getImagesDir() + "brush/" + zipPath;
    }


    @JsonIgnore
    public List<Bitmap> getImageBitmaps(int fileState){
        // The decoded list is cached and rebuilt only while it is null or empty, so if every
        // decode failed it is retried on the next call. images must be non-null whenever the cache
        // is rebuilt.
        if(imageBitmaps == null || imageBitmaps.size() <= 0){
            imageBitmaps = new ArrayList<>();
            for (String image : images){
                Bitmap bitmap = BitmapUtils.decodeFile(getFileDir() + image);
                // Files that fail to decode are skipped, so the list can be shorter than images.
                if(bitmap != null){
                    imageBitmaps.add(bitmap);
                }
            }
        }
        return imageBitmaps;
    }

    @JsonIgnore
    public Shop getShop(){
        return ConfigManager.getInstance().getShopById(11);
    }

    @JsonIgnore
    public int getShowState(){
        // Free brushes, and any user with membership access, get 0. Otherwise legacy mode gives 4
        // and an unlocked shop gives 0. For state 3, a follow unlock under "Brush_<id>" gives 0
        // and a follow flag of at least 2 gives 1; any other case returns the raw state.
        if(state != 0 && !BillingManager2.hasAnyAccess()){
            if(StatusData.getInstance().isLegacyEnabled()){
                return 4;
            }
            Shop shop = getShop();
            if(shop != null && shop.isUnlock()){
                return 0;
            }
            if(state == 2){
            } else if(state == 3){//state为3时素材可通过follow解锁
                if(ShopData.isFollowInsUnlockResource("Brush_" + id)){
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
    public void loadThumbnail(ImageView imageView){
        String assetPath = "brushes/thumbnail/" + this.thumbnail;
        if(AssetUtils.assetExists(imageView.getContext(), assetPath)){
            String url = "file:///android_asset/" + assetPath;
            Glide.with(imageView)
                    .load(url)
                    .transition(GenericTransitionOptions.with(R.anim.slide_in_left))
                    .into(imageView);
        }else {
            // The remote path starts with "brush/thumbnail/", while the asset check above uses
            // "brushes/thumbnail/".
            String url = ParamCodec.decodeParam("brush/thumbnail/" + this.thumbnail);
            GlideImages.loadImageIntoView(imageView, url)
                    .placeholder(R.drawable.template_icon_loading_4)
                    .transition(GenericTransitionOptions.with(R.anim.slide_in_left))
                    .into(imageView);
        }
    }

    @JsonIgnore
    public boolean unZipFile() {
        File file = new File(getFileZipPath());
        boolean result = false;
        // Returns false when the zip is absent. Otherwise it extracts next to the zip, into the
        // brush file dir, and then deletes the zip in the background whatever the unzip result.
        if(file.exists()){
            result = FileUtils.unzip(file.getAbsolutePath(),file.getParent());
            ThreadUtils.executeAsync(()->{
                FileUtils.deleteFile(file);
            });
        }
        return result;
    }


    @JsonIgnore
    public String getLocalizedName() {
        // The brush name serves as the fallback key here, not a category.
        return AppUtils.localizeName(localizedCategory, name);
    }
}
