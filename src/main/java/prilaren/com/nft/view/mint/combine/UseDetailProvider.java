/*
 * Wraps a fixed CMProjectDetail as a TextureRender.DetailProvider; SurfaceTextureHandler passes
 * one holding useProject, or else project, when it first builds the renderer.
 */
package prilaren.com.nft.view.mint.combine;

import prilaren.com.nft.bean.charactermaker.CMProjectDetail;
import prilaren.com.nft.render2.TextureRender;

public final class UseDetailProvider implements TextureRender.DetailProvider {
    private final CMProjectDetail project;

    public UseDetailProvider(CMProjectDetail project) {
        this.project = project;
    }

    @Override
    public final CMProjectDetail getDetail() {
        return this.project;
    }
}
