/*
 * Static JNI bindings to the gzysegment library: a model handle built from an architecture code
 * and model bytes is applied to image data in several input and output forms, then destroyed.
 */
package com.prilaren.jni.segment;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

public class SegmentHelper {
    /**
     * Architecture codes for the first argument of the create calls; HumanSegProcessor uses only
     * SI and U2.
     */
    public static final int SEG_MODEL_ARCH_SI = 0xC9;
    public static final int SEG_MODEL_ARCH_U2 = 0xCA;
    public static final int SEG_MODEL_ARCH_STDC = 0xCB;
    public static final int SEG_MODEL_ARCH_ANI = 0xCC;
    public static final int SEG_MODEL_ARCH_MDS = 0xCD;

    static {
        // A failed load is only printed, so the class still initializes and the native calls fail
        // later when invoked.
        try {
            System.loadLibrary("gzysegment");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    public static native long nativeCreateSegModel(int modelArch, byte[] modelData);

    public static native long nativeCreateSegModel2(int modelArch, byte[] modelData, int config);

    public static native void nativeDestroySegModel(long modelHandle);

    /**
     * Apply variants: 1 and 2 write into a caller-given output object, 3 into a ByteBuffer, and 4
     * and 5 return a byte array; 2 and 5 take a Bitmap as input.
     */
    public static native void nativeApplySegModel(long modelHandle, byte[] inputData, int inputWidth, int inputHeight, int inputFormat, Object output, int outputWidth, int outputHeight, int[] keyInfo, boolean outputAlpha);

    public static native void nativeApplySegModel2(long modelHandle, Bitmap input, int inputWidth, int inputHeight, int inputFormat, Object output, int outputWidth, int outputHeight, int[] keyInfo, boolean outputAlpha);

    public static native void nativeApplySegModel3(long modelHandle, byte[] inputData, int inputWidth, int inputHeight, int inputFormat, ByteBuffer output, int outputWidth, int outputHeight, int[] keyInfo);

    public static native byte[] nativeApplySegModel4(long modelHandle, byte[] inputData, int inputWidth, int inputHeight, int inputFormat, int outputWidth, int outputHeight, int[] keyInfo);

    public static native byte[] nativeApplySegModel5(long modelHandle, Bitmap input, int inputWidth, int inputHeight, int inputFormat, int outputWidth, int outputHeight, int[] keyInfo);
}
