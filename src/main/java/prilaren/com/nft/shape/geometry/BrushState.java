package prilaren.com.nft.shape.geometry;

import prilaren.com.nft.shape.geometry.state.BlurShape;

/** A blur step with its shape; the subclasses set kind (0 oval, 1 rect, 2 line, 4 curve). */
public class BrushState extends BlurShape {

    public BrushState(int startMode, int startIntensity, int endIntensity, int startFade, int endFade,
                      int startSmooth, int endSmooth) {
        super(startMode, startIntensity, endIntensity, startFade, endFade, startSmooth, endSmooth);
    }
}
