/*
 * Checks that PixelateHelper.createPixelatedBitmap keeps a picture's colours. A 64x64 source that
 * is red on its left half and blue on its right half must come out 32 pixels wide, still red on
 * the left and blue on the right.
 */
package prilaren.com.nft.activity.pixelate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PixelateHelperTest {

    @Test
    public void twoColourPictureBecomesTwoColourPixelArt() {
        Bitmap src = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                src.setPixel(x, y, x < 32 ? Color.RED : Color.BLUE);
            }
        }

        Bitmap art = PixelateHelper.createPixelatedBitmap(src, 2, 1, 8, 8, 32, 32);

        assertEquals(32, art.getWidth());
        // Columns 4 and 27 sit well inside each half, away from the middle where the two colours
        // meet, so blending at that seam cannot fail the check.
        int left = art.getPixel(4, 16);
        int right = art.getPixel(27, 16);
        assertTrue("left stays red: " + Integer.toHexString(left), Color.red(left) > 200 && Color.blue(left) < 60);
        assertTrue("right stays blue: " + Integer.toHexString(right), Color.blue(right) > 200 && Color.red(right) < 60);
    }
}
