/*
 * Static bindings to the native styletransfer library, loaded when the class initializes;
 * nativeCreateApp2 returns a long handle that the other two calls take as their first argument.
 */
package com.prilaren.hotdl.utils;

import android.graphics.Bitmap;

public class StyleTransferJniUtil {

    static {
        System.loadLibrary("styletransfer");
    }

    public static native long nativeCreateApp2(byte[] modelData);

    public static native void nativeTransferStyle2(long appHandle, byte[] modelParamBuffer, byte[] modelBinBuffer, Bitmap bitmap, int width, int height);

    public static native void nativeDestroyApp2(long appHandle);
}
