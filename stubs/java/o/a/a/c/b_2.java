// Stand-in for an obfuscated guide-overlay library (not identified, not served): the tip goes
// below the anchor, offset pixels further down (negative moves it up).
package o.a.a.c;

import android.graphics.RectF;
import android.widget.FrameLayout;

public class b_2 extends a {
    public b_2(float offset) {
        super(offset);
    }

    @Override
    protected void place(FrameLayout.LayoutParams lp, RectF anchor) {
        lp.leftMargin = (int) anchor.left;
        lp.topMargin = (int) (anchor.bottom + offset);
    }
}
