package prilaren.com.nft.feature.shape;

import android.widget.ImageView;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.dranonix.nft.R;

import prilaren.com.nft.imageload.GlideImages;
import prilaren.com.nft.codec.ParamCodec;
import prilaren.com.nft.utils.AssetUtils;
import com.prilaren.utils.FileUtils;
import prilaren.com.nft.utils.download.DownloadState;

public class ShapeItem {
    public String category;
    public String name;
    public boolean pro;

    @JsonIgnore
    public DownloadState downloadState;

    /**
     * The downloaded image and its mask use the same file name in different directories.
     */
    public String getImagePath(){
        return FileUtils.getDirPath(".shape") + name;
    }

    public String getImageUrl(){
        return ParamCodec.decodeParam("shape/" + name);
    }

    public String getMaskPath(){
        return FileUtils.getDirPath(".shape/mask") + name;
    }

    /**
     * Uses the bundled asset when present, which skips the network. Otherwise it loads the decoded
     * remote path.
     */
    @JsonIgnore
    public void loadThumbnail(ImageView imageView){
        String thumbPath = "shape/thumb/"+name;
        if(AssetUtils.assetExists(imageView.getContext(), thumbPath)){
            String url = "file:///android_asset/"+thumbPath;
            Glide.with(imageView).load(url)
                    .c0(R.drawable.template_icon_loading_4)
                    .transition(GenericTransitionOptions.with(R.anim.slide_in_left))
                    .into(imageView);
            return;
        }

        // Uses the same placeholder and slide-in transition as the asset branch, so both sources
        // look alike while loading.
        GlideImages.loadImageIntoView(imageView, ParamCodec.decodeParam(thumbPath))
                .c0(R.drawable.template_icon_loading_4)
                .transition(GenericTransitionOptions.with(R.anim.slide_in_left))
                .into(imageView);
    }
}
