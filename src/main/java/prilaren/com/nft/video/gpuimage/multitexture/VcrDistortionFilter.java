package prilaren.com.nft.video.gpuimage.multitexture;

import prilaren.com.nft.utils.AssetUtils2;

/** The "Vcrdistortion" effect; its shader is the asset shaders/Vcrdistortion. */
public class VcrDistortionFilter extends SimpleShaderFilter {

    public VcrDistortionFilter() {
        super(AssetUtils2.readAssetString("shaders/Vcrdistortion"));
    }
}
