/*
 * Robolectric tests of the reshape screens. In each, a touch drag on a point view is forwarded
 * through that view's listener into a reshape view, the same way the screens wire it. The bounds
 * are then checked on the reshape side. The 9-point mesh is built from four corners, and the
 * 4-corner mesh keeps a dragged corner inside the view.
 */
package prilaren.com.nft.view;

import static org.junit.Assert.assertEquals;

import android.graphics.PointF;
import android.graphics.Rect;
import android.view.MotionEvent;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import prilaren.com.nft.databinding.ActivityReshape9PointBinding;

@RunWith(RobolectricTestRunner.class)
public class ReshapeViewsTest {
    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    /** 9-point reshape screen: dragging a grid point moves the mesh that the reshape view crops to. */
    @Test
    public void draggingAMeshPointWidensTheReshapeBounds() {
        ActivityReshape9PointBinding binding = ActivityReshape9PointBinding.inflate(activity.getLayoutInflater());
        // The mesh view needs a laid-out size before its points are set and touched.
        binding.meshView.layout(0, 0, 1000, 1000);
        // Four corners; the asserted values show meshPoints[5] is the right edge's middle point,
        // (500, 200), halfway between (500, 100) and (500, 300).
        binding.meshView.setPoints(new PointF(100, 100), new PointF(500, 100), new PointF(100, 300), new PointF(500, 300));
        binding.reshapeView.setMeshPoints(binding.meshView.meshPoints);
        // Before any drag the reshape vertices span exactly the four corners.
        assertEquals(new Rect(100, 100, 500, 300), Reshape9View.getBoundingRect(binding.reshapeView.vertices));
        // As the screen wires it: each change pushes the mesh into the reshape view.
        binding.meshView.listener = new Mesh9PointView.PointChangeListener() {
            @Override
            public void onPointChanged(PointF center) {
                binding.reshapeView.setMeshPoints(binding.meshView.meshPoints);
            }

            @Override
            public void onTouchDown(PointF point) {
            }

            @Override
            public void onTouchUp(PointF point) {
            }
        };
        // The right edge's middle point (500, 200) is pulled out to (700, 220).
        Touches.send(binding.meshView, MotionEvent.ACTION_DOWN, 502, 198);
        // The down at (502, 198) lies close enough to (500, 200) to pick that point, and the move
        // takes it to (700, 220).
        Touches.send(binding.meshView, MotionEvent.ACTION_MOVE, 700, 220);
        Touches.send(binding.meshView, MotionEvent.ACTION_UP, 700, 220);
        // Only the right edge moves out to 700; 220 is still between 100 and 300, so top and
        // bottom stay the same.
        assertEquals(new Rect(100, 100, 700, 300), Reshape9View.getBoundingRect(binding.reshapeView.vertices));
        assertEquals(new PointF(700, 220), binding.meshView.meshPoints[5]);
    }

    /** 4-corner reshape: a corner drag is kept inside the view and reaches the reshape corners. */
    @Test
    public void cornerDragStaysInsideTheView() {
        MeshPointView mesh = new MeshPointView(activity);
        ReshapeView reshape = new ReshapeView(activity);
        mesh.layout(0, 0, 800, 600);
        // Four x, y pairs in the order top-left, top-right, bottom-left, bottom-right.
        mesh.setVertexes(new float[]{50, 50, 750, 50, 50, 550, 750, 550});
        mesh.pointChangeListener = new MeshPointView.OnPointChangeListener() {
            @Override
            public void onPointDown(PointF point) {
            }

            @Override
            public void onPointMove(PointF point) {
                // Each move pushes all four corners into the reshape view.
                reshape.setCorners(mesh.topLeft, mesh.topRight, mesh.bottomLeft, mesh.bottomRight);
            }

            @Override
            public void onPointUp(PointF point) {
            }
        };
        // (745, 548) is near the bottom-right corner at (750, 550), so that corner is picked.
        Touches.send(mesh, MotionEvent.ACTION_DOWN, 745, 548);
        Touches.send(mesh, MotionEvent.ACTION_MOVE, 900, 500);
        // x 900 is past the 800-wide view and is clamped to 800; y 500 is inside and kept.
        assertEquals(new PointF(800, 500), mesh.bottomRight);
        // The bottom-left corner still sits at 550, so the bounds keep bottom 550 while the right
        // edge becomes 800.
        assertEquals(new Rect(50, 50, 800, 550), ReshapeView.toBounds(reshape.vertexes));
    }
}
