/*
 * Display data for a third-party collection: banner and thumbnail URLs, description, attribution,
 * link items and an image count, all read through plain getters.
 */
package prilaren.com.nft.bean.charactermaker.collection;

import java.util.List;

public class CMThirdPartCollectionInfoModel {

    public String bannerUrl;
    public String thumbnailUrl;
    public String descriptionStr;
    public String attributionName;
    /**
     * Not initialised here, so getLinkItemArray returns null until the field is set.
     */
    public List<CMThirdPartCollectionLinkItem> linkItemArray;
    public CMThirdPartCollectionAttributionModel attribution;
    // 图片张数
    public int picsCount;

    public CMThirdPartCollectionAttributionModel getAttribution() {
        return attribution;
    }

    public String getAttributionName() {
        return attributionName;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public String getDescriptionStr() {
        return descriptionStr;
    }

    public List<CMThirdPartCollectionLinkItem> getLinkItemArray() {
        return linkItemArray;
    }

    public int getPicsCount() {
        return picsCount;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }
}
