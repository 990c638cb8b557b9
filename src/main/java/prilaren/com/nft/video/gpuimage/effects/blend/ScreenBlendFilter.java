/*
 * Blends two textures through the psscreenblend shader asset, mixing by alpha times a scale that
 * starts at 1.
 */
package prilaren.com.nft.video.gpuimage.effects.blend;

import prilaren.com.nft.utils.AssetUtils2;
import prilaren.com.nft.video.gpuimage.effects.ScaledMixtureFilter;

public class ScreenBlendFilter extends ScaledMixtureFilter {

    public ScreenBlendFilter(float alpha) {
        super(AssetUtils2.load("shader/psscreenblend.glsl"), alpha);
    }
}
