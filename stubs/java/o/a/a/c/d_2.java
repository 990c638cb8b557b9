// Stand-in for an obfuscated guide-overlay library (not identified, not served): the tip goes to
// the right of the anchor, level with its top.
package o.a.a.c;

import android.graphics.RectF;
import android.widget.FrameLayout;

public class d_2 extends a {
    public d_2() {
        super(0);
    }

    @Override
    protected void place(FrameLayout.LayoutParams lp, RectF anchor) {
        lp.leftMargin = (int) (anchor.right + offset);
        lp.topMargin = (int) anchor.top;
    }
}
