/*
 * Turns touch gestures into a pan-and-pinch transform held in imageMatrix, tracks where the
 * content's four corners land in view coordinates, and animates the content back into bounds after
 * a gesture. setupLayout (or init) must run first: it centres the content in the view and records
 * baseCorners, which later corner computations clone and map through imageMatrix. onTouchDown and
 * onPointerDown seed lastTouch and pinchDistance, onTouchMove applies a damped translation and a
 * clamped pinch scale, and animateToFit computes a settle offset and scale that
 * startSettleAnimation plays through the shared animator. Reported rects and scales also fold in
 * the MatrixPool edit matrices, and each rect computation rebuilds displayMatrix, which
 * getCurrentScale and isScaleOne read.
 */
package prilaren.com.nft.view.unidream;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;

import java.util.List;

import prilaren.com.nft.bean.unidream.EditMatrix;
import prilaren.com.nft.bean.unidream.MatrixPool;
import prilaren.com.nft.utils.GeometryUtils;

public class ImageTouchController {
    /**
     * Assigned by setCallback; the animation update listener calls onTransformChanged without a
     * null check, so it must be set before animateToFit starts an animation.
     */
    private TransformCallback listener;

    public ImageTouchController() {
    }

    public interface TransformCallback {
        /**
         * 回弹动画每一帧更新时调用这个回调
         */
        void onTransformChanged();

        /**
         * 拖动过程中调用这个回调
         */
        void onTransformStart();

        /**
         * 当回弹动画执行结束或无需回弹时调用这个回调
         */
        void onTransformEnd();
    }

    /**
     * Anchor of the previous finger position, or the pinch midpoint; move deltas are measured from
     * it, and it is the pivot for settle scaling.
     */
    private PointF lastTouch = new PointF();
    /**
     * Accumulates the user's pan and pinch; setupLayout resets it to identity.
     */
    private Matrix imageMatrix = new Matrix();

    /**
     * 最大缩放比例
     */
    private final float maxScale = 8f;

    /**
     * 最小缩放比例
     */
    private final float minScale = 0.5f;

    /**
     * 是否限制图片边缘与 view 的最小边距
     */
    private boolean useMinSize = false;

    /**
     * Share of animDx/animDy already applied by earlier frames, so each frame posts only the
     * increment; zeroed before each animation.
     */
    private float lastDx = 0f, lastDy = 0f;
    /**
     * Total translation the settle animation must cover, taken from computeEdgeOffset.
     */
    private float animDx = 0f, animDy = 0f;

    // 如果 startScale < 1，就用 targetScale 让图片的最终尺寸回到原始尺寸的大小
    private float startScale = 0f;
    /**
     * Set to 1 by animateToFit when no rescale is needed; frames only scale when it is above 1.
     */
    private float targetScale = 0f;

    /**
     * Cleared by every onTouchMove and set by startSettleAnimation; gates frame updates and the
     * end callback.
     */
    private boolean animationEnabled = true;

    /**
     * ----------------- 坐标系统 -----------------
     */

    // 图片的原始尺寸
    private int contentWidth;

    private int contentHeight;

    // view 的尺寸信息
    public int viewWidth;

    public int viewHeight;

    // 图片原始的坐标信息
    private float offsetX;

    private float offsetY;

    // 图片矩形坐标。 基于 ImageView 的坐标系统，注意这不是相对于图片的坐标系统
    private float[] baseCorners;

    // 当前最新的图片矩形坐标。 基于 ImageView 的坐标系统，注意这不是相对于图片的坐标系统
    private float[] currentCorners;

    // 图片矩形坐标最大的偏移量限制 水平
    private float maxRight;

    // 图片矩形坐标最大的偏移量限制 垂直
    private float maxBottom;

    // 双指间距
    private float pinchDistance;

    /**
     * Runs 0 to 100, read as percent complete; animateToFit replaces it with a fresh instance each
     * time.
     */
    private ValueAnimator animator = ValueAnimator.ofFloat(0, 100);

    /**
     * 是否响应用户的手势
     */
    private boolean enabled = true;

    private final Matrix startMatrix = new Matrix();
    private final Matrix displayMatrix = new Matrix();

