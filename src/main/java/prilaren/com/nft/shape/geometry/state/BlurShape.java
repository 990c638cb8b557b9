package prilaren.com.nft.shape.geometry.state;

import prilaren.com.nft.shape.geometry.ShapeBase;

/**
 * One blur step: the mode it was made in and the intensity, fade and smoothness before (start)
 * and after (end) it.
 */
public class BlurShape extends ShapeBase {
    public int startMode;
    public int startIntensity, endIntensity;
    public int startFade, endFade;
    public int startSmooth, endSmooth;

    public BlurShape(int startMode, int startIntensity, int endIntensity, int startFade, int endFade,
                     int startSmooth, int endSmooth) {
        this.startMode = startMode;
        this.startIntensity = startIntensity;
        this.endIntensity = endIntensity;
        this.startFade = startFade;
        this.endFade = endFade;
        this.startSmooth = startSmooth;
        this.endSmooth = endSmooth;
    }
}
