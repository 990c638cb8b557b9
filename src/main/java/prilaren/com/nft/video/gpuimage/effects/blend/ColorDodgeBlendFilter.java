/*
 * Uses the pscolordodgeblend shader asset on two textures, with mixture equal to alpha times an
 * adjustable scale.
 */
package prilaren.com.nft.video.gpuimage.effects.blend;

import prilaren.com.nft.utils.AssetUtils2;
import prilaren.com.nft.video.gpuimage.effects.ScaledMixtureFilter;

public class ColorDodgeBlendFilter extends ScaledMixtureFilter {

    public ColorDodgeBlendFilter(float alpha) {
        super(AssetUtils2.load("shader/pscolordodgeblend.glsl"), alpha);
    }
}
