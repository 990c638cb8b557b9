/*
 * Keeps one ARGB layer bitmap, created in onSizeChanged and drawn at 0,0 in onDraw. Subclasses
 * turn touches into strokeStart, strokeMove, and strokeEnd or strokeCancel. Each stroke is drawn
 * straight into the layer, and strokeEnd saves a copy of the layer into a bounded history list;
 * undo, redo and cancel copy back from that list. placeLayer can run before the view has a size:
 * the picture then waits until onSizeChanged makes the layer. Placing a picture resets the history
 * to a single step.
 */
package prilaren.com.nft.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the painting views: strokes are drawn into a transparent layer bitmap the size of the
 * view, in draw mode with the subclass's paint and in eraser mode clearing pixels. Each finished
 * stroke is a step of undo/redo. Sizes come from 0..100 progress values.
 */
public abstract class StrokeLayerView extends View {
    public interface Callback {
        void onHistoryChanged();
    }

    /**
     * The history holds at most 20 copies including the base step, so up to 19 strokes can be
     * undone.
     */
    private static final int MAX_STEPS = 20;
    private final List<Bitmap> steps = new ArrayList<>();
    /**
     * Index of the copy the layer currently matches; it is -1 before the first size and after
     * release.
     */
    private int stepIndex = -1;
    protected final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap layer;
    private Canvas layerCanvas;
    private boolean erasing;
    /**
     * True between strokeStart and strokeEnd or strokeCancel; move, end and cancel do nothing
     * outside a stroke.
     */
    private boolean stroking;
    private float lastX, lastY;
    private int penSizeProgress = 30;
    private int eraserSizeProgress = 30;
    private Callback callback;
    /**
     * A picture waiting to be drawn into the layer, together with the transform that placeLayer
     * built and the picture width that transform refers to.
     */
    private Bitmap pendingLayer;
    private final Matrix pendingMatrix = new Matrix();
    private float pendingRefWidth;

