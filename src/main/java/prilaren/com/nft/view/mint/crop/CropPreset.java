/*
 * A named width-by-height crop preset whose ratio uses float division.
 */
package prilaren.com.nft.view.mint.crop;

public class CropPreset {
    public String name;
    public boolean fixed;
    public int width;
    public int height;

    public float getRatio(){
        return 1f * width / height;
    }
}
