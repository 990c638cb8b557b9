/*
 * Describes a fill image entry whose img, thumb and pro fields come from JSON, while type,
 * downloadState and color are skipped by Jackson and set in code. The getters pick a source by
 * type: 3 goes to FillItemManager, 4 to ColorPresets background lookups, 5 to ColorPresets pattern
 * lookups, and any other type yields an empty string.
 */
package prilaren.com.nft.feature.tool;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;

import prilaren.com.nft.edit.ColorPresets;
import prilaren.com.nft.edit.FillItemManager;
import prilaren.com.nft.utils.download.DownloadState;

public class FillItem implements Serializable {

    public String img;
    public String thumb;
    public boolean pro;

    @JsonIgnore
    public int type;
    @JsonIgnore
    public DownloadState downloadState;
    @JsonIgnore
    public int color;

    public String getImagePath() {
        if (type == 3) {
            return FillItemManager.instance.getImagePath(this);
        } else if (type == 4) {
            return ColorPresets.instance.getBackgroundImagePath(this);
        } else if (type == 5) {
            return ColorPresets.instance.getPatternImagePath(this);
        }
        return "";
    }

    public String getImageUrl() {
        if (type == 3) {
            return FillItemManager.instance.getImageUrl(this);
        } else if (type == 4) {
            return ColorPresets.instance.getBackgroundImageUrl(this);
        } else if (type == 5) {
            return ColorPresets.instance.getPatternImageUrl(this);
        }
        return "";
    }

    /**
     * Thumbnail lookups call static helpers with only thumb, while the path and URL getters pass
     * the whole item to singleton instances.
     */
    public String getThumbUrl() {
        if (type == 3) {
            return FillItemManager.getThumbUrl(thumb);
        } else if (type == 4) {
            return ColorPresets.getBackgroundThumbUrl(thumb);
        } else if (type == 5) {
            return ColorPresets.getPatternThumbUrl(thumb);
        }
        return "";
    }
}
