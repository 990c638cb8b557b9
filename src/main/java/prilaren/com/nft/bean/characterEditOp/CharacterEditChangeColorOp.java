/*
 * Marks a color-change edit by its type; it keeps the before and after widgets just as
 * CharacterEditBaseOp does.
 */
package prilaren.com.nft.bean.characterEditOp;

import prilaren.com.nft.bean.charactermaker.CMWidgetBase;

public class CharacterEditChangeColorOp extends CharacterEditBaseOp {

    public CharacterEditChangeColorOp(CMWidgetBase cmWidgetBaseOpBegin, CMWidgetBase cmWidgetBaseOpEnd) {
        super(cmWidgetBaseOpBegin, cmWidgetBaseOpEnd);
    }
}
