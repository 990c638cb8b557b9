/*
 * Robolectric test of GifEncoder. It writes three striped frames as PNG files, encodes them into
 * one GIF at 20 fps, and then parses the result byte by byte. It checks the header, the screen
 * size, the trailer, the per-frame delay and the frame count. Frame 0's LZW data is decoded back
 * to palette indices and compared, pixel by pixel, with the PNG as decoded. skipSubBlocks and
 * lzwDecode are small readers used only by this walk.
 */
package prilaren.com.nft.utils.gif;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GifEncoderTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Frames as the generative-art export hands them over: PNG files, then one looping GIF. */
    @Test
    public void framesBecomeALoopingGifWhosePixelsDecodeBack() throws Exception {
        int w = 96, h = 64;
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE};
        List<String> paths = new ArrayList<>();
        int[] first = null;
        for (int f = 0; f < colors.length; f++) {
            Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    // stripes and a checker give the LZW table more than 4096 strings to learn
                    b.setPixel(x, y, ((x * 7 + y * 13 + f) % 5 == 0) ? Color.WHITE : (x / 3 + y) % 2 == 0 ? colors[f] : Color.BLACK);
                }
            }
            File file = tmp.newFile("frame" + f + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                b.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            paths.add(file.getAbsolutePath());
            // Only frame 0 is read back, through the same PNG decoder, so the comparison uses the
            // exact pixels the encoder was given.
            if (f == 0) {
                Bitmap back = BitmapFactory.decodeFile(file.getAbsolutePath());
                first = new int[w * h];
                back.getPixels(first, 0, w, 0, 0, w, h);
            }
        }
        File gif = new File(tmp.getRoot(), "out.gif");

        // 20 is the frame rate; a GIF delay is in hundredths of a second, so each frame should
        // carry 100 / 20 = 5.
        assertTrue(GifEncoder.encode(gif.getAbsolutePath(), paths, 20, w, h, false));

        byte[] d = Files.readAllBytes(gif.toPath());
        assertEquals("GIF89a", new String(d, 0, 6, "US-ASCII"));
        // Logical screen width and height are little-endian 16-bit values at bytes 6 and 8.
        assertEquals(w, u16(d, 6));
        assertEquals(h, u16(d, 8));
        // Every GIF ends with the trailer byte 0x3b.
        assertEquals(0x3b, d[d.length - 1]);
        // walk the blocks: 3 frames, 5 cs each (20 fps), and frame 0 decodes to its own pixels
        int p = 13, frames = 0;
        while (d[p] != 0x3b) {
            if ((d[p] & 0xff) == 0x21) {
                // In a graphic control extension, p + 2 is the block size, p + 3 the flags and p +
                // 4 the 16-bit delay.
                if ((d[p + 1] & 0xff) == 0xf9) assertEquals(5, u16(d, p + 4));
                p += 2;
                p = skipSubBlocks(d, p);
            } else {
                // Anything that is not an extension must be an image descriptor; its 10 bytes are
                // followed here by a 256-entry local colour table.
                assertEquals(0x2c, d[p] & 0xff);
                int[] palette = new int[256];
                for (int i = 0; i < 256; i++) {
                    int o = p + 10 + i * 3;
                    palette[i] = 0xff000000 | (d[o] & 0xff) << 16 | (d[o + 1] & 0xff) << 8 | (d[o + 2] & 0xff);
                }
                // 768 = 256 entries * 3 bytes of RGB.
                p += 10 + 768;
                ByteArrayOutputStream data = new ByteArrayOutputStream();
                // The LZW minimum code size byte precedes the image data sub-blocks.
                int minCode = d[p++];
                // Each sub-block is a length byte followed by that many bytes; a zero length ends
                // the image data.
                while (d[p] != 0) {
                    data.write(d, p + 1, d[p] & 0xff);
                    p += 1 + (d[p] & 0xff);
                }
                p++;
                // Exactly w * h = 6144 indices are wanted, so the decoder stops once it has that
                // many.
                byte[] idx = lzwDecode(data.toByteArray(), minCode, w * h);
                if (frames == 0) {
                    int[] px = new int[w * h];
                    for (int i = 0; i < px.length; i++) px[i] = palette[idx[i] & 0xff];
                    assertArrayEquals(first, px);
                }
                frames++;
            }
        }
        assertEquals(3, frames);
    }

    /**
     * Reads a little-endian unsigned 16-bit value.
     */
    private static int u16(byte[] d, int at) {
        return (d[at] & 0xff) | (d[at + 1] & 0xff) << 8;
    }

    /**
     * p points at the first size byte after the introducer and label; for application (0xff) and
     * graphic control (0xf9) extensions the fixed first block is skipped, then data sub-blocks
     * until the zero terminator, and the index after it is returned.
     */
    private static int skipSubBlocks(byte[] d, int p) {
        if ((d[p - 1] & 0xff) == 0xff) p += 1 + (d[p] & 0xff); // application id block
        else if ((d[p - 1] & 0xff) == 0xf9) p += 1 + (d[p] & 0xff);
        while (d[p] != 0) p += 1 + (d[p] & 0xff);
        return p + 1;
    }

    /** Plain GIF LZW reader, as a viewer reads it. */
    private static byte[] lzwDecode(byte[] in, int minCode, int count) {
        // For minCode 8, clear is 256 and end is 257, new strings start at 258 and codes start 9
        // bits wide.
        int clear = 1 << minCode, end = clear + 1;
        int size = minCode + 1, next = end + 1, bitPos = 0, prev = -1;
        List<byte[]> table = new ArrayList<>();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The table opens with one single-byte root per colour index; the two nulls reserve the
        // clear and end slots.
        for (int i = 0; i < clear; i++) table.add(new byte[]{(byte) i});
        table.add(null);
        table.add(null);
        while (out.size() < count) {
            int code = 0;
            // Codes are packed least significant bit first across bytes, so bit i of the code
            // comes from bit (bitPos & 7) of byte bitPos >> 3.
            for (int i = 0; i < size; i++, bitPos++) code |= ((in[bitPos >> 3] >> (bitPos & 7)) & 1) << i;
            if (code == clear) {
                while (table.size() > end + 1) table.remove(table.size() - 1);
                size = minCode + 1;
                next = end + 1;
                prev = -1;
                continue;
            }
            if (code == end) break;
            byte[] cur;
            if (code < table.size()) cur = table.get(code);
            else {
                byte[] pv = table.get(prev);
                cur = new byte[pv.length + 1];
                System.arraycopy(pv, 0, cur, 0, pv.length);
                cur[pv.length] = pv[0];
            }
            out.write(cur, 0, cur.length);
            // Each code after the first adds previous + first byte of current; once 4096 entries
            // exist the table is frozen until the next clear.
            if (prev >= 0 && next < 4096) {
                byte[] pv = table.get(prev);
                byte[] e = new byte[pv.length + 1];
                System.arraycopy(pv, 0, e, 0, pv.length);
                e[pv.length] = cur[0];
                table.add(e);
                next++;
                // The width grows when the next free code reaches 1 << size, e.g. 9 to 10 bits at
                // 512, capped at 12 bits.
                if (next == (1 << size) && size < 12) size++;
            }
            prev = code;
        }
        return out.toByteArray();
    }
}
