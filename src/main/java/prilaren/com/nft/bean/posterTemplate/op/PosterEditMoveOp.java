/*
 * Marks a begin and end clip pair as coming from moving the selected image; all state and getters
 * live in PosterEditBaseOp.
 */
package prilaren.com.nft.bean.posterTemplate.op;

import prilaren.com.nft.bean.posterTemplate.clip.ClipBase;

/**
 * 对所选的图片进行过移动
 */

public class PosterEditMoveOp extends PosterEditBaseOp {
    public PosterEditMoveOp(ClipBase clipBaseOpBegin, ClipBase clipBaseOpEnd) {
        super(clipBaseOpBegin, clipBaseOpEnd);
    }
}
