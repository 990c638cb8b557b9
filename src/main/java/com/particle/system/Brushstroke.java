package com.particle.system;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

/** An eraser stroke drawn over particles and the background: a path and the paint it erases with. */
public class Brushstroke {
    public Path path;
    public Paint paint;

    void draw(Canvas canvas) {
        if (path != null && paint != null) canvas.drawPath(path, paint);
    }

    public static class Params extends Brushstroke {
    }
}
