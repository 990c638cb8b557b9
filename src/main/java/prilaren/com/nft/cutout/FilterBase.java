/*
 * Base for the cutout filters: it holds the output width and height that subclasses read in render
 * and gives a no-op release, while render throws unless it is overridden.
 */
package prilaren.com.nft.cutout;

public class FilterBase {

    public int width;
    public int height;

    public void setSize(int width, int height){
        this.width = width;
        this.height = height;
    }

    // Implemented by subclasses.
    public void render(int templateTex, int resTex, float alpha){
        throw null;
    }

    public void release() {

    }
}
