package prilaren.com.nft.effect.disperse.process;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.nio.FloatBuffer;
import java.util.Random;

import prilaren.com.nft.effect.disperse.SegManager;
import prilaren.com.nft.effect.disperse.filter.GlProgram;

/**
 * The CPU steps of the dispersion effect, and the GL inputs that the filters share. Masks are
 * white, with alpha where the subject is.
 */
public class ImageProcessor {
    /** Grid step, in pixels of the move mask, between two shards. */
    private static final int SHARD_STEP = 2;

    /** Filled background (the picture with the subject taken out) and move mask, uploaded by prepare. */
    public static int backgroundTexture = 0, moveTexture = 0;
    /** One shard a move-mask cell: origin u, v (0..1, v down) and a random 0..1. */
    public static FloatBuffer shards;
    public static int shardCount;

    private static int alphaOf(int c) {
        return Math.min(c >>> 24, (Color.red(c) + Color.green(c) + Color.blue(c)) / 3);
    }

    /** The subject mask as alpha, merged (the larger alpha wins) with a second mask when given. */
    public static Bitmap mergeMask(Bitmap mask, Bitmap other) {
        int w = mask.getWidth(), h = mask.getHeight();
        int[] px = new int[w * h];
        mask.getPixels(px, 0, w, 0, 0, w, h);
        int[] op = null;
        if (other != null) {
            Bitmap o = other.getWidth() == w && other.getHeight() == h ? other : Bitmap.createScaledBitmap(other, w, h, true);
            op = new int[w * h];
            o.getPixels(op, 0, w, 0, 0, w, h);
            if (o != other) o.recycle();
        }
        for (int i = 0; i < px.length; i++) {
            int a = alphaOf(px[i]);
            if (op != null) a = Math.max(a, alphaOf(op[i]));
            px[i] = a << 24 | 0xffffff;
        }
        Bitmap merged = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        merged.setPixels(px, 0, w, 0, 0, w, h);
        return merged;
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, float scale) {
        int w = Math.max(1, Math.round(bitmap.getWidth() * scale)), h = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }

    /**
     * The part of the subject that breaks into shards: the mask, its edge worn away by radius
     * pixels of noise so that the break looks ragged. The tutorial picture (useDefaultPic 1)
     * always gets the same noise.
     */
    public static Bitmap createMoveMask(Bitmap mask, int radius, int useDefaultPic) {
        int w = mask.getWidth(), h = mask.getHeight();
        int[] px = new int[w * h];
        mask.getPixels(px, 0, w, 0, 0, w, h);
        Random random = useDefaultPic == 1 ? new Random(7) : new Random();
        int r = Math.max(1, radius);
        int[] out = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (alphaOf(px[y * w + x]) < 128) continue;
                int sx = Math.min(w - 1, Math.max(0, x + random.nextInt(2 * r + 1) - r));
                int sy = Math.min(h - 1, Math.max(0, y + random.nextInt(2 * r + 1) - r));
                if (alphaOf(px[sy * w + sx]) >= 128) out[y * w + x] = 0xffffffff;
            }
        }
        Bitmap moveMask = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        moveMask.setPixels(out, 0, w, 0, 0, w, h);
        return moveMask;
    }

    /**
     * Softens the filled background where the shards leave (a 5x5 box blur under the move mask),
     * so the fill shows no streaks. In place.
     */
    public static void blendBackground(Bitmap background, Bitmap moveMask) {
        int w = background.getWidth(), h = background.getHeight();
        Bitmap m = Bitmap.createScaledBitmap(moveMask, w, h, true);
        int[] px = new int[w * h], mp = new int[w * h];
        background.getPixels(px, 0, w, 0, 0, w, h);
        m.getPixels(mp, 0, w, 0, 0, w, h);
        m.recycle();
        int[] out = px.clone();
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int k = mp[y * w + x] >>> 24;
                if (k == 0) continue;
                int n = 0, a = 0, rr = 0, g = 0, b = 0;
                for (int yy = Math.max(0, y - 2); yy <= Math.min(h - 1, y + 2); yy++) {
                    for (int xx = Math.max(0, x - 2); xx <= Math.min(w - 1, x + 2); xx++) {
                        int c = px[yy * w + xx];
                        a += c >>> 24; rr += (c >> 16) & 0xff; g += (c >> 8) & 0xff; b += c & 0xff; n++;
                    }
                }
                int c = px[y * w + x];
                out[y * w + x] = mix(c >>> 24, a / n, k) << 24 | mix((c >> 16) & 0xff, rr / n, k) << 16
                        | mix((c >> 8) & 0xff, g / n, k) << 8 | mix(c & 0xff, b / n, k);
            }
        }
        background.setPixels(out, 0, w, 0, 0, w, h);
    }

    private static int mix(int a, int b, int k) {
        return (a * (255 - k) + b * k) / 255;
    }

    /** Uploads the prepared background and move mask and lays out the shards. GL thread only. */
    public static void prepare() {
        Bitmap background = SegManager.getResult(), move = SegManager.getMoveMask();
        if (background == null || background.isRecycled() || move == null || move.isRecycled()) return;
        backgroundTexture = upload(backgroundTexture, background);
        moveTexture = upload(moveTexture, move);
        int w = move.getWidth(), h = move.getHeight();
        int[] px = new int[w * h];
        move.getPixels(px, 0, w, 0, 0, w, h);
        Random random = new Random(w * 31L + h);
        float[] data = new float[(w / SHARD_STEP + 1) * (h / SHARD_STEP + 1) * 3];
        int n = 0;
        for (int y = 0; y < h; y += SHARD_STEP) {
            for (int x = 0; x < w; x += SHARD_STEP) {
                if ((px[y * w + x] >>> 24) < 128) continue;
                data[n * 3] = (x + 0.5f) / w;
                data[n * 3 + 1] = (y + 0.5f) / h;
                data[n * 3 + 2] = random.nextFloat();
                n++;
            }
        }
        float[] used = new float[n * 3];
        System.arraycopy(data, 0, used, 0, used.length);
        shards = GlProgram.floats(used);
        shardCount = n;
    }

    private static int upload(int texture, Bitmap bitmap) {
        int[] t = {texture};
        if (t[0] == 0) GLES20.glGenTextures(1, t, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, t[0]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        return t[0];
    }
}
