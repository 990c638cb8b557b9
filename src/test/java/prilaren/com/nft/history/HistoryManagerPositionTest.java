/*
 * Records one move of a layer in the HistoryManager singleton, then undoes and redoes it. A
 * dynamic proxy stands in for the history listener and keeps every applyPosition event. The test
 * can then check which layer, which direction and which placement each step applied.
 */
package prilaren.com.nft.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import prilaren.com.nft.App;
import prilaren.com.nft.bean.OperatePositionBean;
import prilaren.com.nft.bean.Project;
import prilaren.com.nft.bean.layers.ImageLayer;
import prilaren.com.nft.bean.layers.Layer;
import prilaren.com.nft.view.StickerView;

/** A recorded move, undone: the history hands back the layer's placement from before the move. */
@RunWith(RobolectricTestRunner.class)
public class HistoryManagerPositionTest {

    @Before
    public void setUp() {
        // Points the app's static context at the Robolectric application before each test.
        App.appContext = RuntimeEnvironment.getApplication();
    }

    @Test
    public void undoOfMoveGivesPreviousPosition() {
        Project project = new Project(1000, 1000);
        Layer layer = new ImageLayer();
        layer.id = 7;
        layer.width = 200;
        layer.height = 100;
        layer.onChangeXY(10, 20);
        project.addLayer(layer);
        // INSTANCE is shared state, so the project is set on it for this test.
        HistoryManager history = HistoryManager.INSTANCE;
        history.setProject(project);
        List<LayerTransformEvent> applied = new ArrayList<>();
        // The proxy records only applyPosition events and returns null from every other listener
        // call.
        history.listener = (HistoryManager.HistoryListener) Proxy.newProxyInstance(
                HistoryManager.HistoryListener.class.getClassLoader(),
                new Class[]{HistoryManager.HistoryListener.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("applyPosition")) {
                        applied.add((LayerTransformEvent) args[0]);
                    }
                    return null;
                });
        StickerView view = new StickerView(RuntimeEnvironment.getApplication());
        view.bindLayer(layer, 1000, 1000);

        // The before snapshot holds (10, 20). The layer then moves to (300, 400), and the after
        // snapshot is taken.
        OperatePositionBean before = new OperatePositionBean(layer);
        layer.onChangeXY(300, 400);
        history.recordPosition(view, before, new OperatePositionBean(layer));

        // Undo applies the before snapshot, for layer 7 with done false and position (10, 20).
        assertNotNull(history.undo(false));
        assertEquals(1, applied.size());
        LayerTransformEvent undone = applied.get(0);
        assertEquals(7, undone.layerId);
        assertFalse(undone.done);
        assertEquals(10f, undone.positionState.x, 0f);
        assertEquals(20f, undone.positionState.y, 0f);

        // Redo applies the after snapshot, so the second event has x 300.
        history.redo();
        assertEquals(2, applied.size());
        assertEquals(300f, applied.get(1).positionState.x, 0f);
    }
}
