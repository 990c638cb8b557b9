/*
 * Lets the user paint with particle brushes and erase over them, with undo and redo. Touch input
 * arrives through handleTouch. Outside eraser mode, each press creates a new Particle from the
 * current brush and the progress settings, and it starts emitting on the first move. In eraser
 * mode, each press starts a clearing stroke path that is shared by the background view and every
 * particle. Both kinds of action go onto undoStack as HistoryItem entries, and a new action clears
 * redoStack. The Callback2 listener runs after ACTION_UP, after undo and redo, and after particle
 * removal.
 */
package prilaren.com.nft.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.particle.system.Brushstroke;
import com.particle.system.Particle;
import com.particle.system.ParticleBackgroundView;

import java.util.ArrayList;
import java.util.List;

import prilaren.com.nft.bean.Brush;
import prilaren.com.nft.utils.DensityUtils;

public class BrushesView extends FrameLayout {
    /**
     * A single hook with no data, so the receiver reads state back through the getters.
     */
    public interface Callback2 {
        void onChanged();
    }

    private ParticleBackgroundView backgroundView;
    /**
     * Every particle drawn so far, including ones that undo has hidden; only removeProParticles
     * deletes from it.
     */
    private List<Particle> particles = new ArrayList<>();
    /**
     * Particle of the current or latest press; MOVE and UP act on it, and it stays set after the
     * stroke ends.
     */
    private Particle activeParticle;
    private Brush brush;
    private Callback2 listener;
    /**
     * Set once the active particle has started emitting, so only the first MOVE of a press calls
     * emit and later moves only shift the emit point.
     */
    private boolean emitted;
    private float lastY;
    /**
     * Path of the latest eraser stroke, grown by ACTION_MOVE; it stays set after the stroke ends.
     */
    private Path strokePath;
    private Paint eraserPaint;
    private boolean eraserMode;
    private float lastX;

    /**
     * Slider-style values read as percentages: each is divided by 100 when a particle is built, so
     * 50 maps to 0.5 in the formulas in handleTouch; nothing here clamps them.
     */
    private int scaleProgress = 50;
    private int radiusProgress = 50;
    private int densityProgress = 50;
    private int opacityProgress = 100;
    /**
     * Both stacks are ordered oldest first, so the last element is the most recent action.
     */
    private List<HistoryItem> undoStack = new ArrayList<>();
    private List<HistoryItem> redoStack = new ArrayList<>();
    private int eraserSizeProgress = 50;
    private float affineScale = 1;  // 仿射变换的缩放因子

    /**
     * Marker base for history entries; undo and redo tell the subclasses apart with instanceof,
     * and anything that is not a ParticleItem is cast to StrokeItem.
     */
    private abstract static class HistoryItem {

    }

    private static class ParticleItem extends HistoryItem {
        Particle particle;

        ParticleItem(Particle particle) {
            this.particle = particle;
        }
    }

    private static class StrokeItem extends HistoryItem {
        Brushstroke stroke;

        StrokeItem(Brushstroke stroke) {
            this.stroke = stroke;
        }
    }

    public BrushesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        eraserPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        eraserPaint.setStyle(Paint.Style.STROKE);
        eraserPaint.setFilterBitmap(true);
        eraserPaint.setStrokeJoin(Paint.Join.ROUND);
        eraserPaint.setStrokeCap(Paint.Cap.ROUND);
        // This width is replaced through setEraserSizeProgress each time an eraser press begins.
        eraserPaint.setStrokeWidth(25);
        eraserPaint.setColor(0xffffffff);
        // CLEAR makes the stroke clear pixels to transparent wherever it is drawn, so the colour
        // set above has no effect on the result.
        eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    public boolean canRedo() {
        return redoStack != null && redoStack.size() > 0;
    }

    public boolean canUndo() {
        return undoStack != null && undoStack.size() > 0;
    }

    /**
     * Multiplies before dividing so integer arithmetic keeps precision. If DensityUtils.dp(50) is
     * 150, progress 50 gives 5 + 7500 / 100 = 80, and progress 0 always gives 5.
     */
    public int sizeFromProgress(int progress) {
        return 5 + DensityUtils.dp(50) * progress / 100;
    }

    public boolean isEraser() {
        return eraserMode;
    }

