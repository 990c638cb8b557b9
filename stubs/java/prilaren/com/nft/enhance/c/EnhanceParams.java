/** Stand-in for the picture enhancement engine's parameters (see EnhanceEngine): the output size. */
package prilaren.com.nft.enhance.c;

public class EnhanceParams {
    int outputWidth, outputHeight;

    public void setOutputSize(int width, int height) {
        outputWidth = width;
        outputHeight = height;
    }

    public void destroy() {
        outputWidth = outputHeight = 0;
    }
}
