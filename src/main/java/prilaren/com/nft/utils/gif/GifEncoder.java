/*
 * Encodes a list of image files into one looping GIF89a file. encode writes the header and loop
 * extension, then decodes each file, scales it to the requested size and hands its ARGB pixels to
 * writeFrame. writeFrame builds a palette with quantize, turns pixels into palette indices with
 * map and compresses them with lzw through the Bits packer. Every frame carries its own 256-entry
 * colour table and the same delay.
 */
package prilaren.com.nft.utils.gif;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import prilaren.com.nft.utils.BitmapUtils;

/**
 * Writes image files as frames of a looping GIF89a: each frame is scaled to width x height, gets a
 * median-cut palette of at most 255 colours (index 255 is transparent where alpha is below half),
 * optional Floyd-Steinberg dithering, and LZW-compressed pixel data.
 */
public final class GifEncoder {
    private static final String TAG = "GifEncoder";
    /**
     * Palette index for pixels with alpha below 0x80; quantize returns at most 255 colours
     * (indices 0 to 254), so no real colour takes it.
     */
    private static final int TRANSPARENT = 255;

    private GifEncoder() {
    }

    /**
     * Same as the full overload with dithering off.
     */
    public static boolean encode(String destPath, List<String> framePaths, int fps, int width, int height, boolean watermark) {
        return encode(destPath, framePaths, fps, width, height, false, watermark);
    }

    /** False when no frame could be read or the file could not be written. */
    public static boolean encode(String destPath, List<String> framePaths, int fps, int width, int height,
                                 boolean dither, boolean watermark) {
        // Delay in hundredths of a second, never below 2, with fps of 0 or less treated as 1: fps
        // 30 gives round(3.33) = 3, fps 60 gives 2, fps 100 gives 1 raised to 2, fps 0 gives 100.
        int delay = Math.max(2, Math.round(100f / Math.max(1, fps)));
        int frames = 0;
        try (OutputStream out = new BufferedOutputStream(new FileOutputStream(destPath))) {
            writeHeader(out, width, height);
            for (String path : framePaths) {
                Bitmap b = BitmapFactory.decodeFile(path);
                // An undecodable file is logged and skipped, so the GIF may hold fewer frames than
                // framePaths.
                if (b == null) {
                    Log.w(TAG, "frame not readable: " + path);
                    continue;
                }
                if (b.getWidth() != width || b.getHeight() != height) {
                    Bitmap scaled = Bitmap.createScaledBitmap(b, width, height, true);
                    // createScaledBitmap may return the same bitmap, so the original is recycled
                    // only when a new one was made.
                    if (scaled != b) b.recycle();
                    b = scaled;
                }
                if (watermark) b = BitmapUtils.convertFormat(b, 0);
                int[] argb = new int[width * height];
                b.getPixels(argb, 0, width, 0, 0, width, height);
                b.recycle();
                writeFrame(out, argb, width, height, delay, dither);
                frames++;
            }
            // The trailer is written even when every frame was skipped; the false return then
            // reports the empty result.
            out.write(0x3b);
        } catch (IOException e) {
            Log.e(TAG, "encode " + destPath, e);
            return false;
        }
        return frames > 0;
    }

    private static void writeHeader(OutputStream out, int w, int h) throws IOException {
        out.write("GIF89a".getBytes("US-ASCII"));
        // Logical screen size, little-endian; frames bring their own colour tables, so the
        // background index and aspect bytes after the packed byte are 0.
        short16(out, w);
        short16(out, h);
        out.write(0x00); // no global colour table
        out.write(0);
        out.write(0);
        // NETSCAPE2.0: loop forever
        out.write(new byte[]{0x21, (byte) 0xff, 0x0b});
        out.write("NETSCAPE2.0".getBytes("US-ASCII"));
        // Sub-block of length 3: id 1, loop count 0 as a little-endian short (0 repeats forever),
        // then the terminator.
        out.write(new byte[]{0x03, 0x01, 0x00, 0x00, 0x00});
    }

    private static void writeFrame(OutputStream out, int[] argb, int w, int h, int delay, boolean dither) throws IOException {
        int[] palette = quantize(argb);
        byte[] indices = map(argb, w, h, palette, dither);
        // graphic control: dispose to background, transparent index 255
        out.write(new byte[]{0x21, (byte) 0xf9, 0x04, 0x09});
        short16(out, delay);
        out.write(TRANSPARENT);
        out.write(0);
        out.write(0x2c);
        short16(out, 0);
        short16(out, 0);
        short16(out, w);
        short16(out, h);
        out.write(0x87); // local colour table of 256 entries
        for (int i = 0; i < 256; i++) {
            // Entries past the palette's length are padded with black, so the table has the 256
            // entries 0x87 announces.
            int c = i < palette.length ? palette[i] : 0;
            out.write((c >> 16) & 0xff);
            out.write((c >> 8) & 0xff);
            out.write(c & 0xff);
        }
        out.write(8);
        lzw(out, indices);
        out.write(0);
    }

