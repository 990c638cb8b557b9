package prilaren.com.nft.enhance;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReminiJniUtilTest {
    @Test
    public void normalEnhanceFillsTheDoubleSizeTarget() {
        Bitmap src = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888);
        src.setPixel(0, 0, Color.RED);
        src.setPixel(1, 0, Color.BLUE);
        Bitmap dst = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888);
        ReminiJniUtil.initWaifu2xMnn(new byte[0], 1);
        ReminiJniUtil.normalEnhance(src, dst, 0);
        ReminiJniUtil.destroyMnn();
        assertEquals(Color.RED, dst.getPixel(1, 1));
        assertEquals(Color.BLUE, dst.getPixel(2, 0));
    }
}
