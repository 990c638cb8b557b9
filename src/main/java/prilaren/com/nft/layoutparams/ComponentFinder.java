/*
 * Returns the first stage whose runtime class equals cls exactly, so subclasses do not match; a
 * null list or no match returns null.
 */
package prilaren.com.nft.layoutparams;

import java.util.List;

import c.h.q.d.a.source.RenderStage;

public class ComponentFinder {
    public static <T extends RenderStage> T findByClass(List<RenderStage> renderStageList, Class<T> cls) {
        if (renderStageList != null) {
            for (RenderStage rs : renderStageList) {
                if (rs.getClass().equals(cls)) {
                    return cls.cast(rs);
                }
            }
        }
        return null;
    }

}