    /**
     * Same end-of-stroke handling as ACTION_UP in handleTouch: in eraser mode nothing is reported
     * when there is neither a particle nor a background to erase, and otherwise the active
     * particle stops emitting before the listener runs.
     */
    public void notifyChanged() {
        if (eraserMode) {
            if (particles.size() <= 0 && backgroundView == null) {
                return;
            }

            if (listener != null) {
                listener.onChanged();
            }
        } else {
            if (activeParticle != null) {
                activeParticle.stopEmitting();
            }
            if (listener != null) {
                listener.onChanged();
            }
        }
    }

    /**
     * Takes the last item from undoStack and pushes it onto redoStack. A ParticleItem flips its
     * hidden flag, so each pass between the stacks flips it again. A StrokeItem is removed from
     * the background and from every particle.
     */
    public void undo() {
        int count = undoStack == null ? 0 : undoStack.size();
        if (count > 0) {
            HistoryItem item = undoStack.remove(count - 1);
            redoStack.add(item);
            if (item instanceof ParticleItem) {
                Particle p = ((ParticleItem) item).particle;
                // The particle is only hidden, never taken out of particles, so redo can bring it
                // back unchanged.
                p.setHidden(!p.isHidden());

            } else {
                Brushstroke stroke = ((StrokeItem) item).stroke;
                if (backgroundView != null) {
                    backgroundView.removeStroke(stroke);
                    backgroundView.invalidate();
                }
                // Each particle that existed when the stroke was drawn received the same stroke
                // object in ACTION_DOWN, so each one drops it and redraws.
                for (Particle p : particles) {
                    p.removeStroke(stroke);
                    p.redraw();
                }
            }

            if (listener != null) {
                listener.onChanged();
            }
        }
    }

    public Brush getBrush() {
        return brush;
    }

    public int getDensityProgress() {
        return densityProgress;
    }

    public int getEraserSize() {
        // Reports the size before affine scaling: setEraserSizeProgress divides the width by
        // affineScale, so with size 80 and affineScale 2 the width is 40 and this returns 80. The
        // int cast drops any fraction.
        return (int) (eraserPaint.getStrokeWidth() * affineScale);
    }

    public int getEraserSizeProgress() {
        return eraserSizeProgress;
    }

    public int getOpacityProgress() {
        return opacityProgress;
    }

    public List<Particle> getParticles() {
        return particles;
    }

    public int getRadiusProgress() {
        return radiusProgress;
    }

    public int getScaleProgress() {
        return scaleProgress;
    }

    /** Ends the stroke in progress the way a cancelled touch does (a second finger came down). */
    public void cancelTouch() {
        // The coordinates only fill the PointF; the ACTION_CANCEL branch ignores them and just
        // stops the active particle.
        handleTouch(new PointF(lastX, lastY), MotionEvent.ACTION_CANCEL);
    }

    /** Takes out the particles of brushes that are locked here (show state other than 0 and 4), with their history steps. */
    public void removeProParticles() {
        particles.removeIf(p -> p.getBrush().getShowState() != 0 && p.getBrush().getShowState() != 4);
        // Only ParticleItem entries are pruned; StrokeItem entries stay, so eraser strokes can
        // still be undone after the particles go.
        undoStack.removeIf(i -> i instanceof ParticleItem && !particles.contains(((ParticleItem) i).particle));
        redoStack.removeIf(i -> i instanceof ParticleItem && !particles.contains(((ParticleItem) i).particle));
        // Dropping a removed activeParticle makes a later brush MOVE return early instead of
        // feeding a particle no longer listed.
        if (!particles.contains(activeParticle)) activeParticle = null;
        invalidate();
        if (listener != null) {
            listener.onChanged();
        }
    }

    public void pauseAll() {
        if (backgroundView != null) {
            backgroundView.pause();
        }
        for (Particle p : particles) {
            p.pause();
        }
    }

    /**
     * Unlike removeProParticles, keeps locked-brush particles in the list but makes them visible
     * and paused; the history is untouched, so a later undo flips their hidden flag from this new
     * state.
     */
    public void resetParticles() {
        for (Particle particle : particles) {
            int state = particle.getBrush().getShowState();
            if (state != 0 && state != 4) {
                particle.setHidden(false);
                particle.pause();
            }
        }
        invalidate();
    }

