/*
 * Marks a change edit by its type, carrying only the before and after widgets held by
 * CharacterEditBaseOp.
 */
package prilaren.com.nft.bean.characterEditOp;

import prilaren.com.nft.bean.charactermaker.CMWidgetBase;

public class CharacterEditChangeOp extends CharacterEditBaseOp {

    public CharacterEditChangeOp(CMWidgetBase cmWidgetBaseOpBegin, CMWidgetBase cmWidgetBaseOpEnd) {
        super(cmWidgetBaseOpBegin, cmWidgetBaseOpEnd);
    }
}
