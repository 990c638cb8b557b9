package prilaren.com.nft.layoutparams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.prilaren.vavcomposition.utils.entity.Area;

import org.junit.Test;

import prilaren.com.nft.bean.charactermaker.CMAreaF;
import prilaren.com.nft.bean.charactermaker.CMStaticWidget;
import prilaren.com.nft.bean.params.VisibleParams;

public class VisibleParamsBuilderTest {

    /** A character widget's normalised rect placed on a 1000x500 canvas, as the export lays it out. */
    @Test
    public void widgetRectBecomesACanvasAreaThatCopiesAndHitTests() {
        CMStaticWidget widget = new CMStaticWidget();
        widget.normalizeRect = new CMAreaF(0.1f, 0.2f, 0.5f, 0.4f, 90f);

        VisibleParams params = VisibleParamsBuilder.build(widget, 1000, 500);
        Area a = params.area;
        assertEquals(100f, a.getX(), 1e-4f);
        assertEquals(100f, a.getY(), 1e-4f);
        assertEquals(501f, a.w(), 1e-4f);
        assertEquals(201f, a.h(), 1e-4f);
        assertEquals(90f, a.rotation(), 0f);
        assertEquals(501f * 201f, a.getAreaSize(), 1e-1f);

        // a copy has its own area: equal until one of them moves
        VisibleParams copy = new VisibleParams(params);
        assertEquals(params, copy);
        copy.area.setPos(0f, 0f);
        assertNotEquals(params, copy);
        assertEquals(100f, params.area.x, 0f);

        // the hit test turns with the area: centre (350.5, 200.5), 501 wide lying on its side
        assertTrue(a.contains(350f, 200f + 240f));
        assertFalse(a.contains(350f + 240f, 200f));
    }
}
