/*
 * Reduces a bitmap to a blocky image with few colours, in two stages. downscale averages each
 * part×part block into one pixel, and applyPalette replaces every pixel with its nearest palette
 * colour by RGB distance. The palette comes from samplePalette, which draws 1000 random pixels
 * from a downscaled copy and clusters them in HSV space through buildPalette and reducePalette.
 * pixelate runs buildPalette again on the list it receives, and a list no longer than colorNb
 * comes back unchanged. The caller's bitmap is never written, because downscale always yields a
 * new mutable bitmap.
 */
package prilaren.com.nft.view.pixelate;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

public class PixelateHelper {
    public static class ArgbColor {
        /**
         * Channels are plain ints, so downscale can use an instance as an accumulator whose sums
         * exceed 255.
         */
        public int alpha, red, green, blue;

        ArgbColor(int argb) {
            this.alpha = Color.alpha(argb);
            this.red = Color.red(argb);
            this.green = Color.green(argb);
            this.blue = Color.blue(argb);
        }

        int toArgb() {
            return Color.argb(alpha, red, green, blue);
        }
    }

    static class HsvPoint {
        float h;
        float s;
        float v;
        /**
         * the weighted value of h/s/v
         */
        float weight;

        HsvPoint(float h, float s, float v) {
            this.h = h;
            this.s = s;
            this.v = v;
            // Hue runs 0 to 360 while s and v run 0 to 1, so hue dominates: hues 10 and 12 already
            // differ by 16 in weight, more than the largest possible s-plus-v gap of 6.
            this.weight = h * 8f + s * 3f + v * 3f;
        }

        /**
         * Weight is linear in h, s and v, so the average's weight equals the mean of both weights
         * and lies between them.
         */
        HsvPoint average(HsvPoint hsvPoint) {
            return new HsvPoint((this.h + hsvPoint.h) / 2f, (this.s + hsvPoint.s) / 2f, (this.v + hsvPoint.v) / 2f);
        }
    }

    /**
     * @param bitmap  原始图片
     * @param colors  提前采集好的颜色空间
     * @param N       像素化程度
     * @param colorNb 图像上颜色种类的最大数量
     * @return 像素化后的Bitmap
     */
    public static Bitmap pixelate(Bitmap bitmap, List<ArgbColor> colors, int N, int colorNb) {
        System.out.println("currentTime1:"+System.currentTimeMillis());
        Bitmap downscale = downscale(bitmap, N);
        System.out.println("currentTime2:"+System.currentTimeMillis());
        Bitmap result = applyPalette(downscale, colors, colorNb);
        System.out.println("currentTime3:"+System.currentTimeMillis());
        return result;
    }

    /**
     * 将原图转为像素化的图（将原图缩小为宽约N个像素）
     * <p>
     * -若N大于原图的宽，则返回原图拷贝
     * -若原图宽除以N的商为1，则返回原图拷贝
     */
    private static Bitmap downscale(Bitmap bitmap, int N) {
        Bitmap result;
        if (N > bitmap.getWidth()) {
            result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        } else if ((int) (bitmap.getWidth() * 1f / N) == 1) {
            result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        } else {
            // Block side in source pixels. Example: width 105 and N 10 give part 10, weight 0.01
            // and a 10-pixel-wide result, and the rightmost 5 columns are dropped.
            int part = (int) (bitmap.getWidth() * 1f / N);
            float weight = 1f / (part * part);

            int originW = bitmap.getWidth();
            int originH = bitmap.getHeight();

            int newW = (int) Math.floor((float) originW / part);
            int newH = (int) Math.floor((float) originH / part);

            int finalW = newW * part;
            int finalH = newH * part;

            int[] colors = new int[finalW * finalH];
            // A stride of finalW reads only the top-left finalW×finalH region, so the array holds
            // exactly the pixels that fill whole blocks.
            bitmap.getPixels(colors, 0, finalW, 0, 0, finalW, finalH);

            ArgbColor[] sacrifice = new ArgbColor[newW * newH];
            int[] scaledColors = new int[newW * newH];

            for (int i = 0; i < finalH; i++) {
                for (int j = 0; j < finalW; j++) {
                    // Here x is the block row and y the block column; index is that block's
                    // row-major slot in the small image.
                    int x = i / part;
                    int y = j / part;

                    ArgbColor argbColor = new ArgbColor(colors[i * finalW + j]);
                    int index = x * newW + y;
                    ArgbColor color = sacrifice[index];
                    if (color == null) {
                        color = new ArgbColor(0);
                        sacrifice[index] = color;
                    }
                    // Plain channel sums are accumulated here and weighted once the block is done.
                    color.alpha += argbColor.alpha;
                    color.red += argbColor.red;
                    color.green += argbColor.green;
                    color.blue += argbColor.blue;
                    // In this row-major scan, a block's bottom-right pixel is the last of its
                    // pixels visited, so the sum is complete here and multiplying by weight turns
                    // it into the mean.
                    if (i % part == (part - 1) && j % part == (part - 1)) {
                        scaledColors[index] = Color.argb(Math.round(color.alpha * weight),
                                Math.round(color.red * weight), Math.round(color.green * weight),
                                Math.round(color.blue * weight));
                    }
                }
            }
            result = Bitmap.createBitmap(newW, newH, Bitmap.Config.ARGB_8888);

            result.setPixels(scaledColors, 0, newW, 0, 0, newW, newH);
        }
        return result;
    }