    /** Median cut over the opaque colours (5 bits a channel); at most 255 colours. */
    static int[] quantize(int[] argb) {
        // Histogram over 15-bit keys (5 bits a channel); pixels with alpha below 0x80 are left
        // out, since map makes them transparent.
        int[] hist = new int[32768];
        for (int c : argb) {
            if ((c >>> 24) >= 0x80) hist[key(c)]++;
        }
        List<int[]> boxes = new ArrayList<>();
        int n = 0;
        int[] colors = new int[32768];
        // colors lists the present keys in ascending order; each box is a half-open range [start,
        // end) into it.
        for (int k = 0; k < hist.length; k++) if (hist[k] > 0) colors[n++] = k;
        if (n == 0) return new int[]{0};
        colors = Arrays.copyOf(colors, n);
        boxes.add(new int[]{0, n});
        // Each pass splits the box with the widest range on one channel, skipping boxes with one
        // colour; the first box found wins ties. Keys in a box are distinct, so any box of two or
        // more has some range above 0 and the loop ends at 255 boxes or when each box holds one
        // colour.
        while (boxes.size() < 255) {
            int best = -1, bestRange = 0, bestCh = 0;
            for (int i = 0; i < boxes.size(); i++) {
                int[] bx = boxes.get(i);
                if (bx[1] - bx[0] < 2) continue;
                for (int ch = 0; ch < 3; ch++) {
                    int lo = 31, hi = 0;
                    for (int j = bx[0]; j < bx[1]; j++) {
                        int v = (colors[j] >> (10 - 5 * ch)) & 31;
                        lo = Math.min(lo, v);
                        hi = Math.max(hi, v);
                    }
                    if (hi - lo > bestRange) {
                        bestRange = hi - lo;
                        best = i;
                        bestCh = ch;
                    }
                }
            }
            if (best < 0) break;
            int[] bx = boxes.get(best);
            int shift = 10 - 5 * bestCh;
            Integer[] part = new Integer[bx[1] - bx[0]];
            for (int j = 0; j < part.length; j++) part[j] = colors[bx[0] + j];
            Arrays.sort(part, (a, b) -> ((a >> shift) & 31) - ((b >> shift) & 31));
            long total = 0, acc = 0;
            for (Integer c : part) total += hist[c];
            // The cut is 1 plus the count of leading colours whose running pixel count stays under
            // half the total, then kept at most length - 1 so both halves are non-empty. Counts 1,
            // 1, 10 give running 1 and 2, both under 6, so cut 3, clamped to 2.
            int cut = 1;
            for (int j = 0; j < part.length - 1; j++) {
                colors[bx[0] + j] = part[j];
                acc += hist[part[j]];
                if (acc * 2 < total) cut = j + 2;
            }
            colors[bx[1] - 1] = part[part.length - 1];
            cut = Math.min(cut, part.length - 1);
            boxes.set(best, new int[]{bx[0], bx[0] + cut});
            boxes.add(new int[]{bx[0] + cut, bx[1]});
        }
        // Each entry is the pixel-weighted mean of its box, each 5-bit channel widened by v * 255
        // / 31 (31 gives 255, 16 gives 131); cnt is never 0 since every listed key has a count.
        int[] palette = new int[boxes.size()];
        for (int i = 0; i < palette.length; i++) {
            int[] bx = boxes.get(i);
            long r = 0, g = 0, b = 0, cnt = 0;
            for (int j = bx[0]; j < bx[1]; j++) {
                int k = colors[j], wgt = hist[k];
                r += (long) (((k >> 10) & 31) * 255 / 31) * wgt;
                g += (long) (((k >> 5) & 31) * 255 / 31) * wgt;
                b += (long) ((k & 31) * 255 / 31) * wgt;
                cnt += wgt;
            }
            palette[i] = (int) (r / cnt) << 16 | (int) (g / cnt) << 8 | (int) (b / cnt);
        }
        return palette;
    }

    /**
     * Top 5 bits of red, green and blue as r<<10 | g<<5 | b: 0xFFFF8000 gives 31<<10 | 16<<5 | 0 =
     * 32256.
     */
    private static int key(int c) {
        return ((c >> 19) & 31) << 10 | ((c >> 11) & 31) << 5 | ((c >> 3) & 31);
    }

    /**
     * The cache keeps the nearest entry found for the first colour with each 15-bit key, and later
     * colours sharing that key reuse it without scanning the palette.
     */
    static byte[] map(int[] argb, int w, int h, int[] palette, boolean dither) {
        byte[] out = new byte[w * h];
        int[] cache = new int[32768];
        Arrays.fill(cache, -1);
        // Two error rows, current then next, each (w + 2) pixels of three floats; pixel x sits at
        // slot x + 1 so its left and right neighbours stay in range at the edges.
        float[] err = dither ? new float[(w + 2) * 2 * 3] : null;
        for (int y = 0; y < h; y++) {
            if (dither) {
                System.arraycopy(err, (w + 2) * 3, err, 0, (w + 2) * 3);
                Arrays.fill(err, (w + 2) * 3, err.length, 0f);
            }
            for (int x = 0; x < w; x++) {
                int c = argb[y * w + x];
                // Transparent pixels neither use nor spread error, so error left at their slot is
                // dropped.
                if ((c >>> 24) < 0x80) {
                    out[y * w + x] = (byte) TRANSPARENT;
                    continue;
                }
                int r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
                if (dither) {
                    int e = (x + 1) * 3;
                    r = clamp(r + err[e]);
                    g = clamp(g + err[e + 1]);
                    b = clamp(b + err[e + 2]);
                }
                int k = (r >> 3) << 10 | (g >> 3) << 5 | (b >> 3);
                int idx = cache[k];
                if (idx < 0) idx = cache[k] = nearest(palette, r, g, b);
                out[y * w + x] = (byte) idx;
                if (dither) {
                    int p = palette[idx];
                    spread(err, w, x, r - ((p >> 16) & 0xff), g - ((p >> 8) & 0xff), b - (p & 0xff));
                }
            }
        }
        return out;
    }

