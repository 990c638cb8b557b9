/*
 * Basic data for a third-party collection: names, identifiers, thumbnail and info.
 */
package prilaren.com.nft.bean.charactermaker.collection;

import prilaren.com.nft.utils.AssetUtils;

public class CMThirdPartCollection {

    public String collectionName;
    public String collectionIdentifier;
    public String openseaCollectionSlug;
    public String thumbnailUrl;
    public CMThirdPartCollectionInfoModel collectionInfo;

    /**
     * Builds the URL from collectionIdentifier rather than from the stored thumbnailUrl. For
     * example, id abc gives charactermaker/abc/abc.jpg, which AssetUtils then resolves.
     */
    public String getThumbnailUrl() {
        return AssetUtils.instance.getUrl("charactermaker/" + collectionIdentifier + "/" + collectionIdentifier + ".jpg");
    }


}
