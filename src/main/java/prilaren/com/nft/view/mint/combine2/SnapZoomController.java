/*
 * Moves, resizes and rotates one target view inside a container in response to touches, with
 * snapping. A single finger on the target rotates and scales it around its center, and a single
 * finger elsewhere pans it. Two fingers pinch, move and twist it. Each path computes a new size,
 * offset and angle, applying size limits, center snapping or 90 degree angle snapping as it needs,
 * and hands the result to layoutTarget. While the target's center lines up with the container
 * center, an AlignGuideView is inserted beneath the target. attach supplies the container and
 * target that the callbacks read.
 */
package prilaren.com.nft.view.mint.combine2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;

import app.context.feedback.snap.SnapFeedback;
import core.media.engine.gl.GlState;
import app.util.GeometryUtil;

import java.util.concurrent.TimeUnit;

import prilaren.com.nft.utils.DensityUtils;

public abstract class SnapZoomController<V extends View> extends NoOpGestureDetector {

    /**
     * A move of the center toward the bounds center snaps once it comes within this distance, 3dp
     * in pixels.
     */
    protected static final int SNAP_DISTANCE = DensityUtils.dp2px(3f);
    /**
     * A rotation or size snap holds against further motion for this long, one second.
     */
    protected static final long SNAP_WINDOW_MILLIS = TimeUnit.SECONDS.toMillis(1);

    private ViewGroup container;
    private V target;
    /**
     * True while a gesture that began on the target is running; it selects the single-finger
     * rotate-and-scale path in onTouch.
     */
    private boolean touchingTarget;
    private boolean longPressEnabled;
    private boolean longPressFired;
    private long downTimeMillis;
    /**
     * Two-finger rotation and scaling stay off until accumulated motion passes a threshold (6
     * degrees, 0.1 of scale change), so small jitter during a move does not turn or resize the
     * target.
     */
    private boolean rotating, scaling;
    private float accumulatedRotation;
    private float accumulatedScale;
    /**
     * Time of the last size snap; within SNAP_WINDOW_MILLIS of it, lockAspect holds the size and
     * does not trigger feedback again.
     */
    protected long lastSnapTime;
    private long lastRotateSnapTime;

    /**
     * Minimum area, (10dp)² in pixels, below which a shrinking target is scaled back up.
     */
    private int minAreaToSnap = (int) Math.pow(DensityUtils.dp2px(10f), 2);
    /**
     * Largest width or height allowed, as returned by GlState.getMaxTextureSize.
     */
    private int maxBoundsSize = GlState.getMaxTextureSize(false);

    /**
     * Scratch arrays reused by each layout pass: offset is the move of the top-left corner, and
     * size is the new width and height.
     */
    private final float[] offset = new float[2];
    private final float[] size = new float[2];

    private AlignGuideView guideView;

    /**
     * Target center captured on ACTION_DOWN; single-finger rotation and scale are measured around
     * it for the whole gesture.
     */
    private float pivotX, pivotY;
    /**
     * Child index found under a touch-down that missed the target, or -1; a value other than -1
     * makes onScale ignore two-finger moves.
     */
    private int hitIndex = -1;
    private int altHitIndex = -1;

    /**
     * Added to the container height to form the bounds height; half of it is the guide view's
     * vertical offset.
     */
    private int topInset;
    /**
     * Width divided by height; every size change derives height as width / aspectRatio, so it
     * needs a non-zero value before any scaling.
     */
    private double aspectRatio;

