package prilaren.com.nft.utils;

public final class ImageMath {
    private ImageMath() {
    }

    /** The whole image as a region, its size times scale. */
    public static GeometryUtils.FloatRect fitInsideNormalized(float width, float height, float scale) {
        return new GeometryUtils.FloatRect(0, 0, width * scale, height * scale);
    }
}
