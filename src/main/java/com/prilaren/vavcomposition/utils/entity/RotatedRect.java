package com.prilaren.vavcomposition.utils.entity;

/** A rectangle with a rotation in degrees; setters chain. */
public class RotatedRect {
    private float x, y, width, height, rotation;

    public RotatedRect setPos(float x, float y) {
        this.x = x;
        this.y = y;
        return this;
    }

    public RotatedRect setSize(float width, float height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public RotatedRect setRotation(float rotation) {
        this.rotation = rotation;
        return this;
    }

    /** Scales position and size about the pivot (px, py). */
    public RotatedRect scale(float sx, float sy, float px, float py) {
        x = px + (x - px) * sx;
        y = py + (y - py) * sy;
        width *= sx;
        height *= sy;
        return this;
    }

    public float getX() { return x; }
    public float getY() { return y; }
    public float getWidth() { return width; }
    public float getHeight() { return height; }
    public float getRotation() { return rotation; }

    public float getAspect() {
        return width / height;
    }
}
