package com.prilaren.hdl.humanseg;

import android.graphics.Bitmap;

import com.prilaren.ncnn4j.Ncnn4J;
import com.prilaren.utils.ResourceLoader;

import prilaren.com.nft.config.HumanSegDownManager;

/**
 * Human segmentation on the ncnn runner, with the model that HumanSegDownManager downloads. The
 * output is a black-and-white mask, white where a person is.
 */
public class HumanSeg {

    public static class Output {
        private final Bitmap bitmap;
        private final int segCount;

        public Output(Bitmap bitmap, int segCount) {
            this.bitmap = bitmap;
            this.segCount = segCount;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        /** How many people were found. */
        public int getSegCount() {
            return segCount;
        }

        public boolean isSuccess() {
            return bitmap != null && !bitmap.isRecycled() && segCount > 0;
        }

        public void recycle() {
            if (bitmap != null && !bitmap.isRecycled()) bitmap.recycle();
        }
    }

    private static final HumanSeg instance = new HumanSeg();
    private final Ncnn4J ncnn = new Ncnn4J();

    public static HumanSeg getInstance() {
        return instance;
    }

    public static byte[] getHumanSegParam() {
        return ResourceLoader.instance.loadFileBytes(HumanSegDownManager.getLocalPath(HumanSegDownManager.PARAM_FILE));
    }

    public static byte[] getHumanSegBinFromLocalPath() {
        return ResourceLoader.instance.loadFileBytes(HumanSegDownManager.getLocalPath(HumanSegDownManager.BIN_FILE));
    }

    /** maxSize is the longest side the model works at. A failure gives an Output that is not a success. */
    public synchronized Output seg(Bitmap bitmap, int maxSize) {
        if (bitmap == null || bitmap.isRecycled()) return new Output(null, 0);
        try {
            byte[] param = getHumanSegParam(), bin = getHumanSegBinFromLocalPath();
            if (param == null || bin == null) return new Output(null, 0);
            Output out = ncnn.inpaintWhiteBlackHumanSeg(bitmap, maxSize, param, bin);
            ncnn.Release();
            return out != null ? out : new Output(null, 0);
        } catch (Throwable e) {
            return new Output(null, 0);
        }
    }
}
