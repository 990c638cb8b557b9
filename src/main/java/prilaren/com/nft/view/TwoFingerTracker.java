/*
 * Measures how two pointers move between events, for the pinch handling in the touch views. begin
 * records the positions, distance and angle of pointers 0 and 1 and resets the step values. Each
 * update reads them again and stores the change since the previous call in ratio, rotation, dx and
 * dy, which callers read right after. begin has to come first in a gesture, or the first step is
 * measured from what the last gesture left.
 */
package prilaren.com.nft.view;

import android.graphics.PointF;
import android.view.MotionEvent;

/** Follows the first two pointers of a gesture: step ratio of their distance, rotation and midpoint shift. */
final class TwoFingerTracker {
    final PointF firstPointer = new PointF();
    final PointF secondPointer = new PointF();
    final PointF mid = new PointF();
    float ratio = 1f;
    float rotation;
    float dx;
    float dy;
    private float lastDist;
    private float lastAngle;

    void begin(MotionEvent e) {
        read(e);
        lastDist = dist();
        lastAngle = angle();
        ratio = 1f;
        rotation = dx = dy = 0;
    }

    /** Reads the step since the last call; false when fewer than two pointers are down. */
    boolean update(MotionEvent e) {
        if (e.getPointerCount() < 2) return false;
        // The midpoint is saved before read overwrites it, so dx and dy are the shift since the
        // last call.
        float mx = mid.x;
        float my = mid.y;
        read(e);
        float d = dist();
        float a = angle();
        // A start distance of zero (both pointers on the same spot) gives ratio 1 instead of a
        // division by zero.
        ratio = lastDist > 0 ? d / lastDist : 1f;
        rotation = a - lastAngle;
        // Wraps the step into the range -180 to 180: going across the atan2 seam from 170 to -170
        // degrees gives -340, which becomes 20.
        if (rotation > 180) rotation -= 360;
        if (rotation < -180) rotation += 360;
        dx = mid.x - mx;
        dy = mid.y - my;
        lastDist = d;
        lastAngle = a;
        return true;
    }

    private void read(MotionEvent e) {
        firstPointer.set(e.getX(0), e.getY(0));
        secondPointer.set(e.getX(1), e.getY(1));
        mid.set((firstPointer.x + secondPointer.x) / 2f, (firstPointer.y + secondPointer.y) / 2f);
    }

    private float dist() {
        return (float) Math.hypot(secondPointer.x - firstPointer.x, secondPointer.y - firstPointer.y);
    }

    private float angle() {
        return (float) Math.toDegrees(Math.atan2(secondPointer.y - firstPointer.y, secondPointer.x - firstPointer.x));
    }
}
