package com.prilaren.vavcomposition.utils.entity;

/** A 2D placement: translation, scale (the drawn size), rotation in degrees, pivot at the centre. */
public class TransformMatrix {
    private float translateX, translateY, scaleX = 1f, scaleY = 1f, rotation;

    public void copyFrom(TransformMatrix o) {
        translateX = o.translateX;
        translateY = o.translateY;
        scaleX = o.scaleX;
        scaleY = o.scaleY;
        rotation = o.rotation;
    }

    public void setSize(float width, float height) {
        scaleX = width;
        scaleY = height;
    }

    public void translate(float x, float y) {
        translateX = x;
        translateY = y;
    }

    public void rotate(float degrees) {
        rotation = degrees;
    }

    public float getTranslateX() { return translateX; }
    public float getTranslateY() { return translateY; }
    public float getScaleX() { return scaleX; }
    public float getScaleY() { return scaleY; }
    public float getRotation() { return rotation; }
    public float getPivotX() { return scaleX / 2f; }
    public float getPivotY() { return scaleY / 2f; }
}
