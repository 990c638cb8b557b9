package com.prilaren.vavcomposition.utils.entity;

/** A width and height in fractional pixels. */
public class FloatSize {
    private float width;
    private float height;

    public FloatSize(float width, float height) {
        set(width, height);
    }

    public void set(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public float getWidth() { return width; }
    public float getHeight() { return height; }
}
