/*
 * Pairs an icon name with a URL for one collection link.
 */
package prilaren.com.nft.bean.charactermaker.collection;

public class CMThirdPartCollectionLinkItem {
    public String iconName;
    public String url;
}
