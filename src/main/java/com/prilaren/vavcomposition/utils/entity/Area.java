package com.prilaren.vavcomposition.utils.entity;

import java.util.Objects;

/** A rectangle placed on a canvas: top-left x/y, size, and rotation r in degrees about its centre. */
public class Area {
    public float x;
    public float y;
    public float width;
    public float height;
    public float r;

    public Area() {
    }

    public Area(Area other) {
        if (other != null) copyFrom(other);
    }

    public void copyFrom(Area o) {
        x = o.x;
        y = o.y;
        width = o.width;
        height = o.height;
        r = o.r;
    }

    public void setPos(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void setPosition(float x, float y) {
        setPos(x, y);
    }

    public void setSize(float w, float h) {
        width = w;
        height = h;
    }

    public void setRotation(float r) {
        this.r = r;
    }

    public float x() { return x; }
    public float y() { return y; }
    public float w() { return width; }
    public float h() { return height; }
    public float width() { return width; }
    public float height() { return height; }
    public float rotation() { return r; }
    public float getX() { return x; }
    public float getY() { return y; }
    public float getW() { return width; }
    public float getH() { return height; }
    public float getWidth() { return width; }
    public float getHeight() { return height; }
    public float getRotation() { return r; }
    public float getCenterX() { return x + width / 2f; }
    public float getCenterY() { return y + height / 2f; }

    public float getAreaSize() {
        return width * height;
    }

    /** Hit test in canvas coordinates, undoing the rotation about the centre first. */
    public boolean contains(float px, float py) {
        double rad = Math.toRadians(-r);
        float dx = px - getCenterX(), dy = py - getCenterY();
        float lx = (float) (dx * Math.cos(rad) - dy * Math.sin(rad));
        float ly = (float) (dx * Math.sin(rad) + dy * Math.cos(rad));
        return Math.abs(lx) <= width / 2f && Math.abs(ly) <= height / 2f;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Area)) return false;
        Area a = (Area) o;
        return Float.compare(a.x, x) == 0 && Float.compare(a.y, y) == 0 && Float.compare(a.width, width) == 0
                && Float.compare(a.height, height) == 0 && Float.compare(a.r, r) == 0;
    }

    @Override
    public int hashCode() {
        return Objects.hash(x, y, width, height, r);
    }

    @Override
    public String toString() {
        return "Area{x=" + x + ", y=" + y + ", w=" + width + ", h=" + height + ", r=" + r + "}";
    }
}
