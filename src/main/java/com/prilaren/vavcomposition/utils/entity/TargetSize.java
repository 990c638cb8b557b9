package com.prilaren.vavcomposition.utils.entity;

/** A whole-pixel width and height. */
public class TargetSize {
    public int width;
    public int height;

    public TargetSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public TargetSize(TargetSize other) {
        this(other.width, other.height);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TargetSize && ((TargetSize) o).width == width && ((TargetSize) o).height == height;
    }

    @Override
    public int hashCode() {
        return width * 31 + height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
