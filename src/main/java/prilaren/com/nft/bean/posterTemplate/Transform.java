/*
 * Mutable record of seven floats, px, py, sx, sy, tx, ty and rotate, with no transform math of its
 * own. sx and sy default to 1 and the rest to 0. The copy constructor, set(Transform) and clone
 * all go through the seven-argument set. equals and hashCode cover every field, so an instance
 * used as a hash key must not be mutated afterwards.
 */
package prilaren.com.nft.bean.posterTemplate;

import androidx.annotation.NonNull;

import java.util.Objects;

public class Transform implements Cloneable {

    public float px;
    public float py;
    public float sx = 1;
    public float sy = 1;
    public float tx;
    public float ty;
    public float rotate;


    public Transform() {
    }

    /**
     * A null source keeps the defaults: sx and sy are 1 and all other fields are 0.
     */
    public Transform(Transform transform) {
        if (transform != null) {
            set(transform);
        }
    }

    public void set(float px, float py, float sx, float sy, float tx, float ty, float rotate) {
        this.px = px;
        this.py = py;
        this.sx = sx;
        this.sy = sy;
        this.tx = tx;
        this.ty = ty;
        this.rotate = rotate;
    }

    public void setRotate(float rotate) {
        this.rotate = rotate;
    }

    public void setTxy(float tx, float ty) {
        this.tx = tx;
        this.ty = ty;
    }

    public void setSxy(float sx, float sy) {
        this.sx = sx;
        this.sy = sy;
    }

    public void setPxy(float px, float py) {
        this.px = px;
        this.py = py;
    }

    /**
     * Copies every field, so transform must be non-null.
     */
    public void set(Transform transform) {
        set(transform.px, transform.py, transform.sx, transform.sy, transform.tx, transform.ty, transform.rotate);
    }

    /**
     * On failure a default instance is returned, so the result is never null.
     */
    @NonNull
    @Override
    public Transform clone() {
        try {
            Transform clone = (Transform) super.clone();
            clone.set(this);
            return clone;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return new Transform();
        }
    }

    /**
     * Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, unlike the ==
     * operator.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Transform transform = (Transform) o;
        return Float.compare(transform.px, px) == 0 &&
                Float.compare(transform.py, py) == 0 &&
                Float.compare(transform.sx, sx) == 0 &&
                Float.compare(transform.sy, sy) == 0 &&
                Float.compare(transform.tx, tx) == 0 &&
                Float.compare(transform.ty, ty) == 0 &&
                Float.compare(transform.rotate, rotate) == 0;
    }

    /**
     * Objects.hash boxes each value to Float, whose equals follows the same rules as
     * Float.compare, so equal transforms always hash equally.
     */
    @Override
    public int hashCode() {
        return Objects.hash(px, py, sx, sy, tx, ty, rotate);
    }

}
