package prilaren.com.nft.video.gpuimage.multitexture;

/** The DuoTone shader from the assets' shaders folder. */
public class DuoToneFilter extends SimpleShaderFilter {

    public DuoToneFilter(String fragmentShader) {
        super(fragmentShader);
    }
}
