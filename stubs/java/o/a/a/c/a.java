// Stand-in for an obfuscated guide-overlay library (not identified, not served): where a tip
// goes beside its lit anchor.
package o.a.a.c;

import android.graphics.RectF;
import android.view.View;
import android.widget.FrameLayout;

public abstract class a {
    final float offset;

    protected a(float offset) {
        this.offset = offset;
    }

    protected abstract void place(FrameLayout.LayoutParams lp, RectF anchor);

    public void place(View tip, RectF anchor) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) tip.getLayoutParams();
        place(lp, anchor);
        tip.setLayoutParams(lp);
    }
}
