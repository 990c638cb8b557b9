/*
 * Base fields shared by property groups: JSON name, type, group and symbol identifiers, and
 * thumbnail. The class is serializable and cloneable.
 */
package prilaren.com.nft.bean.charactermaker.custom;

import java.io.Serializable;

public class CMPropertyBase implements Serializable, Cloneable {
    public String jsonName;
    public int type;
    public String groupIdentifier;
    public String symbolIdentifier;
    public String thumbnail;
}
