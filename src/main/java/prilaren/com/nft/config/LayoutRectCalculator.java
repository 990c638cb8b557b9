/*
 * Computes a bottom-anchored pixel rectangle on a canvas from shared ratio fields, placed either
 * right or left, plus the left placement as canvas fractions. The fields are public, static and
 * mutable, so changing one moves every later result.
 */
package prilaren.com.nft.config;

import android.graphics.Rect;

import prilaren.com.nft.utils.GeometryUtils;

public class LayoutRectCalculator {
    public static float primaryLeftRatio = 0.70666665f;
    public static float secondaryLeftRatio = 0.026666667f;
    public static float bottomMarginRatio = 0.04f;
    public static float widthRatio = 0.26666668f;
    public static float heightDivisor = 4.5454545f;

    public static Rect getPrimaryRect(float canvasWidth, float canvasHeight) {
        Rect rect = new Rect();
        rect.left = (int) (primaryLeftRatio * canvasWidth);
        rect.right = (int) (rect.left + widthRatio * canvasWidth);
        // Height follows the width, not the canvas height. For a 1000x2000 canvas the secondary
        // rect gets left 26, right 292, height (int)(266.67/4.545) = 58, bottom 2000-80 = 1920 and
        // top 1862.
        int heightOffset = (int) (widthRatio * canvasWidth / heightDivisor);
        rect.bottom = (int) (canvasHeight - bottomMarginRatio * canvasHeight);
        rect.top = rect.bottom - heightOffset;
        return rect;
    }

    public static Rect getSecondaryRect(float canvasWidth, float canvasHeight) {
        Rect rect = new Rect();
        rect.left = (int) (secondaryLeftRatio * canvasWidth);
        rect.right = (int) (rect.left + widthRatio * canvasWidth);
        int heightOffset = (int) (widthRatio * canvasWidth / heightDivisor);
        rect.bottom = (int) (canvasHeight - bottomMarginRatio * canvasHeight);
        rect.top = rect.bottom - heightOffset;
        return rect;
    }

    public static GeometryUtils.FloatRect getLayoutParams() {
        GeometryUtils.FloatRect floatRect = new GeometryUtils.FloatRect();
        floatRect.x = secondaryLeftRatio;
        floatRect.width = widthRatio;
        floatRect.height = widthRatio / heightDivisor;
        floatRect.y = 1f - bottomMarginRatio - floatRect.height;
        return floatRect;
    }
}
