/*
 * Wraps one editor layer's content view in a movable frame that is sized iconSize larger than the
 * layer on each axis, with a border and mask around the content and four corner icons: delete,
 * edit, scale/rotate and replace. bindLayer copies the layer's position, size, rotation and flips
 * onto the view. Touch gestures then drag, pinch or corner-drag it, and each change is written
 * back through the layer's onChange methods and reported to TouchCallback. Taps on the icons or on
 * the body go to OperationListener. A PlusImageView can be laid over the content to pick and load
 * a replacement image, which getReplaceImage saves to a cache file.
 */
package prilaren.com.nft.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dranonix.nft.R;

import prilaren.com.nft.analytics.ResultCallback;
import prilaren.com.nft.batch.CharacterManager;
import prilaren.com.nft.bean.CanvasSize;
import prilaren.com.nft.bean.charactermaker.edit.CMEditWorkParam;
import prilaren.com.nft.bean.layers.ImageLayer;
import prilaren.com.nft.bean.layers.Layer;
import prilaren.com.nft.bean.layers.StyleLayer;
import prilaren.com.nft.bean.layers.TextLayer;
import prilaren.com.nft.utils.BitmapUtils;
import prilaren.com.nft.utils.DensityUtils;
import com.prilaren.utils.FileUtils;
import prilaren.com.nft.utils.GeometryUtils;
import prilaren.com.nft.utils.ThreadUtils;
import prilaren.com.nft.utils.ViewAnimUtils;
import prilaren.com.nft.view.zoom.PlusImageView;

/**
 * Frame coordinates and layer coordinates differ by half an icon: the view's x/y is the layer's
 * x/y minus halfIconSize, and its LayoutParams size is the layer's size plus iconSize, so the
 * content area starts at (halfIconSize, halfIconSize) inside the view.
 */
public class StickerView extends FrameLayout {

    protected Context context;

    /**
     * Side of each corner icon in pixels, and also the total padding the frame adds around the
     * content, half on each side.
     */
    public static final int iconSize = DensityUtils.dip2px(30.0F);
    /**
     * Smallest frame diagonal scaleBy accepts when shrinking; a pinch that would go below it is
     * refused.
     */
    public static final int minSize = iconSize * 2;
    public static final int halfIconSize = iconSize / 2;
    /** What the frame adds to the content on each axis. */
    public static final int borderPadding = iconSize;

    protected View contentView;
    private View borderView;
    private View maskView;
    private ImageView editIcon;
    private ImageView scaleIcon;
    private ImageView replaceIcon;
    private ImageView cancelIcon;

    /**
     * Gesture state. ACTION_DOWN picks DRAG or ROTATE and ACTION_POINTER_DOWN picks ZOOM;
     * onTransform reads it on each move, and ACTION_UP and ACTION_POINTER_UP return it to NONE.
     * UPDOWN is held only while a tap is being dispatched.
     */
    private int touchMode = 0;
    private final int NONE = 0;
    private final int DRAG = 1;
    private final int ZOOM = 2;
    private final int ROTATE = 3;
    private final int UPDOWN = 4;

    /**
     * When showBorder is false, onTouchEvent ignores all touches. When locked is true, touches
     * still arrive but onTransform no longer moves the view.
     */
    private boolean showBorder = true;
    private boolean selectable = true;
    private boolean deletable = true;
    private boolean locked = false;

    /**
     * Wall-clock times of the last ACTION_DOWN and of the previous ACTION_UP; the tap and
     * double-tap tests use a 200 ms window against them.
     */
    private long touchDownTime;
    private long lastTapTime = 0;
    /**
     * Frame middle in parent coordinates. ROTATE measures angle and distance from it, and scaleBy
     * keeps it fixed. updateCenter refreshes it on ACTION_UP and after attach; during ZOOM it
     * becomes the clamped midpoint of the fingers.
     */
    public PointF center = new PointF();
    /**
     * First and second pointer, mapped through getMatrix() into the parent's space. With one
     * pointer both hold the same point.
     */
    private PointF touchPoint = new PointF();
    private PointF secondTouchPoint = new PointF();
    /**
     * Mapped position from the previous event; DRAG moves the frame by the difference from it.
     */
    private PointF previousTouch = new PointF();
    /**
     * Set to getX/getY on ACTION_DOWN and then advanced on every DRAG move, so it holds the
     * frame's current position rather than where the drag began.
     */
    private PointF dragStartPosition = new PointF();
    /**
     * Baselines for ROTATE and ZOOM. startAngle is refreshed on every move, so rotation builds up
     * as a running sum of small angle changes.
     */
    private float startRotation;
    private float startAngle = 0f;
    private float startDistance = 0f;

    private Layer layer;
    private OperationListener operationListener;
    private TouchCallback touchCallback;

    private boolean replaceMode;
    private PlusImageView plusView;
    /**
     * The frame x/y that would put center on the parent's middle, computed on ACTION_DOWN.
     */
    private PointF snapTarget = new PointF();
    /**
     * True when the bound layer is the one named by CharacterManager's edit param; the cancel icon
     * is then kept invisible.
     */
    private boolean selectedInWork = false;

    /**
     * snappedX and snappedY are reported to TouchCallback.onTouchMoved; rotationSnapped records
     * whether the last rotation was pulled onto a right angle.
     */
    private boolean snappedX = false;
    private boolean snappedY = false;
    private boolean rotationSnapped = false;

    public StickerView(@NonNull Context context) {
        this(context, (AttributeSet) null);
    }

    public StickerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Children are added in the order border, mask, icons, so the icons draw above the frame. A
     * content view added later by setContentView lands on top until updateIconLayout brings the
     * icons forward again.
     */
    public StickerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        // icons scaled up against a scaled-down container reach past the frame's margin
        setClipChildren(false);

