/*
 * A movable, rotatable and resizable frame around a layer's content view, with delete, edit and
 * scale handles at three corners. The view is the content size plus buttonSize, so content, frame
 * and overlay sit buttonRadius inside and the handles straddle the corners; resetLocation lays
 * them out again after each change. onTouchEvent picks a touch mode, applyTouchTransform applies
 * it through moveTo, rotateTo and scaleBy, and these write position, angle and content size back
 * into the Layer. Results go out through TouchCallback, and taps go to OperationListener.
 */
package prilaren.com.nft.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dranonix.nft.R;

import prilaren.com.nft.bean.layers.Layer;
import prilaren.com.nft.bean.layers.TextLayer;
import prilaren.com.nft.utils.DensityUtils;

public class StickerView2 extends FrameLayout {

    /**
     * Distance in px (10 dp, set in the constructor) within which a drag snaps to touchOffset on
     * each axis.
     */
    private static float snapThreshold;

    public static final int buttonSize = DensityUtils.dp(30);

    /**
     * Shrinking stops once the view's diagonal would fall below two button widths.
     */
    public static final int minDiagonal = buttonSize * 2;

    public static final int buttonRadius = buttonSize / 2;

    /**
     * 0 idle, 1 single-finger drag, 2 two-finger pinch, 3 scale-handle drag, 4 a tap handled on
     * ACTION_UP.
     */
    private int touchMode = 0;

    private long lastClickTime = 0;

    /**
     * Milliseconds between two releases for the second to count as a double click.
     */
    private int doubleTapInterval = 200;

    private long downTime;

    /**
     * A release counts as a tap only if the last move step stayed under this many px on both axes.
     */
    private final int touchSlop;

    private boolean snappedX = false;

    private boolean snappedY = false;

    private boolean snappedRotation = false;

    /**
     * Pivot for scaling and handle rotation; recomputed from the matrix after attach and on each
     * ACTION_UP, and set to the finger midpoint during a pinch.
     */
    public PointF center = new PointF();

    /**
     * First pointer mapped through getMatrix(), so its value stays consistent while the view
     * itself rotates and moves under the finger.
     */
    private PointF touchPoint = new PointF();

    private PointF secondTouchPoint = new PointF();

    /**
     * Updated at the end of every onTouchEvent; drag deltas are measured against it.
     */
    private PointF previousTouchPoint = new PointF();

    /**
     * Baseline for the next move step, replaced after each step, so scale is applied in small
     * increments.
     */
    private float initialDistance = 0f;

    private float initialAngle = 0f;

    /**
     * Running rotation total; each step adds the angle change and passes the sum to rotateTo.
     */
    private float startRotation;

    private PointF originalPosition = new PointF();

    /**
     * The X/Y at which the view's center lines up with the parent's center: view at x=100 with
     * center.x=250 in an 800 px parent gives 100 + 400 - 250 = 250.
     */
    private PointF touchOffset = new PointF();

    /**
     * Scratch array for mapPoints, reused on every event.
     */
    private float[] pointBuffer = new float[2];

    private ImageView cancelIcon;

    private ImageView editIcon;

    private ImageView scaleIcon;

    private View frameView;

    /**
     * Screen coordinates at ACTION_DOWN; screen coordinates are used for the tap test because the
     * view moves while being dragged.
     */
    private PointF downRawPoint = new PointF();

    private View overlayView;

    private Layer layer;

    private OperationListener operationListener;

    private TouchCallback touchCallback;

