/*
 * Holds an id and three string references: a gray picture, a color picture and the originally
 * imported image.
 */
package prilaren.com.nft.bean.pixelate;

public class ColorWork {
    public long id;
    public String picGray;
    public String picColor;

    public String importOriginImg;

    public ColorWork(long id,String picGray, String picColor, String importOriginImg) {
        this.id = id;
        this.picGray = picGray;
        this.picColor = picColor;
        this.importOriginImg = importOriginImg;
    }
}
