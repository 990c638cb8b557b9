/*
 * Adapts the generic SnapZoomController gesture engine to one CombineSelectView and turns its
 * phases into Listener callbacks. The controller reads the view's current frame through the
 * getTarget* methods. It writes a new frame through layoutTarget, which forwards it to setFrame
 * and sends onSelected and onTransform to the listeners. Three flags, dragging, touching and
 * applied, are set during a gesture, then read and cleared together in onUp, which picks the
 * closing callback. attachTarget places the view, and a null tag makes pan and scale do nothing.
 */
package prilaren.com.nft.view.mint.combine2;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.context.common.util.collection.IterateUtil;

import java.util.LinkedList;

import prilaren.com.nft.bean.charactermaker.CMWidgetBase;

/**
 * Drives one CombineSelectView through SnapZoomController and reports each gesture phase to the
 * listeners. targetTag is the tag given to attachTarget and is passed back in every callback.
 */
public class CombineSelectHandler extends SnapZoomController<CombineSelectView> {
    /**
     * Callbacks in registration order; the first one also supplies the bounds read by getTargetX
     * and getTargetY.
     */
    private final LinkedList<Listener> listeners = new LinkedList();
    /**
     * Scratch buffers reused by all three hit tests, so no arrays or matrices are allocated per
     * touch; those calls must therefore not overlap.
     */
    private final float[] points = new float[2];
    private final Matrix rotationMatrix = new Matrix();
    /**
     * Set by layoutTarget whenever a layout happens while the finger is on the target; reported as
     * the change argument of onGestureEnd and cleared in onUp.
     */
    private boolean applied;
    /**
     * True once the current gesture has produced its first changing layout, so onSelected fires
     * only once per gesture; cleared in onDown and onUp.
     */
    private boolean dragging;
    /**
     * Set by the first long-press call of a gesture; it makes later long-press calls report moves
     * and makes onUp send onDragEnd instead of onGestureEnd.
     */
    private boolean touching;
    /**
     * Tag from attachTarget, echoed in callbacks; when null, onPan and onScale are ignored, and
     * snapOffset only delegates when it is a CMWidgetBase.
     */
    private Object targetTag;

    private void notifyStart(Listener listener) {
        listener.onSelected(targetTag);
    }

    private void notifyTransform(float x, float y, float w, float h, float r, Listener listener) {
        listener.onTransform(targetTag, x, y, w, h, r);
    }

    private void notifyTouchUp(float x, float y, Listener listener) {
        listener.onTouchUp(x, y, isLongPressFired());
    }

    private void notifyDragEnd(Listener listener) {
        listener.onDragEnd(targetTag);
    }

    private void notifyGestureEnd(Listener listener) {
        listener.onGestureEnd(targetTag, applied, getHitIndex(), getAltHitIndex());
    }

    private void notifyTouchDown(float x, float y, Listener listener) {
        listener.onTouchDown(targetTag, x, y);
    }

    private void notifyMove(float x, float y, Listener listener) {
        listener.onMove(targetTag, x, y);
    }

    /**
     * Looks up a handle under the touch point, or returns -1 when there is no target or the view
     * disables handle hits, without doing any mapping.
     */
    @Override
    protected int findFallbackIndex(float x, float y) {
        CombineSelectView view = getTarget();
        if (view == null) {
            return -1;
        }
        if (!view.canHitHandle()) {
            return -1;
        }
        // Undo the view's rotation about its centre in parent coordinates, then subtract the view
        // origin to get unrotated local coordinates. Example: a view at (100,100), 200×100,
        // rotated 90 has centre (200,150); a touch at (200,250) maps back to (300,150), local
        // (200,50), the middle of the right edge.
        points[0] = x;
        points[1] = y;
        float r = view.getRotation();
        rotationMatrix.reset();
        rotationMatrix.setRotate(-r, view.getX() + view.getWidth() / 2f, view.getY() + view.getHeight() / 2f);
        rotationMatrix.mapPoints(points);
        return view.getHandleAt(points[0] - view.getX(), points[1] - view.getY());
    }

