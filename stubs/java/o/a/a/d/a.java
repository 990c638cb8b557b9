// Stand-in for an obfuscated guide-overlay library (not identified, not served): the lit shape
// cut out of the dimmed overlay around an anchor.
package o.a.a.d;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public abstract class a {
    public abstract void draw(Canvas canvas, RectF anchor, Paint clear);
}
