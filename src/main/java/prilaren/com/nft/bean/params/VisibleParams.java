/*
 * Describes how an item is placed and shown: an Area, two floats rx and ry, horizontal and
 * vertical flip flags and an opacity. The copy constructor and copyValue build a new Area from the
 * source's, so copies do not share the source's Area object. Equality and hashing cover every
 * field.
 */
package prilaren.com.nft.bean.params;

import com.prilaren.vavcomposition.utils.entity.Area;

import java.util.Objects;

public class VisibleParams {
    private static final String TAG = "VisibleParam";

    public Area area;
    public float rx;
    public float ry;
    public boolean hFlip; // 左右翻转
    public boolean vFlip; // 上下翻转
    public float opacity;

    public VisibleParams() {
        area = new Area();
        rx = 0f;
        ry = 0f;
        hFlip = false;
        vFlip = false;
        opacity = 100;
    }

    /**
     * With a null source only area is created; opacity then stays 0, not the 100 the no-argument
     * constructor sets.
     */
    public VisibleParams(VisibleParams other) {
        if (other != null) {
            this.area = new Area(other.area);
            rx = other.rx;
            ry = other.ry;
            hFlip = other.hFlip;
            vFlip = other.vFlip;
            opacity = other.opacity;
        } else {
            area = new Area();
        }
    }

    /**
     * Replaces this object's Area with a fresh copy rather than mutating the existing one, so
     * references previously taken to the old Area no longer follow this object; a null argument is
     * ignored.
     */
    public void copyValue(VisibleParams other) {
        if (other != null) {
            this.area = new Area(other.area);
            rx = other.rx;
            ry = other.ry;
            hFlip = other.hFlip;
            vFlip = other.vFlip;
            opacity = other.opacity;
        }
    }

    /**
     * The floats go through Float.compare, so NaN equals NaN and 0.0 differs from -0.0, matching
     * what Objects.hash produces in hashCode.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        VisibleParams that = (VisibleParams) o;
        return Float.compare(that.rx, rx) == 0 &&
                Float.compare(that.ry, ry) == 0 &&
                hFlip == that.hFlip &&
                vFlip == that.vFlip &&
                Float.compare(that.opacity, opacity) == 0 &&
                area.equals(that.area);
    }

    @Override
    public int hashCode() {
        return Objects.hash(area, rx, ry, hFlip, vFlip, opacity);
    }
}
