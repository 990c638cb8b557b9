package prilaren.com.nft.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.List;

import prilaren.com.nft.bean.template.LocalizedCategory;
import prilaren.com.nft.utils.AppUtils;

/**
 * Groups brushes under a category key. The display name comes from AppUtils.localizeName, using
 * localizedCategory and the raw category.
 */
public class BrushGroup {

    public String category;

    public List<Brush> brushes;
    public LocalizedCategory localizedCategory;

    public BrushGroup() {
    }

    public BrushGroup(String category, List<Brush> brushes) {
        this.category = category;
        this.brushes = brushes;
    }

    @JsonIgnore
    public String getLocalizedName() {
        return AppUtils.localizeName(localizedCategory, category);
    }
}
