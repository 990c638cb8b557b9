/*
 * Records an add edit as a pair of widget states, before and after, with nothing beyond
 * CharacterEditBaseOp.
 */
package prilaren.com.nft.bean.characterEditOp;

import prilaren.com.nft.bean.charactermaker.CMWidgetBase;

public class CharacterEditAddOp extends CharacterEditBaseOp {

    public CharacterEditAddOp(CMWidgetBase cmWidgetBaseOpBegin, CMWidgetBase cmWidgetBaseOpEnd) {
        super(cmWidgetBaseOpBegin, cmWidgetBaseOpEnd);
    }
}
