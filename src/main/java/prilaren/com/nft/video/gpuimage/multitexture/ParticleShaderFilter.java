package prilaren.com.nft.video.gpuimage.multitexture;

/** Particle effect shaders from the assets' shaders folder. */
public class ParticleShaderFilter extends SimpleShaderFilter {

    public ParticleShaderFilter(String fragmentShader) {
        super(fragmentShader);
    }
}
