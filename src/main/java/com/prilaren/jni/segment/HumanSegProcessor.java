/*
 * Builds an ARGB_8888 mask the size of the source bitmap by running a native segmentation model on
 * the bytes from BitmapUtils.toByteArray, tagged as PIXEL_RGB. The model file, picked by
 * modelArch, is read from HumanSegManager's model path. A native model is created, applied once
 * and destroyed on each call.
 */
package com.prilaren.jni.segment;

import android.graphics.Bitmap;

import com.prilaren.utils.ResourceLoader;

import prilaren.com.nft.utils.BitmapUtils;

public class HumanSegProcessor {

    public static Bitmap createSegmentMask(Bitmap sourceBitmap, int modelArch) {
        // Null or recycled input yields null, not a mask.
        if (sourceBitmap == null || sourceBitmap.isRecycled()) {
            return null;
        }

        // Model types 1 and 2 use dedicated model files; any other value uses the default one
        String modelPath;
        if (modelArch == 1) {
            modelPath = "c06f6eb209e1599d.dat";
        } else if (modelArch == 2) {
            modelPath = "f29ceb673b324607.dat";
        } else {
            modelPath = "b2b4c0ed39f0adee.dat";
        }

        // Only arch 2 uses SEG_MODEL_ARCH_SI; 1 and every other value use U2, though they read
        // different files.
        long hSegModel = SegmentHelper.nativeCreateSegModel(
                modelArch == 2 ? SegmentHelper.SEG_MODEL_ARCH_SI : SegmentHelper.SEG_MODEL_ARCH_U2,
                ResourceLoader.instance.loadFileBytes(HumanSegManager.getInstance().getModelPath(modelPath)));
        byte[] inputBuffer = BitmapUtils.toByteArray(sourceBitmap);
        int ndInputFormat = PixelFormat.PIXEL_RGB.getId();
        int[] arrayKeyInfoOdd = new int[0];

        int width = sourceBitmap.getWidth();
        int height = sourceBitmap.getHeight();

        Bitmap maskBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        SegmentHelper.nativeApplySegModel(
                hSegModel,
                inputBuffer,
                width, height,
                ndInputFormat,
                maskBitmap,
                maskBitmap.getWidth(), maskBitmap.getHeight(),
                arrayKeyInfoOdd,
                true);

        // Each call creates its own handle, so it is destroyed here before the mask that was
        // passed as output is returned.
        SegmentHelper.nativeDestroySegModel(hSegModel);

        return maskBitmap;
    }

}
