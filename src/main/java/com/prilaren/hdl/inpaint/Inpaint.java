package com.prilaren.hdl.inpaint;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Mask helpers of the dispersion effect. A mask is white (or opaque) where the subject is.
 */
public class Inpaint {

    private static boolean inMask(int c) {
        return (c >>> 24) > 127 && (c & 0xff) > 127;
    }

    /** Shrinks the white part of the mask by radius pixels, in place (square neighbourhood). */
    public void erode(Bitmap mask, int radius) {
        if (mask == null || mask.isRecycled() || !mask.isMutable() || radius <= 0) return;
        int w = mask.getWidth(), h = mask.getHeight();
        int[] px = new int[w * h];
        mask.getPixels(px, 0, w, 0, 0, w, h);
        boolean[] in = new boolean[w * h], tmp = new boolean[w * h];
        for (int i = 0; i < px.length; i++) in[i] = inMask(px[i]);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                boolean keep = true;
                for (int k = Math.max(0, x - radius); keep && k <= Math.min(w - 1, x + radius); k++) keep = in[y * w + k];
                tmp[y * w + x] = keep;
            }
        }
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                boolean keep = true;
                for (int k = Math.max(0, y - radius); keep && k <= Math.min(h - 1, y + radius); k++) keep = tmp[k * w + x];
                if (!keep && in[y * w + x]) px[y * w + x] = Color.BLACK;
            }
        }
        mask.setPixels(px, 0, w, 0, 0, w, h);
    }

    /**
     * Fills the picture where the mask is set with the colours around it, ring by ring from the
     * edge inwards, in place. The mask is scaled to the picture when their sizes differ.
     */
    public void inpaint(Bitmap image, Bitmap mask) {
        if (image == null || mask == null || image.isRecycled() || mask.isRecycled() || !image.isMutable()) return;
        int w = image.getWidth(), h = image.getHeight();
        Bitmap m = mask.getWidth() == w && mask.getHeight() == h ? mask : Bitmap.createScaledBitmap(mask, w, h, false);
        int[] px = new int[w * h], mp = new int[w * h];
        image.getPixels(px, 0, w, 0, 0, w, h);
        m.getPixels(mp, 0, w, 0, 0, w, h);
        if (m != mask) m.recycle();
        boolean[] hole = new boolean[w * h];
        for (int i = 0; i < mp.length; i++) hole[i] = inMask(mp[i]);
        boolean filled = true;
        while (filled) {
            filled = false;
            boolean[] next = hole.clone();
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    int i = y * w + x;
                    if (!hole[i]) continue;
                    int n = 0, a = 0, r = 0, g = 0, b = 0;
                    for (int dy = -1; dy <= 1; dy++) {
                        for (int dx = -1; dx <= 1; dx++) {
                            int xx = x + dx, yy = y + dy;
                            if (xx < 0 || yy < 0 || xx >= w || yy >= h || hole[yy * w + xx]) continue;
                            int c = px[yy * w + xx];
                            a += c >>> 24; r += (c >> 16) & 0xff; g += (c >> 8) & 0xff; b += c & 0xff; n++;
                        }
                    }
                    if (n == 0) continue;
                    px[i] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
                    next[i] = false;
                    filled = true;
                }
            }
            hole = next;
        }
        image.setPixels(px, 0, w, 0, 0, w, h);
    }
}