    public void setBackground(Bitmap bitmap, float dstX, float dstY, float dstW, float dstH, float angle) {
        // A null bitmap leaves any existing background in place; otherwise the old background view
        // is removed and the new one is added as the last child.
        if (bitmap == null) {
            return;
        }
        if (backgroundView != null) {
            removeView(backgroundView);
        }
        backgroundView = new ParticleBackgroundView(getContext());
        Matrix m = new Matrix();
        float srcW = bitmap.getWidth();
        float srcH = bitmap.getHeight();
        // Post order applies these steps in sequence: rotate about the bitmap centre, scale the
        // unrotated size to the destination box, then move to (dstX, dstY). A 100 x 200 bitmap
        // into 300 x 600 at (10, 20) with angle 0 gets both scales 3 and its top-left at (10, 20).
        m.postRotate(angle, srcW / 2, srcH / 2);
        float scaleX = dstW / srcW;
        float scaleY = dstH / srcH;
        m.postScale(scaleX, scaleY);
        m.postTranslate(dstX, dstY);
        backgroundView.setBitmap(bitmap, m);
        addView(backgroundView);
    }

    /**
     * Mirror of undo: takes the last item from redoStack and pushes it onto undoStack. A
     * StrokeItem is added back to the background and to every particle.
     */
    public void redo() {
        int count = redoStack == null ? 0 : redoStack.size();
        if (count > 0) {
            HistoryItem item = redoStack.remove(count - 1);
            undoStack.add(item);
            if (item instanceof ParticleItem) {
                Particle p = ((ParticleItem) item).particle;
                p.setHidden(!p.isHidden());
            } else {
                Brushstroke stroke = ((StrokeItem) item).stroke;
                if (backgroundView != null) {
                    backgroundView.addStroke(stroke);
                    backgroundView.invalidate();
                }
                // Adds the stroke to every particle now in the list, including ones created after
                // the stroke was first drawn.
                for (Particle p : particles) {
                    p.addStroke(stroke);
                    p.redraw();
                }
            }
            if (listener != null) {
                listener.onChanged();
            }
        }
    }