    private Handler longPressHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (!longPressFired) {
                triggerLongPress();
            }
        }
    };

    private void scheduleLongPress() {
        if (!longPressEnabled) {
            return;
        }
        cancelLongPress();
        longPressHandler.sendEmptyMessageDelayed(0, 500);
    }

    private void cancelLongPress() {
        longPressHandler.removeCallbacksAndMessages(null);
    }

    private void triggerLongPress() {
        if (!longPressEnabled) {
            return;
        }
        if (longPressFired || System.currentTimeMillis() - downTimeMillis > 500 && Math.abs(curPoint[0] - downPoint[0]) < 5 && Math.abs(curPoint[1] - downPoint[1]) < 5 && hitIndex == -1) {
            longPressFired = true;
            onLongPress(curPoint[0], curPoint[1]);
        }
    }

    /**
     * Example: container 1080 wide, target left 340 and width 400 give a center of 540, within 2px
     * of 540, so the vertical tick shows. Inserting the guide at the target's child index puts it
     * under the target.
     */
    private void updateGuides() {
        if (guideView == null || container == null) {
            return;
        }
        V view = target;
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        float targetCenterX = getTargetLeft(target) + getTargetWidth(target) / 2f;
        float targetCenterY = getTargetTop(target) + getTargetHeight(target) / 2f;
        boolean shown = false;

        // Only a target that is a child of the container gets guides; otherwise shown stays false
        // and the guide is removed.
        int childIndex = container.indexOfChild(target);
        if (childIndex >= 0) {
            int screenCenterX = container.getWidth() / 2;
            int screenCenterY = getBoundsHeight() / 2;

            if (Math.abs(targetCenterX - screenCenterX) < 2f) {
                if (container.indexOfChild(guideView) < 0) {
                    container.addView(guideView, childIndex);
                }
                guideView.setShowVer(true);
                shown = true;
            } else {
                guideView.setShowVer(false);
            }

            if (Math.abs(targetCenterY - screenCenterY) < 2f) {
                if (container.indexOfChild(guideView) < 0) {
                    container.addView(guideView, childIndex);
                }
                guideView.setShowHor(true);
                shown = true;
            } else {
                guideView.setShowHor(false);
            }
        }

        if (!shown) {
            container.removeView(guideView);
        }
    }

    // Snaps the rotation to a multiple of 90 degrees once it comes within 10 degrees of one,
    // then holds it there for SNAP_WINDOW_MILLIS.
    private float snapAngle(float preR, float curR) {
        // Java % keeps the sign, so a negative angle is shifted into 0..360 first; -95 gives 265,
        // remainder 85, which counts as near an axis.
        float preMod = preR % 360;
        float preRemainder = (preMod < 0 ? preMod + 360 : preMod) % 90;

        float curMod = curR % 360;
        float curRemainder = (curMod < 0 ? curMod + 360 : curMod) % 90;
        boolean preNearAxis = (preRemainder >= 0f && preRemainder <= 10f) || (preRemainder >= 80f && preRemainder <= 90f);
        boolean curNearAxis = (curRemainder >= 0f && curRemainder <= 10f) || (curRemainder >= 80f && curRemainder <= 90f);
        // Rounding follows the turn direction: turning up from 75 to 82 snaps to ceil(82/90)*90 =
        // 90, and turning down from 15 to 8 snaps to floor(8/90)*90 = 0.
        if (curR > preR) {
            // Once the previous angle is near an axis, the angle stays there until the window
            // since the last snap runs out, then follows the finger.
            if (preNearAxis) {
                if (System.currentTimeMillis() - lastRotateSnapTime <= SNAP_WINDOW_MILLIS) {
                    return preR;
                }
                return curR;
            } else if (curNearAxis) {
                lastRotateSnapTime = System.currentTimeMillis();
                return (float) (Math.ceil(curR / 90) * 90);
            }
        } else {
            if (preNearAxis) {
                if (System.currentTimeMillis() - lastRotateSnapTime <= SNAP_WINDOW_MILLIS) {
                    return preR;
                }
                return curR;
            } else if (curNearAxis) {
                lastRotateSnapTime = System.currentTimeMillis();
                return (float) (Math.floor(curR / 90) * 90);
            }
        }
        return curR;
    }

    private int getBoundsHeight() {
        return container == null ? 0 : container.getHeight() + topInset;
    }

    public boolean isTouchingTarget() {
        return touchingTarget;
    }

    public final void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public V getTarget() {
        return target;
    }

    public boolean isLongPressFired() {
        return longPressFired;
    }

    protected abstract float getTargetWidth(V v);

    protected abstract float getTargetHeight(V v);

    protected abstract float getTargetRotation(V v);

    protected abstract float getTargetX(V v);

    protected abstract float getTargetY(V v);

    protected abstract float getTargetLeft(V v);

    protected abstract float getTargetTop(V v);

    protected abstract boolean isHitTarget(float x, float y);

    protected abstract int findFallbackIndex(float x, float y);

    protected abstract int findChildIndex(float x, float y);

    protected abstract void onLongPress(float x, float y);

    protected abstract void layoutTarget(V target, float left, float top, float width, float height, float rotation, float translateX, float translateY, boolean resetTransform);

    protected abstract boolean isAspectLocked();

    /**
     * Two-finger scaling is allowed unless a long press has fired in this gesture.
     */
    @Override
    protected boolean canScale() {
        return !isLongPressFired();
    }

    @Override
    protected void onTouchCancel(float x, float y) {
        super.onTouchCancel(x, y);
        if (guideView != null && container != null) {
            container.removeView(guideView);
        }
    }

    @Override
    protected void onDown(float x, float y) {
        super.onDown(x, y);

        updateGuides();
    }

    @Override
    protected void onUp(float x, float y, boolean tapped) {
        super.onUp(x, y, tapped);

        // The guide is removed when the gesture ends or is cancelled, so it does not stay on
        // screen after the drag.
        if (guideView != null && container != null) {
            container.removeView(guideView);
        }
    }

    @Override
    protected void onPan(float x, float y, float dx, float dy) {
        // The finger delta becomes the offset, the centering snap may replace it, and the target
        // is laid out with its size and rotation unchanged.
        V target = this.target;
        if (target == null || target.getVisibility() != View.VISIBLE) {
            return;
        }

        if (isLongPressFired()) {
            onLongPress(x, y);
            return;
        }

        offset[0] = dx;
        offset[1] = dy;

        adjustOffset(offset, getTargetLeft(this.target), getTargetTop(this.target), getTargetWidth(this.target), getTargetHeight(this.target), container.getWidth(), getBoundsHeight());

        float targetCenterX = getTargetLeft(target) + getTargetWidth(target) / 2f;
        float targetCenterY = getTargetTop(target) + getTargetHeight(target) / 2f;
        float newCenterX = targetCenterX + dx;
        float newCenterY = targetCenterY + dy;

        snapOffset(offset, targetCenterX, targetCenterY, newCenterX, newCenterY, container.getWidth(), getBoundsHeight());

        float left = getTargetLeft(this.target) + offset[0];
        float top = getTargetTop(this.target) + offset[1];
        layoutTarget(this.target, left, top, getTargetWidth(this.target), getTargetHeight(this.target), getTargetRotation(this.target), offset[0], offset[1], true);

        updateGuides();
    }

    /**
     * Runs before the base detector to reset per-gesture state and to handle single-finger moves
     * on the target; every other event goes on to super.onTouch.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int pointerCount = event.getPointerCount();
        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_POINTER_UP: {
                // When one of two fingers lifts, touchingTarget ends unless the remaining finger
                // is also on the target.
                if (pointerCount == 2) {
                    int otherIndex = event.getActionIndex() == 0 ? 1 : 0;
                    if (!isHitTarget(event.getX(otherIndex), event.getY(otherIndex))) {
                        touchingTarget = false;
                    }
                }
            }
            break;
            case MotionEvent.ACTION_DOWN: {
                // A new gesture clears the accumulated thresholds, so rotation and scaling must
                // pass them again.
                accumulatedRotation = 0;
                accumulatedScale = 0;
                rotating = false;
                scaling = false;
                longPressFired = false;

                scheduleLongPress();

                downTimeMillis = System.currentTimeMillis();
                if (isHitTarget(event.getX(), event.getY())) {
                    touchingTarget = true;
                    // The pivot is fixed at the target's center at touch-down, and the
                    // missed-touch indices are cleared so two-finger moves are allowed.
                    pivotX = getTargetLeft(target) + getTargetWidth(target) / 2f;
                    pivotY = getTargetTop(target) + getTargetHeight(target) / 2f;
                    hitIndex = -1;
                    altHitIndex = -1;
                } else {
                    // A down that misses the target looks up the child under it.
                    hitIndex = findChildIndex(event.getX(), event.getY());
                    if (hitIndex == -1) {
                        altHitIndex = findFallbackIndex(event.getX(), event.getY());
                    }
                }
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                // The distance ratio to the pivot becomes the scale, so moving from 100px to 120px
                // away scales by 1.2. The angle change around the pivot becomes the rotation. This
                // path returns without calling super, so it copies curPoint into prevPoint itself.
                if (pointerCount == 1 && touchingTarget) {
                    curPoint[0] = event.getX(0);
                    curPoint[1] = event.getY(0);

                    float preD = GeometryUtil.distance(prevPoint[0], prevPoint[1], pivotX, pivotY);
                    float curD = GeometryUtil.distance(curPoint[0], curPoint[1], pivotX, pivotY);
                    float scale = curD / preD;

                    float preR = GeometryUtil.angle(prevPoint[0], prevPoint[1], pivotX, pivotY);
                    float curR = GeometryUtil.angle(curPoint[0], curPoint[1], pivotX, pivotY);
                    if (preR > 90f && curR < -90f) {
                        curR += 360f;
                    } else if (preR < -90f && curR > 90f) {
                        curR -= 360f;
                    }
                    float rotate = curR - preR;

                    if (Math.abs(scale - 1) > 1e-6f || Math.abs(rotate) > 1e-6f) {
                        size[0] = getTargetWidth(target) * scale;
                        // Height always follows width through aspectRatio, so the target keeps its
                        // proportions.
                        size[1] = (float) (size[0] / aspectRatio);

                        constrainSize(size, getTargetWidth(target), getTargetHeight(target));

                        // Negative half the growth keeps the center fixed: growing from 200 to 240
                        // wide shifts the left edge by -20.
                        offset[0] = -(size[0] - getTargetWidth(target)) / 2f;
                        offset[1] = -(size[1] - getTargetHeight(target)) / 2f;

                        adjustOffset(offset, getTargetLeft(target), getTargetTop(target), size[0], size[1], container.getWidth(), getBoundsHeight());

                        float rotation = getTargetRotation(this.target);
                        // The rotation passed on is absolute: the current rotation plus this
                        // move's delta, then snapped.
                        float newR = snapAngle(rotation, rotate + rotation);

                        float x = getTargetLeft(target) + offset[0];
                        float y = getTargetTop(target) + offset[1];

                        layoutTarget(target, x, y, size[0], size[1], newR, offset[0], offset[1], true);

                        updateGuides();
                    }

                    System.arraycopy(curPoint, 0, prevPoint, 0, 2);
                    return true;
                }
                triggerLongPress();
            }
            break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                touchingTarget = false;
                cancelLongPress();
            }
            break;
        }
        return super.onTouch(v, event);
    }

    @Override
    protected void onScale(float translateX, float translateY, float scale, float rotate) {
        V target = this.target;
        if (target == null || target.getVisibility() != View.VISIBLE) {
            return;
        }

        // Two-finger moves are ignored when the gesture began on another child or fallback item.
        if (hitIndex != -1 || altHitIndex != -1) {
            return;
        }

        if (isLongPressFired()) {
            onLongPress(translateX, translateY);
            return;
        }

        // Scaling turns on once the summed |scale - 1| passes 0.1, so four moves of 1.03 sum to
        // 0.12. Until then the size and offset stay unchanged, though the centering snap can still
        // move the target.
        accumulatedScale += Math.abs(scale - 1);
        if (accumulatedScale > 0.1) {
            scaling = true;
        }
        size[0] = getTargetWidth(this.target);
        if (scaling) {
            size[0] = getTargetWidth(this.target) * scale;
        }
        size[1] = (float) (size[0] / aspectRatio);

        constrainSize(size, getTargetWidth(this.target), getTargetHeight(this.target));

        offset[0] = offset[1] = 0;
        if (scaling) {
            // The pinch midpoint's movement plus half the size growth keeps the scaling centered
            // while following the fingers.
            offset[0] = translateX - (size[0] - getTargetWidth(this.target)) / 2f;
            offset[1] = translateY - (size[1] - getTargetHeight(this.target)) / 2f;
        }

        adjustOffset(offset, getTargetLeft(this.target), getTargetTop(this.target), size[0], size[1], container.getWidth(), getBoundsHeight());

        float targetCenterX = getTargetLeft(target) + getTargetWidth(target) / 2f;
        float targetCenterY = getTargetTop(target) + getTargetHeight(target) / 2f;
        float newCenterX = targetCenterX + translateX;
        float newCenterY = targetCenterY + translateY;

        snapOffset(offset, targetCenterX, targetCenterY, newCenterX, newCenterY, container.getWidth(), getBoundsHeight());

        // The rotation sum is signed, so back-and-forth twitching cancels out before the 6 degree
        // threshold.
        accumulatedRotation += rotate;
        if (Math.abs(accumulatedRotation) > 6) {
            rotating = true;
        }
        float newR = getTargetRotation(this.target);
        if (rotating) {
            newR = snapAngle(newR, newR + rotate);
        }

        float left = getTargetLeft(this.target) + offset[0];
        float top = getTargetTop(this.target) + offset[1];
        layoutTarget(this.target, left, top, size[0], size[1], newR, offset[0], offset[1], true);

        updateGuides();
    }

    /**
     * Replaces any previous guide view, removing it from its parent, and creates a new one offset
     * down by half of topInset.
     */
    public void attach(@NonNull ViewGroup container, V target) {
        this.container = container;
        this.target = target;

        if (guideView != null) {
            ViewParent parent = guideView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(guideView);
            }
            guideView = null;
        }

        if (this.container != null) {
            guideView = new AlignGuideView(this.container.getContext());
            guideView.setY(topInset / 2f);
        }
    }

    private void adjustOffset(float[] offset, float left, float top, float width, float height, float boundsWidth, float boundsHeight) {
    }

    // Replaces the offset with the one that centers the target in the bounds when the move
    // brings its center close enough to the bounds center.
    protected void snapOffset(float[] offset, float preCenterX, float preCenterY, float centerX, float centerY, float boundsWidth, float boundsHeight) {
        float boundsCenterX = boundsWidth / 2f;
        float boundsCenterY = boundsHeight / 2f;

        float dx = boundsCenterX - preCenterX;
        float preDx = Math.abs(dx);
        float newDx = Math.abs(boundsCenterX - centerX);

        float dy = boundsCenterY - preCenterY;
        float preDy = Math.abs(dy);
        float newDy = Math.abs(boundsCenterY - centerY);

        // Each axis snaps in two cases: approaching from beyond SNAP_DISTANCE and arriving within
        // it, or moving away while still within half of it, which holds the target at center. With
        // SNAP_DISTANCE 9px and a bounds center of 540, a center moving from 552 to 546 gets
        // offset 540 - 552 = -12 and lands exactly on center.
        if (preDx > SNAP_DISTANCE && newDx < preDx && newDx <= SNAP_DISTANCE) {
            offset[0] = dx;
        } else if (newDx > preDx && newDx <= SNAP_DISTANCE / 2f) {
            offset[0] = dx;
        }

        if (preDy > SNAP_DISTANCE && newDy < preDy && newDy <= SNAP_DISTANCE) {
            offset[1] = dy;
        } else if (newDy > preDy && newDy <= SNAP_DISTANCE / 2f) {
            offset[1] = dy;
        }
    }

    // Snaps the size to the reference size when it comes within 20 pixels of it,
    // and keeps the current size for SNAP_WINDOW_MILLIS after a snap.
    protected void lockAspect(float[] size, float newTargetWidth, float newTargetHeight) {
        if (!isAspectLocked()) {
            return;
        }
        // The reference size is getTargetX and getTargetY of the target; a side within 20px of it
        // counts as aligned.
        float diffRatioW = Math.abs(size[0] - getTargetX(target));
        float diffRatioH = Math.abs(size[1] - getTargetY(target));
        boolean alignPre = Math.abs(newTargetWidth - getTargetX(target)) < 20 || Math.abs(newTargetHeight - getTargetY(target)) < 20;
        boolean alignCur = diffRatioW < 20 || diffRatioH < 20;
        // alignPre checks the current size and alignCur the proposed one. With reference width
        // 500, current 530 and proposed 510 (width the closer side), the width becomes 500 and the
        // height 500 / aspectRatio. SnapFeedback fires only if no snap happened within the last
        // second.
        if (alignPre) {
            if (System.currentTimeMillis() - lastSnapTime <= SNAP_WINDOW_MILLIS) {
                size[0] = newTargetWidth;
                size[1] = newTargetHeight;
            }
        } else if (alignCur) {
            if (diffRatioW < diffRatioH) {
                size[0] = getTargetX(target);
                size[1] = (float) (size[0] / aspectRatio);
            } else {
                size[1] = getTargetY(target);
                size[0] = (float) (size[1] * aspectRatio);
            }
            long now = System.currentTimeMillis();
            if ((now - lastSnapTime) > SNAP_WINDOW_MILLIS) {
                SnapFeedback.getInstance().trigger();
            }
            lastSnapTime = now;
        }
    }

    /**
     * Only a shrink below minAreaToSnap is corrected, for example a proposed 20x20 from a larger
     * target, rescaled by GeometryUtil.scaleToArea. Otherwise sides above maxBoundsSize are
     * limited. lockAspect runs last on both paths.
     */
    protected void constrainSize(float[] size, float targetW, float targetH) {
        float newTargetSize = size[0] * size[1];
        float targetSize = targetW * targetH;
        if (targetSize > newTargetSize && newTargetSize < minAreaToSnap) {
            GeometryUtil.scaleToArea(size, minAreaToSnap, aspectRatio);
            lockAspect(this.size, getTargetWidth(target), getTargetHeight(target));
            return;
        }

        if (size[0] > maxBoundsSize || size[1] > maxBoundsSize) {
            GeometryUtil.limitSize(size, maxBoundsSize, targetW, targetH);
        }

        lockAspect(this.size, getTargetWidth(target), getTargetHeight(target));
    }

    /**
     * Fallback index found when a missed touch-down hit no child, or -1.
     */
    public int getAltHitIndex() {
        return altHitIndex;
    }

    public int getHitIndex() {
        return hitIndex;
    }
}
