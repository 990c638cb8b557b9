/*
 * Describes a canvas preset (id, label, pixel size, asset thumbnail, shape type and an optional
 * crop rectangle). When the class loads, it sets a MAX_SIZE cap once from the device's total
 * memory. The copy constructor goes through the full constructor, which duplicates the crop
 * rectangle so a copy never shares it with its source.
 */
package prilaren.com.nft.bean;

import android.graphics.RectF;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.dranonix.nft.R;

import prilaren.com.nft.App;
import prilaren.com.nft.utils.MemoryUtils;

public class CanvasSize {
    public int id;
    public String name;
    public int width;
    public int height;
    public String thumbnail;
    public RectF cropRect;
    public int shapeType;
    /**
     * Set once by the static block below; if the memory reading converts to 0 GB or less, the
     * starting value of 1920 is kept.
     */
    public static int MAX_SIZE;

    public static CanvasSize Original = new CanvasSize(0, App.appContext.getString(R.string.Original), 1000, 1000, "resize_icon_original.png", 0, null);

    static {
        MAX_SIZE = 1920;
        long totalMem = MemoryUtils.getTotalMemory();
        // Converts bytes to GB; for example, 3 GB of RAM gives gb 3.0, which takes the > 2 branch
        // and sets MAX_SIZE to 2048.
        float gb = (float)totalMem / (1024 * 1024 * 1024);
        if (gb > 6) {
            MAX_SIZE = 4096;
        } else if (gb > 4) {
            MAX_SIZE = 3072;
        } else if (gb > 2) {
            MAX_SIZE = 2048;
        } else if (gb > 1) {
            MAX_SIZE = 1920;
        } else if (gb > 0) {
            MAX_SIZE = 1080;
        }
    }

    public CanvasSize() {
    }

    @JsonIgnore
    public String getThumbnailPath() {
        return "file:///android_asset/canvasSize/thumbnail/" + thumbnail;
    }

    public CanvasSize(CanvasSize o) {
        this(o.id, o.name, o.width, o.height, o.thumbnail, o.shapeType, o.cropRect);
    }

    public CanvasSize(int id, String name, int width, int height, String thumbnail, int shapeType, RectF cropRect) {
        this.id = id;
        this.name = name;
        this.width = width;
        this.height = height;
        this.thumbnail = thumbnail;
        this.shapeType = shapeType;
        if (cropRect != null) {
            this.cropRect = new RectF(cropRect);
        }
    }

}
