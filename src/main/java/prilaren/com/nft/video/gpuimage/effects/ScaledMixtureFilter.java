/*
 * Sets mixturePercent to scale times a fixed baseMixture; scale starts at 1, so base 0.8 with
 * setScale(0.5f) gives 0.4.
 */
package prilaren.com.nft.video.gpuimage.effects;

public class ScaledMixtureFilter extends MixtureFilter {

    public ScaledMixtureFilter(String fragmentShader, float baseMixture) {
        super(fragmentShader, 1f * baseMixture);
        this.baseMixture = baseMixture;
    }

    private float scale = 1f;
    private float baseMixture;

    public void setScale(float scale) {
        this.scale = scale;
        super.setMixturePercent(scale * baseMixture);
    }
}
