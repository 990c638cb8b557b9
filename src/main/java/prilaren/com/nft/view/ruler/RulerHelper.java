/*
 * Holds the model of a horizontal ruler. setRange creates the tick labels, and addValue records
 * each tick's x position in the same order. Once both lists match, it maps labels to positions and
 * tells the listener how far to shift so the current label sits at centerX. locateOffset and
 * resolveOffset map a position back to a tick and select its label, and selectText shifts by the
 * distance between two labels. setRange must run before the values arrive, and reset ends the
 * instance's use.
 */
package prilaren.com.nft.view.ruler;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RulerHelper {
    private int centerX; // 刻度尺中央的X坐标
    private int tickCount; // 整个刻度尺的刻度格子数量
    /**
     * -1 makes the first isNewBucket call report a change for any offset outside bucket -1.
     */
    private int lastBucket = -1;
    /**
     * Kept when setRange is passed a step of 0.
     */
    private int step = 500;

    private String currentText = "0"; // 当前展示值/label值
    private List<String> labels = new ArrayList<>(); // 刻度尺上的刻度值
    private List<Integer> values = new ArrayList<>(); // 滚动偏移
    public Map<String, Integer> valueByLabel = new HashMap<>();

    private OnOffsetListener listener;

    public RulerHelper(OnOffsetListener listener) {
        this.listener = listener;
    }

    public void addValue(int value) {
        values.add(value);
        // Waits until every label has a position; an extra value after that makes the sizes differ
        // again and stops notifications.
        if (values.size() != labels.size() || listener == null) {
            return;
        }
        for (int i = 0; i < labels.size(); i++) {
            if (valueByLabel != null)
                valueByLabel.put(labels.get(i), values.get(i));
        }
        int index = labels.indexOf(currentText);
        if (index < 0)
            return;
        int x = values.get(index);
        if (x < 0)
            return;
        Log.e("RulerHelper1",
                "mCenterPointX: " + centerX + " currentX: " + x + " index: " + index);
        // Example: centerX 540 and the current label at x 100 give 440, the shift that brings that
        // tick to the centre.
        listener.onOffsetChanged(centerX - x);
    }

    public void reset() {
        values.clear();
        labels.clear();
        valueByLabel.clear();

        // The lists and the listener are nulled, so any later call that touches them fails; the
        // instance is not used after reset.
        values = null;
        labels = null;
        listener = null;
    }

    public int getCenterX() {
        return centerX;
    }

    public int getTickCount() {
        return tickCount;
    }

    public String getCurrentText() {
        return currentText;
    }

    public int getValueStep() {
        // Needs at least two recorded values; the result is the gap between the first two ticks.
        return values.get(1) - values.get(0);
    }

    /**
     * 点击定位到指定
     *
     * @param offset 点击处的渲染x坐标
     * @return -1, -2,或者差值
     */
    public int locateOffset(int offset) {
        // Example with values 100, 150, 200: offset 90 selects index 0 and returns -1, 120 selects
        // index 0 and returns 20, and 210 selects the last label and returns -2. In-range results
        // are never negative, so -1 and -2 can't be mistaken for them.
        for (int i = 0; i < values.size(); i++) {
            int themeOffset = values.get(i);
            if (i == 0 && offset <= themeOffset) {
                selectIndex(0);
                if (valueByLabel != null && !valueByLabel.containsKey("-45.0"))
                    valueByLabel.put("-45.0", themeOffset);
                return -1;
            }

            if (i == values.size() - 1 && offset >= themeOffset) {
                selectIndex(labels.size() - 1);
                if (valueByLabel != null && !valueByLabel.containsKey("45.0"))
                    valueByLabel.put("45.0", themeOffset);
                return -2;
            }
            if (i + 1 < values.size()) {
                int nextThemeOffset = values.get(i + 1);
                if (offset >= themeOffset && offset < nextThemeOffset) {
                    selectIndex(i);
                    return offset - themeOffset;
                }
            }
        }

        return 0;
    }

    /**
     * Returns how far the offset lies past either end: with values 100 to 200, 90 gives -10, 210
     * gives 10, and anything between gives 0 and leaves the selection as it was.
     */
    public int resolveOffset(int offset) {
        for (int i = 0; i < values.size(); i++) {
            int themeOffset = values.get(i);
            if (i == 0 && offset < themeOffset) {
                selectIndex(0);
                return offset - themeOffset;
            }
            if (i == values.size() - 1 && offset > themeOffset) {
                selectIndex(labels.size() - 1);
                return offset - themeOffset;
            }
        }
        return 0;
    }

    public boolean isReady() {
        return labels.size() == values.size();
    }


    public boolean isNewBucket(int offset){
        // Integer division truncates toward zero, so bucket 0 spans offsets -4 to 4 while other
        // buckets span five offsets, e.g. 5 to 9.
        int bucket = offset / 5;
        if (lastBucket != bucket) {
            lastBucket = bucket;
            return true;
        }
        return false;
    }

    public void setCenterX(int centerX) {
        this.centerX = centerX;
    }

    public void setCurrentText(String text) {
        selectText(text);
    }

    public void selectIndex(int index) {
        if (index >= 0 && index < labels.size()) {
            this.currentText = labels.get(index);
        }
    }

    public void selectText(String text) {
        // Both labels need recorded positions, or the call does nothing, not even update
        // currentText. Example: current label at 100 and the new one at 150 send -50 to the
        // listener.
        if (valueByLabel != null && valueByLabel.containsKey(currentText) &&
                valueByLabel.containsKey(text)) {
            int offset = valueByLabel.get(currentText);

            currentText = text;
            int currentOffset = valueByLabel.get(text);
            Log.e("RulerHelper", "setCurrentText: " + offset + " " + currentOffset);
            listener.onOffsetChanged(offset - currentOffset);
        }
    }

    public void setRange(int start, int end, int step) {
        if (step != 0) {
            this.step = step;
        }
        // Example: setRange(0, 10, 5) makes labels 0, 5 and 10 and tickCount 2; a second call
        // appends labels instead of replacing them.
        tickCount = (end - start) / (this.step / 1);
        for (int i = start; i <= end; i += this.step) {
            labels.add(String.valueOf(i));
        }
    }
}
