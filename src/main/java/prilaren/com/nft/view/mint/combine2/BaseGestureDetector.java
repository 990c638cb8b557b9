/*
 * Turns a raw MotionEvent stream into down, up, pan and two-finger scale callbacks that a subclass
 * implements. The positions of the first two pointers are kept in curPoint and curPoint2. After
 * each event, curPoint is copied into prevPoint, and curPoint2 into prevPoint2 while more than one
 * pointer is down, so every move is measured against the previous event. With one pointer, or when
 * canScale returns false, a move reports a pan delta. With two pointers and canScale true, it
 * reports center translation, a damped scale factor and a rotation. onTouch always returns true,
 * so it keeps receiving the whole gesture.
 */
package prilaren.com.nft.view.mint.combine2;

import android.view.MotionEvent;
import android.view.View;

import app.util.GeometryUtil;

public abstract class BaseGestureDetector {

    /**
     * Ids of the two tracked pointers; pointerId1 is handed to the second pointer when the first
     * one lifts.
     */
    protected int pointerId1;
    protected int pointerId2;
    protected long downTime;
    protected final float[] downPoint = new float[2];
    protected final float[] prevPoint = new float[2];
    protected final float[] prevPoint2 = new float[2];
    protected final float[] curPoint = new float[2];
    protected final float[] curPoint2 = new float[2];

    private boolean tapEnabled = true;
    protected float zoomSensitivity = 2f / 3f;

