/*
 * A built-in property group with a drawable resource and a list of sub-groups. When it has no
 * sub-groups, it stands in as its own single sub-type.
 */
package prilaren.com.nft.bean.charactermaker.custom;

import androidx.annotation.DrawableRes;

import java.util.ArrayList;
import java.util.List;

public class CMDefaultPropertyGroup extends CMPropertyBase {
    @DrawableRes
    public int drawableResId;

    public List<CMDefaultPropertyGroup> subTypeList;

    public CMDefaultPropertyGroup(int type, String symbolIdentifier, String jsonName,
                                  String groupIdentifier, @DrawableRes int drawableResId) {
        this.type = type;
        this.jsonName = jsonName;
        this.groupIdentifier = groupIdentifier;
        this.drawableResId = drawableResId;
        this.symbolIdentifier = symbolIdentifier;

        // Starts as an empty list so that addSubType can append without a null check.
        this.subTypeList = new ArrayList<>();
    }

    public void addSubType(CMDefaultPropertyGroup subTypeGroup) {
        this.subTypeList.add(subTypeGroup);
    }

    /**
     * Creates the list if it is null and, when it is empty, adds this group itself, so callers
     * always get at least one entry. The first call on an empty group changes the stored list.
     */
    public List<CMDefaultPropertyGroup> getSubTypeList() {
        if (subTypeList == null) {
            subTypeList = new ArrayList<>();
        }
        if (subTypeList.isEmpty()) {
            subTypeList.add(this);
        }
        return subTypeList;
    }
}
