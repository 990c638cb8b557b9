/*
 * Contract for blending two textures at a given opacity into a target of fboSize through a vw by
 * vh viewport; renderWithExtra also accepts a TexturePool.
 */
package com.weltetec.blend;

import app.graphics.compose.gl.resource.RenderSize;
import core.media.engine.gl.target.Texture;
import app.gl.pool.TexturePool;

public interface BlendFilter {
    void render(RenderSize fboSize, int vw, int vh, Texture inputTexture1, Texture inputTexture2, float opacity);

    void renderWithExtra(
            RenderSize fboSize, int vw, int vh, Texture inputTexture1, Texture inputTexture2, float opacity,
            TexturePool texturePool);

    void destroy();
}
