/*
 * Premium sticker card whose name is looked up in StickerManager.
 */
package prilaren.com.nft.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;

import prilaren.com.nft.edit.StickerManager;
import prilaren.com.nft.feature.text.StickerGroup;

public class PremiumSticker {

    public String name;
    public String thumbnail;

    /**
     * Returns the matching group's name, or an empty string when no group has this name; the raw
     * name field is never returned.
     */
    public String getName() {
        StickerGroup stickerGroup = StickerManager.instance.getGroupByName(name);
        if (stickerGroup == null) {
            return "";
        }
        return stickerGroup.getName();
    }

    @JsonIgnore
    public String getThumbnailPath() {
        return "file:///android_asset/shop/thumbnail/" + thumbnail;
    }

}
