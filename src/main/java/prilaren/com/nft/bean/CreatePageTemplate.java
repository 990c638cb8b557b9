/*
 * Plain data holder for a named template set with its ids, pro list and type code.
 */
package prilaren.com.nft.bean;

import java.util.List;

public class CreatePageTemplate {
    public String templateName;
    public List<String> templateIds;
    public List<String> proList;
    public int type;
}
