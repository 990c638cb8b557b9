/*
 * Rounds a pixel area up to one of a fixed set of square-size buckets. The largest bucket depends
 * on the device tier, which is read once when the class loads: 3400*3400 on high tier, 2100*2100
 * on mid tier and 1300*1300 otherwise.
 */
package app.effect.motionblur;

import com.prilaren.vavcomposition.export.DeviceTier;

import java.util.Arrays;

public class BlurSizeTable {

    private static int[] bucketSizes;

    static {
        if (DeviceTier.getInstance().isHighTier()) {
            bucketSizes = new int[]{
                    100 * 100, 200 * 200, 300 * 300, 500 * 500,
                    800 * 800, 1300 * 1300, 2100 * 2100, 3400 * 3400
            };
        } else if (DeviceTier.getInstance().isMidTier()) {
            bucketSizes = new int[]{
                    100 * 100, 200 * 200, 300 * 300, 500 * 500,
                    800 * 800, 1300 * 1300,2100 * 2100
            };
        } else {
            bucketSizes = new int[]{
                    100 * 100, 200 * 200, 300 * 300, 500 * 500,
                    800 * 800, 1300 * 1300
            };
        }
    }

    /**
     * binarySearch's insertion point is the first bucket not smaller than area. Anything at or
     * below 100*100 maps to the smallest bucket, and anything past the end maps to the largest.
     * For example, 50,000 lies between 40,000 and 90,000, so this returns 90,000.
     */
    public static int roundToBucket(int area) {
        int index = Arrays.binarySearch(bucketSizes, area);
        if (index < 0) {
            index = -index - 1;
            if (index == 0) {
                index = 0;
            } else if (index == bucketSizes.length) {
                index = bucketSizes.length - 1;
            }
        }
        return bucketSizes[index];
    }
}
