/*
 * A property group with a name and an edit time stored as a long.
 */
package prilaren.com.nft.bean.charactermaker.custom;

public class CMCustomPropertyGroup extends CMPropertyBase {

    public String name;
    public long editTime;

}