    /**
     * Same inverse-rotation mapping as findFallbackIndex, tested against the view's bottom-right
     * corner square; false when corner hits are disabled.
     */
    @Override
    protected boolean isHitTarget(float x, float y) {
        CombineSelectView view = getTarget();
        if (view == null) {
            return false;
        }
        if (!view.canHitCorner()) {
            return false;
        }
        points[0] = x;
        points[1] = y;
        float r = view.getRotation();
        rotationMatrix.reset();
        rotationMatrix.setRotate(-r, view.getX() + view.getWidth() / 2f, view.getY() + view.getHeight() / 2f);
        rotationMatrix.mapPoints(points);
        return view.isInCorner(points[0] - view.getX(), points[1] - view.getY());
    }

    /**
     * Same mapping again, resolved to the view's edge code from 1 to 4, or -1.
     */
    @Override
    protected int findChildIndex(float x, float y) {
        CombineSelectView view = getTarget();
        if (view == null) {
            return -1;
        }
        if (!view.canHitEdge()) {
            return -1;
        }
        points[0] = x;
        points[1] = y;
        float r = view.getRotation();
        rotationMatrix.reset();
        rotationMatrix.setRotate(-r, view.getX() + view.getWidth() / 2f, view.getY() + view.getHeight() / 2f);
        rotationMatrix.mapPoints(points);
        return view.getEdgeAt(points[0] - view.getX(), points[1] - view.getY());
    }

    /**
     * The first call of a gesture reports onTouchDown and marks touching; every later call, until
     * onUp clears the flag, reports onMove at the new point.
     */
    @Override
    protected void onLongPress(float x, float y) {
        if (!touching) {
            IterateUtil.forEach(listeners, listener -> notifyTouchDown(x, y, listener));
            touching = true;
        } else {
            IterateUtil.forEach(listeners, listener -> notifyMove(x, y, listener));
        }
    }

