/*
 * Named group of filters read by Jackson, with a display name resolved by AppUtils from
 * localizedCategory and category.
 */
package prilaren.com.nft.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.ArrayList;
import java.util.List;

import prilaren.com.nft.bean.template.LocalizedCategory;
import prilaren.com.nft.utils.AppUtils;

public class FilterGroup {

    public String category;
    public LocalizedCategory localizedCategory;

    public List<Filter> filters;

    public FilterGroup() {
        // Starts with an empty list, so a group whose JSON omits filters still has a non-null
        // list.
        filters = new ArrayList<>();
    }

    @JsonIgnore
    public String getLocalizedName() {
        return AppUtils.getLocalizedCategoryName(localizedCategory, category);
    }

    /**
     * Keeps the caller's list reference instead of copying it.
     */
    public FilterGroup(String category, List<Filter> filters) {
        this.category = category;
        this.filters = filters;
    }

}
