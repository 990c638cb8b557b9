/*
 * Reads files packaged in the APK assets through one shared instance, reached under several field
 * names, plus static existence checks. Instance methods reach the assets through
 * AppContext.context, so it must be set before they are used; exists takes its context as a
 * parameter.
 */
package prilaren.com.nft.utils;

import android.content.Context;
import android.content.res.AssetManager;

import com.prilaren.utils.AppContext;
import com.prilaren.utils.FileUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the APK assets. An asset is also named by a path ("file:///android_asset/…") that
 * Glide and FileUtils' readers both accept.
 */
public final class AssetUtils {
    public static final AssetUtils instance = new AssetUtils();
    /** The same reader, under the names callers use. */
    public static final AssetUtils assets = instance;
    public static final AssetUtils resolver = instance;

    private AssetUtils() {
    }

    private static AssetManager manager() {
        return AppContext.context.getAssets();
    }

    /**
     * A name that opens as a file counts. Otherwise it counts only as a non-empty folder, so an
     * empty or missing folder and a null name give false.
     */
    public static boolean exists(Context context, String name) {
        if (name == null) return false;
        try (InputStream ignored = context.getAssets().open(name)) {
            return true;
        } catch (IOException e) {
            try {
                String[] list = context.getAssets().list(name);
                return list != null && list.length > 0;
            } catch (IOException e2) {
                return false;
            }
        }
    }

    public static boolean assetExists(Context context, String name) { return exists(context, name); }

    /**
     * The caller owns the stream and must close it.
     */
    public InputStream open(String name) throws IOException {
        return manager().open(name);
    }

    public InputStream openAsset(String name) throws IOException { return open(name); }

    /** The asset's text, or null when it is missing. */
    public String readString(String name) {
        try {
            return FileUtils.readStream(open(name));
        } catch (IOException e) {
            // Null stands for a missing or unreadable asset, not for empty text.
            return null;
        }
    }

    public String readText(String name) { return readString(name); }
    public String readAssetText(String name) { return readString(name); }

    /**
     * There is no existence check: a missing name still yields a path.
     */
    public String getFilePath(String name) { return FileUtils.ASSET_PREFIX + name; }
    public String getUrl(String name) { return getFilePath(name); }
    public String resolve(String name) { return getFilePath(name); }
    public String resolvePath(String name) { return getFilePath(name); }

    public boolean copyAsset(String name, String dstPath) {
        // The result is whatever FileUtils reports for the copy.
        return FileUtils.copyAssetFile(name, dstPath);
    }

    public boolean copyAssetToFile(String name, String dstPath) { return copyAsset(name, dstPath); }
}