    /**
     * Floyd-Steinberg weights: 7/16 to the right in this row, then 3/16, 5/16 and 1/16 below-left,
     * below and below-right in the next.
     */
    private static void spread(float[] err, int w, int x, int er, int eg, int eb) {
        int row = (w + 2) * 3;
        int[] at = {(x + 2) * 3, row + x * 3, row + (x + 1) * 3, row + (x + 2) * 3};
        float[] f = {7 / 16f, 3 / 16f, 5 / 16f, 1 / 16f};
        for (int i = 0; i < 4; i++) {
            err[at[i]] += er * f[i];
            err[at[i] + 1] += eg * f[i];
            err[at[i] + 2] += eb * f[i];
        }
    }

    private static int clamp(float v) {
        return v < 0 ? 0 : v > 255 ? 255 : Math.round(v);
    }

    private static int nearest(int[] palette, int r, int g, int b) {
        int best = 0, bestD = Integer.MAX_VALUE;
        for (int i = 0; i < palette.length; i++) {
            int p = palette[i];
            int dr = r - ((p >> 16) & 0xff), dg = g - ((p >> 8) & 0xff), db = b - (p & 0xff);
            int d = dr * dr + dg * dg + db * db;
            if (d < bestD) {
                bestD = d;
                best = i;
            }
        }
        return best;
    }

    /** GIF LZW with 8-bit minimum code size, written in sub-blocks of up to 255 bytes. */
    private static void lzw(OutputStream out, byte[] data) throws IOException {
        // Codes 0-255 stand for single indices, 256 clears, 257 ends, new strings take codes from
        // 258; dict maps prefix code << 8 | next byte to the longer string's code.
        final int clear = 256, end = 257;
        int codeSize = 9, next = 258;
        java.util.HashMap<Integer, Integer> dict = new java.util.HashMap<>();
        Bits bits = new Bits(out);
        bits.put(clear, codeSize);
        int prefix = -1;
        for (byte value : data) {
            int c = value & 0xff;
            if (prefix < 0) {
                prefix = c;
                continue;
            }
            int k = prefix << 8 | c;
            Integer code = dict.get(k);
            if (code != null) {
                prefix = code;
                continue;
            }
            // The longest known string ended: its code is written and the string plus c is added
            // while codes stay below 4096, widening codes up to 12 bits once next passes
            // 2^codeSize.
            bits.put(prefix, codeSize);
            if (next < 4096) {
                dict.put(k, next++);
                if (next > (1 << codeSize) && codeSize < 12) codeSize++;
            } else {
                // Table full: a clear code is written and table and width reset, without adding
                // the new string.
                bits.put(clear, codeSize);
                dict.clear();
                next = 258;
                codeSize = 9;
            }
            prefix = c;
        }
        if (prefix >= 0) bits.put(prefix, codeSize);
        if (next >= (1 << codeSize) && codeSize < 12) codeSize++;
        bits.put(end, codeSize);
        bits.flush();
    }

    /**
     * Packs codes least-significant bit first into bytes, and bytes into sub-blocks of up to 255
     * each led by its length. put(256, 9) sets acc 256, count 9, emits 0x00 and leaves acc 1,
     * count 1.
     */
    private static final class Bits {
        final OutputStream out;
        final byte[] block = new byte[255];
        int len, acc, count;

        Bits(OutputStream out) {
            this.out = out;
        }

        void put(int code, int size) throws IOException {
            acc |= code << count;
            count += size;
            while (count >= 8) {
                emit(acc & 0xff);
                acc >>>= 8;
                count -= 8;
            }
        }

        private void emit(int b) throws IOException {
            block[len++] = (byte) b;
            if (len == 255) drain();
        }

        private void drain() throws IOException {
            if (len == 0) return;
            out.write(len);
            out.write(block, 0, len);
            len = 0;
        }

        void flush() throws IOException {
            if (count > 0) emit(acc & 0xff);
            acc = 0;
            count = 0;
            drain();
        }
    }

    /**
     * Little-endian 16 bits; higher bits of v are dropped.
     */
    private static void short16(OutputStream out, int v) throws IOException {
        out.write(v & 0xff);
        out.write((v >> 8) & 0xff);
    }
}
