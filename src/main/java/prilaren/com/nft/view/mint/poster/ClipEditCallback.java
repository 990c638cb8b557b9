/*
 * Callbacks through which PosterClipView reports transforms, cleared selections, finished moves
 * and repeated taps on a selected picture-box group; each call passes the view itself.
 */
package prilaren.com.nft.view.mint.poster;

import prilaren.com.nft.bean.posterTemplate.clip.ClipBase;
import prilaren.com.nft.bean.posterTemplate.clip.VisibilityParams;

public interface ClipEditCallback {
    void onClipTransformed(PosterClipView view, ClipBase clip, VisibilityParams params);

    void onSelectionCleared(PosterClipView view);

    void onClipMoved(PosterClipView view, ClipBase clip, ClipBase backup);

    void onImageClick(PosterClipView view, ClipBase selectedClip);
}
