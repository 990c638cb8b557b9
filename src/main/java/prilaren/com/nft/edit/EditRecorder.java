package prilaren.com.nft.edit;

import android.graphics.PointF;
import android.opengl.GLES20;

import java.util.ArrayDeque;
import java.util.Deque;

import prilaren.com.nft.shape.geometry.AnchorShape;
import prilaren.com.nft.shape.geometry.BrushState;
import prilaren.com.nft.shape.geometry.CurveShape;
import prilaren.com.nft.shape.geometry.LabelShape;
import prilaren.com.nft.shape.geometry.LineShape;
import prilaren.com.nft.shape.geometry.ShapeBase;

/**
 * Undo/redo of the blur tool. Each step is recorded with the listener of its kind; undo hands the
 * step to onNewState (which shows the values from before it: start values, start mode, old
 * centre, old mask), redo to onPreviousState (which shows the values it set). Also holds the
 * tool's GL textures.
 */
public class EditRecorder {

    public static final EditRecorder EMPTY = new EditRecorder();

    public interface Listener {
        void onPreviousState(ShapeBase state);

        void onNewState(ShapeBase state);
    }

    public Listener normalListener, blurListener, radiusListener, smartListener, shapeListener, eraserListener;
    public int sourceTexture = -1;
    public int blurredTexture = -1;
    public int eraserTexture = -1;

    private static class Step {
        final ShapeBase state;
        final Listener listener;

        Step(ShapeBase state, Listener listener) {
            this.state = state;
            this.listener = listener;
        }
    }

    private final Deque<Step> undoStack = new ArrayDeque<>();
    private final Deque<Step> redoStack = new ArrayDeque<>();

    private void record(ShapeBase state, Listener listener) {
        undoStack.push(new Step(state, listener));
        redoStack.clear();
    }

    public void normalEdit(int startMode, int startIntensity, int endIntensity, int startFade, int endFade, int startSmooth, int endSmooth) {
        record(new BrushState(startMode, startIntensity, endIntensity, startFade, endFade, startSmooth, endSmooth), normalListener);
    }

    public void blurEdit(int startMode, int startIntensity, int endIntensity, int startFade, int endFade, int startSmooth, int endSmooth) {
        record(new BrushState(startMode, startIntensity, endIntensity, startFade, endFade, startSmooth, endSmooth), blurListener);
    }

    public void smartEdit(int startMode, int startIntensity, int endIntensity, int startFade, int endFade, int startSmooth, int endSmooth) {
        record(new BrushState(startMode, startIntensity, endIntensity, startFade, endFade, startSmooth, endSmooth), smartListener);
    }

    /** The blur applies endPoint on undo, so it holds the centre from before the step. */
    public void radiusEdit(int startMode, int startIntensity, int endIntensity, int startFade, int endFade, int startSmooth, int endSmooth,
                           PointF startCenter, PointF endCenter) {
        record(new LineShape(startMode, startIntensity, endIntensity, startFade, endFade, startSmooth, endSmooth, endCenter, startCenter), radiusListener);
    }

    public void shapeEdit(int startMode, int startIntensity, int endIntensity, int startFade, int endFade, int startSmooth, int endSmooth,
                          int startType, int endType, boolean startReverse, boolean endReverse, AnchorShape startAnchor, AnchorShape endAnchor) {
        record(new CurveShape(startMode, startIntensity, endIntensity, startFade, endFade, startSmooth, endSmooth,
                startType, endType, startReverse, endReverse, startAnchor, endAnchor), shapeListener);
    }

    /** title: the eraser mask before the step, subtitle: after it. */
    public void eraserEdit(String startPath, String endPath) {
        record(new LabelShape(startPath, endPath), eraserListener);
    }

    public void undo() {
        Step step = undoStack.poll();
        if (step == null) {
            return;
        }
        redoStack.push(step);
        if (step.listener != null) {
            step.listener.onNewState(step.state);
        }
    }

    public void redo() {
        Step step = redoStack.poll();
        if (step == null) {
            return;
        }
        undoStack.push(step);
        if (step.listener != null) {
            step.listener.onPreviousState(step.state);
        }
    }

    /** Forgets the steps and listeners and frees the textures, ready for the next blur session. */
    public void release() {
        undoStack.clear();
        redoStack.clear();
        normalListener = blurListener = radiusListener = smartListener = shapeListener = eraserListener = null;
        int[] textures = {sourceTexture, blurredTexture, eraserTexture};
        for (int texture : textures) {
            if (texture != -1) {
                GLES20.glDeleteTextures(1, new int[]{texture}, 0);
            }
        }
        sourceTexture = blurredTexture = eraserTexture = -1;
    }
}
