/*
 * Records a layer edit: besides the before and after widgets it keeps the two ints formIndex and
 * toIndex from the constructor, readable through getters and not changed afterwards.
 */
package prilaren.com.nft.bean.characterEditOp;

import prilaren.com.nft.bean.charactermaker.CMWidgetBase;

public class CharacterEditLayerOp extends CharacterEditBaseOp {

    private int formIndex;
    private int toIndex;

    public CharacterEditLayerOp(CMWidgetBase cmWidgetBaseOpBegin, CMWidgetBase cmWidgetBaseOpEnd, int formIndex, int toIndex) {
        super(cmWidgetBaseOpBegin, cmWidgetBaseOpEnd);
        this.formIndex = formIndex;
        this.toIndex = toIndex;
    }

    public int getFormIndex() {
        return formIndex;
    }

    public int getToIndex() {
        return toIndex;
    }
}
