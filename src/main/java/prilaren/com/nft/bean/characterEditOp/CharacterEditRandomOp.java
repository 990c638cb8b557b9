/*
 * Records a random edit as two whole-project snapshots instead of single widgets, so the widget
 * getters inherited from CharacterEditBaseOp return null for it.
 */
package prilaren.com.nft.bean.characterEditOp;

import prilaren.com.nft.bean.charactermaker.CMProjectDetail;

/**
 * @Description 随机操作造成的文件变化
 */
public class CharacterEditRandomOp extends CharacterEditBaseOp {
    private final CMProjectDetail cmProjectDetailOpBegin;
    private final CMProjectDetail cmProjectDetailOpEnd;

    public CharacterEditRandomOp(CMProjectDetail cmProjectDetailOpBegin, CMProjectDetail cmProjectDetailOpEnd) {
        // Both base widget slots are null; callers must read the project snapshots through the
        // getters below.
        super(null, null);

        this.cmProjectDetailOpBegin = cmProjectDetailOpBegin;
        this.cmProjectDetailOpEnd = cmProjectDetailOpEnd;
    }

    public CMProjectDetail getCmProjectDetailOpBegin() {
        return cmProjectDetailOpBegin;
    }

    public CMProjectDetail getCmProjectDetailOpEnd() {
        return cmProjectDetailOpEnd;
    }
}
