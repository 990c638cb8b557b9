package com.prilaren.jni.segment;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SegmentHelperTest {
    @Test
    public void segmentationFillsTheMaskThatHumanSegProcessorHandsIn() {
        Bitmap mask = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        long model = SegmentHelper.nativeCreateSegModel(SegmentHelper.SEG_MODEL_ARCH_SI, new byte[0]);
        SegmentHelper.nativeApplySegModel(model, new byte[4 * 3 * 3], 4, 3, PixelFormat.PIXEL_RGB.getId(),
                mask, 4, 3, new int[0], true);
        SegmentHelper.nativeDestroySegModel(model);
        assertEquals(0xFFFFFFFF, mask.getPixel(3, 2));
    }
}
