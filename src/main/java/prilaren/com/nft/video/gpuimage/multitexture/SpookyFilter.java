package prilaren.com.nft.video.gpuimage.multitexture;

import prilaren.com.nft.utils.AssetUtils2;

/** The "Spooky" effect; its shader is the asset shaders/Spooky. */
public class SpookyFilter extends SimpleShaderFilter {

    public SpookyFilter() {
        super(AssetUtils2.readAssetString("shaders/Spooky"));
    }
}
