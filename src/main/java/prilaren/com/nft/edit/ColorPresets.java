/*
 * Loads the preset JSON once, on the first call to any getter, and keeps colours, gradients and
 * patterns in memory; the many alias methods lead to the same few paths and checks. Each kind of
 * image has one local path, in the .fill/gradient or .fill/pattern folder named by item.img. Its
 * remote address is a matching relative path passed through ParamCodec.decodeParam. The render
 * methods draw whatever is on disk into an ImageView and report through the callback whether the
 * file was there.
 */
package prilaren.com.nft.edit;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.prilaren.utils.FileUtils;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import prilaren.com.nft.callback.ResultCallback;
import prilaren.com.nft.codec.ParamCodec;
import prilaren.com.nft.feature.tool.FillItem;
import prilaren.com.nft.utils.AssetUtils;

/**
 * The fill presets: plain colours, gradients (FillItem type 4) and patterns (type 5, tiled), from
 * assets config/fill_presets.json {"colors": ["#RRGGBB"...], "gradients": [...], "patterns": [...]}.
 * Gradient and pattern images are downloaded into the .fill folder.
 */
public class ColorPresets {

    /**
     * Both fields point at the same object.
     */
    public static ColorPresets instance = new ColorPresets();
    public static ColorPresets INSTANCE = instance;

    /** The preset colours for screens that read them statically. */
    public static class ColorPresetSource {
        public static int[] getPresetColors() {
            return instance.getPresetColors();
        }
    }

    private int[] colors = new int[0];
    private final List<FillItem> gradients = new ArrayList<>();
    private final List<FillItem> patterns = new ArrayList<>();
    /**
     * Set before the file is read, so a failed or partial read is never retried, and whatever was
     * parsed before the failure stays.
     */
    private volatile boolean loaded;

    private ColorPresets() {
    }

