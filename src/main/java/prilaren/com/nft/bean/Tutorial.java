package prilaren.com.nft.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;

import prilaren.com.nft.bean.template.LocalizedCategory;
import prilaren.com.nft.config.StoragePaths;
import prilaren.com.nft.utils.AppUtils;

/** One photo-editing tutorial of config/tutorials.json: its id, name and cover image. */
public class Tutorial implements Serializable {
    public int id;
    public String name;
    public LocalizedCategory localizedCategory;
    public String image;

    /** The cover under the images folder: tutorials/&lt;image&gt;. */
    @JsonIgnore
    public String getImagePath() {
        return StoragePaths.getInstance().getImagesDir() + "tutorials/" + image;
    }

    @JsonIgnore
    public String getLcName() {
        return AppUtils.getLocalizedText(localizedCategory, name);
    }
}
