/*
 * Toolbox demo entry parsed from a fastjson object, holding a name, feature params, a preview
 * image, localized names and an order index. getShowName resolves a display name through AppUtils.
 * loadThumbnail shows the preview from bundled assets when present and otherwise through
 * ParamCodec and GlideImages.
 */
package prilaren.com.nft.bean;

import android.util.Log;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.dranonix.nft.R;

import java.util.Map;

import prilaren.com.nft.bean.feature.Feature;
import prilaren.com.nft.codec.ParamCodec;
import prilaren.com.nft.imageload.GlideImages;
import prilaren.com.nft.utils.AppUtils;
import prilaren.com.nft.utils.AssetUtils;

public class PictureDemoFilterItem {

    private static final String TAG = "PictureFilterItem";

    /**
     * 名字
     */
    public String name;

    /**
     * 参数
     */
    public Feature.Params params;

    /**
     * 滤镜应用效果图
     */
    public String preview;

    /**
     * 多语言
     */
    public Map<String, String> localizedName;

    /**
     * 顺序
     */
    public int index;

    public PictureDemoFilterItem(JSONObject jsonObject) {
        // Fields are read in order inside one try. The first failure stops the rest and is only
        // logged, so later fields keep their defaults, such as index 0. For example, a missing
        // params object yields null from getJSONObject and a NullPointerException.
        try {
            this.name = jsonObject.getString("name");
            this.params = jsonObject.getJSONObject("params").toJavaObject(Feature.Params.class);
            this.preview = jsonObject.getString("preview");
            this.localizedName = jsonObject.getJSONObject("localizedName").toJavaObject(Map.class);
            this.index = jsonObject.getIntValue("index");
        } catch (Exception e) {
            Log.e(TAG, "PictureFilterItem: " + e.getMessage());
        }
    }

    @JsonIgnore
    public String getShowName() {
        return AppUtils.getLocalizedName(localizedName, name);
    }

    @JsonIgnore
    public void loadThumbnail(ImageView imageView) {
        // A null preview, for example when parsing failed before it was read, leaves the view
        // untouched.
        if (preview == null) {
            return;
        }

        final String thumbAssetPath = "pictureDemo/toolbox/" + preview;
        if (AssetUtils.assetExists(imageView.getContext(), thumbAssetPath)) {
            String remoteUrl = "file:///android_asset/" + thumbAssetPath;
            Glide.with(imageView)
                    .load(remoteUrl)
                    .transition(GenericTransitionOptions.with(R.anim.slide_in_left))
                    .into(imageView);

        } else {
            String remoteUrl = ParamCodec.decodeParam(thumbAssetPath);
            GlideImages.loadImageIntoView(imageView, remoteUrl)
                    .transition(GenericTransitionOptions.with(R.anim.slide_in_left))
                    .into(imageView);
        }
    }
}
