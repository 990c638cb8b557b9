/*
 * Robolectric tests that drive four custom touch views with synthetic finger events from
 * Touches.send and check what each view reports through its public listener fields. Each test
 * builds its view and attaches anonymous listeners that record calls or values into local lists
 * and arrays. It then plays a one-finger stroke and a two-finger pinch, and asserts on the
 * recording or on the view's own state. Pointer 0 is always listed first, so every pinch below
 * starts with a plain ACTION_DOWN and adds the second finger through Touches.pointer.
 */
package prilaren.com.nft.view;

import static org.junit.Assert.assertEquals;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import prilaren.com.nft.databinding.ActivityDoodleBinding;

@RunWith(RobolectricTestRunner.class)
public class TouchViewsTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own fully set-up activity,
     * used only for its context and layout inflater.
     */
    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    /** Doodle screen: one finger draws through pointListener, a pinch zooms the picture's matrix about the fingers. */
    @Test
    public void doodleTouchLayerGivesPointsThenAPinchMatrix() {
        // Inflating the doodle layout gives the view as that screen declares it, not a bare
        // instance.
        ActivityDoodleBinding binding = ActivityDoodleBinding.inflate(activity.getLayoutInflater());
        TouchMatrixView view = binding.touchMatrixView;
        // Gives the view a 1000 by 1000 size before any touch arrives.
        view.layout(0, 0, 1000, 1000);
        // With rotation and one-finger moves off, a single finger only reports points and the
        // pinch yields only scale and shift, which the mapPoints checks below rely on.
        view.setUseRotate(false);
        view.setUseSingleMove(false);
        view.setMaxScale(10);
        // Starting from the identity matrix means the matrix read back at the end holds only the
        // pinch's change.
        view.setupMatrix(new Matrix(), 500, 500);
        List<PointF> points = new ArrayList<>();
        List<Float> scales = new ArrayList<>();
        view.pointListener = new TouchMatrixView.PointListener() {
            @Override
            public void onTouchDown(PointF p) {
                points.add(p);
            }

            @Override
            public void onTouchMove(PointF p) {
                points.add(p);
            }
        };
        view.matrixListener = new TouchMatrixView.MatrixListener() {
            @Override
            public void onMatrixChanged(float dx, float dy, float scale, float rotation, PointF c, PointF r) {
                scales.add(scale);
            }
        };
        Touches.send(view, MotionEvent.ACTION_DOWN, 100, 100);
        Touches.send(view, MotionEvent.ACTION_MOVE, 120, 130);
        Touches.send(view, MotionEvent.ACTION_UP, 120, 130);
        // Down and move each add a point and ACTION_UP adds none, so there are two points, and the
        // second is the move's (120, 130).
        assertEquals(2, points.size());
        assertEquals(new PointF(120, 130), points.get(1));

        // Fingers 200 px apart around (300, 300) spread to 400 px: 2x zoom that keeps (300, 300) in place.
        Touches.send(view, MotionEvent.ACTION_DOWN, 200, 300);
        Touches.send(view, Touches.pointer(MotionEvent.ACTION_POINTER_DOWN), 200, 300, 400, 300);
        // Both fingers move 100 px outward, so their distance grows from 200 to 400 and the scale
        // is 400 / 200 = 2.
        Touches.send(view, MotionEvent.ACTION_MOVE, 100, 300, 500, 300);
        Touches.send(view, Touches.pointer(MotionEvent.ACTION_POINTER_UP), 100, 300, 500, 300);
        Touches.send(view, MotionEvent.ACTION_UP, 100, 300);
        assertEquals("only the first finger's down, no moves", 3, points.size());
        assertEquals(2f, scales.get(scales.size() - 1), 1e-4);
        // (300, 300) is the pinch centre and must stay put; (350, 300) lies 50 px right of it,
        // doubled to 100 px, so it maps to x = 400.
        float[] p = {300, 300, 350, 300};
        view.getMatrix().mapPoints(p);
        assertEquals(300, p[0], 0.01);
        assertEquals(300, p[1], 0.01);
        assertEquals(400, p[2], 0.01);
    }

    /** Eraser-style use: a stroke that turns into a pinch ends with the gesture, not a touch-up; zoom stops at minScale. */
    @Test
    public void pointViewHandsAStrokeOverToThePinch() {
        TouchPointView view = new TouchPointView(activity);
        List<String> calls = new ArrayList<>();
        // Zoom may shrink to half size but no further.
        view.minScale = 0.5f;
        view.touchListener = new TouchPointView.TouchListener() {
            @Override
            public void onTouchDown(PointF p) {
                calls.add("down");
            }

            @Override
            public void onTouchMove(PointF p) {
                calls.add("move");
            }

            @Override
            public void onTouchUp(PointF p) {
                calls.add("up");
            }
        };
        // A one-element array, because the anonymous listener can only capture effectively final
        // locals but may change their contents.
        float[] zoom = {0};
        view.gestureListener = new TouchPointView.GestureListener() {
            @Override
            public void onGestureStart() {
                calls.add("start");
            }

            @Override
            public void onScale(float scale) {
                zoom[0] = scale;
            }

            @Override
            public void onGestureEnd() {
                calls.add("end");
            }
        };
        Touches.send(view, MotionEvent.ACTION_DOWN, 100, 100);
        Touches.send(view, MotionEvent.ACTION_MOVE, 110, 100);
        // The fingers start 400 px apart, at x = 110 and x = 510.
        Touches.send(view, Touches.pointer(MotionEvent.ACTION_POINTER_DOWN), 110, 100, 510, 100);
        // The distance drops to 200, half of the starting 400, so the scale is 0.5, exactly at
        // minScale.
        Touches.send(view, MotionEvent.ACTION_MOVE, 210, 100, 410, 100);
        assertEquals(0.5f, zoom[0], 1e-4);
        // A distance of 100 would mean 0.25, below minScale, so the reported scale stays clamped
        // at 0.5.
        Touches.send(view, MotionEvent.ACTION_MOVE, 260, 100, 360, 100);
        assertEquals(0.5f, zoom[0], 1e-4);
        Touches.send(view, Touches.pointer(MotionEvent.ACTION_POINTER_UP), 260, 100, 360, 100);
        // After the second finger lifts, this move and the following ACTION_UP are not reported as
        // stroke events.
        Touches.send(view, MotionEvent.ACTION_MOVE, 300, 100);
        Touches.send(view, MotionEvent.ACTION_UP, 300, 100);
        // The stroke reports its down and its first move; the pinch's start ends it, and the
        // gesture's end takes the place of a touch-up.
        assertEquals(List.of("down", "move", "start", "end"), calls);
    }

    /** Fill screen: drag offsets add up to the finger's travel, a pinch gives the relative change of distance. */
    @Test
    public void affineViewGivesDragOffsetsAndPinchDistance() {
        TouchAffineView view = new TouchAffineView(activity);
        // Slots 0 and 1 add up the drag offsets, and slot 2 adds up the pinch's distance changes.
        float[] sum = {0, 0, 0};
        view.affineListener = new TouchAffineView.AffineListener() {
            @Override
            public void onAffine(float ox, float oy) {
                sum[0] += ox;
                sum[1] += oy;
            }
        };
        view.scaleListener = new TouchAffineView.ScaleListener() {
            @Override
            public void onDoubleAffine(float dis, float cx, float cy, float degree) {
                sum[2] += dis;
            }
        };
        Touches.send(view, MotionEvent.ACTION_DOWN, 10, 10);
        // The offsets are (20, 5) and then (20, 25), which total (40, 30), the travel from (10,
        // 10) to (50, 40).
        Touches.send(view, MotionEvent.ACTION_MOVE, 30, 15);
        Touches.send(view, MotionEvent.ACTION_MOVE, 50, 40);
        Touches.send(view, MotionEvent.ACTION_UP, 50, 40);
        assertEquals(40, sum[0], 1e-4);
        assertEquals(30, sum[1], 1e-4);
        Touches.send(view, MotionEvent.ACTION_DOWN, 100, 100);
        Touches.send(view, Touches.pointer(MotionEvent.ACTION_POINTER_DOWN), 100, 100, 200, 100);
        // The distance goes from 100 to 150, a relative change of (150 - 100) / 100 = 0.5.
        Touches.send(view, MotionEvent.ACTION_MOVE, 100, 100, 250, 100);
        assertEquals(0.5f, sum[2], 1e-4);
        assertEquals("a pinch is no drag", 40, sum[0], 1e-4);
    }

    /** Eraser screen: a pinch hands both finger points to onMultiMove between onDoubleDown and onDoubleUp. */
    @Test
    public void eraserPinchGivesBothFingerPoints() {
        TouchEraserView view = new TouchEraserView(activity);
        List<String> calls = new ArrayList<>();
        view.singleListener = new TouchEraserView.TouchSingleListener() {
            @Override
            public void onTouchDown(PointF p) {
                calls.add("down");
            }

            @Override
            public void onTouchUp(PointF p) {
                calls.add("up");
            }
        };
        view.multiListener = new TouchEraserView.TouchMultiListener() {
            @Override
            public void onDoubleDown() {
                calls.add("double");
            }

            @Override
            public TouchEraserView.TouchResult onMultiMove(float dx, float dy, float ds, float dr, PointF p1, PointF p2) {
                calls.add("multi " + ds + " " + dx + " " + p2);
                // Returns a default TouchResult; the test checks nothing in it.
                return new TouchEraserView.TouchResult();
            }

            @Override
            public void onDoubleUp() {
                calls.add("doubleUp");
            }
        };
        Touches.send(view, MotionEvent.ACTION_DOWN, 100, 100);
        Touches.send(view, Touches.pointer(MotionEvent.ACTION_POINTER_DOWN), 100, 100, 200, 100);
        // The distance doubles from 100 to 200, so ds is 2.0; the midpoint moves from x = 150 to x
        // = 200, so dx is 50.0; p2 is the moved finger at (300, 100).
        Touches.send(view, MotionEvent.ACTION_MOVE, 100, 100, 300, 100);
        Touches.send(view, Touches.pointer(MotionEvent.ACTION_POINTER_UP), 100, 100, 300, 100);
        Touches.send(view, MotionEvent.ACTION_UP, 100, 100);
        // No "up" follows: once two fingers were down, lifting the last one ends the double
        // gesture instead of reporting a single touch-up.
        assertEquals(List.of("down", "double", "multi 2.0 50.0 PointF(300.0, 100.0)", "doubleUp"), calls);
        // The view keeps the pinch's scale of 2 in currentScale.
        assertEquals(2f, view.currentScale, 1e-4);
    }
}
