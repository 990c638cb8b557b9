// Stand-in for an obfuscated guide-overlay library (not identified, not served): lights the
// anchor's whole rectangle.
package o.a.a.d;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class d_2 extends a {
    @Override
    public void draw(Canvas canvas, RectF anchor, Paint clear) {
        canvas.drawRect(anchor, clear);
    }
}
