/*
 * Groups sky filters under a category whose display name AppUtils.getLocalizedText derives from
 * the localized data and the plain category.
 */
package prilaren.com.nft.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.List;

import prilaren.com.nft.bean.template.LocalizedCategory;
import prilaren.com.nft.utils.AppUtils;

public class SkyFilterGroup {
    public String category;
    public LocalizedCategory localizedCategory;
    public List<SkyFilter> skyFilters;

    @JsonIgnore
    public String getLocalizedName() {
        return AppUtils.getLocalizedText(localizedCategory, category);
    }

}
