/*
 * Applies the pssoftlightblend shader asset to two textures, with mixture alpha times an
 * adjustable scale.
 */
package prilaren.com.nft.video.gpuimage.effects.blend;

import prilaren.com.nft.utils.AssetUtils2;
import prilaren.com.nft.video.gpuimage.effects.ScaledMixtureFilter;

public class SoftLightBlendFilter extends ScaledMixtureFilter {

    public SoftLightBlendFilter(float alpha) {
        super(AssetUtils2.load("shader/pssoftlightblend.glsl"), alpha);
    }
}
