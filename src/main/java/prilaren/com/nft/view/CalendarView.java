/*
 * Vertical wheel picker for a list of strings. Dragging adds to offset, and normalizeOffset turns
 * each row of travel (2.2 × minTextSize) into a change of selectedIndex, or into a rotation of the
 * list when cyclic scrolling is on. On release, a TimerTask fires every 10 ms on the Timer thread
 * and posts to a main-thread Handler, which walks offset back to 0 in 30 px steps and then reports
 * the centred item to OnSelectListener. onDraw paints the selected item at the centre shifted by
 * offset, then its neighbours outward, with alpha falling with distance.
 */
package prilaren.com.nft.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.prilaren.utils.AppContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import prilaren.com.nft.utils.DensityUtils;

public class CalendarView extends View {

    public interface OnSelectListener {
        void onItemSelected(String name);

        void onTouchAction(int action);
    }

    /**
     * Both sizes are equal, so the size interpolation when drawing has no effect and only alpha
     * varies; minTextSize also sets the row height.
     */
    private float maxTextSize = DensityUtils.dp(14);
    private float minTextSize = DensityUtils.dp(14);

    private float maxAlpha = 255;
    private float minAlpha = 120;

    private int selectedColor = Color.parseColor("#737373");
    private int normalColor = Color.parseColor("#B3B3B3");


    private Timer timer;
    /**
     * Vertical pixel shift of the centred item, where positive draws it lower; normalizeOffset
     * keeps it within half a row either side.
     */
    private float offset = 0;
    /**
     * Stays false until onMeasure has stored the view size, and onDraw draws nothing before then.
     */
    private boolean ready = false;
    private boolean canRecycle = false; // 是否可循环滚动

    private Paint paint;
    private List<String> items;

    private int selectedIndex = 0;
    private int viewHeight, viewWidth;
    /**
     * Never changed in this class, so items are right-aligned to the view's right edge.
     */
    private boolean alignRight = true;


    private OnSelectListener selectListener;

