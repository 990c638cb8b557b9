/*
 * A numbered, named set of TemplatePreference entries held in groups.
 */
package prilaren.com.nft.bean.template;

import java.io.Serializable;
import java.util.List;

public class PreferenceGroup implements Serializable {
    public int groupId;
    public String groupName;

    public List<TemplatePreference> groups;
}
