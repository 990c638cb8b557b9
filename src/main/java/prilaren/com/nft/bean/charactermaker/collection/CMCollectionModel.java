/*
 * Describes a collection: its name, identifier, selection and background type codes, and its list
 * of property groups.
 */
package prilaren.com.nft.bean.charactermaker.collection;

import java.util.List;

import prilaren.com.nft.bean.charactermaker.custom.CMPropertyBase;

public class CMCollectionModel {

    public String collectionName;
    public String symbolIdentifier;
    public int enterSelectType;
    public int bgType;
    public List<CMPropertyBase> characterWidgetTypes;
}
