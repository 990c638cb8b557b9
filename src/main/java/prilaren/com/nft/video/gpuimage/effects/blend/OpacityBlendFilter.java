/*
 * Uses the psopacityblend shader asset on two textures, with mixture equal to alpha times an
 * adjustable scale.
 */
package prilaren.com.nft.video.gpuimage.effects.blend;

import prilaren.com.nft.utils.AssetUtils2;
import prilaren.com.nft.video.gpuimage.effects.ScaledMixtureFilter;

/**
 * 不透明度
 */
public class OpacityBlendFilter extends ScaledMixtureFilter {

    public OpacityBlendFilter(float alpha) {
        super(AssetUtils2.load("shader/psopacityblend.glsl"), alpha);
    }
}
