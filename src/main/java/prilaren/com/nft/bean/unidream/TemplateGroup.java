/*
 * Jackson-mapped template group: a display name and its template items, with the "All" and
 * abstract group names as static constants.
 */
package prilaren.com.nft.bean.unidream;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.List;

import prilaren.com.nft.p5js.UniDreamConfigManager;

public class TemplateGroup {
    @JsonIgnore
    public static final String GROUP_ALL = "All";
    @JsonIgnore
    public static final String GROUP_ABSTRACT = "AI Abstract Art";

    private String groupName;
    private List<TemplateItem> templateItems;

    public String getGroupName() {
        return groupName;
    }

    public List<TemplateItem> getTemplateItems() {
        // Every call hands the stored list itself, possibly null, to removeHiddenTemplates before
        // returning that same list.
        UniDreamConfigManager.getInstance().removeHiddenTemplates(templateItems);
        return templateItems;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setTemplateItems(List<TemplateItem> templateItems) {
        this.templateItems = templateItems;
    }
}
