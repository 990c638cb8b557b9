/*
 * Premium filter card with a name, a localized name and a thumbnail file. AppUtils resolves the
 * display name, and the thumbnail comes from bundled shop/thumbnail assets.
 */
package prilaren.com.nft.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;

import prilaren.com.nft.bean.template.LocalizedCategory;
import prilaren.com.nft.utils.AppUtils;

public class PremiumFilter {

    public String name;
    public String thumbnail;
    public LocalizedCategory localizedName;

    @JsonIgnore
    public String getLocalizedCategory() {
        return AppUtils.getLocalizedCategoryName(localizedName, name);
    }

    @JsonIgnore
    public String getThumbnailPath() {
        return "file:///android_asset/shop/thumbnail/" + thumbnail;
    }
}