    private float lastY;
    private ScrollTask scrollTask;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        timer = new Timer();
        items = new ArrayList<>();

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setColor(selectedColor);
    }

    /**
     * With minTextSize 40 a row is 88 px and the limit is 44, so offset 100 at index 3 becomes
     * index 2 with offset 12. At the first or last index the offset is clamped to plus or minus 44
     * instead, which also ends the loop.
     */
    private void normalizeOffset() {
        if(!canRecycle) {
            while(offset > minTextSize * 2.2f / 2) {
                if(selectedIndex > 0) {
                    selectedIndex --;
                    offset -= minTextSize * 2.2f;
                }else {
                    offset = minTextSize * 2.2f / 2;
                }
            }
            while(offset < minTextSize * -2.2f / 2) {
                if(selectedIndex < items.size() - 1) {
                    selectedIndex ++;
                    offset += minTextSize *2.2f;
                }
                else {
                    offset = minTextSize * -2.2f / 2;
                }
            }
        }else {
            // Cyclic mode leaves selectedIndex alone and rotates the list under it; since items
            // holds the list given to setData, that caller's list is reordered in place.
            while(offset > minTextSize * 2.2f / 2) {
                moveLastToFront();
                offset -= minTextSize * 2.2f;
            }
            while(offset < minTextSize * -2.2f / 2) {
                moveFirstToEnd();
                offset += minTextSize * 2.2f;
            }
        }
    }

    private void moveFirstToEnd() {
        String str = items.get(0);
        items.remove(0);
        items.add(str);
    }

    private void moveLastToFront() {
        String str = items.get(items.size() - 1);
        items.remove(items.size() - 1);
        items.add(0, str);
    }

    private float scaleFor(float total, float offset) {
        // Falls from 1 at the centre to 0 at distance total: with total 100, an offset of 50 gives
        // 1 - 0.25 = 0.75, and anything beyond 100 clamps to 0.
        float scale = (float) (1.0 - Math.pow(offset/total, 2));
        return scale <0 ? 0 : scale;
    }


    private void handleDown(MotionEvent e) {
        // Stops any running snap animation so the drag continues from the current offset.
        if (scrollTask != null) {
            scrollTask.cancel();
            scrollTask = null;
        }
        lastY = e.getY();
    }

    private void handleMove(MotionEvent e) {
        offset += e.getY() - lastY;
        normalizeOffset();
        lastY = e.getY();
        invalidate();
    }

    /**
     * Created during construction, so it is bound to that thread's looper; the Timer thread posts
     * here so offset and invalidate change on the view's thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (Math.abs(offset) < 30) {
                offset = 0;
                // Only the first snap notifies: after cancel, a message already queued finds
                // scrollTask null and just keeps offset at 0.
                if (scrollTask != null) {
                    scrollTask.cancel();
                    scrollTask = null;
                    notifySelected();
                }
            } else {
                // offset / |offset| is the sign, so 75 steps to 45, then 15, then snaps to 0.
                offset -= offset / Math.abs(offset) * 30;
            }
            invalidate();
        }
    };
    class ScrollTask extends TimerTask {
        Handler handler;
        public ScrollTask(Handler handler) {
            this.handler = handler;
        }
        @Override
        public void run() {
            handler.sendMessage(handler.obtainMessage());
        }
    }


    /**
     * ACTION_CANCEL also ends up here, so an interrupted drag still settles.
     */
    private void handleUp(MotionEvent e) {
        offset += e.getY() - lastY;
        normalizeOffset();

        if (scrollTask != null) {
            scrollTask.cancel();
            scrollTask = null;
        }
        // Already centred: no animation starts and onItemSelected is not called.
        if (Math.abs(offset) < 0.0001) {
            offset = 0;
            return;
        }
        scrollTask = new ScrollTask(handler);
        // Starts at once and repeats every 10 ms until the handler cancels it.
        timer.schedule(scrollTask, 0, 10);
    }

    /**
     * Keeps the caller's list rather than a copy. Cyclic mode centres the index at size / 2;
     * otherwise an index past the end is clamped, and an empty list gives 0.
     */
    public void setData(List<String> data) {
        items = data;
        if(canRecycle) selectedIndex = data.size() /2;
        else if (selectedIndex >= data.size()) selectedIndex = Math.max(data.size() - 1, 0);
        invalidate();
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.selectListener = listener;
    }

    private void notifySelected() {
        if (selectListener != null)
            selectListener.onItemSelected(items.get(selectedIndex));
    }

    public String getSelectItem() {

        if (selectedIndex < 0) return items.get(0);
        else if(selectedIndex >= items.size()) return items.get(items.size() - 1);

        return items.get(selectedIndex);
    }

    public int getSelectPos() {
        return selectedIndex;
    }

    public int indexOf(String str) {
        if(TextUtils.isEmpty(str)) return -1;
        for(int i = 0; i < items.size(); i ++) {
            if(str.equals(items.get(i))) return i;
        }
        return -1;
    }

    public void setCanRecycle(boolean canRecycle) {
        this.canRecycle = canRecycle;
        // Reapplies setData so the index is recentred or clamped for the new mode.
        setData(items);
    }

    public void selectItem(String str, boolean anim) {
        offset = 0;
        if(TextUtils.isEmpty(str)) return;
        int currentIndex = selectedIndex;
        int targetIndex = indexOf(str);
        Log.d("CalendarView", "setSelectedPos: random " + str+ ":" + targetIndex);
        if(targetIndex < 0) return;
        // Non-cyclic, current 5 and target 2 give step 3 and an offset of 3 rows; normalizeOffset
        // then steps the index down to 2 with offset 0. With anim, offset becomes -3 rows, so the
        // target starts where it was drawn before and the handler slides it to the centre.
        int step = currentIndex - targetIndex;
        offset = step * 2.2f * minTextSize;
        normalizeOffset();
        if(anim) {
            offset = -step * 2.2f * minTextSize;

            if (scrollTask != null) {
                scrollTask.cancel();
                scrollTask = null;
            }
            scrollTask = new ScrollTask(handler);
            // timer is null while detached; the task is then kept and onAttachedToWindow schedules
            // a new one.
            if (timer != null) timer.schedule(scrollTask, 0, 10);
        }
    }


    /**
     * Draws the item level rows away on side dir (-1 above, +1 below) and recurses outward until
     * the list ends or the drawn position leaves the view. ft is the distance from the centre: one
     * row per level, shifted by offset differently on each side.
     */
    private void drawNeighbors(Canvas canvas, int level, int dir) {

        int i = selectedIndex + dir * level;
        if (i >= 0 && i < items.size()) {

            float ft = 2.2f * minTextSize * level + offset * dir;
            float scale = scaleFor(viewHeight / 4f, ft);
            float textSize = (maxTextSize - minTextSize) * scale + minTextSize;
            paint.setTextSize(textSize);
            int alpha = (int) ((maxAlpha - minAlpha) * scale + minAlpha);
            paint.setAlpha(alpha);
            float y = (float) (viewHeight / 2.0 + ft * dir);
            Paint.FontMetricsInt fmi = paint.getFontMetricsInt();
            // Subtracting the middle of the font's top and bottom centres the text vertically on
            // y, since top is negative.
            float baseline = (float) (y - (fmi.bottom / 2.0 + fmi.top / 2.0));

            float x = 0;
            if (alignRight) {
                // Alignment is not set here; it keeps the RIGHT alignment set earlier in
                // drawItems.
                x = viewWidth;
            }
            canvas.drawText(items.get(i), x, baseline, paint);
            if (dir > 0 && y <= getHeight()) {
                drawNeighbors(canvas, level + 1, dir);
            }
            if (dir < 0 && y >= 0) {
                drawNeighbors(canvas, level + 1, dir);
            }
        }
    }

    private void drawItems(Canvas canvas) {
        if (items == null || items.size() <= 0) return;

        float scale = scaleFor(viewHeight /4f, offset);
        float textSize = (maxTextSize - minTextSize) * scale + minTextSize;
        paint.setTextSize(textSize);
        int alpha = (int) ((maxAlpha - minAlpha) * scale + minAlpha);
        paint.setAlpha(alpha);
        float y = (float) (viewHeight / 2.0 + offset);
        Paint.FontMetricsInt fmi = paint.getFontMetricsInt();
        y = (float) (y - (fmi.bottom / 2.0 + fmi.top / 2.0));

        float x = 0;
        if (alignRight) {
            x = viewWidth;
            paint.setTextAlign(Paint.Align.RIGHT);
        }

        paint.setColor(selectedColor);
        paint.setAlpha(alpha);
        // Typefaces are loaded from assets on every draw; the medium face marks the selected item,
        // and the regular face stays on paint for the neighbours.
        paint.setTypeface(Typeface.createFromAsset(AppContext.context.getAssets(), "font/Jost-Medium.ttf"));
        canvas.drawText(items.get(selectedIndex), x, y, paint);
        paint.setTypeface(Typeface.createFromAsset(AppContext.context.getAssets(), "font/Jost-Regular.ttf"));
        paint.setColor(normalColor);
        drawNeighbors(canvas, 1, -1);
        drawNeighbors(canvas, 1, 1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();
        ready = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (ready) {
            drawItems(canvas);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // After a detach the old Timer was cancelled; since onDetachedFromWindow leaves scrollTask
        // set, a scroll that was running resumes here with a new task.
        if (timer == null) {
            timer = new Timer();
            if (scrollTask != null) {
                scrollTask = new ScrollTask(handler);
                timer.schedule(scrollTask, 0, 10);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Drops messages the cancelled timer had already posted.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Returns true to receive the whole gesture. The listener sees every masked action, including
     * ones not handled here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                handleDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                handleMove(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handleUp(event);
                break;
        }

        if(selectListener != null) {
            selectListener.onTouchAction(event.getActionMasked());
        }
        return true;
    }


}
