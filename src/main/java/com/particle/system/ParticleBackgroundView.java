package com.particle.system;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** A background picture under the particles, with the eraser strokes drawn over it. */
public class ParticleBackgroundView extends View {
    private Bitmap bitmap;
    private Matrix matrix;
    private final List<Brushstroke> strokes = new ArrayList<>();

    public ParticleBackgroundView(Context context) {
        super(context);
    }

    public void setBitmap(Bitmap bitmap, Matrix matrix) {
        this.bitmap = bitmap;
        this.matrix = matrix;
        invalidate();
    }

    public void addStroke(Brushstroke stroke) {
        strokes.add(stroke);
    }

    public void removeStroke(Brushstroke stroke) {
        strokes.remove(stroke);
    }

    /** The background does not move; nothing to stop. */
    public void pause() {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null || bitmap.isRecycled()) return;
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        canvas.drawBitmap(bitmap, matrix, null);
        for (Brushstroke s : strokes) s.draw(canvas);
        canvas.restoreToCount(layer);
    }
}
