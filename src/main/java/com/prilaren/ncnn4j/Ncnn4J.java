/*
 * Instance-level JNI bindings to the ncnn4j library; every native method is synchronized, so calls
 * on one Ncnn4J object never overlap.
 */
package com.prilaren.ncnn4j;

import android.graphics.Bitmap;

import com.prilaren.hdl.humanseg.HumanSeg;
import com.prilaren.utils.Logger;

public class Ncnn4J {
    static {
        // Any Error from loading, not only a link error, is logged and swallowed, so the class
        // still loads and its native methods stay unbound.
        try {
            System.loadLibrary("ncnn4j");
        } catch (Error e) {
            Logger.error("ncnn4j", "static initializer: ", e);
        }
    }

    public synchronized native boolean Init();

    public synchronized native void Release();

    public synchronized native Bitmap HumanSegAlpha(Bitmap bitmap, byte[] bytes, byte[] bytes2, int modelWith, int modelHeigh);

    public synchronized native HumanSeg.Output inpaintWhiteBlackHumanSeg(Bitmap originBitmap, int hotspotWith, byte[] bytes, byte[] bytes2);

    public synchronized native Bitmap TransferStyle(Bitmap bitmap, byte[] modelParamBuffer, byte[] modelBinBuffer, float cropRatio, int halfMaxSize);

    public synchronized native Bitmap SkySeg(Bitmap bitmap, byte[] modelParamBuffer, byte[] modelBinBuffer, int halfMaxSize);
}
