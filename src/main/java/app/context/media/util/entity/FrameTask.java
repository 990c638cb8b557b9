package app.context.media.util.entity;

import android.util.Log;

import com.prilaren.vavcomposition.utils.entity.TargetSize;

import java.util.Objects;

import app.context.media.data.MediaType;
import image.bitmap.BitmapUtil;

/**
 * One media source to decode: its type, its path and where the path points (origin 0 a file or
 * content URI, 1 an asset, 2 a resource id). The pixel size is given or read from the image bounds.
 */
public class FrameTask {
    public final MediaType type;
    public final String path;
    public final int origin;
    public int width;
    public int height;
    /** Decode sample size; 1 reads every pixel. */
    public int sampleSize = 1;

    public FrameTask(MediaType type, String path, TargetSize size) {
        this(type, path, size, 0);
    }

    public FrameTask(MediaType type, String path, TargetSize size, int origin) {
        this.type = type;
        this.path = path;
        this.origin = origin;
        if (size != null) {
            width = size.width;
            height = size.height;
        } else if (type == MediaType.STATIC_IMAGE && path != null) {
            try {
                int[] wh = BitmapUtil.getImageSize(path, origin);
                width = Math.max(0, wh[0]);
                height = Math.max(0, wh[1]);
            } catch (Exception e) {
                Log.w("FrameTask", "no bounds for " + path, e);
            }
        }
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FrameTask)) return false;
        FrameTask t = (FrameTask) o;
        return origin == t.origin && type == t.type && Objects.equals(path, t.path);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, path, origin);
    }
}