    /**
     * 从图片中随机抽取1000个颜色值，再根据色彩聚类算法生成颜色空间
     */
    public static List<ArgbColor> samplePalette(Bitmap bitmap, int N, int colorNb) {
        Bitmap downscale = downscale(bitmap, N);
        int height = downscale.getHeight();
        int width = downscale.getWidth();
        System.out.println("int width:" + width);
        System.out.println("int height:" + height);
        System.out.println("int N:" + N);
        List<ArgbColor> colors = new ArrayList<>();
        // Pixels are drawn with replacement, so the list holds exactly 1000 colours even when the
        // image has fewer pixels.
        int sampleNb = 1000;
        Random random = new Random();
        while (sampleNb > 0) {
            int pixel = downscale.getPixel(random.nextInt(width), random.nextInt(height));
            colors.add(new ArgbColor(pixel));
            sampleNb--;
        }
        return buildPalette(colors, colorNb);
    }

    /**
     * 基于采样颜色，根据色彩聚类算法生成最后的调色板
     *
     * @return 调色板
     */
    private static List<ArgbColor> buildPalette(List<ArgbColor> sampledColors, int colorNb) {
        // Small inputs come back as they are, with their own alpha; clustered output passes
        // through HSV, and HSVToColor yields fully opaque colours.
        if (colorNb <= 1 || sampledColors.size() <= colorNb) {
            // 无需聚类
            return sampledColors;
        } else {
            List<ArgbColor> palette = new ArrayList<>();
            List<HsvPoint> hsvPoints = new ArrayList<>();
            for (ArgbColor sampledColor : sampledColors) {
                float[] hsv = new float[3];
                Color.RGBToHSV(sampledColor.red, sampledColor.green, sampledColor.blue, hsv);
                hsvPoints.add(new HsvPoint(hsv[0], hsv[1], hsv[2]));
            }

            List<HsvPoint> reduced = reducePalette(hsvPoints, colorNb);
            for (HsvPoint hsvPoint : reduced) {
                int argb = Color.HSVToColor(new float[]{hsvPoint.h, hsvPoint.s, hsvPoint.v});
                palette.add(new ArgbColor(argb));
            }
            return palette;
        }
    }

    /**
     * 对调色板聚类
     *
     * @return 聚类后的调色板
     */
    private static List<HsvPoint> reducePalette(List<HsvPoint> colors, int desNb) {
        if (desNb <= 1) {
            return colors;
        }
        // Merges only neighbours in weight order, and edits the caller's list in
        // place; each pass removes one entry, so 1000 samples down to 16 take 984 passes.
        Collections.sort(colors, new Comparator<HsvPoint>() {
            @Override
            public int compare(HsvPoint a, HsvPoint b) {
                return Float.compare(a.weight, b.weight);
            }
        });
        // Sorting puts similar weights next to each other, and a merged point lies between its two
        // neighbours' weights, so the list stays sorted without re-sorting.
        while (colors.size() > desNb) {
            int cutIndex = 0;

            // 找出颜色值加权距离最小(即颜色最相似)的两个颜色
            float cutWeight = Math.abs(colors.get(0).weight - colors.get(1).weight);
            for (int i = 1; i < colors.size() - 1; i++) {
                float pair = Math.abs(colors.get(i).weight - colors.get(i + 1).weight);
                // The strict comparison keeps the first of several equally close pairs.
                if (pair < cutWeight) {
                    cutIndex = i;
                    cutWeight = pair;
                }
            }
            HsvPoint cut = colors.get(cutIndex);
            HsvPoint next = colors.get(cutIndex + 1);
            HsvPoint av = cut.average(next);
            colors.set(cutIndex, av); // 替换其中一个为两颜色的平均值
            colors.remove(cutIndex + 1);
        }
        return colors;
    }


    private static Bitmap applyPalette(Bitmap bitmap, List<ArgbColor> colors, int colorNb) {
        Bitmap result;
        // When pixelate calls this, the bitmap comes from downscale and is already mutable, so it
        // is overwritten in place.
        if (!bitmap.isMutable()) {
            result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        } else {
            result = bitmap;
        }
        System.out.println("currentTime4:"+System.currentTimeMillis());
        List<ArgbColor> palette = buildPalette(colors, colorNb);
        System.out.println("currentTime5:"+System.currentTimeMillis());
        int[] newColors = new int[result.getWidth() * result.getHeight()];
        for (int i = 0; i < result.getHeight(); i++) {
            for (int j = 0; j < result.getWidth(); j++) {
                int color = result.getPixel(j, i);
                ArgbColor argbColor = new ArgbColor(color);
                ArgbColor nearest = nearestColor(argbColor, palette);
                newColors[i * result.getWidth() + j] = nearest.toArgb();
            }
        }
        result.setPixels(newColors, 0, result.getWidth(), 0, 0, result.getWidth(), result.getHeight());
        return result;
    }

    private static ArgbColor nearestColor(ArgbColor argbColor, List<ArgbColor> palette) {
        ArgbColor result = null;
        int minDis = Integer.MAX_VALUE;
        for (ArgbColor color : palette) {
            // 计算欧几里德距离
            int dis = (int) Math.sqrt(Math.pow(argbColor.red - color.red, 2)
                    + Math.pow(argbColor.green - color.green, 2)
                    + Math.pow(argbColor.blue - color.blue, 2));
            if (dis < minDis) {
                minDis = dis;
                result = color;
            }
        }
        // Null when the palette is empty.
        return result;
    }
}
