package prilaren.com.nft.bean.dispersion;

/** A dispersion particle shape: its drawable and how much it scales the point size. */
public class ShapeBean {
    public int resId;
    public float pointSizeFactor;

    public ShapeBean(int resId, float pointSizeFactor) {
        this.resId = resId;
        this.pointSizeFactor = pointSizeFactor;
    }
}
