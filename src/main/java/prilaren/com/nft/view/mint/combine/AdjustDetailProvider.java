/*
 * Wraps a fixed CMProjectDetail as a TextureRender.DetailProvider; MTCombineView.setAdjustProject
 * hands one to the renderer, and getDetail returns that same instance on every call.
 */
package prilaren.com.nft.view.mint.combine;

import prilaren.com.nft.bean.charactermaker.CMProjectDetail;
import prilaren.com.nft.render2.TextureRender;

public final class AdjustDetailProvider implements TextureRender.DetailProvider {
    private final CMProjectDetail project;

    public AdjustDetailProvider(CMProjectDetail project) {
        this.project = project;
    }

    @Override
    public final CMProjectDetail getDetail() {
        return this.project;
    }
}
