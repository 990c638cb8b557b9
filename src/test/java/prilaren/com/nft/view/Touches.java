/*
 * Turns flat x, y pairs into a finger MotionEvent and passes it straight to the view's
 * onTouchEvent, skipping dispatch through parents.
 */
package prilaren.com.nft.view;

import android.view.MotionEvent;
import android.view.View;

/** Feeds MotionEvents built with MotionEvent.obtain to a view's onTouchEvent. */
final class Touches {
    private Touches() {
    }

    static void send(View view, int action, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            // Ids follow pair order, so the second pair is always pointer 1, the index that
            // pointer() puts into the action.
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        MotionEvent e = MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        view.onTouchEvent(e);
        // The event is recycled right after the call, so the view must not keep it.
        e.recycle();
    }

    /** Second finger (index 1) going down or up. */
    static int pointer(int action) {
        return action | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
    }
}
