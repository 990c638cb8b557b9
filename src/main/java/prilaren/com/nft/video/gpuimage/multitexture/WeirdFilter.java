package prilaren.com.nft.video.gpuimage.multitexture;

import prilaren.com.nft.utils.AssetUtils2;

/** The "Weird" effect; its shader is the asset shaders/Weird. */
public class WeirdFilter extends SimpleShaderFilter {

    public WeirdFilter() {
        super(AssetUtils2.readAssetString("shaders/Weird"));
    }
}