    private float distance(PointF a, PointF b) {
        double dx = a.x - b.x;
        double dy = a.y - b.y;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Direction from b to a in degrees, -180..180; a=(10,10), b=(0,0) gives 45.
     */
    private float angleBetween(PointF a, PointF b) {
        double dx = a.x - b.x;
        double dy = a.y - b.y;
        return (float) Math.toDegrees(Math.atan2(dy, dx));
    }

    /**
     * Width over height of the bound layer, or 1 when none is bound; scaleBy uses it to keep the
     * content's proportions.
     */
    private float getLayerAspect() {
        if (layer == null) {
            return 1;
        }
        float contentW = layer.width;
        float contentH = layer.height;
        Log.e("OKTextStickerView", "getLayerAspect: " + (contentW / contentH));
        return contentW / contentH;
    }

    private void addFrameView() {
        frameView = new View(context);
        frameView.setBackground(getResources().getDrawable(R.drawable.frame_image_selected));
        addView(frameView);
    }

    private void addOverlayView() {
        overlayView = new View(context);
        overlayView.setBackgroundColor(Color.parseColor("#604061FA"));
        overlayView.setVisibility(View.INVISIBLE);
        addView(overlayView);
    }

    private void addIconViews() {

        cancelIcon = new ImageView(context);
        editIcon = new ImageView(context);
        scaleIcon = new ImageView(context);

        LayoutParams layoutParams = new LayoutParams(buttonSize, buttonSize);
        cancelIcon.setLayoutParams(layoutParams);
        editIcon.setLayoutParams(layoutParams);
        scaleIcon.setLayoutParams(layoutParams);

        cancelIcon.setImageDrawable(getResources().getDrawable(R.drawable.edit_font_icon_cancel));
        scaleIcon.setImageDrawable(getResources().getDrawable(R.drawable.edit_font_icon_scale));
        editIcon.setImageDrawable(getResources().getDrawable(R.drawable.edit_font_icon_edit));

        addView(cancelIcon);
        addView(scaleIcon);
        addView(editIcon);
    }

    /**
     * Tests the first pointer in this view's own coordinates against a child's position and layout
     * size, so handle hits work whatever the view's rotation.
     */
    private boolean isTouchInside(MotionEvent event, View targetView) {
        float left = targetView.getX();
        float right = targetView.getX() + targetView.getLayoutParams().width;
        float top = targetView.getY();
        float bottom = targetView.getY() + targetView.getLayoutParams().height;

        return event.getX(0) >= left && event.getX(0) <= right &&
                event.getY(0) >= top && event.getY(0) <= bottom;
    }

    private void rotateTo(float rotation) {

        // 计算比例，接近90的倍数时吸附
        float delta = rotation / 90f;
        int close = Math.round(delta);
        // 88 degrees gives 0.978, within 0.08 of 1, so it becomes 90; 80 gives 0.889 and is kept,
        // so the snap window is about 7.2 degrees each side.
        if (Math.abs(delta - close) < 0.08f) {
            rotation = close * 90;
            if (!snappedRotation) {
                snappedRotation = true;
            }
        } else {
            snappedRotation = false;
        }

        super.setRotation(rotation);

        layer.onChangeRotation(rotation);
    }

    /**
     * Snapping applies only in drag mode 1, so pinch, handle and aspect moves are never snapped.
     */
    private void moveTo(float x, float y) {

        if (Math.abs(x - touchOffset.x) < snapThreshold && touchMode == 1) {
            x = touchOffset.x;
            if (!snappedX) {
                snappedX = true;
            }
        } else {
            snappedX = false;
        }

        super.setX(x);

        if (Math.abs(y - touchOffset.y) < snapThreshold && touchMode == 1) {
            y = touchOffset.y;
            if (!snappedY) {
                snappedY = true;
            }
        } else {
            snappedY = false;
        }

        super.setY(y);

        // The layer holds the content's corner, which is buttonRadius inside the view's corner.
        layer.onChangeXY(x + buttonRadius, y + buttonRadius);
    }

    /**
     * Width follows the factor and height follows the layer aspect: width 230, buttonSize 30,
     * factor 1.1 gives 253, content 223, and with aspect 2 content height 111.5 and view height
     * 141.5. Returns false with nothing changed when a shrink would break minDiagonal; growing
     * always succeeds.
     */
    private boolean scaleBy(float factor) {

        LayoutParams layoutParams = (LayoutParams) getLayoutParams();

        // buttonSize按左右各半算入图层大小
        float scaledW = layoutParams.width * factor;
        float contentW = scaledW - buttonSize;
        float contentH = contentW / getLayerAspect();
        float scaledH = contentH + buttonSize;
        double diagonal = Math.sqrt(Math.pow(scaledW, 2) + Math.pow(scaledH, 2));

        if (factor < 1 && diagonal < minDiagonal) {
            return false;
        }

        // Keeps center fixed: an edge 100 px left of center ends 110 px left of it for factor 1.1.
        float x = center.x - (center.x - getX()) * factor;
        float y = center.y - (center.y - getY()) * factor;
        moveTo(x, y);

        layoutParams.width = (int) scaledW;
        layoutParams.height = (int) scaledH;

        layer.onChangeSize((int) contentW, (int) contentH);

        setLayoutParams(layoutParams);

        Log.e("OKTextStickerView", "scale: " + scaledW + ", " + scaledH + " / " + scaledW / scaledH);
        Log.e("OKTextStickerView", "scale: " + contentW + ", " + contentH + " / " + contentW / contentH);

        return true;
    }

    /**
     * Frame and overlay cover the content area plus 5 px on each side, so the border is drawn just
     * outside the content; both use the same params object.
     */
    private void layoutFrame(int width, int height) {
        LayoutParams params = (LayoutParams) frameView.getLayoutParams();
        if (params == null) {
            params = new LayoutParams(0, 0);
        }
        params.width = width - buttonSize + 10;
        params.height = height - buttonSize + 10;

        frameView.setLayoutParams(params);
        frameView.setX(buttonRadius - 5);
        frameView.setY(buttonRadius - 5);

        overlayView.setLayoutParams(params);
        overlayView.setX(buttonRadius - 5);
        overlayView.setY(buttonRadius - 5);
    }

    public float getContentH() {
        return getLayoutParams().height - buttonSize;
    }

    public View getContentView() {
        return contentView;
    }

    public float getContentW() {
        return getLayoutParams().width - buttonSize;
    }

    public Layer getLayer() {
        return layer;
    }

    public OperationListener getOperationListener() {
        return operationListener;
    }

    public PointF getOriginalPoint() {
        return new PointF(getX() + buttonRadius, getY() + buttonRadius);
    }

    public TouchCallback getTouchCallback() {
        return touchCallback;
    }


    /**
     * Content fills the view minus half a button on each side.
     */
    private void layoutContent(int width, int height) {
        if (contentView == null) {
            return;
        }

        int contentW = width - buttonSize;
        int contentH = height - buttonSize;

        LayoutParams params = (LayoutParams) contentView.getLayoutParams();
        if (params == null) {
            params = new LayoutParams(0, 0);
        }
        params.width = contentW;
        params.height = contentH;
        contentView.setLayoutParams(params);
        contentView.setX(buttonRadius);
        contentView.setY(buttonRadius);
    }

    /**
     * Cancel goes top-left, edit top-right and scale bottom-right; they are brought to the front
     * after each layout so they stay above the content and frame.
     */
    private void layoutIcons(int width, int height) {
        cancelIcon.setX(0);
        cancelIcon.setY(0);

        editIcon.setX(width - buttonSize);
        editIcon.setY(0);

        scaleIcon.setX(width - buttonSize);
        scaleIcon.setY(height - buttonSize);

        bringChildToFront(scaleIcon);
        bringChildToFront(editIcon);
        bringChildToFront(cancelIcon);
    }

    /**
     * With one pointer secondTouchPoint equals touchPoint, so this yields that point.
     */
    private void updateCenter() {
        center.set((touchPoint.x + secondTouchPoint.x) / 2f, (touchPoint.y + secondTouchPoint.y) / 2f);
    }

    /**
     * Maps the view's local midpoint through its transform, so center follows rotation and scale.
     */
    private void updateCenterFromMatrix() {
        pointBuffer[0] = getLayoutParams().width / 2;
        pointBuffer[1] = getLayoutParams().height / 2;
        getMatrix().mapPoints(pointBuffer);
        center.set(pointBuffer[0], pointBuffer[1]);
    }

    /**
     * Rotation set from code: writes layer.rotation directly and skips the snapping in rotateTo,
     * then notifies on the next frame.
     */
    public void applyRotation(float angle) {
        if (layer == null) {
            return;
        }

        layer.rotation = angle;

        setRotation(angle);

        post(new Runnable() {
            @Override
            public void run() {
                refreshView();

                if (touchCallback != null) {
                    touchCallback.onTouchDown(layer);
                }
            }
        });
    }

    protected void applyTouchTransform() {

        switch (this.touchMode) {
            case 1:
                // Deltas are accumulated instead of taking the finger's position, because
                // touchPoint is measured relative to a view that is moving.
                originalPosition.x += touchPoint.x - previousTouchPoint.x;
                originalPosition.y += touchPoint.y - previousTouchPoint.y;

                moveTo(originalPosition.x, originalPosition.y);

                resetLocation();
                refreshView();
                break;

            case 2:
                updateCenter();
                float latestDistance = distance(touchPoint, secondTouchPoint);
                float latestAngle = angleBetween(touchPoint, secondTouchPoint);

                // The += also updates startRotation, so it keeps the running total.
                rotateTo(startRotation += latestAngle - initialAngle);

                // Fingers moving from 100 to 110 px apart give 1.1.
                float deltaScale = latestDistance / initialDistance;
                boolean success = scaleBy(deltaScale);

                resetLocation();

                initialAngle = latestAngle;
                if (success) {
                    // When a shrink is refused, the old baseline stays, so fingers must spread
                    // past it before the size changes again.
                    initialDistance = latestDistance;
                }

                refreshView();
                break;

            case 3:
                // The distance and angle from center to the finger: pulling the handle outward
                // enlarges the view, and circling it rotates the view.
                float latestRadius = distance(center, touchPoint);
                float latestCenterAngle = angleBetween(center, touchPoint);

                rotateTo(startRotation += latestCenterAngle - initialAngle);
                boolean scaleAccepted = scaleBy(latestRadius / initialDistance);
                resetLocation();

                initialAngle = latestCenterAngle;
                if (scaleAccepted) {
                    initialDistance = latestRadius;
                }

                refreshView();
                break;
        }

        if (touchCallback != null) {
            touchCallback.onTouchMoved(layer, snappedX, snappedY);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Posted so that the layout params and matrix reflect the first layout.
        post(new Runnable() {
            @Override
            public void run() {
                updateCenterFromMatrix();
                resetLocation();
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        pointBuffer[0] = event.getX();
        pointBuffer[1] = event.getY();
        getMatrix().mapPoints(pointBuffer);
        touchPoint.set(pointBuffer[0], pointBuffer[1]);

        if (event.getPointerCount() >= 2) {
            pointBuffer[0] = event.getX(1);
            pointBuffer[1] = event.getY(1);
            getMatrix().mapPoints(pointBuffer);
            secondTouchPoint.set(pointBuffer[0], pointBuffer[1]);
        } else {
            secondTouchPoint.set(touchPoint);
        }

        switch (event.getActionMasked()) {

            case MotionEvent.ACTION_DOWN:
                downTime = System.currentTimeMillis();

                downRawPoint.set(event.getRawX(), event.getRawY());

                originalPosition.set(getX(), getY());

                // Half the parent's size, used to find where the view would be centered in the
                // parent.
                float parentW = ((ViewGroup) getParent()).getWidth() / 2;
                float parentH = ((ViewGroup) getParent()).getHeight() / 2;
                touchOffset.set(originalPosition.x + parentW - center.x, originalPosition.y + parentH - center.y);

                // Uses the raw event, which isTouchInside expects.
                if (isTouchInside(event, scaleIcon)) {
                    // 点击缩放
                    touchMode = 3;
                    initialDistance = distance(center, touchPoint);
                    initialAngle = angleBetween(center, touchPoint);
                    startRotation = getRotation();
                } else {
                    touchMode = 1;
                }

                if (touchCallback != null) {
                    touchCallback.onTouchDown(layer);
                }
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger switches to pinch mode and records its starting distance and
                // angle; ACTION_POINTER_UP sets mode 0, so moves do nothing until a new down.
                touchMode = 2;
                initialDistance = distance(touchPoint, secondTouchPoint);
                initialAngle = angleBetween(touchPoint, secondTouchPoint);
                startRotation = getRotation();
                break;

            case MotionEvent.ACTION_MOVE:
                applyTouchTransform();
                invalidate();
                break;

            case MotionEvent.ACTION_POINTER_UP:
                touchMode = 0;
                break;

            case MotionEvent.ACTION_UP:
                updateCenterFromMatrix();

                long currentClickTime = System.currentTimeMillis();
                // A tap needs mode 1, a small last step, under 200 ms since down and under 10
                // screen px of travel.
                if (touchMode == 1 && Math.abs(touchPoint.x - previousTouchPoint.x) < touchSlop && Math.abs(touchPoint.y - previousTouchPoint.y) < touchSlop) {
                    if (currentClickTime - downTime < 200 && Math.abs(event.getRawX() - downRawPoint.x) < 10 && Math.abs(event.getRawY() - downRawPoint.y) < 10) {
                        touchMode = 4;
                        if (isTouchInside(event, cancelIcon)) {
                            if (operationListener != null) {
                                operationListener.onDeleteClick(this);
                            }
                        } else if (isTouchInside(event, editIcon)) {
                            if (operationListener != null) {
                                operationListener.onEditClick(this);
                            }
                        } else if (currentClickTime - lastClickTime < doubleTapInterval) {
                            if (operationListener != null) {
                                operationListener.onStickerDoubleClick(this);
                            }
                        } else {
                            if (operationListener != null) {
                                operationListener.onStickerClick(this, event.getRawX(), event.getRawY());
                            }
                        }
                    } else {
                        if (touchCallback != null) {
                            touchCallback.onTouchCancel(layer);
                        }
                    }
                } else {
                    if (touchCallback != null) {
                        touchCallback.onTouchCancel(layer);
                    }
                }

                touchMode = 0;
                lastClickTime = currentClickTime;
                if (touchCallback != null) {
                    touchCallback.onTouchUp(layer);
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                if (touchCallback != null) {
                    touchCallback.onTouchUp(layer);
                }
                break;
        }

        // Stored after the switch so the next move's delta is measured from this event.
        previousTouchPoint.x = touchPoint.x;
        previousTouchPoint.y = touchPoint.y;

        return true;
    }

    public void resetLocation() {
        int w = getLayoutParams().width;
        int h = getLayoutParams().height;

        Log.e("OKTextStickerView", "resetLocation: " + w + ", " + h + " / " + (float) w / h);

        layoutIcons(w, h);
        layoutFrame(w, h);
        layoutContent(w, h);
    }

    protected View contentView;

    /**
     * Does nothing if the same view is already attached; the old view is removed only if it is a
     * child of this view, and the new one is added only if it has no parent. It is sized on the
     * next resetLocation.
     */
    public void setContentView(View view) {
        if (view != null && contentView == view && view.getParent() != null) {
            return;
        }
        if (contentView != null && contentView.getParent() == this) {
            removeView(contentView);
        }
        contentView = view;
        if (contentView != null && contentView.getParent() == null) {
            addView(contentView);
        }
    }

    public void setLayer(TextLayer layer) {
        this.layer = layer;
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    public void setTouchCallback(TouchCallback touchCallback) {
        this.touchCallback = touchCallback;
    }

    /**
     * The layer is stored even when layout params are missing, but sizing is then skipped. The
     * view size is layer size plus buttonSize, the position is offset by buttonRadius, and flips
     * are applied as negative scale.
     */
    public void bindLayer(final Layer layer, float scaledW, float scaledH) {
        if (layer == null) {
            return;
        }

        this.layer = layer;

        LayoutParams layoutParams = (LayoutParams) getLayoutParams();
        if (layoutParams == null) {
            return;
        }

        super.setX(layer.x - buttonRadius);
        super.setY(layer.y - buttonRadius);
        layoutParams.width = layer.width + buttonSize;
        layoutParams.height = layer.height + buttonSize;
        setLayoutParams(layoutParams);

        super.setRotation(layer.rotation);

        if (layer.isVFlip) {
            setScaleY(-1);
        }

        if (layer.isHFlip) {
            setScaleX(-1);
        }

        resetLocation();

        // Posted so that callbacks run after the new size has been laid out.
        post(new Runnable() {
            @Override
            public void run() {
                refreshView();

                if (touchCallback != null) {
                    touchCallback.onTouchDown(layer);
                }

                if (touchCallback != null) {
                    touchCallback.onTouchDown(layer);
                }

                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshView();
                        if (touchCallback != null) {
                            touchCallback.onTouchDown(layer);
                        }
                    }
                }, 100);
            }
        });

        editIcon.setVisibility(VISIBLE);
    }

    private void refreshView() {
    }

    /**
     * Recomputes one side from the layer's aspect, buttonSize included: type 1 sets width from
     * height, 0 and 2 set height from width. Layer 200x100 gives aspect 230/130, so width 230 sets
     * height 130.
     */
    public void adjustAspect(int type) {
        if (layer == null) {
            return;
        }

        float scaledW = layer.width + buttonSize;
        float scaledH = layer.height + buttonSize;
        float aspect = scaledW / scaledH;

        Log.e("OKTextStickerView", "updateLocationWithInnerLayer: " + aspect);

        ViewGroup.LayoutParams layoutParams = getLayoutParams();

        int prevH = layoutParams.height;
        int prevW = layoutParams.width;

        if (type == 0) {
            layoutParams.height = (int) (prevW / aspect);
        } else if (type == 1) {
            layoutParams.width = (int) (prevH * aspect);
        } else if (type == 2) {
            layoutParams.height = (int) (prevW / aspect);
        }

        setLayoutParams(layoutParams);
        resetLocation();

        if (type == 1) {

            // Width growing by 20 shifts the view 10 left, so it stays centered.
            float offset = (float) (layoutParams.width - prevW) / 2f;
            moveTo(getX() - offset, getY());
        } else if (type == 0 || type == 2) {

            float offset = (float) (layoutParams.height - prevH) / 2f;
            moveTo(getX(), getY() - offset);
        }

        invalidate();

        if (touchCallback != null) {
            touchCallback.onTouchMoved(this.layer, false, false);
        }
    }

    protected Context context;

    public StickerView2(@NonNull Context context) {
        this(context, null);
    }

    public StickerView2(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickerView2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        final ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();

        this.context = context;

        addFrameView();
        addOverlayView();
        addIconViews();

        // Stored in a static field, so the most recently built instance sets the value for all of
        // them.
        snapThreshold = getResources().getDisplayMetrics().density * 10;
    }

    public interface OperationListener {

        void onDeleteClick(StickerView2 stickerView);

        void onEditClick(StickerView2 stickerView);

        void onStickerDoubleClick(StickerView2 stickerView);

        void onStickerClick(StickerView2 stickerView, float globalX, float globalY);
    }

    /**
     * Receives touch progress and the current snap state for the bound layer.
     */
    public interface TouchCallback {

        void onTouchDown(Layer layer);

        void onTouchUp(Layer layer);

        void onTouchMoved(Layer layer, boolean snappedX, boolean snappedY);

        /**
         * Sent on release when the gesture was not a tap.
         */
        void onTouchCancel(Layer layer);//点击未命中
    }
}
