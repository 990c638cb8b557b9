package com.prilaren.jni.segment;

/** Pixel layout of the input buffer handed to the segmentation library. */
public enum PixelFormat {
    PIXEL_RGB(1);

    private final int id;

    PixelFormat(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
