/*
 * A tool list entry with a type, a thumbnail and a list of type codes.
 */
package prilaren.com.nft.bean.charactermaker.collection;

import java.util.List;

public class CMToolListItem {
    public int type;
    public String thumbnail;
    public List<Integer> types;

}
