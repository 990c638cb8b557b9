/*
 * Marks a begin and end clip pair as coming from replacing the selected image; all state and
 * getters live in PosterEditBaseOp.
 */
package prilaren.com.nft.bean.posterTemplate.op;

import prilaren.com.nft.bean.posterTemplate.clip.ClipBase;

/**
 * 更换了所选的图片
 */

public class PosterEditChangeImageOp extends PosterEditBaseOp {
    public PosterEditChangeImageOp(ClipBase clipBaseOpBegin, ClipBase clipBaseOpEnd) {
        super(clipBaseOpBegin, clipBaseOpEnd);
    }
}
