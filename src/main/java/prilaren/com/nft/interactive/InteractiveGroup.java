/*
 * Holds one category of interactive items for the grouped list: its name, its localized name, its
 * preview image and its item list. The adapter reads the finished count, the localized name and
 * the thumbnail from it when binding a row.
 */
package prilaren.com.nft.interactive;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.List;

import prilaren.com.nft.bean.template.LocalizedCategory;
import prilaren.com.nft.codec.ParamCodec;
import prilaren.com.nft.imageload.GlideImages;
import prilaren.com.nft.utils.AppUtils;
import prilaren.com.nft.utils.AssetUtils;

public class InteractiveGroup {
    public String category;
    public String preview;
    public List<Interactive> items;
    public LocalizedCategory localizedCategory;
    /**
     * No-argument constructor for Jackson deserialization; the fields are then filled from JSON.
     */
    public InteractiveGroup() {
    }

    public InteractiveGroup(String category, List<Interactive> items) {
        this.category = category;
        this.items = items;
    }

    /**
     * Counts items whose isFinished is true against the list size; for example, 2 of 5 finished
     * gives "2/5". A null list yields an empty string, and an empty list yields "0/0".
     */
    @JsonIgnore
    public String getFinishTips() {
        String tips = "";
        if (items != null) {
            int sum = 0;
            for (Interactive item : items) {
                if (item.isFinished) {
                    sum++;
                }
            }
            tips = sum + "/" + items.size();
        }
        return tips;
    }

    @JsonIgnore
    public String getThumbnailPath() {
        // Always points into the bundled assets, unlike loadThumbnail, which falls back to a
        // remote image.
        return "file:///android_asset/interactive/thumbnail/" + preview;
    }

    @JsonIgnore
    public String getLcZhName() {
        return AppUtils.getZhName(localizedCategory, category);
    }

    @JsonIgnore
    public String getLcName() {
        return AppUtils.getLocalizedName(localizedCategory, category);
    }

    /**
     * A bundled thumbnail is used when present; otherwise the same relative path is decoded by
     * ParamCodec and loaded through GlideImages.
     */
    @JsonIgnore
    public void loadThumbnail(ImageView ivGroup) {
        String previewPath = "interactive/thumbnail/" + preview;
        if (AssetUtils.assetExists(ivGroup.getContext(), previewPath)) {
            String url = "file:///android_asset/" + previewPath;
            Glide.with(ivGroup).load(url).into(ivGroup);
        } else {
            GlideImages.loadImageIntoView(ivGroup, ParamCodec.decodeParam(previewPath)).into(ivGroup);
        }
    }
}
