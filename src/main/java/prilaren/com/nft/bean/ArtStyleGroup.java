/*
 * Groups art styles under a category key. The display name comes from AppUtils.localizeName, using
 * localizedCategory and the raw category.
 */
package prilaren.com.nft.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.List;

import prilaren.com.nft.bean.template.LocalizedCategory;
import prilaren.com.nft.utils.AppUtils;

public class ArtStyleGroup {

    public String category;

    public List<ArtStyle> artStyles;
    public LocalizedCategory localizedCategory;

    public ArtStyleGroup() {
    }

    public ArtStyleGroup(String category, List<ArtStyle> artStyles) {
        this.category = category;
        this.artStyles = artStyles;
    }

    @JsonIgnore
    public String getLocalizedName() {
        return AppUtils.localizeName(localizedCategory, category);
    }
}
