/*
 * An entry in a collection list whose thumbnail path depends on the isCreateCollection flag.
 */
package prilaren.com.nft.bean.charactermaker.collection;

import prilaren.com.nft.batch.CollectionCache;

public class CollectionListItem {

    public String symbolIdentifier;
    public String configName;
    public String thumbnailName;
    // 是否是创建的Collection
    public boolean isCreateCollection;
    public String groupName;
    public long updateTime;

    /**
     * For a created collection, the thumbnailName is resolved inside the folder that
     * CollectionCache gives for symbolIdentifier. Any other entry returns thumbnailName as it is.
     */
    public String getUsedThumbPath() {
        if (isCreateCollection) {
            return CollectionCache.getCollectionFolderById(symbolIdentifier) + "/" + thumbnailName;
        } else {
            return thumbnailName;
        }
    }
}
