/*
 * Attribution details for a third-party collection: name, display image, credited items,
 * description, platform with its URL, and a date string.
 */
package prilaren.com.nft.bean.charactermaker.collection;

import java.util.List;

public class CMThirdPartCollectionAttributionModel {

    public String attributionName;
    public String displayImageName;
    public List<CMThirdPartAttributionModel> attributionItems;
    public String descriptionStr;
    public String platform;
    public String platformUrl;
    public String dateStr;
}
