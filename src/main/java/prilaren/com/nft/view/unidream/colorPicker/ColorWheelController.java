package prilaren.com.nft.view.unidream.colorPicker;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns touches on a colour wheel area into hue (angle) and saturation (distance from the centre)
 * on a wheel of the given diameter centred in the view; the value is kept from the last setHsv.
 */
public class ColorWheelController {

    public interface OnColorWheelListener {
        void onColorPicked(int color, float[] hsv);

        void onPickFinished();
    }

    private final View view;
    private final int wheelSize;
    private final OnColorWheelListener listener;
    private final float[] hsv = {0f, 0f, 1f};

    public ColorWheelController(View view, int wheelSize, OnColorWheelListener listener) {
        this.view = view;
        this.wheelSize = wheelSize;
        this.listener = listener;
        view.setOnTouchListener((v, e) -> onTouch(e));
    }

    public void setHsv(float[] values) {
        System.arraycopy(values, 0, hsv, 0, 3);
    }

    private boolean onTouch(MotionEvent e) {
        float radius = wheelSize / 2f;
        if (radius <= 0) return false;
        float dx = e.getX() - view.getWidth() / 2f;
        float dy = e.getY() - view.getHeight() / 2f;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                float angle = (float) Math.toDegrees(Math.atan2(dy, dx));
                hsv[0] = angle < 0 ? angle + 360f : angle;
                hsv[1] = Math.min(1f, (float) Math.hypot(dx, dy) / radius);
                if (listener != null) listener.onColorPicked(Color.HSVToColor(hsv), hsv.clone());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) listener.onPickFinished();
                return true;
        }
        return false;
    }
}
