/*
 * Describes one template layer read from short JSON keys, with text styling held in the nested
 * Extra and null fields left out when written. getImagePath resolves the layer image inside a
 * template folder. When that file is missing and the name is a 0x colour, it first writes a solid
 * placeholder bitmap there. getBlend maps the numeric blend type to a Blend through
 * BlendFilter.BlendMode and ConfigManager.
 */
package prilaren.com.nft.bean.template;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.File;
import java.io.Serializable;
import java.util.List;

import prilaren.com.nft.bean.Blend;
import prilaren.com.nft.config.ConfigManager;
import prilaren.com.nft.render.filter.BlendFilter;
import prilaren.com.nft.utils.BitmapUtils;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class TemplateLayer implements Serializable {

    @JsonProperty("b")
    public int blendType;
    @JsonProperty("t")
    public int type;
    @JsonProperty("img")
    public String image;
    @JsonProperty("a")
    public float alpha;
    @JsonProperty("r")
    public float[] rect; // x, y, w, h
    @JsonProperty("rot")
    public float rotation;
    @JsonProperty("vf")
    public boolean isVFlip;     // 是否垂直翻转
    @JsonProperty("hf")
    public boolean isHFlip;     // 是否水平翻转
    @JsonProperty("useSvg")
    public String useSvg;
    @JsonProperty("spr")
    public boolean showPlus;        // 显示+号
    @JsonProperty("sprOffsetX")
    public float sprOffsetX;
    @JsonProperty("sprOffsetY")
    public float sprOffsetY;
    @JsonProperty("ina")
    public boolean ina;

    @JsonProperty("pppp")
    public String[] pppp;

    @JsonProperty("e")
    public Extra extra;

    @JsonInclude(JsonInclude.Include.NON_NULL)
    public static class Extra implements Serializable {
        // 文本层
        public float strokeWidth;
        public String strokeColorHexString;
        public float backgroundAlpha;
        public String backgroundColorHexString;
        public String fontName;
        public float shadowOffset;
        public float shadowOpacity;
        public float shadowAngle;
        public float shadowRadius;
        public String shadowColorHexString;
        public List<String> highlightTextRanges;
        public String textTextureName;
        public float textSpacing;
        public String text;
        public float lineSpacing;
        public String textColorHexString;
        public int textAlignment;
    }

    @JsonIgnore
    public String getImagePath(String folder) {
        // folder is joined by plain concatenation, so it must end with a path separator.
        File file = new File(folder + image);
        if (!file.exists()) {
            // 为图片创建占位图
            if (image.length() > 2 && image.regionMatches(0, "0x", 0, 2)) {
                try {
                    // For example, image 0xFF0000 becomes #FF0000 for Color.parseColor. A value it
                    // cannot parse throws, is caught below, and no file is written.
                    int color = Color.parseColor("#" + image.substring(2));
                    // Each size is cast to int before halving, so a width of 401.5 gives 401 / 2 =
                    // 200. RGB_565 has no alpha channel, so placeholders are opaque.
                    Bitmap bitmap = Bitmap.createBitmap((int) rect[2] / 2, (int) rect[3] / 2, Bitmap.Config.RGB_565);
                    Canvas cacheCanvas = new Canvas(bitmap);
                    cacheCanvas.drawColor(color);
                    BitmapUtils.saveBitmap(bitmap, file.getAbsolutePath());
                    bitmap.recycle();
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    // After an out-of-memory failure a collection is requested, and the path is
                    // still returned whether or not a file exists.
                    System.gc();
                }
            }
        }
        return file.getAbsolutePath();
    }

    @JsonIgnore
    public Blend getBlend() {
        // blendType counts from 1: a value of 1 picks the first BlendMode constant.
        BlendFilter.BlendMode blendMode = BlendFilter.BlendMode.values()[blendType - 1];
        return ConfigManager.getInstance().getBlendByMode(blendMode);
    }
}
