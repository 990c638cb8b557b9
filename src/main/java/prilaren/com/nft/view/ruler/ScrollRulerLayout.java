/*
 * Turns horizontal drags into a selected angle. The ruler keeps one pixel offset, scroll, that
 * sets where each tick is drawn and which tick index is selected. Moves pass the centre's content
 * position through RulerHelper, which can pull the ruler back; they report text only when
 * RulerHelper says a new bucket was entered. On release the offset is rounded and clamped to a
 * tick. RulerHelper can also move the ruler through the moveBy callback. The size must be known
 * before touches are accepted.
 */
package prilaren.com.nft.view.ruler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Horizontal ruler from -45 to 45 in steps of 5 (the straighten angle) that is dragged under a
 * fixed centre mark. RulerHelper keeps the labels and tick positions; the label under the centre
 * goes to the text listener while dragging, and on release the ruler settles on the nearest tick.
 */
public class ScrollRulerLayout extends FrameLayout {
    /**
     * RulerHelper gets moveBy as its callback, so it can shift the ruler by a pixel offset without
     * the touch code.
     */
    private final RulerHelper helper = new RulerHelper(this::moveBy);
    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Tick pitch of 24 dp: a density of 3 gives 72 px between neighbouring values.
     */
    private final float spacing;
    private OnTextListener textListener;
    /**
     * Pixel offset of the content: tick i sits under the centre when scroll equals i * spacing, so
     * 0 puts -45 there.
     */
    private float scroll;
    private float lastX;
    /**
     * Set once, by the first non-zero size; touches are ignored until then.
     */
    private boolean ready;

    public ScrollRulerLayout(Context context) {
        this(context, null);
    }

    public ScrollRulerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        float density = getResources().getDisplayMetrics().density;
        spacing = 24 * density;
        tickPaint.setColor(Color.WHITE);
        tickPaint.setStrokeWidth(density);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(10 * density);
        helper.setRange(-45, 45, 5);
    }

    public void setOnTextListener(OnTextListener listener) {
        this.textListener = listener;
    }

    /** Puts the tick of value (-45..45, a multiple of 5) under the centre mark; before the ruler has its size, it opens there. */
    public void setValue(int value) {
        // Maps the angle to a tick index, e.g. 10 gives (10 + 45) / 5 = 11 and -45 gives 0.
        int index = (value + 45) / 5;
        helper.selectIndex(index);
        // The offset is only written once the size is known.
        if (ready) scroll = index * spacing;
        invalidate();
    }

    private void moveBy(int offset) {
        // A positive offset from RulerHelper moves the content right, which lowers scroll.
        scroll -= offset;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Runs the setup once: later resizes keep the first centre and tick positions, and a zero
        // width waits for a real one.
        if (ready || w == 0) return;
        ready = true;
        helper.setCenterX(w / 2);
        scroll = 0;
        // Tick positions are content coordinates: the first tick starts at the centre.
        for (int i = 0; i <= helper.getTickCount(); i++) helper.addValue((int) (w / 2 + i * spacing));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false before setup lets the touch go to other views.
        if (!ready) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                if (textListener != null) textListener.onStateChanged(false);
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging left raises scroll, e.g. a finger going from x 300 to 280 adds 20 px.
                scroll += lastX - event.getX();
                lastX = event.getX();
                // Whatever resolveOffset returns for the content x under the centre is taken
                // straight off scroll.
                int over = helper.resolveOffset((int) (scroll + getWidth() / 2f));
                scroll -= over;
                int index = Math.round(scroll / spacing);
                helper.selectIndex(index);
                // Text goes out only when isNewBucket reports a change, not on every move event.
                if (helper.isNewBucket((int) scroll) && textListener != null) {
                    textListener.onTextChanged(helper.getCurrentText());
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Rounds to the nearest tick and clamps to 0..getTickCount(), e.g. scroll 2.6 *
                // spacing gives 3, which is -30.
                int nearest = Math.max(0, Math.min(helper.getTickCount(), Math.round(scroll / spacing)));
                helper.selectIndex(nearest);
                scroll = nearest * spacing;
                invalidate();
                if (textListener != null) {
                    textListener.onTextChanged(helper.getCurrentText());
                    // The text is sent before the state flips back to true, so the listener
                    // already has the final value.
                    textListener.onStateChanged(true);
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float h = getHeight();
        for (int i = 0; i <= helper.getTickCount(); i++) {
            // Same mapping as scroll: tick i lands on the centre when scroll is i * spacing.
            float x = cx + i * spacing - scroll;
            // Ticks more than one spacing off either edge are skipped; the margin keeps labels
            // that straddle an edge visible.
            if (x < -spacing || x > getWidth() + spacing) continue;
            canvas.drawLine(x, h * 0.55f, x, h * 0.8f, tickPaint);
            canvas.drawText(String.valueOf(-45 + i * 5), x, h * 0.45f, textPaint);
        }
        // The fixed centre mark runs from half height to the bottom, longer than the ticks.
        canvas.drawLine(cx, h * 0.5f, cx, h, tickPaint);
    }
}
