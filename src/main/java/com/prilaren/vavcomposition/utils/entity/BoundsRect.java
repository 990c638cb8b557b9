package com.prilaren.vavcomposition.utils.entity;

/** A clip's content or crop bounds: left, top, width and height. */
public class BoundsRect {
    public float x;
    public float y;
    public float width;
    public float height;
}
