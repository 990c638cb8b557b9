package com.particle.system;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import prilaren.com.nft.bean.Brush;

/**
 * One brush gesture: sprites of the brush's images scattered around the emit point while it
 * moves, drawn by a view of its own added to the parent, with the eraser strokes drawn over them.
 */
public class Particle {
    private static class Sprite {
        Bitmap bitmap;
        float x, y, scale, rotation;
    }

    private final int maxParticles;
    private final Brush brush;
    private final long timeToLive;
    private final int spread;
    private final List<Sprite> sprites = new ArrayList<>();
    private final List<Brushstroke> strokes = new ArrayList<>();
    private final Random random = new Random();
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final View view;
    private float radiusMin = 1f, radiusMax = 1f, scaleMin = 1f, scaleMax = 1f, rotationMin = 0f, rotationMax = 360f;
    private boolean hidden, emitting, continuous, fadeOut = true;
    private int emitX, emitY, perSecond;
    private long lastEmit;

    /** timeToLive below 0 keeps sprites for good; spread is how far from the emit point they land, in pixels. */
    public Particle(ViewGroup parent, int maxParticles, Brush brush, long timeToLive, int spread) {
        this.maxParticles = maxParticles;
        this.brush = brush;
        this.timeToLive = timeToLive;
        this.spread = spread;
        view = new View(parent.getContext()) {
            @Override
            protected void onDraw(Canvas canvas) {
                drawSprites(canvas);
            }
        };
        parent.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public Brush getBrush() {
        return brush;
    }

    /** A paid brush: its use goes through the VIP check. */
    public boolean isPro() {
        return brush != null && brush.state != 0;
    }

    public void setRadiusRange(float min, float max) {
        radiusMin = min;
        radiusMax = max;
    }

    public void setScaleRange(float min, float max) {
        scaleMin = min;
        scaleMax = max;
    }

    public void setRotationRange(float min, float max) {
        rotationMin = min;
        rotationMax = max;
    }

    public void setOpacity(float opacity) {
        paint.setAlpha(Math.round(255 * Math.max(0f, Math.min(1f, opacity))));
    }

    public void setContinuous(boolean continuous) {
        this.continuous = continuous;
    }

    public void setFadeOut(boolean fadeOut) {
        this.fadeOut = fadeOut;
    }

    /** Starts emitting perSecond sprites a second at (x, y); the first one lands at once. */
    public void emit(int x, int y, int perSecond) {
        this.perSecond = Math.max(1, perSecond);
        emitting = true;
        lastEmit = 0;
        updateEmitPoint(x, y);
    }

    public void updateEmitPoint(int x, int y) {
        emitX = x;
        emitY = y;
        if (!emitting) return;
        long now = System.currentTimeMillis();
        long gap = 1000L / perSecond;
        int count = lastEmit == 0 ? 1 : (int) ((now - lastEmit) / gap);
        if (count <= 0) return;
        lastEmit = lastEmit == 0 ? now : lastEmit + count * gap;
        for (int i = 0; i < count && (continuous || sprites.size() < maxParticles); i++) addSprite();
        while (sprites.size() > maxParticles) sprites.remove(0);
        redraw();
    }

    private void addSprite() {
        List<Bitmap> images = brush == null ? null : brush.getImageBitmaps(0);
        if (images == null || images.isEmpty()) return;
        Sprite s = new Sprite();
        s.bitmap = images.get(random.nextInt(images.size()));
        double angle = random.nextDouble() * Math.PI * 2;
        float r = spread * (radiusMin + random.nextFloat() * (radiusMax - radiusMin));
        s.x = emitX + (float) Math.cos(angle) * r;
        s.y = emitY + (float) Math.sin(angle) * r;
        s.scale = scaleMin + random.nextFloat() * (scaleMax - scaleMin);
        s.rotation = rotationMin + random.nextFloat() * (rotationMax - rotationMin);
        sprites.add(s);
        if (timeToLive > 0) view.postDelayed(() -> {
            sprites.remove(s);
            redraw();
        }, timeToLive);
    }

    public void stopEmitting() {
        emitting = false;
    }

    public void pause() {
        emitting = false;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
        view.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
    }

    public boolean isHidden() {
        return hidden;
    }

    public void addStroke(Brushstroke stroke) {
        strokes.add(stroke);
    }

    public void removeStroke(Brushstroke stroke) {
        strokes.remove(stroke);
    }

    public void redraw() {
        view.invalidate();
    }

    private void drawSprites(Canvas canvas) {
        int layer = canvas.saveLayer(0, 0, view.getWidth(), view.getHeight(), null);
        for (Sprite s : sprites) {
            if (s.bitmap == null || s.bitmap.isRecycled()) continue;
            canvas.save();
            canvas.translate(s.x, s.y);
            canvas.rotate(s.rotation);
            canvas.scale(s.scale, s.scale);
            canvas.drawBitmap(s.bitmap, -s.bitmap.getWidth() / 2f, -s.bitmap.getHeight() / 2f, paint);
            canvas.restore();
        }
        for (Brushstroke s : strokes) s.draw(canvas);
        canvas.restoreToCount(layer);
    }
}