    protected StrokeLayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
    }

    /** Sets up strokePaint for draw mode (colour or shader). */
    protected abstract void applyDrawPaint(Paint paint);

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    protected void setErasing(boolean erasing) {
        this.erasing = erasing;
    }

    public int getPenSizeProgress() {
        return penSizeProgress;
    }

    public void setPenSizeProgress(int progress) {
        penSizeProgress = progress;
    }

    public int getEraserSizeProgress() {
        return eraserSizeProgress;
    }

    public void setEraserSizeProgress(int progress) {
        eraserSizeProgress = progress;
    }

    /** Brush diameter in px: 4dp at progress 0 to 64dp at 100. */
    public int getPenSize() {
        return sizeOf(penSizeProgress);
    }

    public int getEraserSize() {
        return sizeOf(eraserSizeProgress);
    }

    private int sizeOf(int progress) {
        // Example: progress 30 on a density-3 screen gives (4 + 18) * 3 = 66 px.
        return Math.round((4 + progress * 0.6f) * getResources().getDisplayMetrics().density);
    }

    /**
     * Puts an existing layer picture back: w x h at x,y turned by rotation about its centre, in
     * the coordinates of a picture refWidth wide that the view shows scaled to its width.
     */
    protected void placeLayer(Bitmap bitmap, float x, float y, int w, int h, float rotation, float refWidth) {
        if (bitmap == null) return;
        pendingLayer = bitmap;
        pendingMatrix.reset();
        // The order matters. The bitmap is first scaled to w x h, then turned about the centre of
        // that box, then moved to x,y, all in reference-picture units.
        pendingMatrix.postScale(w / (float) bitmap.getWidth(), h / (float) bitmap.getHeight());
        pendingMatrix.postRotate(rotation, w / 2f, h / 2f);
        pendingMatrix.postTranslate(x, y);
        pendingRefWidth = refWidth;
        // If there is no layer yet, onSizeChanged applies the picture once the layer exists.
        if (layer != null) applyPendingLayer();
    }

    private void applyPendingLayer() {
        // A copy is used, so the view scaling added below leaves pendingMatrix unchanged.
        Matrix m = new Matrix(pendingMatrix);
        // One factor on both axes keeps the picture's proportions. For example, a layer placed for
        // a 2000 px wide picture in a 1000 px wide view is halved, so x = 400 lands at 200.
        if (pendingRefWidth > 0) m.postScale(getWidth() / pendingRefWidth, getWidth() / pendingRefWidth);
        layerCanvas.drawBitmap(pendingLayer, m, new Paint(Paint.FILTER_BITMAP_FLAG));
        pendingLayer = null;
        // The placed picture becomes the only step, so undo cannot go back before it.
        resetSteps();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w <= 0 || h <= 0) return;
        Bitmap old = layer;
        // A new layer is made on each size change, and the old content is stretched to fill it, so
        // strokes keep their place relative to the view.
        layer = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        layerCanvas = new Canvas(layer);
        if (old != null) {
            layerCanvas.drawBitmap(old, null, new android.graphics.Rect(0, 0, w, h), null);
            old.recycle();
        }
        // Both branches reset the history, so any earlier undo steps are dropped when the size
        // changes.
        if (pendingLayer != null) applyPendingLayer();
        else resetSteps();
    }

    private void resetSteps() {
        for (Bitmap b : steps) b.recycle();
        steps.clear();
        // A read-only copy of the current layer becomes step 0.
        steps.add(layer.copy(Bitmap.Config.ARGB_8888, false));
        stepIndex = 0;
        if (callback != null) callback.onHistoryChanged();
    }

    protected void strokeStart(float x, float y) {
        if (layerCanvas == null) return;
        if (erasing) {
            // The shader is removed so the eraser only clears; the CLEAR mode makes the covered
            // pixels transparent.
            strokePaint.setShader(null);
            strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            strokePaint.setStrokeWidth(getEraserSize());
        } else {
            strokePaint.setXfermode(null);
            // The subclass sets the shader or colour at the start of every stroke, so a changed
            // source takes effect from the next stroke.
            applyDrawPaint(strokePaint);
            strokePaint.setStrokeWidth(getPenSize());
        }
        stroking = true;
        lastX = x;
        lastY = y;
        // The point marks the touch even if the finger never moves; with round caps it becomes a
        // dot as wide as the stroke.
        layerCanvas.drawPoint(x, y, strokePaint);
        invalidate();
    }

    protected void strokeMove(float x, float y) {
        if (!stroking) return;
        // Each segment starts at the previous position, and round caps and joins hide the seams
        // between segments.
        layerCanvas.drawLine(lastX, lastY, x, y, strokePaint);
        lastX = x;
        lastY = y;
        invalidate();
    }

    /** Ends the stroke as a new undo step; redo steps past the current one are dropped. */
    protected void strokeEnd() {
        if (!stroking) return;
        stroking = false;
        while (steps.size() > stepIndex + 1) steps.remove(steps.size() - 1).recycle();
        // Example: with steps 0..4 and stepIndex 2 after two undos, steps 3 and 4 are recycled and
        // the new copy becomes step 3.
        steps.add(layer.copy(Bitmap.Config.ARGB_8888, false));
        // At 21 entries the oldest is dropped, so the base step can be lost; undo then stops at
        // the oldest kept stroke.
        if (steps.size() > MAX_STEPS) steps.remove(0).recycle();
        stepIndex = steps.size() - 1;
        if (callback != null) callback.onHistoryChanged();
    }

    /** Drops the stroke in progress, restoring the layer of the current step. */
    protected void strokeCancel() {
        if (!stroking) return;
        stroking = false;
        restore(stepIndex);
    }

    public boolean canUndo() {
        return stepIndex > 0;
    }

    public boolean canRedo() {
        // Requiring stepIndex >= 0 keeps redo off before the first size and after release.
        return stepIndex >= 0 && stepIndex < steps.size() - 1;
    }

    public void undo() {
        // The pre-decrement moves the index first, then the layer is copied from the new step.
        if (canUndo()) restore(--stepIndex);
    }

    public void redo() {
        if (canRedo()) restore(++stepIndex);
    }

    private void restore(int index) {
        if (layer == null || index < 0) return;
        // The layer is cleared first because drawing a copy over it blends rather than replaces,
        // so transparent pixels in the copy would not remove newer strokes.
        layer.eraseColor(0);
        layerCanvas.drawBitmap(steps.get(index), 0, 0, null);
        invalidate();
        if (callback != null) callback.onHistoryChanged();
    }

    public void release() {
        for (Bitmap b : steps) b.recycle();
        steps.clear();
        // Setting it back to -1 turns off undo and redo until a new size builds a layer.
        stepIndex = -1;
        if (layer != null) layer.recycle();
        layer = null;
        layerCanvas = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (layer != null && !layer.isRecycled()) canvas.drawBitmap(layer, 0, 0, null);
    }
}
