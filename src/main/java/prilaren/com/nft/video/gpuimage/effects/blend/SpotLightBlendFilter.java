/*
 * Runs the pspinlightblend shader asset over two textures, mixed by alpha times a scale set
 * through setScale.
 */
package prilaren.com.nft.video.gpuimage.effects.blend;

import prilaren.com.nft.utils.AssetUtils2;
import prilaren.com.nft.video.gpuimage.effects.ScaledMixtureFilter;

public class SpotLightBlendFilter extends ScaledMixtureFilter {

    public SpotLightBlendFilter(float alpha) {
        super(AssetUtils2.load("shader/pspinlightblend.glsl"), alpha);
    }
}
