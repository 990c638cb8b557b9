/*
 * A frame that shows one collage layer's content with a border, three corner icons and four edge
 * handles, and turns touch input into moving, scaling, rotating and tapping that layer.
 * onTouchEvent maps each pointer through the view's matrix into touchPoint1 and touchPoint2, picks
 * touchMode on down or second-pointer-down, and sends moves to handleTouchMove. handleTouchMove
 * changes position through applyPosition, rotation through snapRotation and size through
 * applyScale, then calls updateLayout to place the children and push the layer's rotation, flips
 * and shape mask into imageView. The shared center point is the pivot for scaling and for
 * corner-drag rotation; it is recomputed from the matrix on attach and on every finger-up. Results
 * leave through TouchCallback and OperationListener.
 */
package prilaren.com.nft.view;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import prilaren.com.nft.bean.collage.CollageLayer;
import prilaren.com.nft.utils.DensityUtils;
import prilaren.com.nft.utils.BitmapUtils;
import com.prilaren.utils.FileUtils;
import prilaren.com.nft.utils.ViewAnimUtils;
import prilaren.com.nft.view.ImageView.CollageImageView;
import prilaren.com.nft.view.svg.SvgIcon;
import prilaren.com.nft.view.svg.SvgIconCache;

//media item view
public class CollageItemView extends FrameLayout {

    /**
     * applyScale will not shrink the item once either side is at or below minSize (two icon
     * sizes); iconRadius is half an icon and sets where the handles sit.
     */
    public static final int iconSize = DensityUtils.dp2px(30.0F);
    public static final int minSize = iconSize * 2;
    public static final int iconRadius = iconSize / 2;

    /**
     * During a drag, each axis snaps to originOffset when it comes within this distance of it.
     */
    private static float snapDistance = DensityUtils.dp2px(5.0F);

    private PointF touchPoint1;
    private PointF touchPoint2;
    private PointF originOffset;
    private PointF startPosition;
    private PointF lastTouch;
    private PointF downRawPoint;
    public PointF center;

    private float initialDistance;
    private float initialAngle;
    private float initialRotation;
    private long downTime;
    private long lastTapTime;
    /**
     * Mode 4 lasts only within ACTION_UP; touchMode is set back to 0 before that branch returns.
     */
    private int touchMode;//0.无操作，1.平移item，2.双指缩放旋转item，3.拖动右下角缩放旋转item,4.点击
    /**
     * Scratch pair for getMatrix().mapPoints: index 0 is x, index 1 is y, overwritten on each use.
     */
    private float[] tempPoints;
    private boolean canMove;
    private boolean canScale;

    private boolean showBorder;
    private boolean canSelect;
    private boolean locked;
    private boolean snappedX;
    private boolean snappedY;
    private boolean snappedRotation;

    public CollageImageView imageView;
    protected View contentView;

    private ImageView bottomRightIcon;
    private ImageView topLeftIcon;
    private ImageView topRightIcon;
    private ImageView leftHandle;
    private ImageView topHandle;
    private ImageView rightHandle;
    private ImageView bottomHandle;

    private CollageLayer layer;
    private TouchCallback touchCallback;
    private OperationListener operationListener;
    private View borderView;

    // 原图w/h
    private float aspectRatio;
    // 半径
    public float roundRadius;
    // touchDown 和  touchUp 必须在一定距离内，否则不能触发 操作
    private int maxTapDistance = DensityUtils.dp2px(5.0F);
    // Collage四边的inset大小
    public float baseInset;
    // part 边的宽度，内容按其一半内缩
    public float partSize;

