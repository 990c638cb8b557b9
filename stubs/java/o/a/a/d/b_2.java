// Stand-in for an obfuscated guide-overlay library (not identified, not served): lights an oval
// inside the anchor, inset by dx and dy on each side.
package o.a.a.d;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class b_2 extends a {
    private final float dx;
    private final float dy;

    public b_2(float dx, float dy) {
        this.dx = dx;
        this.dy = dy;
    }

    @Override
    public void draw(Canvas canvas, RectF anchor, Paint clear) {
        RectF oval = new RectF(anchor);
        oval.inset(Math.min(dx, anchor.width() / 2), Math.min(dy, anchor.height() / 2));
        canvas.drawOval(oval, clear);
    }
}
