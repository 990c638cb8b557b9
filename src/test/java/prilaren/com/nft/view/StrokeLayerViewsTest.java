/*
 * Robolectric tests of the stroke layers' undo history. On MosaicView, a finger stroke, undo, redo
 * and an eraser stroke are checked against canUndo and canRedo, and its change callback is
 * counted. On DoodleView2, a stroke fed through handleTouch is kept or dropped depending on
 * whether a second finger was flagged before the stroke ended.
 */
package prilaren.com.nft.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.view.MotionEvent;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StrokeLayerViewsTest {
    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    /** Mosaic screen: a finger stroke paints the picture in blocks; undo takes it off and redo puts it back. */
    @Test
    public void mosaicStrokeUndoRedo() {
        MosaicView view = new MosaicView(activity);
        int[] changes = {0};
        // Counts every change notification the view sends; the total is checked at the end.
        view.setCallback(() -> changes[0]++);
        view.layout(0, 0, 400, 400);
        Bitmap source = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.BLUE);
        // The view and the source picture have the same 400x400 size.
        view.setSourceBitmap(source, 400, 400);
        view.setPenSizeProgress(50);
        assertFalse(view.canUndo());
        Touches.send(view, MotionEvent.ACTION_DOWN, 100, 200);
        Touches.send(view, MotionEvent.ACTION_MOVE, 300, 200);
        Touches.send(view, MotionEvent.ACTION_UP, 300, 200);
        assertTrue(view.canUndo());
        view.undo();
        assertFalse(view.canUndo());
        assertTrue(view.canRedo());
        view.redo();
        assertFalse(view.canRedo());

        // An eraser stroke after an undo is a new step and drops the redo step.
        view.setMode(MosaicView.MosaicMode.ERASER);
        // This undo reopens a redo step, so the stroke that follows must be the one that drops it.
        view.undo();
        Touches.send(view, MotionEvent.ACTION_DOWN, 200, 150);
        Touches.send(view, MotionEvent.ACTION_MOVE, 200, 250);
        Touches.send(view, MotionEvent.ACTION_UP, 200, 250);
        assertFalse(view.canRedo());
        assertTrue(view.canUndo());
        // The count is fixed by the strokes, undos, redos and mode change above; adding or
        // removing a notification in any of them changes it.
        assertEquals(6, changes[0]);
    }

    /** Doodle screen: points from the touch layer draw in the pen colour; a second finger drops the stroke. */
    @Test
    public void doodleStrokeIsDroppedWhenAPinchStarts() {
        DoodleView2 view = new DoodleView2(activity);
        view.layout(0, 0, 300, 300);
        view.setPenColor(Color.GREEN);
        view.setHasDoubleHandler(false);
        // The second argument carries the MotionEvent action codes: 0 is down, 2 is move, 1 is up.
        view.handleTouch(new PointF(50, 150), 0);
        view.handleTouch(new PointF(250, 150), 2);
        // The second finger is flagged before the up, so the stroke is discarded and nothing can
        // be undone.
        view.setHasDoubleHandler(true);
        view.handleTouch(new PointF(250, 150), 1);
        assertFalse(view.canUndo());
        view.setHasDoubleHandler(false);
        // The same stroke with no second finger is committed and becomes undoable.
        view.handleTouch(new PointF(50, 150), 0);
        view.handleTouch(new PointF(250, 150), 2);
        view.handleTouch(new PointF(250, 150), 1);
        assertTrue(view.canUndo());
    }
}
