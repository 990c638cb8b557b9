// Stand-in for the modified edmodo cropper CropImageView that the code was written against (the
// served cropper 1.0.1 has none of its members). An image view with a crop box over the shown
// bitmap: dragging a corner resizes the box (keeping the aspect ratio while z is set), dragging
// elsewhere pans and two fingers pinch; both are reported to the listener b, which moves the
// picture underneath. Member names are those the code uses.
package com.edmodo.cropper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

public class CropImageView extends AppCompatImageView {
    /** Told about the gestures on the crop view. */
    public interface a {
        /** The picture is dragged by dx, dy. */
        void a(float dx, float dy);

        /** A drag or pinch of the picture ended. */
        void b();

        /** A corner of the crop box is taken. */
        void c();

        /** The picture is pinched by scale around focal. */
        void d(float scale, PointF focal);

        /** A corner of the crop box is let go. */
        void e();
    }

    public a b;
    /** Whether the crop box keeps the aspect ratio set by setAspectRatio. */
    public boolean z;
    private int aspectX = 1;
    private int aspectY = 1;
    private RectF crop;
    private int corner = -1; // 0 left-top, 1 right-top, 2 right-bottom, 3 left-bottom
    private boolean pinching;
    private float lastX, lastY, lastSpan;
    private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shade = new Paint();
    private final float touchRadius;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchRadius = 24 * getResources().getDisplayMetrics().density;
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        border.setColor(Color.WHITE);
        shade.setColor(0x99000000);
    }

    /** Where the bitmap is shown, in view pixels. */
    public RectF getBitmapRect() {
        Drawable d = getDrawable();
        RectF r = d == null ? new RectF(0, 0, getWidth(), getHeight())
                : new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        getImageMatrix().mapRect(r);
        r.offset(getPaddingLeft(), getPaddingTop());
        return r;
    }

    /** The crop box, in view pixels. */
    public RectF getCroppedRect() {
        if (crop == null) {
            crop = getBitmapRect();
            fitAspect();
        }
        return new RectF(crop);
    }

    public void setAspectRatio(int aspectX, int aspectY) {
        this.aspectX = aspectX;
        this.aspectY = aspectY;
        if (z && crop != null) {
            fitAspect();
            invalidate();
        }
    }

    public void setFixedAspectRatio(boolean fixed) {
        z = fixed;
        if (fixed && crop != null) {
            fitAspect();
            invalidate();
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        crop = null;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        crop = null;
    }

    /** Sets the box to the largest one of the aspect ratio, centred in the bitmap (the crop window the cropper starts with). */
    private void fitAspect() {
        if (!z || aspectX <= 0 || aspectY <= 0) {
            return;
        }
        RectF bounds = getBitmapRect();
        float ratio = aspectX / (float) aspectY;
        float w = bounds.width();
        float h = w / ratio;
        if (h > bounds.height()) {
            h = bounds.height();
            w = h * ratio;
        }
        float cx = bounds.centerX();
        float cy = bounds.centerY();
        crop.set(cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        RectF box = getCroppedRect();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                corner = cornerAt(box, e.getX(), e.getY());
                lastX = e.getX();
                lastY = e.getY();
                if (corner >= 0 && b != null) {
                    b.c();
                }
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (corner < 0) {
                    pinching = true;
                    lastSpan = span(e);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (corner >= 0) {
                    moveCorner(e.getX(), e.getY());
                    invalidate();
                } else if (pinching && e.getPointerCount() > 1) {
                    float s = span(e);
                    if (lastSpan > 0 && b != null) {
                        b.d(s / lastSpan, new PointF((e.getX(0) + e.getX(1)) / 2, (e.getY(0) + e.getY(1)) / 2));
                    }
                    lastSpan = s;
                } else if (!pinching && b != null) {
                    b.a(e.getX() - lastX, e.getY() - lastY);
                }
                lastX = e.getX();
                lastY = e.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (b != null) {
                    if (corner >= 0) {
                        b.e();
                    } else {
                        b.b();
                    }
                }
                corner = -1;
                pinching = false;
                return true;
            default:
                return super.onTouchEvent(e);
        }
    }

    private int cornerAt(RectF box, float x, float y) {
        float[][] pts = {{box.left, box.top}, {box.right, box.top}, {box.right, box.bottom}, {box.left, box.bottom}};
        for (int i = 0; i < 4; i++) {
            if (Math.hypot(pts[i][0] - x, pts[i][1] - y) <= touchRadius) {
                return i;
            }
        }
        return -1;
    }

    private void moveCorner(float x, float y) {
        RectF bounds = getBitmapRect();
        float min = touchRadius * 2;
        x = Math.max(bounds.left, Math.min(bounds.right, x));
        y = Math.max(bounds.top, Math.min(bounds.bottom, y));
        boolean left = corner == 0 || corner == 3;
        boolean top = corner == 0 || corner == 1;
        float fx = left ? crop.right : crop.left;
        float fy = top ? crop.bottom : crop.top;
        float w = Math.max(min, Math.abs(x - fx));
        float h = Math.max(min, Math.abs(y - fy));
        if (z && aspectX > 0 && aspectY > 0) {
            float ratio = aspectX / (float) aspectY;
            if (w / h > ratio) {
                w = h * ratio;
            } else {
                h = w / ratio;
            }
        }
        crop.set(left ? fx - w : fx, top ? fy - h : fy, left ? fx : fx + w, top ? fy : fy + h);
    }

    private static float span(MotionEvent e) {
        return (float) Math.hypot(e.getX(0) - e.getX(1), e.getY(0) - e.getY(1));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF box = getCroppedRect();
        Path outside = new Path();
        outside.setFillType(Path.FillType.EVEN_ODD);
        outside.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        outside.addRect(box, Path.Direction.CW);
        canvas.drawPath(outside, shade);
        canvas.drawRect(box, border);
    }
}
