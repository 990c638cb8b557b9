package prilaren.com.nft.bean.charactermaker;

/**
 * A widget's place on the character canvas, normalised to 0-1: left, top, width, height and
 * rotation in degrees.
 */
public class CMAreaF implements Cloneable {

    public float x;
    public float y;
    public float w;
    public float h;
    public float r;

    public CMAreaF() {
    }

    public CMAreaF(float x, float y, float w, float h, float r) {
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
        this.r = r;
    }

    @Override
    public CMAreaF clone() {
        try {
            return (CMAreaF) super.clone();
        } catch (CloneNotSupportedException e) {
            return new CMAreaF(x, y, w, h, r);
        }
    }
}
