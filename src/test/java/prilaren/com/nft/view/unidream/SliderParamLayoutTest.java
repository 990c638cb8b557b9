/*
 * Checks that a SliderParamLayout bound to an element ranging from 0 to 1 passes its paramName and
 * the dragged value to the callback when a drag on its seek bar ends. The test lays the view out
 * at 300 by 500 pixels, then sends down, move and up events straight to the bar.
 */
package prilaren.com.nft.view.unidream;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.dranonix.nft.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.context.AppContextHolder;

import prilaren.com.nft.bean.unidream.P5JSTemplate;

@RunWith(RobolectricTestRunner.class)
public class SliderParamLayoutTest {

    @Test
    public void draggingTheBarReportsTheFractionOnRelease() {
        AppContextHolder.setAppContext(RuntimeEnvironment.getApplication()); // as App.onCreate does
        SliderParamLayout slider = new SliderParamLayout(RuntimeEnvironment.getApplication());
        P5JSTemplate.P5JSTemplateElement element = new P5JSTemplate.P5JSTemplateElement();
        element.paramName = "speed";
        element.editType = 11;
        element.valueType = 2;
        element.minValue = 0;
        element.maxValue = 1;
        element.value = 0.5;
        slider.bind(element);
        // The lambda can only capture effectively final locals, so it writes its results into
        // one-slot arrays.
        String[] key = new String[1];
        float[] reported = new float[1];
        slider.setCallBack((k, v) -> {
            key[0] = k;
            reported[0] = v;
        });
        // Without measure and layout the bar's height would be 0, and every touch would land on
        // the same spot.
        slider.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        slider.layout(0, 0, 300, 500);

        View bar = slider.findViewById(R.id.rsbSeekBar);
        // The touch positions take the track as running between the bar's vertical paddings, with
        // values rising from the bottom, so bottom - track * 0.8 aims at 0.8.
        float bottom = bar.getHeight() - bar.getPaddingBottom();
        float track = bottom - bar.getPaddingTop();
        touch(bar, MotionEvent.ACTION_DOWN, bottom - track * 0.5f);
        touch(bar, MotionEvent.ACTION_MOVE, bottom - track * 0.8f);
        touch(bar, MotionEvent.ACTION_UP, bottom - track * 0.8f);

        assertEquals("speed", key[0]);
        assertEquals(0.8f, reported[0], 0.01f);
    }

    private static void touch(View v, int action, float y) {
        long t = SystemClock.uptimeMillis();
        // The y coordinate is relative to the bar, because the event is dispatched to it directly.
        MotionEvent e = MotionEvent.obtain(t, t, action, v.getWidth() / 2f, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }
}
