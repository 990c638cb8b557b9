/*
 * Lets render be written as a forward to renderWithExtra with a null TexturePool, so any filter
 * reached this way must accept a null pool.
 */
package com.weltetec.blend;

import app.graphics.compose.gl.resource.RenderSize;
import core.media.engine.gl.target.Texture;

public final class BlendFilterDispatch {
    public static void dispatchRender(
            BlendFilter blendFilter,
            RenderSize fboSize, int vw, int vh,
            Texture inputTexture1, Texture inputTexture2, float opacity
    ) {
        blendFilter.renderWithExtra(
                fboSize, vw, vh, inputTexture1, inputTexture2, opacity,
                null);
    }
}
