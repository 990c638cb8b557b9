/*
 * Frame entry that Jackson can read and Java serialization can carry. It stores the frame image
 * name, its preview, an inset point, fill settings and a color. From these it derives where the
 * frame lives in assets, local storage or through ParamCodec. loadThumbnail uses the bundled
 * preview when it exists and otherwise the ParamCodec string, rounding corners by 5 dp in both
 * cases.
 */
package prilaren.com.nft.bean;

import android.graphics.Color;
import android.widget.ImageView;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.dranonix.nft.R;

import java.io.Serializable;

import prilaren.com.nft.codec.ParamCodec;
import prilaren.com.nft.config.StoragePaths;
import prilaren.com.nft.imageload.GlideImages;
import prilaren.com.nft.feature.tool.FillItem;
import prilaren.com.nft.utils.AssetUtils;
import prilaren.com.nft.utils.DensityUtils;
import prilaren.com.nft.utils.download.DownloadState;

/**
 * 边框数据
 */
public class Frame implements Serializable {

    /**
     * Four int offsets, one per edge. It implements Serializable so that a Frame holding one can
     * be serialized whole.
     */
    public static class Point implements Serializable {
        public int left;
        public int right;
        public int top;
        public int bottom;
    }

    public int id;

    public Point point;

    public int thickness;

    public long layer;

    public String preview;

    public boolean fitCanvas;

    public boolean fill = false;

    public String frame;

    public String type;

    public int opacity;

    public boolean hasSetColor = false;

    /**
     * Defaults to white; hasSetColor starts false and is tracked separately from this value.
     */
    public int fillColor = Color.WHITE;

    public FillItem fillItem;

    @JsonIgnore
    public DownloadState downloadState = DownloadState.FAIL;

    @JsonIgnore
    public String getAssetPath() {
        return "frame/src/" + frame;
    }

    // 下载到的文件路径
    @JsonIgnore
    public String getFramePath() {
        return StoragePaths.getInstance().getImagesDir() + "frame/" + frame;
    }

    /**
     * Unlike the other path getters, this one has no JsonIgnore, so Jackson treats it as a
     * frameUrl property.
     */
    public String getFrameUrl() {
        return ParamCodec.decodeParam("frame/src/" + frame);
    }

    @JsonIgnore
    public void loadThumbnail(ImageView imageView) {
        final String thumbAssetPath = "frame/preview/" + preview;
        // The 5 dp radius is converted to pixels once, and the same options are applied in both
        // branches.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(DensityUtils.dp2px(5.0F)));
        if (AssetUtils.assetExists(imageView.getContext(), thumbAssetPath)) {
            String remoteUrl = "file:///android_asset/" + thumbAssetPath;
            Glide.with(imageView)
                    .load(remoteUrl)
                    .placeholder(R.drawable.template_icon_loading_4)
                    .transition(GenericTransitionOptions.with(R.anim.slide_in_left))
                    .apply(options)
                    .into(imageView);

        } else {
            // The asset-relative preview path itself is what goes to ParamCodec when no bundled
            // copy is found.
            String remoteUrl = ParamCodec.decodeParam(thumbAssetPath);
            GlideImages.loadImageIntoView(imageView, remoteUrl)
                    .placeholder(R.drawable.template_icon_loading_4)
                    .transition(GenericTransitionOptions.with(R.anim.slide_in_left))
                    .apply(options)
                    .into(imageView);
        }
    }
}
