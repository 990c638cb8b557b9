/*
 * A named attribution entry with its URL.
 */
package prilaren.com.nft.bean.charactermaker.collection;

public class CMThirdPartAttributionModel {
    public String name;
    public String url;
}
