/*
 * Static helpers that read asset text and bitmaps, check an asset folder's listing, and pass
 * text-file reads and writes on to FileUtils. Methods without a context parameter use
 * AppContext.context.
 */
package prilaren.com.nft.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.prilaren.utils.AppContext;
import com.prilaren.utils.FileUtils;
import com.prilaren.utils.ResourceLoader;

import java.io.IOException;
import java.io.InputStream;

/** Asset and text-file helpers. */
public final class AssetUtils2 {
    private AssetUtils2() {
    }

    /** A shader asset, read through ResourceLoader like the other shader files. */
    public static String load(String name) {
        return ResourceLoader.instance.loadAssetString(name);
    }

    public static String readAsString(Context context, String name) {
        try {
            return FileUtils.readStream(context.getAssets().open(name));
        } catch (IOException e) {
            // A missing asset gives null.
            return null;
        }
    }

    public static String readText(Context context, String name) { return readAsString(context, name); }
    public static String readAsset(String name) { return readAsString(AppContext.context, name); }
    public static String readAssetString(String name) { return readAsset(name); }
    public static String loadAsset(String name) { return readAsset(name); }

    public static Bitmap loadAssetBitmap(Context context, String name) {
        // Try-with-resources closes the opened stream; data BitmapFactory cannot decode also
        // returns null.
        try (InputStream is = context.getAssets().open(name)) {
            return BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            return null;
        }
    }

    /** Whether the asset folder {@code dir} holds a file {@code name}. */
    public static boolean assetExists(String name, String dir) {
        // Takes the file name before the folder. Only an exact, case-sensitive match in the
        // folder's listing counts, and a listing failure gives false.
        try {
            String[] list = AppContext.context.getAssets().list(dir);
            if (list != null) for (String s : list) if (s.equals(name)) return true;
        } catch (IOException ignored) {
        }
        return false;
    }

    public static String readFile(String path) { return FileUtils.readString(path); }
    /**
     * writeFile and saveText perform the same write.
     */
    public static boolean writeFile(String text, String path) { return FileUtils.writeString(text, path); }
    public static boolean saveText(String text, String path) { return FileUtils.writeString(text, path); }
}
