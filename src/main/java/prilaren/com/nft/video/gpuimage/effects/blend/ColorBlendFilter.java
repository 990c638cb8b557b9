/*
 * Runs the pscolorblend shader asset over two textures, mixed by alpha times a scale that setScale
 * changes.
 */
package prilaren.com.nft.video.gpuimage.effects.blend;

import prilaren.com.nft.utils.AssetUtils2;
import prilaren.com.nft.video.gpuimage.effects.ScaledMixtureFilter;

public class ColorBlendFilter extends ScaledMixtureFilter {

    public ColorBlendFilter(float alpha) {
        super(AssetUtils2.load("shader/pscolorblend.glsl"), alpha);
    }
}
