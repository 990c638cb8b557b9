/*
 * Holds one red, green, blue triple in a three-element array, and getRgb returns that same array.
 */
package prilaren.com.nft.activity.pixelate;

public class RgbSample {
    public double[] getRgb() {
        return rgb;
    }

    private final double[] rgb;

    public RgbSample(){
        rgb = new double[3];
    }

    public RgbSample(double r, double g, double b){
        rgb = new double[]{ r, g, b };
    }
}