    public boolean onTouch(View v, MotionEvent event) {
        int pointerCount = event.getPointerCount();
        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_POINTER_DOWN: {
                // Only the second finger going down starts a two-pointer gesture; a third finger
                // changes nothing here.
                if (pointerCount == 2) {
                    pointerId1 = event.getPointerId(0);
                    pointerId2 = event.getPointerId(1);

                    curPoint[0] = event.getX(0);
                    curPoint[1] = event.getY(0);
                    curPoint2[0] = event.getX(1);
                    curPoint2[1] = event.getY(1);

                    onPointerDown();
                }
            }
            break;
            case MotionEvent.ACTION_POINTER_UP: {
                if (pointerCount > 1 && canScale()) {
                    // Both branches give onPointerUp the staying pointer first and the lifting one
                    // second. When pointer one lifts, curPoint2 is copied into curPoint and its id
                    // takes over, so a following pan continues from the finger still down.
                    if (event.getPointerId(event.getActionIndex()) == pointerId1) {
                        float x1 = curPoint2[0];
                        float y1 = curPoint2[1];
                        float x2 = curPoint[0];
                        float y2 = curPoint[1];

                        System.arraycopy(curPoint2, 0, curPoint, 0, 2);
                        pointerId1 = pointerId2;
                        onPointerUp(x1, y1, x2, y2);
                    } else {
                        float x1 = curPoint[0];
                        float y1 = curPoint[1];
                        float x2 = curPoint2[0];
                        float y2 = curPoint2[1];

                        onPointerUp(x1, y1, x2, y2);
                    }
                } else if (pointerCount > 1 && event.getActionIndex() == 0) {
                    // The pointer at index one becomes index zero, so a pan continues from it.
                    pointerId1 = event.getPointerId(1);
                    curPoint[0] = event.getX(1);
                    curPoint[1] = event.getY(1);
                }
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                curPoint[0] = event.getX(0);
                curPoint[1] = event.getY(0);
                if (pointerCount > 1 && canScale()) {
                    curPoint2[0] = event.getX(1);
                    curPoint2[1] = event.getY(1);

                    // Translation is the movement of the midpoint between the two fingers.
                    float preCenterX = (prevPoint[0] + prevPoint2[0]) / 2f;
                    float preCenterY = (prevPoint[1] + prevPoint2[1]) / 2f;
                    float curCenterX = (curPoint[0] + curPoint2[0]) / 2f;
                    float curCenterY = (curPoint[1] + curPoint2[1]) / 2f;

                    float translateX = curCenterX - preCenterX;
                    float translateY = curCenterY - preCenterY;

                    float preD = GeometryUtil.distance(prevPoint[0], prevPoint[1], prevPoint2[0], prevPoint2[1]);
                    float curD = GeometryUtil.distance(curPoint[0], curPoint[1], curPoint2[0], curPoint2[1]);
                    // Example: fingers 100px apart moving to 130px give a raw ratio of 1.3, which
                    // is damped to 1 + 0.3 * 2/3 = 1.2.
                    float scale = 1f + (curD / preD - 1f) * zoomSensitivity;

                    float preR = GeometryUtil.angle(prevPoint[0], prevPoint[1], prevPoint2[0], prevPoint2[1]);
                    float curR = GeometryUtil.angle(curPoint[0], curPoint[1], curPoint2[0], curPoint2[1]);
                    // Without this, crossing the ±180 boundary would jump by nearly 360; a
                    // previous 170 and a current -175 becomes 185, a 15 degree rotation.
                    if (preR > 90f && curR < -90f) {
                        curR += 360f;
                    } else if (preR < -90f && curR > 90f) {
                        curR -= 360f;
                    }
                    float rotate = curR - preR;

                    // A move with no measurable change produces no callback.
                    if (translateX != 0 || translateY != 0 || Math.abs(scale - 1) > 1e-6f || Math.abs(rotate) > 1e-6f) {
                        onScale(translateX, translateY, scale, rotate);
                    }
                } else {
                    float dx = curPoint[0] - prevPoint[0];
                    float dy = curPoint[1] - prevPoint[1];
                    if (dx != 0 || dy != 0) {
                        onPan(prevPoint[0], prevPoint[1], dx, dy);
                    }
                }
            }
            break;
            case MotionEvent.ACTION_DOWN: {
                pointerId1 = event.getPointerId(0);
                downTime = System.currentTimeMillis();
                curPoint[0] = event.getX(0);
                // Setting prev, cur and down to the same point makes the first move's delta start
                // from the touch-down position.
                prevPoint[0] = curPoint[0];
                downPoint[0] = curPoint[0];
                curPoint[1] = event.getY(0);
                prevPoint[1] = curPoint[1];
                downPoint[1] = curPoint[1];

                onDown(curPoint[0], curPoint[1]);
            }
            break;
            case MotionEvent.ACTION_UP: {
                long timeDelta = System.currentTimeMillis() - downTime;
                // A tap requires tapEnabled and a last position within 5px of the down point on
                // each axis; down at (100,100) and up at (104,97) counts, while (106,100) does
                // not.
                boolean tapped = tapEnabled && timeDelta <= Integer.MAX_VALUE && Math.abs(curPoint[0] - downPoint[0]) <= 5 && Math.abs(curPoint[1] - downPoint[1]) <= 5;
                onUp(curPoint[0], curPoint[1], tapped);
            }
            break;
            case MotionEvent.ACTION_CANCEL: {
                onTouchCancel(event.getX(), event.getY());
            }
            break;
        }

        // This copy makes each move's deltas relative to the previous event; an override that
        // returns without calling onTouch must copy the points itself.
        if (pointerCount > 1) {
            System.arraycopy(curPoint2, 0, prevPoint2, 0, 2);
        }
        System.arraycopy(curPoint, 0, prevPoint, 0, 2);
        return true;
    }

    /**
     * Receives the cancel event's first-pointer position; the default does nothing.
     */
    protected void onTouchCancel(float x, float y) {
    }

    protected abstract boolean canScale();

    protected abstract void onDown(float x, float y);

    protected abstract void onUp(float x, float y, boolean tapped);

    protected abstract void onPointerDown();

    protected abstract void onPointerUp(float x1, float y1, float x2, float y2);

    protected abstract void onPan(float x, float y, float dx, float dy);

    protected abstract void onScale(float translateX, float translateY, float scale, float rotate);
}
