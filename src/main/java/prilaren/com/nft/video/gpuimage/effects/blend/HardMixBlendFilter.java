/*
 * Blends two textures with the pshardmixblend shader asset; mixture is alpha times a scale
 * starting at 1.
 */
package prilaren.com.nft.video.gpuimage.effects.blend;

import prilaren.com.nft.utils.AssetUtils2;
import prilaren.com.nft.video.gpuimage.effects.ScaledMixtureFilter;

public class HardMixBlendFilter extends ScaledMixtureFilter {

    public HardMixBlendFilter(float alpha) {
        super(AssetUtils2.load("shader/pshardmixblend.glsl"), alpha);
    }
}