    /**
     * Null listeners are dropped; duplicates are kept and will be called twice.
     */
    public void addListener(Listener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    @Override
    protected boolean isAspectLocked() {
        return false;
    }

    /**
     * Applies a frame computed by the controller. When change is set, the first call of a gesture
     * sends onSelected before the frame is applied, and onTransform follows setFrame, so listeners
     * see the frame already on screen; attachTarget passes false to place the view silently.
     */
    @Override
    protected void layoutTarget(CombineSelectView target, float frameX, float frameY, float frameW, float frameH, float rotation, float deltaX, float deltaY, boolean change) {
        if (change) {
            if (!dragging) {
                dragging = true;
                IterateUtil.forEach(listeners, listener -> notifyStart(listener));
            }
        }
        target.setFrame(frameX, frameY, frameW, frameH, rotation);
        if (change) {
            IterateUtil.forEach(listeners, listener -> notifyTransform(frameX, frameY, frameW, frameH, rotation, listener));
        }
        // Independent of change: any layout while the target is being touched marks the gesture as
        // applied.
        if (isTouchingTarget()) {
            applied = true;
        }
    }

    /**
     * Attaches the view to the parent through the controller and stores the tag. Only a non-null
     * tag positions the view and seeds the aspect ratio; that ratio uses float division, so a zero
     * frameH gives infinity or NaN rather than throwing.
     */
    public void attachTarget(Object tag, @NonNull ViewGroup parent, CombineSelectView target, float frameX, float frameY, float frameW, float frameH, float rotation) {
        super.attach(parent, target);
        targetTag = tag;
        if (tag != null) {
            layoutTarget(getTarget(), frameX, frameY, frameW, frameH, rotation, 0, 0, false);
            setAspectRatio(frameW / frameH);
        }
    }

    /**
     * The frame getters return the inner frame without the view's padding, the same values
     * setFrame received.
     */
    @Override
    protected float getTargetHeight(CombineSelectView currentTarget) {
        return currentTarget.getFrameH();
    }

    /**
     * Returns the height of the first listener's bounds rather than a frame coordinate, and 0 when
     * no listener is registered; getTargetX does the same with the width.
     */
    @Override
    protected float getTargetY(CombineSelectView currentTarget) {
        if (listeners.size() != 0) {
            return listeners.get(0).getBounds().height();
        }
        return 0;
    }

    @Override
    protected float getTargetX(CombineSelectView currentTarget) {
        if (listeners.size() != 0) {
            return listeners.get(0).getBounds().width();
        }
        return 0;
    }

    @Override
    protected float getTargetRotation(CombineSelectView currentTarget) {
        return currentTarget.getRotation();
    }

    @Override
    protected float getTargetWidth(CombineSelectView currentTarget) {
        return currentTarget.getFrameW();
    }

    @Override
    protected float getTargetLeft(CombineSelectView currentTarget) {
        return currentTarget.getFrameX();
    }

    @Override
    protected float getTargetTop(CombineSelectView currentTarget) {
        return currentTarget.getFrameY();
    }

    /**
     * Clears dragging before each new gesture so that onSelected can fire again.
     */
    @Override
    protected void onDown(float x, float y) {
        super.onDown(x, y);
        dragging = false;
    }

    /**
     * Ends a gesture. A release outside first sends onTouchUp with the long-press flag. Then at
     * most one closing callback is chosen: onDragEnd if a long press began, else onGestureEnd if a
     * changing layout happened, else none. All flags are reset afterwards so the next gesture
     * starts clean.
     */
    @Override
    protected void onUp(float x, float y, boolean outside) {
        super.onUp(x, y, outside);
        if (outside) {
            IterateUtil.forEach(listeners, listener -> notifyTouchUp(x, y, listener));
        }
        if (touching) {
            IterateUtil.forEach(listeners, listener -> notifyDragEnd(listener));
        } else {
            if (dragging) {
                IterateUtil.forEach(listeners, listener -> notifyGestureEnd(listener));
            }
        }
        dragging = false;
        applied = false;
        touching = false;
    }

    /**
     * Without a tag the pan is swallowed, so the controller never moves the view; onScale below
     * does the same.
     */
    @Override
    protected void onPan(float x, float y, float dx, float dy) {
        if (targetTag == null) {
            return;
        }
        super.onPan(x, y, dx, dy);
    }

    @Override
    protected void onScale(float x, float y, float ds, float da) {
        if (targetTag == null) {
            return;
        }
        super.onScale(x, y, ds, da);
    }

    /**
     * Snapping is delegated only for CMWidgetBase tags; for any other tag, result is left as the
     * caller passed it.
     */
    @Override
    protected void snapOffset(float[] result, float frameX, float frameY, float frameW, float frameH, float deltaX, float deltaY) {
        if (targetTag instanceof CMWidgetBase) {
            super.snapOffset(result, frameX, frameY, frameW, frameH, deltaX, deltaY);
        }
    }

    @Override
    protected void lockAspect(float[] gesture, float x, float y) {
        super.lockAspect(gesture, x, y);
    }

    @Override
    protected void constrainSize(float[] gesture, float x, float y) {
        super.constrainSize(gesture, x, y);
    }

    /**
     * Receives the gesture phases; getBounds of the first registered listener feeds getTargetX and
     * getTargetY.
     */
    public interface Listener {

        void onTransform(Object target, float x, float y, float w, float h, float r);

        /**
         * Carries no target tag; longPressed is isLongPressFired() at release.
         */
        void onTouchUp(float x, float y, boolean longPressed);

        void onSelected(Object target);

        void onDragEnd(Object target);

        /**
         * change is the applied flag; the two indices come from the controller's hit tracking at
         * release.
         */
        void onGestureEnd(Object target, boolean change, int hitIndex, int altHitIndex);

        void onTouchDown(Object target, float x, float y);

        void onMove(Object target, float x, float y);

        Rect getBounds();
    }
}
