package prilaren.com.nft.video.gpuimage.multitexture;

import prilaren.com.nft.utils.AssetUtils2;

/** The "VHSStreak" effect; its shader is the asset shaders/VHSStreak. */
public class VhsStreakFilter extends SimpleShaderFilter {

    public VhsStreakFilter() {
        super(AssetUtils2.readAssetString("shaders/VHSStreak"));
    }
}
