/*
 * Holds one edit step as two widget references, the state when the operation began and when it
 * ended; subclasses mark the kind of edit only by their type.
 */
package prilaren.com.nft.bean.characterEditOp;

import prilaren.com.nft.bean.charactermaker.CMWidgetBase;

/**
 * EDIT OP 基类
 */
public class CharacterEditBaseOp {
    //操作先关联的贴纸数据控制对象
    private CMWidgetBase cmWidgetBaseOpBegin;
    /**
     * State after the operation; either reference may be null, as CharacterEditRandomOp passes
     * null for both.
     */
    private CMWidgetBase cmWidgetBaseOpEnd;

    public CharacterEditBaseOp(CMWidgetBase cmWidgetBaseOpBegin, CMWidgetBase cmWidgetBaseOpEnd) {
        this.cmWidgetBaseOpBegin = cmWidgetBaseOpBegin;
        this.cmWidgetBaseOpEnd = cmWidgetBaseOpEnd;
    }

    public CMWidgetBase getCmWidgetBaseOpBegin() {
        return cmWidgetBaseOpBegin;
    }

    public CMWidgetBase getCmWidgetBaseOpEnd() {
        return cmWidgetBaseOpEnd;
    }
}
