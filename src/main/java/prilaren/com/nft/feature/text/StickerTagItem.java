/*
 * A sticker tag with a name, localized names and a wildcard flag; getLocalizedName picks its text
 * through AppUtils.getLocalizedText, passing name as well.
 */
package prilaren.com.nft.feature.text;

import com.fasterxml.jackson.annotation.JsonIgnore;

import prilaren.com.nft.bean.template.LocalizedCategory;
import prilaren.com.nft.utils.AppUtils;

public class StickerTagItem {

    public String name;
    public LocalizedCategory localizedName;
    public boolean wildcard;

    @JsonIgnore
    public String getLocalizedName() {
        return AppUtils.getLocalizedText(localizedName, name);
    }

}