    private float distance(PointF v1, PointF v2) {
        double x = v1.x - v2.x;
        double y = v1.y - v2.y;

        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Degrees of the vector from v2 to v1, in the range -180 to 180; for example v1 (10,10) and v2
     * (0,0) give 45.
     */
    private float angle(PointF v1, PointF v2) {
        float x = v1.x - v2.x;
        float y = v1.y - v2.y;

        return (float) Math.toDegrees(Math.atan2(y, x));
    }

    /**
     * Checks only the first pointer, against the child's position and layout-param size; a child
     * that is not VISIBLE never matches.
     */
    private boolean hitTest(MotionEvent event, View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }

        float x = view.getX();
        float maxX = view.getX() + view.getLayoutParams().width;
        float y = view.getY();
        float maxY = view.getY() + view.getLayoutParams().height;
        return event.getX(0) >= x && event.getX(0) <= maxX
                && event.getY(0) >= y && event.getY(0) <= maxY;
    }

    /**
     * Snaps to the nearest multiple of 90 degrees when within 0.08 of it, which is 7.2 degrees.
     * For 85: ratio 0.944 rounds to 1, and 0.056 is below 0.08, so 90 is set. For 80: 0.889 is off
     * by 0.111, so 80 stays.
     */
    private void snapRotation(float rotation) {
        float snapPoint = 90f;
        float threshold = 0.08f;
        float ratio = rotation / snapPoint;
        int roundRatio = Math.round(ratio);
        if (Math.abs(ratio - roundRatio) < threshold) {
            rotation = roundRatio * snapPoint;
            if (!snappedRotation) {
                snappedRotation = true;
            }
        } else {
            snappedRotation = false;
        }

        super.setRotation(rotation);
    }

    /**
     * Snapping applies only in drag mode (1), and each axis is tested on its own; the snappedX and
     * snappedY flags are what onTouchMove reports.
     */
    private void applyPosition(float x, float y) {
        if (Math.abs(x - originOffset.x) < snapDistance && touchMode == 1) {
            x = originOffset.x;
            if (!snappedX) {
                snappedX = true;
            }
        } else {
            snappedX = false;
        }
        super.setX(x);

        boolean snapY = Math.abs(y - originOffset.y) < snapDistance && touchMode == 1;
        if (snapY) {
            y = originOffset.y;
            if (!snappedY) {
                snappedY = true;
            }
        } else {
            snappedY = false;
        }
        super.setY(y);
    }

    /**
     * Height follows from width and aspectRatio, so the item keeps its proportions. Shrinking
     * stops once either side would be at or below minSize, but growing is never limited.
     */
    private void applyScale(float scaleSize) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        float w = params.width * scaleSize;
        float h = w / aspectRatio;

        if (scaleSize < 1 && (w <= minSize || h <= minSize)) {
            return;
        }

        // Keeps center fixed while scaling: with center.x 100, x 60 and scale 2, x becomes 100 -
        // 40*2 = 20 and width 80 becomes 160.
        float x = center.x - (center.x - getX()) * scaleSize;
        float y = center.y - (center.y - getY()) * scaleSize;
        applyPosition(x, y);

