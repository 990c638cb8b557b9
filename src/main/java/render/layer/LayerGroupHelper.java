/*
 * Appends by inserting at an index equal to the current children count.
 */
package render.layer;

import c.h.q.d.a.source.RenderStage;

public final class LayerGroupHelper {

    public static void appendChild(LayerContainer layer, RenderStage child) {
        layer.addChild(layer.getChildren().size(), child);
    }
}
