/*
 * Holds the ClipBase state captured at the start and at the end of one undoable poster edit;
 * subclasses add no state, so only their class tells the edit kinds apart.
 */
package prilaren.com.nft.bean.posterTemplate.op;

import prilaren.com.nft.bean.posterTemplate.clip.ClipBase;

/**
 * 可撤回操作的基类
 */

public class PosterEditBaseOp {

    private ClipBase clipBaseOpBegin;
    private ClipBase clipBaseOpEnd;

    public PosterEditBaseOp(ClipBase clipBaseOpBegin, ClipBase clipBaseOpEnd) {
        this.clipBaseOpBegin = clipBaseOpBegin;
        this.clipBaseOpEnd = clipBaseOpEnd;
    }

    public ClipBase getClipBaseOpBegin() {
        return clipBaseOpBegin;
    }

    public ClipBase getClipBaseOpEnd() {
        return clipBaseOpEnd;
    }
}
