/*
 * Mutable set of placement values for a clip: an area, horizontal and vertical flip flags, and an
 * opacity that starts at 1. The copy constructor and copyValue both leave the two objects with
 * separate area state, the first by building a new area and the second by writing into the
 * existing one.
 */
package prilaren.com.nft.bean.posterTemplate.clip;

import app.util.GeometryUtil;

import java.util.Objects;

public final class VisibilityParams {
    private static final String TAG = "VisibilityParams";

    public com.prilaren.vavcomposition.utils.entity.Area area;
    public boolean hFlip;
    public boolean vFlip;
    public float opacity;

    public VisibilityParams() {
        area = new com.prilaren.vavcomposition.utils.entity.Area();
        hFlip = false;
        vFlip = false;
        opacity = 1f;
    }

    public VisibilityParams(VisibilityParams other) {
        this.area = new com.prilaren.vavcomposition.utils.entity.Area(other.area);
        this.hFlip = other.hFlip;
        this.vFlip = other.vFlip;
        this.opacity = other.opacity;
    }

    /**
     * Writes into the current area object rather than replacing it, so code holding this.area sees
     * the new values.
     */
    public void copyValue(VisibilityParams copy) {

        this.area.copyFrom(copy.area);
        this.hFlip = copy.hFlip;
        this.vFlip = copy.vFlip;
        this.opacity = copy.opacity;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (VisibilityParams.class != obj.getClass()) {
            return false;
        }
        VisibilityParams other = (VisibilityParams) obj;
        return hFlip == other.hFlip
                && vFlip == other.vFlip
                && GeometryUtil.FloatCompare.isEqual(other.opacity, opacity)
                && area.equals(other.area);
    }

    /**
     * Opacity is left out, so two objects whose opacities pass the tolerance check in equals still
     * hash alike.
     */
    @Override
    public int hashCode() {
        return Objects.hash(area, hFlip, vFlip);
    }

    @Override
    public String toString() {
        return "VisibilityParams{" +
                "area=" + area +
                ", hFlip=" + hFlip +
                ", vFlip=" + vFlip +
                ", opacity=" + opacity +
                '}';
    }
}
