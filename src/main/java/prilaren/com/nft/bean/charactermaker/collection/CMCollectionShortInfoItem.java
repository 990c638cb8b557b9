/*
 * Summary of one collection: identifier, name, type, thumbnail name, preset characters and
 * optional third-party info. The getters return the fields as they are stored.
 */
package prilaren.com.nft.bean.charactermaker.collection;

import java.util.List;

public class CMCollectionShortInfoItem {

    public String collectionIdentifier;
    public String collectionName;
    /**
     * Stays 0 unless it is set explicitly.
     */
    public int collectionType = 0;
    public String thumbnailName;
    public List<CMPresetCharacterItem> presetArray;
    public CMThirdPartCollectionInfoModel collectionInfo;

    public String getCollectionIdentifier() {
        return collectionIdentifier;
    }

    public CMThirdPartCollectionInfoModel getCollectionInfo() {
        return collectionInfo;
    }

    public String getCollectionName() {
        return collectionName;
    }

    public int getCollectionType() {
        return collectionType;
    }

    public List<CMPresetCharacterItem> getPresetArray() {
        return presetArray;
    }

    /**
     * Returns collectionIdentifier, because the class keeps no separate symbol identifier field.
     */
    public String getSymbolIdentifier() {
        return collectionIdentifier;
    }

    public String getThumbnailName() {
        return thumbnailName;
    }
}