        params.width = Math.round(w);
        params.height = Math.round(h);
        setLayoutParams(params);
    }

    /**
     * The border covers the whole item and is moved to the front so it draws over the content.
     */
    private void layoutBorder(int w, int h) {
        // 边框
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) borderView.getLayoutParams();
        if (params == null) {
            params = new FrameLayout.LayoutParams(0, 0);
        }
        params.width = w;
        params.height = h;
        borderView.setLayoutParams(params);
        borderView.setX(0);
        borderView.setY(0);

        bringChildToFront(borderView);
    }

    /**
     * Does nothing until both a content view and a layer are set.
     */
    private void layoutContent(float contentX, float contentY, float contentWidth, float contentHeight) {
        if (contentView != null && layer != null) {
            FrameLayout.LayoutParams contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
            if (contentParams == null) {
                contentParams = new FrameLayout.LayoutParams(0, 0);
            }

            contentParams.width = Math.round(contentWidth);
            contentParams.height = Math.round(contentHeight);
            contentView.setLayoutParams(contentParams);
            contentView.setX(contentX);
            contentView.setY(contentY);
        }
    }

    /**
     * Only three corners get icons; the bottom-left has none. The order of the bringChildToFront
     * calls leaves the top-left icon on top.
     */
    private void layoutIcons(int w, int h) {
        // 左上角
        topLeftIcon.setX(0);
        topLeftIcon.setY(0);
        // 右上角
        topRightIcon.setX(w - iconSize);
        topRightIcon.setY(0);
        // 右下角
        bottomRightIcon.setX(w - iconSize);
        bottomRightIcon.setY(h - iconSize);

        bringChildToFront(bottomRightIcon);
        bringChildToFront(topRightIcon);
        bringChildToFront(topLeftIcon);
    }

    /**
     * x and y come from updateLayout as the item's position plus the content inset. Each handle's
     * cross-axis is centred at the edge midpoint minus iconRadius, and its other axis is pulled
     * outward by iconRadius/2.
     */
    private void layoutHandles(float x, float y, float width, float height) {
        leftHandle.setX(x - (iconRadius / 2f));
        leftHandle.setY((y + height / 2) - iconRadius);

        topHandle.setX((x + width / 2) - iconRadius);
        topHandle.setY(y - (iconRadius / 2f));

        rightHandle.setX(x + width - (iconRadius / 2f));
        rightHandle.setY((y + height / 2) - iconRadius);

        bottomHandle.setX((x + width / 2) - iconRadius);
        bottomHandle.setY(y + height - (iconRadius / 2f));

        leftHandle.bringToFront();
        topHandle.bringToFront();
        rightHandle.bringToFront();
        bottomHandle.bringToFront();
    }

    /**
     * With one pointer both points are the same, so center becomes that finger.
     */
    private void updateCenter() {
        center.set((touchPoint1.x + touchPoint2.x) / 2f, (touchPoint1.y + touchPoint2.y) / 2f);
    }

    /**
     * Maps the local midpoint of the layout size through the view's matrix, so the center follows
     * the current rotation, scale and offset.
     */
    private void updateCenterFromMatrix() {
        tempPoints[0] = (float) getLayoutParams().width / 2f;
        tempPoints[1] = (float) getLayoutParams().height / 2f;
        getMatrix().mapPoints(tempPoints);

        center.set(tempPoints[0], tempPoints[1]);
    }

    public void applyLayerHFlip(boolean hFlip) {
        if (layer == null) return;

        layer.isHFlip = hFlip;
        if (imageView != null) {
            imageView.setHFlip(layer.isHFlip);
        }
    }

    /**
     * The image is turned by the difference from the stored rotation: stored 30 and new 90 rotate
     * it by 60. Passing the stored value again gives 0.
     */
    public void applyLayerRotation(float rotationDegree) {
        if (layer == null) return;

        float deltaDegree = rotationDegree - layer.rotation;
        layer.rotation = rotationDegree;

        if (imageView != null) {
            imageView.rotate(deltaDegree);
        }
    }

    public void applyLayerVFlip(boolean vFlip) {
        if (layer == null) return;

        layer.isVFlip = vFlip;
        if (imageView != null) {
            imageView.setVFlip(layer.isVFlip);
        }
    }

    private void onGestureEnd() {
    }

    /**
     * While locked, only the locked animation plays on each move, and nothing changes.
     */
    protected void handleTouchMove() {

        if (isLocked()) {
            ViewAnimUtils.showLockedAnim(CollageItemView.this);
        } else {
            if (touchMode == 1) {
                // 平移
                float distanceX = startPosition.x + (touchPoint1.x - lastTouch.x);
                float distanceY = startPosition.y + (touchPoint1.y - lastTouch.y);
                startPosition.x = distanceX;
                startPosition.y = distanceY;

                applyPosition(distanceX, distanceY);
                updateLayout();

                onGestureEnd();
            } else if (touchMode == 2) {
                // 缩放
                updateCenter();
                float distance = distance(touchPoint1, touchPoint2);
                float angle = angle(touchPoint1, touchPoint2);
                initialRotation += angle - initialAngle;

                snapRotation(initialRotation);
                applyScale(distance / initialDistance);
                updateLayout();

                initialAngle = angle;
                initialDistance = distance;
                onGestureEnd();
            } else if (touchMode == 3) {
                // Corner drag measures the finger from center, so pulling the corner away grows
                // the item and circling around center rotates it.
                float distance = distance(center, touchPoint1);
                float angle = angle(center, touchPoint1);
                initialRotation += angle - initialAngle;

                snapRotation(initialRotation);
                applyScale(distance / initialDistance);
                updateLayout();

                initialAngle = angle;
                initialDistance = distance;
                onGestureEnd();
            }
        }

        // Called after every move event, even when locked or when no mode is active.
        if (touchCallback != null) {
            touchCallback.onTouchMove(layer, snappedX, snappedY);
        }
    }

    public boolean isLocked() {
        return locked;
    }

    /**
     * onTouchDown fires on each down, onTouchMove on each move, onOperationEnd on finger-up when
     * the gesture was not a tap, and onTouchEnd on both finger-up and cancel.
     */
    public interface TouchCallback {
        void onOperationEnd(CollageLayer layer);

        void onTouchDown(CollageLayer layer);

        void onTouchMove(CollageLayer layer, boolean snappedX, boolean snappedY);

        void onTouchEnd(CollageLayer layer);
    }


    /**
     * Expects layer to be set. Sides marked as parts are inset by half of partSize, and other
     * sides by baseInset. With w 300, baseInset 15, partSize 10 and only isPartLeft true: left is
     * 5 and contentW is 300 - 5 - 15 = 280.
     */
    public void updateLayout() {
        int w = getLayoutParams().width;
        int h = getLayoutParams().height;

        var left = layer.isPartLeft ? partSize / 2f : baseInset;
        var top = layer.isPartTop ? partSize / 2f : baseInset;
        var contentW = layer.isPartRight ? w - left - partSize / 2f : w - left - baseInset;
        var contentH = layer.isPartBottom ? h - top - partSize / 2f : h - top - baseInset;
        var contentX = left;
        var contentY = top;

        this.layoutBorder(w, h);
        this.layoutIcons(w, h);
        this.layoutContent(contentX, contentY, contentW, contentH);
        this.layoutHandles(getX() + left, getY() + top, contentW, contentH);

        // Reapplying the stored rotation gives a zero delta. The shape mask is set only when the
        // layer has a shape, and the part width only when reverse is true.
        if (imageView != null) {
            applyLayerRotation(layer.rotation);
            applyLayerHFlip(layer.isHFlip);
            applyLayerVFlip(layer.isVFlip);

            imageView.setAspect(layer.aspect);
            imageView.setRoundRadius(roundRadius);
            if (layer.shape != null) {
                SvgIconCache svgIconCache = SvgIconCache.getInstance();
                SvgIcon mask = svgIconCache.get(layer.shape, layer.getShapeAssetPath(), layer.reverse);
                imageView.setSvgPath(mask);
            }
            if (layer.reverse) {
                imageView.setPartWidth(partSize);
            }
        }
    }

    /**
     * Deferred with post rather than run during attach, so the center and child layout are
     * computed on a later pass of the message loop.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        post(new Runnable() {
            @Override
            public void run() {
                updateCenterFromMatrix();
                updateLayout();
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns false when the item cannot be selected, is disabled or has its border hidden, so
        // the touch goes elsewhere. Otherwise every event is consumed.
        if (canSelect && isEnabled()) {
            if (!showBorder) {
                return false;
            }

            tempPoints[0] = event.getX();
            tempPoints[1] = event.getY();
            getMatrix().mapPoints(tempPoints);
            touchPoint1.set(tempPoints[0], tempPoints[1]);

            // With a single pointer, touchPoint2 copies touchPoint1, so pinch math sees zero
            // spread.
            if (event.getPointerCount() >= 2) {
                tempPoints[0] = event.getX(1);
                tempPoints[1] = event.getY(1);
                getMatrix().mapPoints(tempPoints);
                touchPoint2.set(tempPoints[0], tempPoints[1]);
            } else {
                touchPoint2.set(touchPoint1);
            }

            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downTime = System.currentTimeMillis();
                    downRawPoint.set(event.getRawX(), event.getRawY());

                    // originOffset is the position that puts the item's center on the parent's
                    // center. For example, with x 50, parent width 400 and center.x 150, it is
                    // 100, and moving x there moves the center to 200.
                    startPosition.set(getX(), getY());
                    float w = ((ViewGroup) getParent()).getWidth();
                    float h = ((ViewGroup) getParent()).getHeight();
                    originOffset.set(startPosition.x + w / 2 - center.x,
                            startPosition.y + h / 2 - center.y);

                    // The bottom-right icon takes priority over dragging. With canMove false and
                    // no icon hit, touchMode stays 0 from the previous reset.
                    if (hitTest(event, bottomRightIcon)) {
                        touchMode = 3;
                        initialDistance = distance(center, touchPoint1);
                        initialAngle = angle(center, touchPoint1);
                        initialRotation = getRotation();
                    } else if (canMove) {
                        touchMode = 1;
                    }
                    if (touchCallback != null) {
                        touchCallback.onTouchDown(layer);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    handleTouchMove();
                    invalidate();
                    break;
                case MotionEvent.ACTION_CANCEL:
                    touchMode = 0;
                    if (touchCallback != null) {
                        touchCallback.onTouchEnd(layer);
                    }
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    // Switches to pinch only when scaling is allowed, taking the current spread,
                    // angle and rotation as the baseline.
                    if (canScale) {
                        touchMode = 2;
                        initialDistance = distance(touchPoint1, touchPoint2);
                        initialAngle = angle(touchPoint1, touchPoint2);
                        initialRotation = getRotation();
                    }
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    // Lifting one of two fingers ends the transform, and moves do nothing until a
                    // new down.
                    touchMode = 0;
                    break;
                case MotionEvent.ACTION_UP:
                    // Refreshed so the next corner drag pivots on the item's current center.
                    updateCenterFromMatrix();
                    long curTime = System.currentTimeMillis();
                    // A tap needs drag mode, under 200 ms, less than 5 px of raw motion on each
                    // axis, and less than maxTapDistance of mapped motion since the previous
                    // event. Items that cannot move therefore never report clicks.
                    if (touchMode == 1 && (curTime - downTime < 200) && (Math.abs(event.getRawX() - downRawPoint.x) < 5) && (Math.abs(event.getRawY() - downRawPoint.y) < 5)
                            && (Math.abs(touchPoint1.x - lastTouch.x) < maxTapDistance) && (Math.abs(touchPoint1.y - lastTouch.y) < maxTapDistance)) {
                        touchMode = 4;
                        if (hitTest(event, topLeftIcon)) {
                            if (operationListener != null) {
                                operationListener.onTopLeftIconClick(this);
                            }
                        } else if (hitTest(event, topRightIcon)) {
                            if (operationListener != null) {
                                operationListener.onTopRightIconClick(this);
                            }
                        } else if ((curTime - lastTapTime) < 200) {
                            //双击
                            if (operationListener != null) {
                                operationListener.onDoubleClick(this);
                            }
                        } else {
                            //单击
                            if (operationListener != null) {
                                operationListener.onClick(this, event.getRawX(), event.getRawY());
                            }
                        }
                    } else {
                        if (touchCallback != null) {
                            touchCallback.onOperationEnd(layer);
                        }
                    }

                    touchMode = 0;
                    lastTapTime = curTime;

                    if (touchCallback != null) {
                        touchCallback.onTouchEnd(layer);
                    }
                    break;

            }

            // Stored after every handled event; this gives handleTouchMove its per-event delta.
            lastTouch.x = touchPoint1.x;
            lastTouch.y = touchPoint1.y;

            return true;
        }
        return false;
    }

    /**
     * Hides the border for the snapshot and then restores the current showBorder state.
     */
    public Bitmap getCollageBitmap() {
        if (imageView == null) {
            return null;
        }
        imageView.setShowBorder(false);
        Bitmap bitmap = BitmapUtils.viewToBitmap(imageView);
        imageView.setShowBorder(showBorder);
        return bitmap;
    }

    /**
     * Saves the snapshot to a new file under the ".temp" directory, recycles the bitmap and
     * returns the file path, or null when there is no image view.
     */
    public String getCollageImage() {
        Bitmap bitmap = getCollageBitmap();
        if (bitmap == null) {
            return null;
        }
        String CollageImagePath = FileUtils.getDirPath(".temp") + FileUtils.newFileName();
        FileUtils.saveBitmap(bitmap, CollageImagePath);
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return CollageImagePath;
    }

    /**
     * The full layout height less one icon size; getContentW does the same with the width.
     */
    public float getContentH() {
        return getLayoutParams().height - iconSize;
    }

    public View getContentView() {
        return contentView;
    }

    public float getContentW() {
        return getLayoutParams().width - iconSize;
    }

    public CollageLayer getLayer() {
        return layer;
    }

    public OperationListener getOperationListener() {
        return operationListener;
    }

    /**
     * The item's position moved in by one icon radius on each axis.
     */
    public PointF getOriginalPoint() {
        return new PointF(getX() + iconRadius, getY() + iconRadius);
    }

    public TouchCallback getTouchCallback() {
        return touchCallback;
    }

    protected CollageItemView() {
        super(null);
    }

    public void setCanSelect(boolean canSelect) {
        this.canSelect = canSelect;
    }

    /**
     * Returns early when the same view is already attached. The old view is removed only if this
     * item is its parent, and the new view is added only if it has no parent yet.
     */
    public void setContentView(View contentView) {
        if (contentView != null && this.contentView == contentView
                && contentView.getParent() != null) {
            return;
        }
        if (this.contentView != null && this.contentView.getParent() == this) {
            this.removeView(this.contentView);
        }
        this.contentView = contentView;
        if (contentView != null && contentView.getParent() == null) {
            this.addView(contentView);
        }
    }

    public void setLock(boolean lock) {
        this.locked = lock;
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    /**
     * Showing forces full opacity. All handles are hidden first, then shown again only on part
     * edges of a layer that is not still.
     */
    public void setShowBorderAndIcon(boolean show) {
        if (show) {
            this.setAlpha(1);
        }
        this.showBorder = show;
        leftHandle.setVisibility(View.INVISIBLE);
        topHandle.setVisibility(View.INVISIBLE);
        rightHandle.setVisibility(View.INVISIBLE);
        bottomHandle.setVisibility(View.INVISIBLE);

        boolean showHandle = this.showBorder && this.layer != null && !this.layer.still;
        if (showHandle) {
            if (this.layer.isPartLeft) {
                leftHandle.setVisibility(View.VISIBLE);
            }
            if (this.layer.isPartTop) {
                topHandle.setVisibility(View.VISIBLE);
            }
            if (this.layer.isPartRight) {
                rightHandle.setVisibility(View.VISIBLE);
            }
            if (this.layer.isPartBottom) {
                bottomHandle.setVisibility(View.VISIBLE);
            }
        }
        if (imageView != null) {
            imageView.setShowBorder(this.showBorder);
        }
    }

    public void setTouchCallback(TouchCallback touchCallback) {
        this.touchCallback = touchCallback;
    }

    /**
     * Called only from the tap branch of ACTION_UP: corner icons first, then double click, then
     * single click with raw screen coordinates.
     */
    public interface OperationListener {
        void onDoubleClick(CollageItemView view);

        void onTopRightIconClick(CollageItemView view);

        void onClick(CollageItemView view, float x, float y);

        void onTopLeftIconClick(CollageItemView view);
    }
}
