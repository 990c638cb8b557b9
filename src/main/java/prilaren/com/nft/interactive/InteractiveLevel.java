/*
 * Serializable level entry holding lvl, exp and a LocalizedCategory msg; getLocalizedName passes
 * msg to AppUtils with null as the fallback name.
 */
package prilaren.com.nft.interactive;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;

import prilaren.com.nft.bean.template.LocalizedCategory;
import prilaren.com.nft.utils.AppUtils;

public class InteractiveLevel implements Serializable {
    public int lvl;
    public int exp;
    public LocalizedCategory msg;

    @JsonIgnore
    public String getLocalizedName() {
        return AppUtils.getLocalizedName(msg, null);
    }
}