    /**
     * Takes a point and an action code rather than a MotionEvent. Always returns true, and codes
     * other than DOWN, MOVE, UP and CANCEL are ignored.
     */
    public boolean handleTouch(PointF p, int action) {
        float x = p.x;
        float y = p.y;

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                if (eraserMode) {
                    // With nothing to erase, the press is consumed without making a stroke or a
                    // history entry.
                    if (particles.size() <= 0 && backgroundView == null) {
                        return true;
                    }
                    // Reapplies the stored progress so the width reflects the current affineScale
                    // even if it changed after the slider was set.
                    setEraserSizeProgress(eraserSizeProgress);
                    lastX = x;
                    lastY = y;
                    strokePath = new Path();
                    strokePath.moveTo(x, y);
                    Brushstroke.Params stroke = new Brushstroke.Params();
                    stroke.path = strokePath;
                    // Copying the paint means later width changes on eraserPaint do not alter
                    // strokes already recorded.
                    stroke.paint = new Paint(eraserPaint);
                    // One Params object is shared by the background and every particle, so
                    // extending strokePath in ACTION_MOVE grows the stroke in all of them at once.
                    if (backgroundView != null) {
                        backgroundView.addStroke(stroke);
                    }
                    for (Particle p0 : particles) {
                        p0.addStroke(stroke);
                    }
                    undoStack.add(new StrokeItem(stroke));
                    // A new action discards the redo branch.
                    redoStack.clear();
                } else {
                    // Requires setBrush to have been called, since brush.isUpright is read below.
                    // radiusProgress / 2 is integer division, so 51 gives 10 + 25 = 35.
                    activeParticle = new Particle(this, 1000, brush, -1, 10 + radiusProgress / 2);
                    // Min and max are equal, so the radius is fixed: radiusProgress 50 gives 0.05
                    // + 0.5 = 0.55.
                    activeParticle.setRadiusRange(0.05f + radiusProgress / 100f, 0.05f + radiusProgress / 100f);
                    // Min and max are equal here too; scaleProgress 50 with affineScale 2 gives
                    // (0.5 + 0.5) / 2 = 0.5.
                    activeParticle.setScaleRange((0.5f + scaleProgress / 100f) / affineScale, (0.5f + scaleProgress / 100f) / affineScale);
                    activeParticle.setOpacity(opacityProgress / 100f);
                    if (brush.isUpright) {
                        activeParticle.setRotationRange(0, 0);
                    }
                    activeParticle.setContinuous(true);
                    activeParticle.setFadeOut(false);
                    emitted = false;
                    // The particle joins the list and the undo stack on press, before it emits
                    // anything, so a tap with no move still leaves an undo entry.
                    particles.add(activeParticle);
                    undoStack.add(new ParticleItem(activeParticle));
                    redoStack.clear();
                }
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                if (eraserMode) {
                    if (strokePath == null || (particles.size() <= 0 && backgroundView == null)) {
                        return true;
                    }
                    // Smooths the line by using the previous point as control and the midpoint as
                    // end: from (0, 0) to a touch at (10, 20) this is quadTo(0, 0, 5, 10).
                    strokePath.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                    lastX = x;
                    lastY = y;
                    if (backgroundView != null) {
                        backgroundView.invalidate();
                    }
                    for (Particle p0 : particles) {
                        p0.redraw();
                    }
                } else {
                    if (activeParticle == null) {
                        return true;
                    }
                    if (!emitted) {
                        emitted = true;
                        // Emits at the first move point, not the press point. Density 50 gives 10
                        // + 1000 / 100 = 20 in integer arithmetic.
                        activeParticle.emit((int) x, (int) y, (10 + 20 * densityProgress / 100));
                    }
                    activeParticle.updateEmitPoint((int) p.x, (int) p.y);
                }
            }
            break;
            case MotionEvent.ACTION_UP:
                if (eraserMode) {
                    if (particles.size() <= 0 && backgroundView == null) {
                        return true;
                    }
                    if (listener != null) {
                        listener.onChanged();
                    }
                } else {
                    if (activeParticle != null) {
                        activeParticle.stopEmitting();
                    }
                    if (listener != null) {
                        listener.onChanged();
                    }
                }
                break;
            // Stops emission but, unlike ACTION_UP, does not call the listener; an eraser stroke
            // begun by this press keeps its path and undo entry.
            case MotionEvent.ACTION_CANCEL: {
                if (activeParticle != null) {
                    activeParticle.stopEmitting();
                }
            }
            break;
        }
        return true;
    }


    /**
     * 设置仿射变换的缩放因子
     * @param scale 图片放大的倍数，仿射变换要使得橡皮尺寸也变化
     */
    public void setAffineParams(float scale) {
        // NaN goes to 1 first, then zero or negative values also fall back to 1, so the divisions
        // by affineScale in handleTouch and setEraserSizeProgress never divide by zero or flip
        // sign.
        if(Float.isNaN(scale)) scale = 1f;
        if(scale <= 0) affineScale = 1;
        else affineScale = scale;
    }

    public void setBrush(Brush brush) {
        this.brush = brush;
    }

    public void setCallback(Callback2 listener) {
        this.listener = listener;
    }

    public void setDensityProgress(int densityProgress) {
        this.densityProgress = densityProgress;
    }

    /**
     * Switching modes does not end a stroke in progress; the next ACTION_DOWN picks the branch.
     */
    public void setEraser(boolean eraserMode) {
        this.eraserMode = eraserMode;
    }

    public void setEraserSize(int size) {
        // Sets the raw width without affineScale; the next eraser press overwrites it through
        // setEraserSizeProgress.
        eraserPaint.setStrokeWidth(size);
    }

    public void setEraserSizeProgress(int progress) {
        this.eraserSizeProgress = progress;
        // Outside eraser mode only the progress is stored, and it takes effect at the next eraser
        // press.
        if (eraserMode) {
            int size = sizeFromProgress(this.eraserSizeProgress);
            // stroke width is divided by the affine scale factor
            eraserPaint.setStrokeWidth(size / affineScale);
        }
    }

    public void setOpacityProgress(int opacityProgress) {
        this.opacityProgress = opacityProgress;
    }

    public void setRadiusProgress(int radiusProgress) {
        this.radiusProgress = radiusProgress;
    }

    public void setScaleProgress(int scaleProgress) {
        this.scaleProgress = scaleProgress;
    }
}
