/*
 * Groups effects under a category; the display name comes from AppUtils.localizeCategory, which is
 * given both the localized category table and the raw category.
 */
package prilaren.com.nft.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.List;

import prilaren.com.nft.bean.template.LocalizedCategory;
import prilaren.com.nft.utils.AppUtils;

public class EffectGroup {
    public String category;
    public LocalizedCategory localizedCategory;
    public List<Effect> effects;

    @JsonIgnore
    public String getLocalizedName() {
        return AppUtils.localizeCategory(localizedCategory, category);
    }

    public EffectGroup() {
    }

    public EffectGroup(String category, List<Effect> effects) {
        this.category = category;
        this.effects = effects;
    }

}