    public synchronized void loadPresets() {
        if (loaded) {
            return;
        }
        loaded = true;
        // Every colour string must be one Color.parseColor accepts; a bad one throws, which leaves
        // colors empty and skips gradients and patterns.
        try (InputStream is = AssetUtils.instance.open("config/fill_presets.json")) {
            JSONObject json = JSON.parseObject(FileUtils.readStream(is));
            JSONArray array = json.getJSONArray("colors");
            int[] parsed = new int[array == null ? 0 : array.size()];
            for (int i = 0; i < parsed.length; i++) {
                parsed[i] = Color.parseColor(array.getString(i));
            }
            colors = parsed;
            readItems(json.getJSONArray("gradients"), 4, gradients);
            readItems(json.getJSONArray("patterns"), 5, patterns);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void readItems(JSONArray array, int type, List<FillItem> out) {
        out.clear();
        for (int i = 0; array != null && i < array.size(); i++) {
            FillItem item = array.getJSONObject(i).toJavaObject(FillItem.class);
            // The type comes from the array the item was in and overrides any type field in the
            // JSON.
            item.type = type;
            out.add(item);
        }
    }

    public int[] getColors() {
        loadPresets();
        // Returns a copy, so callers cannot change the presets; the gradient and pattern getters
        // return the held lists themselves.
        return colors.clone();
    }

    public int[] getPresetColors() {
        return getColors();
    }

    public List<FillItem> getGradients() {
        loadPresets();
        return gradients;
    }

    public List<FillItem> getGradientItems() {
        return getGradients();
    }

    public List<FillItem> getPatterns() {
        loadPresets();
        return patterns;
    }

    public List<FillItem> getPatternItems() {
        return getPatterns();
    }

    public List<FillItem> getTextureItems() {
        return FillItemManager.instance.getTextures();
    }

    // ---- files ----

    public String getBackgroundImagePath(FillItem item) {
        // The local copy is the folder path from FileUtils.getDirPath followed by the item's img
        // name.
        return FileUtils.getDirPath(".fill/gradient") + item.img;
    }

    public String getBackgroundImageUrl(FillItem item) {
        // The remote location is ParamCodec.decodeParam applied to fill/gradient/ plus img;
        // thumbnails use a thumb/ subfolder instead.
        return ParamCodec.decodeParam("fill/gradient/" + item.img);
    }

    public static String getBackgroundThumbUrl(String thumb) {
        return ParamCodec.decodeParam("fill/gradient/thumb/" + thumb);
    }

    public static String getGradientThumb(String thumb) {
        return getBackgroundThumbUrl(thumb);
    }

    public String getGradientPath(FillItem item) {
        return getBackgroundImagePath(item);
    }

    public String getGradientUrl(FillItem item) {
        return getBackgroundImageUrl(item);
    }

    public String getPatternImagePath(FillItem item) {
        return FileUtils.getDirPath(".fill/pattern") + item.img;
    }

    public String getPatternImageUrl(FillItem item) {
        return ParamCodec.decodeParam("fill/pattern/" + item.img);
    }

    public static String getPatternThumbUrl(String thumb) {
        return ParamCodec.decodeParam("fill/pattern/thumb/" + thumb);
    }

    public static String getPatternThumb(String thumb) {
        return getPatternThumbUrl(thumb);
    }

    public String getPatternPath(FillItem item) {
        return getPatternImagePath(item);
    }

    public String getPatternUrl(FillItem item) {
        return getPatternImageUrl(item);
    }

    /** 1 when the gradient's image is on disk, else 0. */
    public int getGradientDownloadState(FillItem item) {
        // Returns 1 only for a non-null item with an img whose file exists; anything else,
        // including a missing file, gives 0.
        return item != null && item.img != null && new File(getGradientPath(item)).exists() ? 1 : 0;
    }

    public int getPatternDownloadState(FillItem item) {
        return item != null && item.img != null && new File(getPatternPath(item)).exists() ? 1 : 0;
    }

    public int checkColorPresetExists(FillItem item) {
        // Checks the gradient file, the same test as getGradientDownloadState.
        return getGradientDownloadState(item);
    }

    public int checkPatternPresetExists(FillItem item) {
        return getPatternDownloadState(item);
    }

    // ---- bitmaps and views ----

    /** Null when the image is missing or cannot be decoded. */
    public Bitmap loadGradientBitmap(FillItem item) {
        // BitmapFactory.decodeFile returns null for a missing or unreadable file, so both cases
        // come back as null.
        return item == null ? null : BitmapFactory.decodeFile(getGradientPath(item));
    }

    public Bitmap loadPatternBitmap(FillItem item) {
        return item == null ? null : BitmapFactory.decodeFile(getPatternPath(item));
    }

    /** The gradient stretched over the view, as its image: its background keeps the canvas colour. */
    public void showGradient(FillItem item, ImageView view) {
        Bitmap bitmap = loadGradientBitmap(item);
        if (bitmap != null) {
            // With no bitmap the view keeps whatever image it had.
            view.setImageDrawable(new BitmapDrawable(view.getResources(), bitmap));
        }
    }

    /** The pattern tiled over the view, as its image: its background keeps the canvas colour. */
    public void showPattern(FillItem item, ImageView view) {
        Bitmap bitmap = loadPatternBitmap(item);
        if (bitmap != null) {
            BitmapDrawable tile = new BitmapDrawable(view.getResources(), bitmap);
            // REPEAT on both axes makes the drawable tile the image rather than stretch it.
            tile.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            view.setImageDrawable(tile);
        }
    }

    public void renderGradient(FillItem item, ImageView view, ResultCallback<Boolean> callback) {
        showGradient(item, view);
        FillItemManager.toBackground(view);
        // The callback runs at once on the caller's thread and reports whether the file exists,
        // not whether showing it worked.
        callback.onResult(getGradientDownloadState(item) == 1);
    }

    public void renderPattern(FillItem item, ImageView view, ResultCallback<Boolean> callback) {
        showPattern(item, view);
        FillItemManager.toBackground(view);
        callback.onResult(getPatternDownloadState(item) == 1);
    }
}
