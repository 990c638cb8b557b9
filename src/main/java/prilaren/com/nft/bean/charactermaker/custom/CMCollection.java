/*
 * A draft that also carries a collection name and two visibility flags.
 */
package prilaren.com.nft.bean.charactermaker.custom;

import com.fasterxml.jackson.annotation.JsonIgnore;

import prilaren.com.nft.bean.charactermaker.CMDraft;
import prilaren.com.nft.batch.CollectionCache;

public class CMCollection extends CMDraft {

    public String name;
    public boolean hideCollection;
    public boolean hideDefaultWidget;

    /**
     * Resolves the thumbnail inside the folder that CollectionCache gives for this collection.
     * JsonIgnore keeps the derived path out of JSON.
     */
    @JsonIgnore
    @Override
    public String getUsedThumbPath() {
        return CollectionCache.getCollectionFolder(this) + "/" + thumbnail;
    }
}
