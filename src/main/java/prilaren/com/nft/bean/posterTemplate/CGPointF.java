/*
 * Wraps an Android PointF that each constructor creates itself, so a source point is copied rather
 * than shared. Strings shaped like {x,y} are parsed by init, and scale multiplies both coordinates
 * in place.
 */
package prilaren.com.nft.bean.posterTemplate;

import android.graphics.PointF;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CGPointF {
    private PointF pointF;

    /**
     * Removes every brace and splits on commas, so {1.5,2} gives x 1.5 and y 2. A null string
     * keeps the current point, and any parse failure is logged; if x parses but y fails, x is
     * updated and y keeps its old value.
     */
    public void init(@Nullable String pointStr) {
        if (this.pointF == null) {
            this.pointF = new PointF();
        }
        if (pointStr == null) return;
        try {
            String[] split = pointStr.replace("{","").replace("}", "").split(",");
            this.pointF.x = Float.parseFloat(split[0]);
            this.pointF.y = Float.parseFloat(split[1]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void scale(float scaleX, float scaleY) {
        this.pointF.x *= scaleX;
        this.pointF.y *= scaleY;
    }

    @NonNull
    @Override
    public String toString() {
        return "CGPointF{" +
                "pointF=" + pointF +
                '}';
    }

    public float x() {
        return this.pointF.x;
    }

    public float y() {
        return this.pointF.y;
    }

    /**
     * Copies the coordinates so later changes to the argument do not affect this point; null gives
     * (0,0).
     */
    public CGPointF(@Nullable PointF pointF) {
        this.pointF = new PointF();
        if (pointF == null) {
            if (this.pointF == null) {
                this.pointF = new PointF();
            }
        } else {
            this.pointF = new PointF(pointF.x, pointF.y);
        }
    }

    public CGPointF(@Nullable CGPointF cgPointF) {
        this.pointF = new PointF();
        if (cgPointF == null) {
            if (this.pointF == null) {
                this.pointF = new PointF();
            }
        } else {
            this.pointF = new PointF(cgPointF.pointF.x, cgPointF.pointF.y);
        }
    }

    public CGPointF(@Nullable String pointStr) {
        this.pointF = new PointF();
        init(pointStr);
    }
}
