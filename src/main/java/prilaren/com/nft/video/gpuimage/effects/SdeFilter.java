/*
 * A second-texture filter with no extra uniforms, running the sde fragment shader asset.
 */
package prilaren.com.nft.video.gpuimage.effects;

import prilaren.com.nft.utils.AssetUtils2;
import prilaren.com.nft.video.gpuimage.multitexture.SecondTextureFilter;

public class SdeFilter extends SecondTextureFilter {

    public SdeFilter() {
        super(AssetUtils2.load("shader/sde.glsl"));
    }
}
