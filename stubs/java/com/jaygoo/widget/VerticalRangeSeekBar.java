// Stand-in for Jay-Goo's VerticalRangeSeekBar (not served): the RangeSeekBar stand-in laid out
// bottom (min) to top (max).
package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class VerticalRangeSeekBar extends RangeSeekBar {

    public VerticalRangeSeekBar(Context context) {
        this(context, null);
    }

    public VerticalRangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    float trackLength() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    @Override
    float fraction(MotionEvent e) {
        return (getHeight() - getPaddingBottom() - e.getY()) / Math.max(1, trackLength());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.rotate(-90, getWidth() / 2f, getHeight() / 2f);
        canvas.translate((getWidth() - getHeight()) / 2f, (getHeight() - getWidth()) / 2f);
        super.onDraw(canvas);
        canvas.restore();
    }
}