    /**
     * When false, getMatrixScaleX/Y return 1 from an identity matrix and computeRect skips the
     * pool matrices.
     */
    private boolean useMatrixPool = true;

    private final Matrix tempMatrix = new Matrix();

    /**
     * 用于重置画面位置的动画的更新监听
     */
    private ValueAnimator.AnimatorUpdateListener animatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {

            // Value runs 0 to 100 under the DecelerateInterpolator set in startSettleAnimation.
            float value = (float) animation.getAnimatedValue();

            // 动画进行了 value% ，这是动画的插值器
            if (animator.isPaused())
                return;
            // A move during the settle clears the flag, so the animator is paused here and the
            // image stays where the drag takes over.
            if (!animationEnabled) {
                animator.pause();
                return;
            }

            // Example: animDx 40 at value 50 gives dx 20; if lastDx was 12, this frame posts 8.
            float dx = animDx * (value / 100);
            float dy = animDy * (value / 100);
            // 需要的变化量再减去上一次的变化量
            imageMatrix.postTranslate(dx - lastDx, dy - lastDy);

            // 将图片的尺寸缩放回原始尺寸
            if (targetScale > 1) {
                // needChangeTo eases from 1 to targetScale, and changeTo is the ratio still
                // missing against cur; e.g. startScale 0.5, targetScale 2, value 50 gives
                // needChangeTo 1.5, and with cur 1.2 this frame scales by 1.25. The pivot follows
                // the translated touch point.
                float cur = getCurrentScale();
                cur /= startScale;
                float needChangeTo = 1 + (targetScale - 1) * (value / 100);
                float changeTo = needChangeTo / cur;
                imageMatrix.postScale(changeTo, changeTo, lastTouch.x + dx, lastTouch.y + dy);
            }

            // Corners are refreshed before onTransformChanged so the listener sees this frame's
            // position.
            currentCorners = baseCorners.clone();
            imageMatrix.mapPoints(currentCorners);
            listener.onTransformChanged();
            lastDx = dx;
            lastDy = dy;
        }
    };

    private Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Skipped when a move interrupted the settle, so an interrupted animation never
            // reports an end.
            if (listener != null && animationEnabled) {
                listener.onTransformEnd();
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    };

    /**
     * Previews the corners after scaling by targetScale around lastTouch, leaving that preview in
     * currentCorners, and returns the shift that pulls an edge inside the ox/oy margin. Example:
     * offsetX 50 with the left corner at 120 gives dx -70.
     */
    private float[] computeEdgeOffset(float targetScale) {
        currentCorners = baseCorners.clone();

        Matrix temp = new Matrix(imageMatrix);
        if (targetScale > 1f) {
            /*
             * 由于 baseCorners、offsetX、offsetY 都是基于原始的缩放比例的坐标系
             * 当图片被放大时，要先把 temp 放大回原始的尺寸
             * */
            temp.postScale(targetScale, targetScale, lastTouch.x, lastTouch.y);
        }
        temp.mapPoints(currentCorners);

        float scale = 1f / targetScale;
        temp.postScale(scale, scale, lastTouch.x, lastTouch.y);

        float ox = offsetX;
        float oy = offsetY;

        if (useMinSize) {
            // With useMinSize, a 1000px-wide view forces a horizontal margin of at least 250.
            ox = Math.max(ox, viewWidth / 4f);
            oy = Math.max(offsetY, viewHeight / 5f);
        }

        float dx = 0;
        float dy = 0;

        if (currentCorners[0] > ox) {
            dx = ox - currentCorners[0];
        }
        // Checked after the left edge, so when both edges are off, the right-edge correction wins.
        if (currentCorners[2] < viewWidth - ox) {
            dx = viewWidth - ox - currentCorners[2];
        }
        if (currentCorners[1] > oy) {
            dy = oy - currentCorners[1];
        }
        // Index 5 is the bottom-right y, used as the bottom edge.
        if (currentCorners[5] < viewHeight - oy) {
            dy = viewHeight - oy - currentCorners[5];
        }

        return new float[]{dx, dy};
    }

    /**
     * 当用户抬起手指后，图片边界可能存在超出屏幕的情况
     * 计算图片的坐标到其最大可能的坐标之间的距离，这段距离是需要回弹的
     */
    private float[] limitTranslation(float dx, float dy) {
        // Goes through computeRect, so this also rebuilds displayMatrix.
        RectF curRect = getBoundingRect();
        if (curRect.right + dx < maxRight) {
            dx = maxRight - curRect.right;
        } else if (curRect.left + dx > maxRight) {
            dx = maxRight - curRect.left;
        }
        if (curRect.bottom + dy < maxBottom) {
            dy = maxBottom - curRect.bottom;
        } else if (curRect.top + dy > maxBottom) {
            dy = maxBottom - curRect.top;
        }

        float ox = offsetX;
        float oy = offsetY;

        if (useMinSize) {
            ox = Math.max(ox, viewWidth / 4f);
            oy = Math.max(oy, viewHeight / 5f);
        }

        float speedX = 0f;
        if (curRect.left + dx > ox) {
            speedX = Math.abs((curRect.left + dx - ox) / (maxRight - ox));
        }

        if (curRect.right + dx < viewWidth - ox) {
            speedX = Math.abs((viewWidth - ox - (curRect.right + dx)) / (viewWidth - ox - maxRight));
        }

        float speedY = 0f;
        if (curRect.top + dy > oy) {
            speedY = Math.abs((curRect.top + dy - oy) / (maxBottom - oy));
        }

        if (curRect.bottom + dy < viewHeight - oy) {
            speedY = Math.abs((viewHeight - oy - (curRect.bottom + dy)) / (viewHeight - oy - maxBottom));
        }

        // An overshoot ratio of 1 stops the move entirely; a ratio of 1.5 scales it by 0.25.
        dx *= Math.pow(Math.abs(1.0 - speedX), 2);
        dy *= Math.pow(Math.abs(1.0 - speedY), 2);

        return new float[]{dx, dy};
    }

    /**
     * When nothing needs to move or scale, onTransformEnd fires immediately with no animation.
     */
    private void startSettleAnimation() {
        animationEnabled = true;

        // With no offset and targetScale of at most 1, the end callback fires right away and
        // nothing animates.
        if (animDx == 0 && animDy == 0 && !(targetScale > 1f)) {
            if (listener != null) {
                listener.onTransformEnd();
            }

            return;
        }

        animator.setDuration(500);
        lastDx = 0;
        lastDy = 0;

        animator.setInterpolator(new DecelerateInterpolator());
        // animateToFit has already replaced the animator, so each instance gets these listeners
        // once.
        animator.addUpdateListener(animatorUpdateListener);
        animator.start();

        animator.addListener(animatorListener);
    }

    public void setCallback(TransformCallback listener) {
        this.listener = listener;
    }

    /**
     * Builds displayMatrix so that the centred, unmoved content box maps onto `to`: it scales
     * about the content centre by to.width / getScaledWidth, then moves that centre onto to's
     * centre. Example: to 600 wide and scaled width 300 give scale 2.
     */
    private void setMatrixToFit(RectF to) {
        displayMatrix.reset();

        float scale = to.width() / getScaledWidth();

        displayMatrix.postScale(scale, scale, getCenterX(), getCenterY());
        float dx = to.centerX() - getCenterX();
        float dy = to.centerY() - getCenterY();
        displayMatrix.postTranslate(dx, dy);
    }


    /**
     * Equals offsetX + contentWidth / 2; e.g. view 1000, content 600 gives offsetX 200 and centre
     * 500.
     */
    private float getCenterX() {
        return (contentWidth + offsetX * 2) / 2;
    }

    private float getCenterY() {
        return (contentHeight + offsetY * 2) / 2;
    }



    /**
     * One-shot: once baseCorners exists, later calls are ignored.
     */
    public void init(int viewWidth, int viewHeight, int contentWidth, int contentHeight) {
        setupLayout(viewWidth, viewHeight, contentWidth, contentHeight, false);
    }

    /**
     * With force, the layout is rebuilt and imageMatrix reset, which drops any pan or zoom.
     * offsetX goes negative when the content is wider than the view.
     */
    public void setupLayout(int viewWidth, int viewHeight, int contentWidth, int contentHeight, boolean force) {
        if (isInitialized() && !force) {
            return;
        }

        this.contentWidth = contentWidth;
        this.contentHeight = contentHeight;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;

        offsetX = (viewWidth - contentWidth) / 2f;
        offsetY = (viewHeight - contentHeight) / 2f;

        maxRight = viewWidth / 2f;
        maxBottom = viewHeight / 2f;
        imageMatrix.reset();

        // Corner pairs run top-left, top-right, bottom-right, bottom-left; other methods read [0],
        // [1], [2] and [5] as left, top, right and bottom.
        baseCorners = new float[8];
        baseCorners[0] = offsetX;
        baseCorners[1] = offsetY;
        baseCorners[2] = offsetX + contentWidth;
        baseCorners[3] = offsetY;
        baseCorners[4] = offsetX + contentWidth;
        baseCorners[5] = offsetY + contentHeight;
        baseCorners[6] = offsetX;
        baseCorners[7] = offsetY + contentHeight;

        currentCorners = baseCorners.clone();
    }

    public boolean isInitialized() {
        return baseCorners != null;
    }

    public void onTouchDown(MotionEvent event) {
        /*
         * 记录第一次按下的触摸点
         * */
        lastTouch = new PointF(event.getX(), event.getY());
    }

    /**
     * Any move clears animationEnabled, so a running settle animation pauses on its next frame and
     * skips onTransformEnd.
     */
    public void onTouchMove(MotionEvent event) {
        // Cleared before the enabled check, so even a disabled controller stops a running settle.
        animationEnabled = false;
        if (!enabled) {
            return;
        }

        // Fires on every move event, including ones rejected just below.
        if (listener != null) {
            listener.onTransformStart();
        }

        // 如果触摸点超过两个，不响应
        if (event.getPointerCount() > 2) {
            return;
        }

        // 未缩放时不响应单指拖动
        if (event.getPointerCount() == 1 && isScaleOne()) {
            return;
        }

        float cx = event.getX();
        float cy = event.getY();
        float curDis = -1f;

        // With two fingers, the anchor becomes the midpoint and curDis the finger spacing; with
        // one finger, curDis stays -1.
        if (event.getPointerCount() == 2) {
            cx = (event.getX() + event.getX(1)) / 2;
            cy = (event.getY() + event.getY(1)) / 2;
            curDis = GeometryUtils.distance(event.getX(), event.getY(), event.getX(1), event.getY(1));
        }

        // 先判断图片是否已经超过屏幕
        float dx = cx - lastTouch.x;
        float dy = cy - lastTouch.y;
        float[] translation = limitTranslation(dx, dy);

        dx = translation[0];
        dy = translation[1];

        // The damped delta is divided by the combined MatrixPool scale; a pool scale of 2 turns a
        // 40px move into 20.
        imageMatrix.postTranslate(dx / getMatrixScaleX(), dy / getMatrixScaleY());
        // Temporarily holds the nine matrix values read just below.
        currentCorners = new float[9];

        // 如果是多指，就计算双指缩放时的图片缩放
        if (curDis > 0 && pinchDistance > 0) {
            // Index 4 is imageMatrix's y scale; e.g. at scale 3 a ratio of 4 would reach 12, so
            // the ratio is clamped to 8/3.
            float scale = curDis / pinchDistance;
            imageMatrix.getValues(currentCorners);

            if (currentCorners[4] * scale > maxScale) {
                scale = maxScale / currentCorners[4];
            }
            if (currentCorners[4] * scale < minScale) {
                scale = minScale / currentCorners[4];
            }
            imageMatrix.postScale(scale, scale, cx, cy);
        }
        currentCorners = baseCorners.clone();
        imageMatrix.mapPoints(currentCorners);

        // The raw finger position is stored even when the delta was damped, so the next delta
        // starts from the finger.
        lastTouch.set(cx, cy);
        // A one-finger move stores -1 here, which disables pinch scaling until onPointerDown
        // reseeds it.
        pinchDistance = curDis;
    }

    /**
     * Seeds the spacing and moves the anchor to the midpoint when the second finger lands, so the
     * next move doesn't read the finger change as a jump.
     */
    public void onPointerDown(MotionEvent event) {
        if (event.getPointerCount() == 2) {
            pinchDistance = GeometryUtils.distance(event.getX(), event.getY(), event.getX(1), event.getY(1));
            if (lastTouch != null && event.getPointerCount() == 2) {
                lastTouch.set((event.getX() + event.getX(1)) / 2, (event.getY() + event.getY(1)) / 2);
            }
        }
    }


    public void animateToFit() {
        if (baseCorners == null) {
            return;
        }

        // Cancelled before being replaced, so an old settle can't keep posting frames.
        animator.cancel();
        animator = ValueAnimator.ofFloat(0, 100);

        // 放大缩小后计算一个比例，用于将尺寸变小的图片复原
        startScale = getCurrentScale();
        targetScale = 1f;
        // Example: startScale 0.5 gives targetScale 2, restoring the original size.
        if (startScale < 1f) {
            /*
             * 当前缩放比例小于 1 时，目标比例取其倒数，使图片恢复原始尺寸
             * */
            targetScale = 1f / startScale;
        }

        float[] edgeOffset = computeEdgeOffset(targetScale);
        animDx = edgeOffset[0];
        animDy = edgeOffset[1];

        startSettleAnimation();
    }

    public int getScaledWidth() {
        float ratio = getMatrixScaleX();
        // Truncated to int.
        return (int) (contentWidth * ratio);
    }

    /**
     * Combines every pool matrix by preConcat in list order and returns the x scale entry.
     */
    public float getMatrixScaleX() {
        Matrix temp = new Matrix();

        List<EditMatrix> matrixList = null;
        if (useMatrixPool)
            matrixList = MatrixPool.getInstance().getMatrixList();
        if (matrixList != null) {
            for (EditMatrix editMatrix : matrixList) {
                temp.preConcat(editMatrix.matrix);
            }
        }
        float[] values = new float[9];
        temp.getValues(values);
        return values[0];
    }

    public float getMatrixScaleY() {
        Matrix temp = new Matrix();

        List<EditMatrix> matrixList = null;
        if (useMatrixPool)
            matrixList = MatrixPool.getInstance().getMatrixList();
        if (matrixList != null) {
            for (EditMatrix editMatrix : matrixList) {
                temp.preConcat(editMatrix.matrix);
            }
        }
        float[] values = new float[9];
        temp.getValues(values);
        return values[4];
    }

    public float[] getCurrentRect() {
        return computeRect(true);
    }

    /**
     * Returns null before setupLayout. Maps baseCorners through imageMatrix and then through each
     * pool matrix in list order, but only when both applyMatrixPool and useMatrixPool are true; it
     * then rebuilds displayMatrix to fit the result.
     */
    public float[] computeRect(boolean applyMatrixPool) {
        if (currentCorners == null) {
            return null;
        }
        currentCorners = baseCorners.clone();
        imageMatrix.mapPoints(currentCorners);

        List<EditMatrix> matrixList = null;

        if (applyMatrixPool)
            matrixList = MatrixPool.getInstance().getMatrixList();

        if (matrixList != null && useMatrixPool) {
            for (EditMatrix editMatrix : matrixList) {
                editMatrix.matrix.mapPoints(currentCorners);
            }
        }


        setMatrixToFit(new RectF(currentCorners[0], currentCorners[1], currentCorners[2], currentCorners[5]));
        return currentCorners;
    }

    public Matrix getDisplayMatrix() {
        return displayMatrix;
    }

    /**
     * Reads the y scale of displayMatrix, which is only as fresh as the last computeRect call.
     */
    public float getCurrentScale() {
        float[] values = new float[9];
        getDisplayMatrix().getValues(values);
        return values[4];
    }

    public boolean isScaleOne() {
        float[] values = new float[9];
        getDisplayMatrix().getValues(values);
        // Scales within 0.0005 of 1 count as unscaled.
        return Math.abs(values[4] - 1.0) < 0.0005;
    }

    /**
     * Builds left, top, right, bottom from the top-left and bottom-right corners; returns null
     * before setupLayout.
     */
    public RectF getBoundingRect() {
        if (baseCorners == null) {
            return null;
        }
        float[] curRect = getCurrentRect();

        return new RectF(
                curRect[0], curRect[1],
                curRect[2], curRect[5]
        );
    }
}
