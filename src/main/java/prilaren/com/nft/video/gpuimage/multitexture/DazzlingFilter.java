package prilaren.com.nft.video.gpuimage.multitexture;

import prilaren.com.nft.utils.AssetUtils2;

/** The "Dazzling" effect; its shader is the asset shaders/Dazzling. */
public class DazzlingFilter extends SimpleShaderFilter {

    public DazzlingFilter() {
        super(AssetUtils2.readAssetString("shaders/Dazzling"));
    }
}