        addBorderView();
        addMaskView();
        addIconViews();
    }

    /**
     * Makes border and mask 10 px larger than the content and shifts them 5 px up and left,
     * leaving a 5 px ring. Example, if iconSize is 90: w 200 gives width 120 at x 40, around
     * content 110 wide at x 45. Both children get the same LayoutParams instance.
     */
    private void updateBorderLayout(int w, int h) {
        FrameLayout.LayoutParams lp = (LayoutParams) borderView.getLayoutParams();
        if(lp == null) {
            lp = new LayoutParams(0, 0);
        }
        lp.width = w - iconSize + 10;
        lp.height = h - iconSize + 10;
        borderView.setLayoutParams(lp);
        borderView.setX(halfIconSize - 5);
        borderView.setY(halfIconSize - 5);

        maskView.setLayoutParams(lp);
        maskView.setX(halfIconSize - 5);
        maskView.setY(halfIconSize - 5);
    }

    /**
     * Places the content at (halfIconSize, halfIconSize), sized w - iconSize by h - iconSize;
     * without a content view nothing happens.
     */
    private void updateContentLayout(int w, int h) {
        if(contentView == null) {
            return;
        }

        int contentW = w - iconSize;
        int contentH = h - iconSize;

        LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
        if(lp == null) {
            lp = new LayoutParams(0, 0);
        }
        lp.width = contentW;
        lp.height = contentH;
        contentView.setLayoutParams(lp);
        contentView.setX(halfIconSize);
        contentView.setY(halfIconSize);
    }

    /**
     * Unflipped, cancel sits top-left, edit top-right, scale bottom-right and replace bottom-left.
     * A negative scale on this view mirrors its children, so for each flip the icons are put at
     * the mirrored corner and given the same negative scale. The two mirrorings cancel, and each
     * icon shows upright in its usual screen corner.
     */
    private void updateIconLayout(int w, int h) {
        boolean isHFlip = GeometryUtils.nearlyEqual(getScaleX(), -1);
        boolean isVFlip = GeometryUtils.nearlyEqual(getScaleY(), -1);

        // With both flips the view reads as turned 180 degrees, so cancel goes to the view's
        // bottom-right corner in order to appear at the top-left.
        if (isHFlip && isVFlip) {
            cancelIcon.setX(w - iconSize);
            cancelIcon.setY(h - iconSize);

            editIcon.setX(0);
            editIcon.setY(h - iconSize);

            scaleIcon.setX(0);
            scaleIcon.setY(0);

            replaceIcon.setX(w - iconSize);
            replaceIcon.setY(0);

            cancelIcon.setScaleX(-1);
            cancelIcon.setScaleY(-1);
            editIcon.setScaleX(-1);
            editIcon.setScaleY(-1);
            scaleIcon.setScaleX(-1);
            scaleIcon.setScaleY(-1);
            replaceIcon.setScaleX(-1);
            replaceIcon.setScaleY(-1);
        } else if (isVFlip) {
            cancelIcon.setX(0);
            cancelIcon.setY(h - iconSize);

            editIcon.setX(w - iconSize);
            editIcon.setY(h - iconSize);

            scaleIcon.setX(w - iconSize);
            scaleIcon.setY(0);

            replaceIcon.setX(0);
            replaceIcon.setY(0);

            cancelIcon.setScaleX(1);
            cancelIcon.setScaleY(-1);
            editIcon.setScaleX(1);
            editIcon.setScaleY(-1);
            scaleIcon.setScaleX(1);
            scaleIcon.setScaleY(-1);
            replaceIcon.setScaleX(1);
            replaceIcon.setScaleY(-1);
        } else if (isHFlip) {
            cancelIcon.setX(w - iconSize);
            cancelIcon.setY(0);

            editIcon.setX(0);
            editIcon.setY(0);

            scaleIcon.setX(0);
            scaleIcon.setY(h - iconSize);

            replaceIcon.setX(w - iconSize);
            replaceIcon.setY(h - iconSize);

            cancelIcon.setScaleX(-1);
            cancelIcon.setScaleY(1);
            editIcon.setScaleX(-1);
            editIcon.setScaleY(1);
            scaleIcon.setScaleX(-1);
            scaleIcon.setScaleY(1);
            replaceIcon.setScaleX(-1);
            replaceIcon.setScaleY(1);
        } else {
            cancelIcon.setX(0);
            cancelIcon.setY(0);

            editIcon.setX(w - iconSize);
            editIcon.setY(0);

            scaleIcon.setX(w - iconSize);
            scaleIcon.setY(h - iconSize);

            replaceIcon.setX(0);
            replaceIcon.setY(h - iconSize);

            cancelIcon.setScaleX(1);
            cancelIcon.setScaleY(1);
            editIcon.setScaleX(1);
            editIcon.setScaleY(1);
            scaleIcon.setScaleX(1);
            scaleIcon.setScaleY(1);
            replaceIcon.setScaleX(1);
            replaceIcon.setScaleY(1);
        }
        // The container may be scaled to fit the canvas (EditActivity.fitCanvas): each icon is scaled back about its
        // middle, its content corner, so that it keeps its 30dp on screen.
        if (getParent() instanceof View) {
            // Example: with the parent at scale 0.5, an icon scale of -1 becomes -2, doubling the
            // icon so that it looks unscaled on screen.
            for (View icon : new View[]{cancelIcon, editIcon, scaleIcon, replaceIcon}) {
                icon.setScaleX(icon.getScaleX() / ((View) getParent()).getScaleX());
                icon.setScaleY(icon.getScaleY() / ((View) getParent()).getScaleY());
            }
        }

        // Called in this order, so replace ends topmost, then cancel, edit and scale. This also
        // lifts the icons above a content view or plus view added after them.
        bringChildToFront(scaleIcon);
        bringChildToFront(editIcon);
        bringChildToFront(cancelIcon);
        bringChildToFront(replaceIcon);
    }

    /**
     * Sets center to the midpoint of the two fingers, pulled inside the frame. The midpoint is
     * mapped into local space with the inverted matrix, clamped there to 0..width and 0..height,
     * and mapped back. A pinch whose midpoint lies outside the sticker therefore pivots about the
     * nearest point on its edge.
     */
    private void clampCenter() {
        float px = (touchPoint.x + secondTouchPoint.x) / 2;
        float py = (touchPoint.y + secondTouchPoint.y) / 2;

        getMatrix().invert(matrixInverse);

        mappedPoints[0] = px;
        mappedPoints[1] = py;
        matrixInverse.mapPoints(mappedPoints);

        float maxX = getLayoutParams().width + 0;
        float maxY = getLayoutParams().height + 0;

        if(mappedPoints[0] < 0) {
            mappedPoints[0] = 0;
        } else if(mappedPoints[0] > maxX){
            mappedPoints[0] = maxX;
        }
        if(mappedPoints[1] < 0) {
            mappedPoints[1] = 0;
        } else if(mappedPoints[1] > maxY){
            mappedPoints[1] = maxY;
        }

        getMatrix().mapPoints(mappedPoints);

        px = mappedPoints[0];
        py = mappedPoints[1];

        center.set(px, py);
    }

    /**
     * A rotation within 0.08 of a multiple of 90, about 7.2 degrees, is replaced by that multiple.
     * Example: 85 gives f 0.944, r 1 and a gap of 0.056, so 90 is applied; 80 gives a gap of 0.111
     * and stays 80. The final value goes to both the view and the layer.
     */
    private void setRotationSnapped(float rotation) {
        // 角度接近 90 的整数倍时吸附
        float f = rotation / 90f;
        int r = Math.round(f);
        if (Math.abs(f - r) < 0.08f) {
            rotation = 90 * r;
            if (!rotationSnapped) {
                rotationSnapped = true;
            }
        } else {
            rotationSnapped = false;
        }
        super.setRotation(rotation);

        layer.onChangeRotation(rotation);
    }

    /**
     * Only DRAG compares against snapTarget. snappedX and snappedY are passed on through
     * touchCallback.onTouchMoved.
     */
    private void setPositionSnapped(float x, float y) {
        if (touchMode == DRAG && Math.abs(x - snapTarget.x) < 0f) {
            x = snapTarget.x;
            if (!snappedX) {
                snappedX = true;
            }
        } else {
            snappedX = false;
        }
        super.setX(x);
        if (touchMode == DRAG && Math.abs(y - snapTarget.y) < 0f) {
            y = snapTarget.y;
            if (!snappedY) {
                snappedY = true;
            }
        } else {
            snappedY = false;
        }
        super.setY(y);

        // The layer stores the content's top-left, which is half an icon inside the frame's
        // corner.
        layer.onChangeXY(x + halfIconSize, y + halfIconSize);
    }

    /**
     * Applies one move event according to touchMode. When locked, nothing moves and any running
     * animation on this view is cancelled, but onTouchMoved is still reported below.
     */
    protected void onTransform() {
        if(locked) {
            ViewAnimUtils.cancelAnimation(this);
        } else {
            switch (touchMode){
                case ZOOM: {
                    clampCenter();

                    float distance = distance(touchPoint, secondTouchPoint);
                    float angle = angle(touchPoint, secondTouchPoint);
                    // Rotation follows the change in angle of the line between the fingers, and
                    // size follows the ratio of their distances. startAngle advances each time,
                    // but startDistance only when scaleBy accepts the ratio, so after a refused
                    // shrink the next ratio is still measured from the last accepted size.
                    setRotationSnapped(startRotation += (angle - startAngle));
                    boolean needChangeDistance = scaleBy(distance / startDistance);
                    updateLayout();
                    startAngle = angle;
                    if(needChangeDistance) {
                        startDistance = distance;
                    }

                    notifyLayerChanged();
                    break;
                }
                case DRAG: {
                    // Position advances by the finger's delta since the previous event. Example: a
                    // frame at (100, 200) with the finger moving from (50, 60) to (58, 57) goes to
                    // (108, 197), which also becomes the new dragStartPosition.
                    float x = dragStartPosition.x + (touchPoint.x - previousTouch.x);
                    float y = dragStartPosition.y + (touchPoint.y - previousTouch.y);
                    setPositionSnapped(dragStartPosition.x = x, dragStartPosition.y = y);
                    updateLayout();
                    notifyLayerChanged();
                    break;
                }
                case ROTATE: {
                    float distance = distance(center, touchPoint);
                    float angle = angle(center, touchPoint);
                    // Works like ZOOM but measures from center to the single finger on the scale
                    // icon, so dragging that corner outward both turns and enlarges the sticker.
                    setRotationSnapped(startRotation += (angle - startAngle));
                    boolean needChangeDistance = scaleBy(distance / startDistance);
                    updateLayout();
                    startAngle = angle;
                    if(needChangeDistance) {
                        startDistance = distance;
                    }
                    notifyLayerChanged();
                    break;
                }
                case NONE:
                default:
                    break;
            }
        }

        if(this.touchCallback != null) {
            this.touchCallback.onTouchMoved(layer, snappedX, snappedY);
        }
    }

    /**
     * Scales the frame width by scale and derives the height from the layer's aspect ratio applied
     * to the content width, so the content keeps its proportions while the icon padding stays
     * fixed. Returns false, changing nothing, when a shrink would make the frame diagonal smaller
     * than minSize. Example, if iconSize is 90 and the layer is 1:1: a 200 x 200 frame at scale
     * 1.5 gives width 300, content 210 and height 210 + 90 = 300.
     */
    private boolean scaleBy(float scale) {
        FrameLayout.LayoutParams lp = (LayoutParams) getLayoutParams();
        float originWidth = lp.width;
        float originHeight = lp.height;

        float wh = (((float) layer.width)) / layer.height;
        float newWidth = originWidth * scale - iconSize;
        float newHeight =  newWidth / wh + iconSize;

        double diagonal = Math.sqrt(Math.pow(originWidth * scale, 2.0) + Math.pow(newHeight, 2.0));
        if(scale < 1 && diagonal < minSize) {
            return false;
        }

        // The offsets from center to the frame corner are scaled so that center stays in place on
        // screen; the vertical ratio uses the new height, because it can differ from scale.
        float offsetX = (center.x - getX()) * scale;
        float offsetY = (center.y - getY()) * newHeight / originHeight;
        setPositionSnapped(center.x - offsetX, center.y - offsetY);
        lp.width = Math.round(originWidth * scale);
        lp.height = Math.round(newHeight);

        // The layer receives the content size, without the icon padding.
        this.layer.onChangeSize(lp.width - iconSize, lp.height - iconSize);
        setLayoutParams(lp);
        return true;
    }

    /**
     * Re-places icons, border and content from the current LayoutParams size; needed after any
     * change of size, flip or parent scale.
     */
    public void updateLayout() {
        int w = getLayoutParams().width;
        int h = getLayoutParams().height;
        updateIconLayout(w, h);
        updateBorderLayout(w, h);
        updateContentLayout(w, h);
    }

    /**
     * Copies a layer onto the view. stickerScaleType 1, 4 and 5 each trigger a one-time fit that
     * rewrites the layer's x, y, width and height and then sets the type to 2, so binding the same
     * layer again leaves it as is. A null layer is ignored. If the view has no LayoutParams yet,
     * the method returns after the fit, before positioning.
     */
    public void bindLayer(Layer layer, float canvasWidth,float canvasHeight) {
        if(layer == null) {
            return;
        }

        CMEditWorkParam param = (CMEditWorkParam) CharacterManager.getInstance().getEditParam();
        if(param != null && layer.id == param.layerId) {
            selectedInWork = true;
        } else {
            selectedInWork = false;
        }

        this.layer = layer;
        // Type 1: fit, then halve the size around the same middle. Example: a width of 400 moves x
        // right by 100 and becomes 200.
        if(layer.stickerScaleType == 1){
            //位置为中心
            layer.stickerScaleType = 2;
            float ow = layer.width;
            float oh = layer.height;
            // The fit takes iconSize off the side that is relatively wider than the canvas, moves
            // that edge in by half an icon, derives the other side from the aspect ratio and
            // centres it using originWidth or originHeight.
            float wh = ow / oh;
            if (wh > canvasWidth / canvasHeight) {
                //按照当前canvas 的宽缩放到最合适
                layer.x += halfIconSize;
                layer.width -= iconSize;
                layer.height = (int) (layer.width / wh);
                layer.y += (float) (layer.originHeight - layer.height) / 2;
            } else {
                //按照当前canvas 的高缩放到最合适
                layer.y += halfIconSize;
                layer.height -= iconSize;
                layer.width = (int) (wh * layer.height);
                layer.x += (float) (layer.originWidth - layer.width) / 2;
            }
            layer.x+=layer.width/4f;
            layer.y+=layer.height/4f;
            layer.width=layer.width/2;
            layer.height=layer.height/2;

        }else if(layer.stickerScaleType == 4) {
            //此类型不产生有效偏移
            layer.stickerScaleType = 2;
            float ow = layer.width;
            float oh = layer.height;
            float wh = ow / oh;
            if (wh > canvasWidth / canvasHeight) {
                //按照当前canvas 的宽缩放到最合适
                layer.x += halfIconSize;
                layer.width -= iconSize;
                layer.height = (int) (layer.width / wh);
                layer.y += (float) (layer.originHeight - layer.height) / 2;
            } else {
                //按照当前canvas 的高缩放到最合适
                layer.y += halfIconSize;
                layer.height -= iconSize;
                layer.width = (int) (wh * layer.height);
                layer.x += (float) (layer.originWidth - layer.width) / 2;
            }

        }else if(layer.stickerScaleType == 5){
            layer.stickerScaleType = 2;
            float ow = layer.width;
            float oh = layer.height;
            float wh = ow / oh;
            if (wh > canvasWidth / canvasHeight) {
                //按照当前canvas 的宽缩放到最合适
                layer.x += halfIconSize;
                layer.width -= iconSize;
                layer.height = (int) (layer.width / wh);
                layer.y += (float) (layer.originHeight - layer.height) / 2;
            } else {
                //按照当前canvas 的高缩放到最合适
                layer.y += halfIconSize;
                layer.height -= iconSize;
                layer.width = (int) (wh * layer.height);
                layer.x += (float) (layer.originWidth - layer.width) / 2;
            }
            layer.x+=layer.width/16f;
            layer.y+=layer.height/16f;
            layer.width=layer.width/8*7;
            layer.height=layer.height/8*7;

        }

        LayoutParams lp = (LayoutParams) getLayoutParams();
        if (lp == null) {
            return;
        }

        // The frame's position is the layer's minus half an icon, and its size is the layer's plus
        // a whole icon.
        super.setX(layer.x - halfIconSize);
        super.setY(layer.y - halfIconSize);
        lp.width = layer.width + iconSize;
        lp.height = layer.height + iconSize;
        setLayoutParams(lp);

        super.setRotation(layer.rotation);
        if(layer.isVFlip) {
            setScaleY(-1);
        }
        if(layer.isHFlip) {
            setScaleX(-1);
        }

        updateLayout();

        // Change notification and onTouchDown are posted, so they run after this call returns, and
        // they are repeated 100 ms later.
        post(new Runnable() {
            @Override
            public void run() {
                notifyLayerChanged();
                if(touchCallback != null) {
                    touchCallback.onTouchDown(layer);
                }

                if(touchCallback != null) {
                    touchCallback.onTouchDown(layer);
                }
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        notifyLayerChanged();
                        if(touchCallback != null) {
                            touchCallback.onTouchDown(layer);
                        }
                    }
                }, 100);
            }
        });
    }

    private float distance(PointF p1, PointF p2) {
        double square = Math.pow(p1.x - p2.x, 2.0) + Math.pow(p1.y - p2.y, 2.0);
        return (float) Math.sqrt(square);
    }

    /**
     * Angle in degrees of the vector from p2 to p1, in the range -180..180; onTransform uses only
     * differences between successive angles.
     */
    private float angle(PointF p1, PointF p2) {
        return (float) Math.toDegrees(Math.atan2(p1.y - p2.y, p1.x - p2.x));
    }

    private void notifyLayerChanged() {
        if(layer != null) {
            layer.onChange(this);
        }
    }

    /**
     * Takes the content's top-left, as Layer x/y do, and places the frame half an icon up and
     * left, with no snapping.
     */
    public void setPosition(float x, float y) {
        super.setX(x - halfIconSize);
        super.setY(y - halfIconSize);

        layer.onChangeXY(x, y);
    }

    /**
     * Applies the rotation directly, without the right-angle snapping used during gestures.
     */
    public void setStickerRotation(float rotation) {
        super.setRotation(rotation);

        layer.onChangeRotation(rotation);
    }

    private void addBorderView() {
        borderView = new View(context);
        borderView.setBackground(getResources().getDrawable(R.drawable.frame_image_selected));
        addView(borderView);
    }

    /**
     * Translucent overlay that onTouchEvent shows only while a hidden layer is being moved.
     */
    private void addMaskView() {
        maskView = new View(context);
        maskView.setBackgroundColor(Color.parseColor("#604061FA"));
        maskView.setVisibility(View.INVISIBLE);
        addView(maskView);
    }

    /**
     * All four icons share one iconSize-square LayoutParams object; updateIconLayout places them
     * by x/y.
     */
    private void addIconViews() {
        cancelIcon = new ImageView(context);
        editIcon = new ImageView(context);
        scaleIcon = new ImageView(context);
        replaceIcon = new ImageView(context);

        LayoutParams lp = new LayoutParams(iconSize, iconSize);
        cancelIcon.setLayoutParams(lp);
        editIcon.setLayoutParams(lp);
        scaleIcon.setLayoutParams(lp);
        replaceIcon.setLayoutParams(lp);

        cancelIcon.setImageDrawable(getResources().getDrawable(R.drawable.edit_font_icon_cancel));
        scaleIcon.setImageDrawable(getResources().getDrawable(R.drawable.edit_font_icon_scale));
        editIcon.setImageDrawable(getResources().getDrawable(R.drawable.edit_font_icon_edit));
        replaceIcon.setImageDrawable(getResources().getDrawable(R.drawable.edit_font_icon_replace));

        addView(cancelIcon);
        addView(scaleIcon);
        addView(editIcon);
        addView(replaceIcon);
    }

    /**
     * Raw screen position of ACTION_DOWN, used for the 5 px tap tolerance.
     */
    private PointF touchDownPoint = new PointF();

    /**
     * Both the event point and the icon's x/y are in this view's local space, so the sticker's
     * rotation and flip do not affect the hit test. The size comes from LayoutParams, times the
     * icon's scale about its middle.
     */
    private boolean isTouchInside(MotionEvent event, View view ) {
        if(!showBorder && view.getVisibility() != VISIBLE) {
            return false;
        }
        float w = view.getLayoutParams().width, h = view.getLayoutParams().height;
        float viewX1 = view.getX() + w / 2 - w * Math.abs(view.getScaleX()) / 2;
        float viewX2 = view.getX() + w / 2 + w * Math.abs(view.getScaleX()) / 2;
        float viewY1 = view.getY() + h / 2 - h * Math.abs(view.getScaleY()) / 2;
        float viewY2 = view.getY() + h / 2 + h * Math.abs(view.getScaleY()) / 2;

        return event.getX(0) >= viewX1 && event.getX(0) <= viewX2 && event.getY(0) >= viewY1 && event.getY(0) <= viewY2;
    }

    /**
     * Scratch matrix reused by clampCenter.
     */
    private Matrix matrixInverse = new Matrix();

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!selectable) {
            return false;
        }
        if (!isEnabled()) {
            return false;
        }
        if(!showBorder) {
            return false;
        }

        // Event coordinates are local to this view. Mapping them through getMatrix puts them in
        // the parent's frame, so deltas and angles do not depend on the sticker's own rotation or
        // flip.
        mappedPoints[0] = event.getX();
        mappedPoints[1] = event.getY();

        getMatrix().mapPoints(mappedPoints);
        touchPoint.set(mappedPoints[0], mappedPoints[1]);

        if(event.getPointerCount() >= 2) {
            mappedPoints[0] = event.getX(1);
            mappedPoints[1] = event.getY(1);

            getMatrix().mapPoints(mappedPoints);
            secondTouchPoint.set(mappedPoints[0], mappedPoints[1]);
        } else {
            secondTouchPoint.set(touchPoint);
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                touchDownTime = System.currentTimeMillis();
                touchDownPoint.set(event.getRawX(), event.getRawY());
                dragStartPosition.set(getX(), getY());

                float px = ((ViewGroup) getParent()).getWidth() / 2f;
                float py = ((ViewGroup) getParent()).getHeight() / 2f;
                // Shifts the frame by the gap between the parent's middle and center. Example: a
                // frame at (100, 100) with center (250, 300) in an 800 x 1000 parent gives (250,
                // 300).
                snapTarget.set(dragStartPosition.x + px - center.x, dragStartPosition.y + py - center.y);

                // A press on the scale icon starts ROTATE, with baselines from center. A press
                // anywhere else, including the other icons, starts DRAG, and icon taps are
                // resolved on ACTION_UP.
                if(isTouchInside(event, scaleIcon) ) {
                    touchMode = ROTATE;
                    startDistance = distance(center, touchPoint);
                    startAngle = angle(center, touchPoint);
                    startRotation = getRotation();
                } else {
                    touchMode = DRAG;
                }

                if(this.touchCallback != null) {
                    this.touchCallback.onTouchDown(layer);
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Moves within 200 ms and 5 raw pixels of the press are treated as part of a
                // possible tap and ignored; previousTouch still advances, so that small motion is
                // never applied. The first real move hides border and icons, and shows the mask if
                // the layer is hidden.
                boolean isTap = System.currentTimeMillis() - touchDownTime < 200
                        && Math.abs(event.getRawX() - touchDownPoint.x) < 5
                        && Math.abs(event.getRawY() - touchDownPoint.y) < 5;
                if(!isTap) {
                    // 拖动时隐藏边框和图标
                    if(showBorder) {
                        if(isLayerHidden()) {
                            maskView.setVisibility(VISIBLE);
                        }
                        if(borderView.getVisibility() == VISIBLE) {
                            setShowBorderAndIconState(false);
                        }
                    }
                    onTransform();
                    invalidate();
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                updateCenter();

                long currentTime = System.currentTimeMillis();
                // A DRAG that ends within 200 ms and 5 px is a tap, dispatched by hit area in the
                // order cancel, edit, replace, double tap, single tap. A double tap needs less
                // than 200 ms since the previous ACTION_UP of any gesture. Slower presses, drags
                // and ROTATE or ZOOM gestures report onTapLayer instead, plus onTransformEnd when
                // the finger lifts over the scale icon.
                boolean isTap = currentTime - touchDownTime < 200
                        && Math.abs(event.getRawX() - touchDownPoint.x) < 5
                        && Math.abs(event.getRawY() - touchDownPoint.y) < 5;
                if(touchMode == DRAG && isTap) {
                    touchMode = UPDOWN;

                    if (isTouchInside(event, cancelIcon) && cancelIcon.getVisibility() == VISIBLE) {
                        // A tap on the visible cancel icon is consumed even when deletion is
                        // disabled; it does not fall through to a click.
                        if (deletable) {
                            if (operationListener != null) {
                                operationListener.onDeleteClick(this);
                            }
                        }
                    } else {
                        if(isTouchInside(event, editIcon)) {
                            if (operationListener != null) {
                                operationListener.onEditClick(this);
                            }
                        } else if(isTouchInside(event, replaceIcon) && replaceIcon.getVisibility() == VISIBLE) {
                            if(operationListener != null) {
                                operationListener.onReplaceClick(this);
                            }
                        } else if(currentTime - lastTapTime < 200) {
                            if (operationListener != null) {
                                operationListener.onStickerDoubleClick(this);
                            }
                        } else {
                            if (operationListener != null) {
                                operationListener.onStickerClick(this, event.getRawX(), event.getRawY());
                            }
                        }
                    }
                } else if(touchCallback != null) {
                    if(isTouchInside(event, scaleIcon) ) {
                        touchCallback.onTransformEnd(layer);
                    }
                    touchCallback.onTapLayer(layer);
                }

                // Gesture end restores border, icons and mask. lastTapTime records every
                // ACTION_UP, not only taps.
                touchMode = NONE;
                if(isLayerHidden()) {
                    maskView.setVisibility(INVISIBLE);
                }
                if(showBorder && borderView.getVisibility() != VISIBLE) {
                    setShowBorderAndIconState(true);
                }
                lastTapTime = currentTime;

                if(this.touchCallback != null) {
                    this.touchCallback.onTouchUp(layer);
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                // A second finger switches any current mode to ZOOM, with baselines taken from the
                // two mapped pointers.
                touchMode = ZOOM;
                startDistance = distance(touchPoint, secondTouchPoint);
                startAngle = angle(touchPoint, secondTouchPoint);
                startRotation = getRotation();
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                // Once a finger lifts, the mode is NONE, so the remaining finger does not move the
                // sticker until a new ACTION_DOWN.
                if(this.touchCallback != null && touchMode == ZOOM) {
                    this.touchCallback.onTransformEnd(layer);
                }
                touchMode = NONE;
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                // 隐藏相关的操作在这里
                if(isLayerHidden()) {
                    maskView.setVisibility(INVISIBLE);
                }
                if(showBorder && borderView.getVisibility() != VISIBLE) {
                    setShowBorderAndIconState(true);
                }
                if(this.touchCallback != null) {
                    this.touchCallback.onTouchUp(layer);
                }
                break;
            }
        }
        // Stored after every event, including ignored tap-window moves, so the next DRAG delta
        // starts from here.
        previousTouch.x = touchPoint.x;
        previousTouch.y = touchPoint.y;
        return true;
    }

    /**
     * Shows or hides border and icons without changing showBorder. When showing and locked, only
     * the edit icon is visible. Unlocked, text and style layers get edit but not replace, an image
     * layer with a stickerName gets both, and any other layer gets replace only. The
     * selectedInWork check runs last and hides cancel over every branch above.
     */
    private void setShowBorderAndIconState(boolean show) {
        if(show) {
            setAlpha(1);
        }

        if(show) {
            if(locked) {
                cancelIcon.setVisibility(INVISIBLE);
                scaleIcon.setVisibility(INVISIBLE);
                editIcon.setVisibility(VISIBLE);
                replaceIcon.setVisibility(INVISIBLE);
            } else {
                cancelIcon.setVisibility(VISIBLE);
                scaleIcon.setVisibility(VISIBLE);

                if(layer != null && (layer instanceof TextLayer || layer instanceof StyleLayer)) {
                    editIcon.setVisibility(VISIBLE);
                    replaceIcon.setVisibility(INVISIBLE);
                } else if(layer != null && layer instanceof ImageLayer && !TextUtils.isEmpty(layer.stickerName) ) {
                    editIcon.setVisibility(VISIBLE);
                    replaceIcon.setVisibility(VISIBLE);
                }else {
                    editIcon.setVisibility(INVISIBLE);
                    replaceIcon.setVisibility(VISIBLE);
                }
            }
            borderView.setVisibility(VISIBLE);
        } else {
            cancelIcon.setVisibility(INVISIBLE);
            scaleIcon.setVisibility(INVISIBLE);
            editIcon.setVisibility(INVISIBLE);
            borderView.setVisibility(INVISIBLE);
            replaceIcon.setVisibility(INVISIBLE);
        }

        // 进入制造师编辑的贴图，不显示取消按钮
        if(selectedInWork) {
            cancelIcon.setVisibility(INVISIBLE);
        }
    }

    /**
     * Maps the frame's local middle through getMatrix into parent space. Rotation and flip leave
     * the middle in place, so the result follows position and size.
     */
    private void updateCenter() {
        mappedPoints[0] = getLayoutParams().width / 2f;
        mappedPoints[1] = getLayoutParams().height / 2f;
        getMatrix().mapPoints(mappedPoints);
        center.set(mappedPoints[0], mappedPoints[1]);
    }

    /**
     * Two-float scratch buffer shared by onTouchEvent, clampCenter and updateCenter; each use
     * fills it and reads it back at once.
     */
    private float[] mappedPoints = new float[2];

    /**
     * Records the flip on the layer, mirrors the view and re-places the icons so they stay in
     * their screen corners. The change notification is posted to run after this call.
     */
    public void setHFlip(boolean hFlip) {
        if(layer == null) {
            return;
        }
        layer.isHFlip = hFlip;
        if(hFlip) {
            setScaleX(-1);
        } else {
            setScaleX(1);
        }
        updateIconLayout(getLayoutParams().width, getLayoutParams().height);

        post(new Runnable() {
            @Override
            public void run() {
                notifyLayerChanged();
                if(touchCallback != null) {
                    touchCallback.onTouchDown(layer);
                }

            }
        });
    }

    /**
     * Vertical counterpart of setHFlip.
     */
    public void setVFlip(boolean vFlip) {
        if(layer == null) {
            return;
        }
        layer.isVFlip = vFlip;
        if(vFlip) {
            setScaleY(-1);
        } else {
            setScaleY(1);
        }
        updateIconLayout(getLayoutParams().width, getLayoutParams().height);

        post(new Runnable() {
            @Override
            public void run() {
                notifyLayerChanged();
                if(touchCallback != null) {
                    touchCallback.onTouchDown(layer);
                }
            }
        });
    }

    /**
     * Writes layer.rotation directly, rotates the view without snapping, and posts the same
     * notifications as the flip setters.
     */
    public void setLayerRotation(float rotation) {
        if(layer == null) {
            return;
        }
        layer.rotation = rotation;
        setRotation(rotation);

        post(new Runnable() {
            @Override
            public void run() {
                notifyLayerChanged();
                if(touchCallback != null) {
                    touchCallback.onTouchDown(layer);
                }
            }
        });
    }

    /**
     * Records the flag and shows the border; the mask appears only while a hidden layer is being
     * moved.
     */
    public void setHide(boolean isHide) {
        if(layer == null) {
            return;
        }
        layer.isHide = isHide;
        borderView.setVisibility(VISIBLE);
    }

    public boolean isLayerHidden() {
        return layer != null && layer.isHide;
    }

    public boolean isShowBorder() {
        return showBorder;
    }

    public boolean isSelectable() {
        return selectable;
    }

    public boolean isLocked() {
        return locked;
    }

    public Layer getLayer() {
        return layer;
    }

    public OperationListener getOperationListener() {
        return operationListener;
    }

    public TouchCallback getTouchCallback() {
        return touchCallback;
    }

    /**
     * Content size is the frame size minus the icon padding.
     */
    public float getContentW() {
        return getLayoutParams().width - iconSize;
    }

    public float getContentH() {
        return getLayoutParams().height - iconSize;
    }

    /**
     * Content top-left in parent space, ignoring rotation.
     */
    public PointF getOriginalPoint() {
        return new PointF(getX() + halfIconSize, getY() + halfIconSize);
    }

    public View getContentView() {
        return contentView;
    }

    public void setCanDelete(boolean canDelete) {
        this.deletable = canDelete;
    }

    public void setCanSelect(boolean canSelect) {
        this.selectable = canSelect;
    }

    /**
     * Holds at most one content view. The old one is removed only if this view is its parent. The
     * new one is added only if it has no parent yet, so a view still attached elsewhere is stored
     * but not shown here. Passing the current attached view does nothing; passing null only
     * removes the old one.
     */
    public void setContentView(View contentView) {
        if(contentView != null && this.contentView == contentView && contentView.getParent() != null) {
            return;
        }
        if(this.contentView != null && this.contentView.getParent() == this) {
            removeView(this.contentView);
        }

        this.contentView = contentView;
        if(contentView != null && contentView.getParent() == null) {
            addView(contentView);
        }
    }

    /**
     * Locking puts the lock image on the edit icon and hides the other three. Unlocking restores
     * visibility and images by layer type, as in setShowBorderAndIconState. In both cases the
     * border is made visible and selectedInWork keeps cancel hidden.
     */
    public void setLock(boolean isLock) {
        locked = isLock;
        if(isLock) {
            cancelIcon.setVisibility(INVISIBLE);
            scaleIcon.setVisibility(INVISIBLE);
            replaceIcon.setVisibility(INVISIBLE);
            editIcon.setImageDrawable(getResources().getDrawable(R.drawable.edit_tool_icon_lock));
            editIcon.setVisibility(VISIBLE);
        } else {
            cancelIcon.setVisibility(VISIBLE);
            scaleIcon.setVisibility(VISIBLE);

            if(layer != null && (layer instanceof TextLayer || layer instanceof StyleLayer)) {
                editIcon.setImageDrawable(getResources().getDrawable(R.drawable.edit_font_icon_edit));
                editIcon.setVisibility(VISIBLE);
                replaceIcon.setVisibility(INVISIBLE);
            } else if(layer != null && layer instanceof ImageLayer && !TextUtils.isEmpty(layer.stickerName)) {

                editIcon.setImageDrawable(getResources().getDrawable(R.drawable.edit_opacity_icon_flip));
                editIcon.setVisibility(VISIBLE);
                replaceIcon.setVisibility(VISIBLE);
            } else {
                editIcon.setVisibility(INVISIBLE);
                replaceIcon.setVisibility(VISIBLE);
            }
        }
        borderView.setVisibility(VISIBLE);

        if(selectedInWork) {
            cancelIcon.setVisibility(INVISIBLE);
        }
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    /**
     * Sets the flag that gates touch handling and applies the visibility. When shown, it also
     * picks the edit icon's image: lock when locked, edit for text and style layers, or the flip
     * image for an image layer with a stickerName.
     */
    public void setShowBorderAndIcon(boolean showBorder) {
        this.showBorder = showBorder;
        setShowBorderAndIconState(showBorder);

        if(showBorder) {
            if(locked) {
                editIcon.setImageDrawable(getResources().getDrawable(R.drawable.edit_tool_icon_lock));
            } else {
                if(layer != null && (layer instanceof TextLayer || layer instanceof StyleLayer)) {
                    editIcon.setImageDrawable(getResources().getDrawable(R.drawable.edit_font_icon_edit));
                } else if(layer != null && layer instanceof ImageLayer && !TextUtils.isEmpty(layer.stickerName) ) {
                    editIcon.setImageDrawable(getResources().getDrawable(R.drawable.edit_opacity_icon_flip));
                }
            }
        }
    }

    /**
     * For a layer with showPlus, creates the overlay on first use, filling the content area
     * through halfIconSize margins, and puts the add icon at the layer's sprOffset, a fraction of
     * the layer size. Example: sprOffsetX 0.25 on a 400 px wide layer gives halfIconSize + 100. A
     * click hands the layer to resultCallback. Without showPlus, the overlay is removed unless
     * replace mode is on.
     */
    public void setShowReplacePlus(ResultCallback<Layer> resultCallback) {
        if(layer == null) {
            return;
        }
        if(layer.showPlus) {
            if(plusView == null) {
                plusView = new PlusImageView(context);
                LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                lp.setMargins(halfIconSize, halfIconSize, halfIconSize, halfIconSize);
                addView(plusView, lp);
            }

            // Positioning is posted, so it applies after this call; the other settings take effect
            // at once.
            post(new Runnable() {
                @Override
                public void run() {
                    plusView.setX(halfIconSize + layer.sprOffsetX * layer.width);
                    plusView.setY(halfIconSize + layer.sprOffsetY * layer.height);
                }
            });
            plusView.setScaleType(ImageView.ScaleType.CENTER);
            plusView.setImageResource(R.drawable.icon_templates_add);
            plusView.setZoomable(false);
            plusView.setShowPlusIcon(true);

            plusView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(resultCallback != null) {
                        resultCallback.accept(layer);
                    }
                }
            });
        } else {
            if(!replaceMode) {
                if(plusView != null) {
                    removeView(plusView);
                    plusView = null;
                }
            }
        }
    }

    /**
     * Entering replace mode hides border and icons, disables every StickerView child of the
     * parent, this one included, and turns the overlay into a crop view that loads
     * replaceImagePath; startRunnable runs before the load is queued. Leaving it re-enables them
     * and either restores the add icon at its sprOffset position or removes the overlay. The
     * parent must be a ViewGroup.
     */
    public void setReplaceMode(boolean replaceMode, boolean zoomable, String replaceImagePath, Runnable startRunnable, Runnable finishRunnable) {
        this.replaceMode = replaceMode;
        setShowBorderAndIcon(!replaceMode);

        ViewGroup tabContainer = (ViewGroup) getParent();
        for(int i = 0; i < tabContainer.getChildCount(); i++) {
            View view = tabContainer.getChildAt(i);
            if(view instanceof StickerView) {
                ((StickerView) view).setEnabled(!this.replaceMode);
            }
        }

        if(this.replaceMode) {
            if(plusView == null) {
                plusView = new PlusImageView(context);
                LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                lp.setMargins(halfIconSize, halfIconSize, halfIconSize, halfIconSize);
                addView(plusView, lp);
            }

            if(layer != null && layer.showPlus) { // 被定义需要“＋”号的换图
                plusView.setX(halfIconSize);
                plusView.setY(halfIconSize);
                // Only plus-defined layers take the caller's zoomable flag; in this branch every
                // other layer is made zoomable.
                plusView.setZoomable(zoomable);
            } else { // 其他图层默认可拖动
                plusView.setZoomable(true);
            }
            plusView.setShowPlusIcon(false);
            plusView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            startRunnable.run();

            ThreadUtils.runOnMainThread(() -> {
                loadReplaceImage(replaceImagePath, finishRunnable);
            });
        } else {
            if(plusView != null) {
                if(layer != null && layer.showPlus) { // 需要替换的时候定位点定格到原始头像
                    plusView.setX(halfIconSize + layer.sprOffsetX * layer.width);
                    plusView.setY(halfIconSize + layer.sprOffsetY * layer.height);

                    plusView.setZoomable(false);
                    plusView.setShowPlusIcon(true);
                    plusView.setScaleType(ImageView.ScaleType.CENTER);
                    plusView.setImageResource(R.drawable.icon_templates_add);
                } else {
                    removeView(plusView);
                    plusView = null;
                }
            }
        }
    }

    /**
     * Reads only the image bounds to pick a target size whose longer side is at most
     * CanvasSize.MAX_SIZE, keeping the aspect ratio; unreadable bounds fall back to a MAX_SIZE
     * square. Example: a 4000 x 2000 image has ratio 2, so its width is min(4000, MAX_SIZE) and
     * its height is half of that. finishRunnable runs right after the Glide request is issued, not
     * when the bitmap arrives in onResourceReady.
     */
    private void loadReplaceImage(String replaceImagePath, Runnable finishRunnable) {
        int maxSize = CanvasSize.MAX_SIZE;

        int oriWidth = maxSize;
        int oriHeight = maxSize;
        BitmapFactory.Options options = BitmapUtils.getBitmapOptions(replaceImagePath);
        if (options.outWidth > 0 && options.outHeight > 0) {
            oriWidth = options.outWidth;
            oriHeight = options.outHeight;
        }
        int mWidth = 0;
        int mHeight = 0;

        float wh = (oriWidth * 1.0f) / (oriHeight * 1.0f);
        if (wh > 1) {
            // 宽图
            mWidth = Math.min(oriWidth, maxSize);
            mHeight = (int) (mWidth / wh);
        } else {
            // 竖图
            mHeight = Math.min(oriHeight, maxSize);
            mWidth = (int) (mHeight * wh);
        }
        int width = mWidth;
        int height = mHeight;
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                Glide.with(context)
                        .asBitmap()
                        .load(replaceImagePath)
                        .into(new CustomTarget<Bitmap>(width, height) {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                if (plusView != null) {
                                    // A recycled bitmap is replaced by null, which clears the
                                    // overlay's image.
                                    if(resource.isRecycled()) {
                                        resource = null;
                                    }
                                    if (resource != null) {
                                        Log.e("OKStickerView", "onResourceReady: resource.size:" + resource.getWidth() + "  " + resource.getHeight() + "  " + resource.getByteCount());
                                    }
                                    plusView.setImageBitmap(resource);
                                }
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {

                            }
                        });

                finishRunnable.run();
            }
        });
    }

    /**
     * Renders the overlay to a bitmap and writes it to a newly named file in the .temp cache
     * folder, returning its path. Returns null when there is no overlay or no bitmap.
     */
    public String getReplaceImage() {
        if (plusView == null) {
            return null;
        }
        Bitmap bitmap = BitmapUtils.getBitmap(plusView);
        if (bitmap == null) {
            return null;
        }
        String path = FileUtils.getCacheDir(".temp") + FileUtils.createFileName();
        FileUtils.saveBitmap(bitmap, path);
        return path;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Posted so it runs after attachment, when the LayoutParams size and the parent's scale
        // can be read.
        post(new Runnable() {
            @Override
            public void run() {
                updateCenter();
                updateLayout();
            }
        });
    }

    public void setTouchCallback(TouchCallback touchCallback) {
        this.touchCallback = touchCallback;
    }

    /**
     * Receivers of tap actions from onTouchEvent: delete, edit, replace, double tap and single
     * tap, with onStickerClick given raw screen coordinates.
     */
    public interface OperationListener {

        default void onReplaceClick(StickerView stickerView) {}
        default void onCopyClick(StickerView stickerView) {}
        void onDeleteClick(StickerView stickerView);

        void onStickerDoubleClick(StickerView stickerView);
        void onEditClick(StickerView stickerView);
        void onStickerClick(StickerView stickerView, float x, float y);

    }

    /**
     * onTouchDown also fires after bind, flip and rotation changes, not only on a press.
     * onTouchMoved fires for every non-tap move, including while locked.
     */
    public interface TouchCallback {

        void onTouchDown(Layer layer);
        void onTouchUp(Layer layer);
        void onTouchMoved(Layer layer, boolean isSnappedX, boolean isSnappedY);
        default void onTransformEnd(Layer layer) {}
        default void onTapLayer(Layer layer) {}
        default void onLayerSelected(Layer layer) {}
        default void onLayerUnselected(Layer layer) {}

    }

    /**
     * onDeleteClick stays abstract.
     */
    public static abstract class OperationListenerAdapter implements OperationListener {

        @Override
        public void onEditClick(StickerView stickerView) {

        }

        @Override
        public void onStickerDoubleClick(StickerView stickerView) {

        }

        @Override
        public void onStickerClick(StickerView stickerView, float x, float y) {

        }
    }
}
