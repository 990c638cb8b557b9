/*
 * Serializable record of an image path with a position and version number.
 */
package prilaren.com.nft.bean;

import java.io.Serializable;

public class NewFeature implements Serializable {
    public String imagePath;
    public int position;
    public int version;
}
