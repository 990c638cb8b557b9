// Stand-in for an obfuscated guide-overlay library (highlight tips, not identified, not served),
// kept under the name the code uses: dims the screen, cuts a lit shape around each anchor view
// and shows a tip layout beside it; a tap removes the overlay.
package o.a.a;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class a {
    private final Context context;
    private final List<Object[]> lights = new ArrayList<>();
    private boolean autoRemove;
    private boolean intercept;
    private Runnable onRemove;

    public a(Context context) {
        this.context = context;
    }

    /** Whether a tap on the overlay removes it. */
    public a i(boolean autoRemove) {
        this.autoRemove = autoRemove;
        return this;
    }

    /** Called once the overlay is removed. */
    public a r(Runnable onRemove) {
        this.onRemove = onRemove;
        return this;
    }

    /** The overlay keeps touches from reaching the views below it. */
    public a h() {
        intercept = true;
        return this;
    }

    /** Lights up anchor with shape and shows tipLayout where position puts it. */
    public a f(View anchor, int tipLayout, o.a.a.c.a position, o.a.a.d.a shape) {
        lights.add(new Object[]{anchor, tipLayout, position, shape});
        return this;
    }

    public void s() {
        Activity activity = activity(context);
        if (activity == null) {
            return;
        }
        ViewGroup root = activity.findViewById(android.R.id.content);
        root.post(() -> root.addView(new Overlay(root), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)));
    }

    private static Activity activity(Context c) {
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return c instanceof Activity ? (Activity) c : null;
    }

    private final class Overlay extends FrameLayout {
        private final Paint mask = new Paint();
        private final Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final List<RectF> rects = new ArrayList<>();

        Overlay(ViewGroup root) {
            super(root.getContext());
            setWillNotDraw(false);
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            mask.setColor(0xCC000000);
            clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            int[] origin = new int[2];
            root.getLocationInWindow(origin);
            for (Object[] light : lights) {
                View anchor = (View) light[0];
                int[] at = new int[2];
                anchor.getLocationInWindow(at);
                RectF rect = new RectF(at[0] - origin[0], at[1] - origin[1], at[0] - origin[0] + anchor.getWidth(), at[1] - origin[1] + anchor.getHeight());
                rects.add(rect);
                View tip = LayoutInflater.from(getContext()).inflate((Integer) light[1], this, false);
                ((o.a.a.c.a) light[2]).place(tip, rect);
                addView(tip);
            }
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), mask);
            for (int k = 0; k < rects.size(); k++) {
                ((o.a.a.d.a) lights.get(k)[3]).draw(canvas, rects.get(k), clear);
            }
            super.dispatchDraw(canvas);
        }

        @Override
        public boolean onTouchEvent(MotionEvent e) {
            if (e.getActionMasked() == MotionEvent.ACTION_UP && autoRemove) {
                ((ViewGroup) getParent()).removeView(this);
                if (onRemove != null) {
                    onRemove.run();
                }
            }
            return intercept || autoRemove;
        }
    }
}
