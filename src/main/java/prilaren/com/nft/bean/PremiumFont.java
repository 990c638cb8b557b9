/*
 * Premium font card holding a name and a bundled shop thumbnail asset URL.
 */
package prilaren.com.nft.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;

public class PremiumFont {

    public String name;
    public String thumbnail;

    @JsonIgnore
    public String getThumbnailPath() {
        return "file:///android_asset/shop/thumbnail/" + thumbnail;
    }
}
