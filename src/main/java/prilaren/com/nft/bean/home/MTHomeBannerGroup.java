/*
 * Holds the home-screen banners along with a display ratio, and filters them by a version window
 * and a special flag before they are used.
 */
package prilaren.com.nft.bean.home;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.ArrayList;
import java.util.List;

public class MTHomeBannerGroup {

    public List<MTHomeBannerItem> banners;

    public float ratio;
    public String specialVersionStr;

    @Deprecated
    public int width;
    @Deprecated
    public int height;

    private static final int MIN_VERSION_CODE = 16;

    // 支持的banner（0-普通   1-特殊版本）
    @JsonIgnore
    public List<MTHomeBannerItem> getUsedBanners(int bannerType){
        // Builds a new list on each call, including when banners is null. For example, versionCode
        // 20 with isSpecial 0 is kept for type 0 but dropped for type 1, and versionCode 25 is
        // dropped for every type.
        List<MTHomeBannerItem> bannerItems = new ArrayList<>();
        if (banners == null) {
            return bannerItems;
        }
        for (int i = 0; i < banners.size(); i++) {
            MTHomeBannerItem bannerItem = banners.get(i);
            // only banners whose version code lies between MIN_VERSION_CODE and 24
            if (bannerItem.versionCode <= 24 &&
                    bannerItem.versionCode >= MIN_VERSION_CODE) {
                if (bannerType == 1) {
                    if (bannerItem.isSpecial == 1) { // 特殊的banner
                        bannerItems.add(bannerItem);
                    }
                } else {
                    bannerItems.add(bannerItem);
                }
            }
        }
        return bannerItems;
    }

}
