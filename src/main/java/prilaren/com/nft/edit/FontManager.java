/*
 * Loads the text tools' font list once from a bundled JSON asset and marks each entry available
 * when its file is bundled under font/ or already sits in the fonts folder. It also scans the
 * local font folder for the user's imported files. getTypeface turns an entry into a Typeface by
 * trying the imported path, then the asset, then the downloaded file, and caches each success.
 * download and downloadFonts fetch missing files through DownloadManager one font after another,
 * reporting through FontDownloadCallback. The first getter loads the list, while the local-font
 * list and the typeface cache each take their own lock.
 */
package prilaren.com.nft.edit;

import android.graphics.Typeface;
import android.text.TextUtils;

import com.dranonix.mintlib.utils.JsonUtil;
import com.fasterxml.jackson.core.type.TypeReference;
import com.prilaren.utils.FileUtils;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import prilaren.com.nft.App;
import prilaren.com.nft.codec.ParamCodec;
import prilaren.com.nft.config.StoragePaths;
import prilaren.com.nft.feature.text.TextFontItem;
import prilaren.com.nft.utils.AssetUtils;
import prilaren.com.nft.utils.download.DownloadManager;
import prilaren.com.nft.utils.download.DownloadState;

/**
 * The text tools' fonts: the font list (assets config/fonts.json), each font's file (bundled in
 * assets font/ or downloaded), and the fonts the user imported into the local font folder.
 */
public class FontManager {

    /**
     * One shared object, built when the class loads; the private constructor keeps it the only
     * one.
     */
    public static FontManager instance = new FontManager();

    /**
     * Filled only inside loadFonts and handed out directly by getFonts, so callers share this very
     * list.
     */
    private final List<TextFontItem> fonts = new ArrayList<>();
    /**
     * Reloads sort it newest first, and addLocalFont inserts at index 0 to keep that order; every
     * access locks on the list itself.
     */
    private final List<TextFontItem> localFonts = new ArrayList<>();
    /**
     * Keyed by the import path for imported fonts and by the font name otherwise. Only successful
     * loads are stored, so a font whose file is missing is tried again on each call until the file
     * appears.
     */
    private final Map<String, Typeface> typefaces = new HashMap<>();
    /**
     * Volatile so the unlocked check in getFonts sees the flag that loadFonts set on another
     * thread.
     */
    private volatile boolean loaded;

    /** Progress of a download: onProgress(count, remaining, progress of the current font). */
    public abstract static class FontDownloadCallback {
        public void onProgress(int count, int remaining, float progress) {
        }

        public void onResult(boolean success) {
        }

        public void onComplete(boolean allSuccess) {
        }
    }

    private FontManager() {
    }

    public static String getLocalFontDir() {
        return StoragePaths.getInstance().getConfigDir() + "localFonts/";
    }

    private static String getFontDir() {
        return StoragePaths.getInstance().getConfigDir() + "fonts/";
    }

    public synchronized void loadFonts() {
        if (loaded) {
            return;
        }
        // Set before parsing, so a missing or broken asset is not retried and the list stays empty
        // for the rest of the process.
        loaded = true;
        try (InputStream is = AssetUtils.instance.open("config/fonts.json")) {
            List<TextFontItem> list = JsonUtil.readValue(FileUtils.readStream(is), new TypeReference<List<TextFontItem>>() {
            });
            if (list != null) {
                fonts.clear();
                fonts.addAll(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (TextFontItem font : fonts) {
            // Taken from the disk at load time: bundled or downloaded gives SUCCESS, anything else
            // FAIL.
            font.downloadState = getDownloadStatus(font.name) == 0 ? DownloadState.FAIL : DownloadState.SUCCESS;
        }
        reloadLocalFonts();
    }

    public List<TextFontItem> getFonts() {
        // Skips the lock once loaded; loadFonts checks the flag again under its lock, so two first
        // callers parse only once.
        if (!loaded) {
            loadFonts();
        }
        return fonts;
    }

    public List<TextFontItem> getFontList() {
        return getFonts();
    }

    /**
     * Exact, case-sensitive match; with duplicate names the first entry wins, and a null or empty
     * name gives null.
     */
    public TextFontItem getFontByName(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        for (TextFontItem font : getFonts()) {
            if (name.equals(font.name)) {
                return font;
            }
        }
        return null;
    }

    /** The named font, else the default (first) font: a text without a known font shows in it. */
    public TextFontItem findFont(String name) {
        TextFontItem font = getFontByName(name);
        List<TextFontItem> all = getFonts();
        // For example, an unknown name with the list [A, B] returns A, while an empty list returns
        // the null lookup result.
        return font != null || all.isEmpty() ? font : all.get(0);
    }

    /** The font's typeface, or the default one while the font is missing or not downloaded. */
    public Typeface getTypeface(TextFontItem font) {
        if (font == null) {
            return Typeface.DEFAULT;
        }
        // An imported font is cached under its file path and a listed font under its name,
        // matching the key removeLocalFont drops.
        String key = font.importFontFromLocal ? font.importFontLocalPath : font.name;
        if (key == null) {
            return Typeface.DEFAULT;
        }
        // The lock covers only the map, so reading the font file happens outside it.
        synchronized (typefaces) {
            Typeface cached = typefaces.get(key);
            if (cached != null) {
                return cached;
            }
        }
        Typeface typeface = null;
        try {
            // Lookup order: imported path, then the bundled asset, then the download folder, so a
            // bundled file wins over a downloaded file of the same name.
            if (font.importFontFromLocal) {
                typeface = Typeface.createFromFile(font.importFontLocalPath);
            } else if (AssetUtils.exists(App.appContext, "font/" + font.file)) {
                typeface = Typeface.createFromAsset(App.appContext.getAssets(), "font/" + font.file);
            } else if (new File(getFontPath(font)).exists()) {
                typeface = Typeface.createFromFile(getFontPath(font));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        // A file that cannot be made into a typeface ends here as DEFAULT and is not cached.
        if (typeface == null) {
            return Typeface.DEFAULT;
        }
        synchronized (typefaces) {
            typefaces.put(key, typeface);
        }
        return typeface;
    }

    private String getFontPath(TextFontItem font) {
        return getFontDir() + font.file;
    }

    /** 1 when the font is bundled or downloaded, else 0. */
    public int getDownloadStatus(String name) {
        TextFontItem font = getFontByName(name);
        // Checks the disk on every call; an unknown name or an entry without a file counts as not
        // there.
        if (font == null || font.file == null) {
            return 0;
        }
        return AssetUtils.exists(App.appContext, "font/" + font.file) || new File(getFontPath(font)).exists() ? 1 : 0;
    }

    public int getDownloadState(String name) {
        return getDownloadStatus(name);
    }

    /** Downloads one font; count is the number of fonts of the whole request. */
    public void download(TextFontItem font, int count, FontDownloadCallback callback) {
        // The callback must be non-null; a null font, such as an unknown name from downloadNext,
        // reports failure at once.
        if (font == null || font.file == null) {
            callback.onResult(false);
            return;
        }
        // A font already on disk needs no download and reports success synchronously.
        if (getDownloadStatus(font.name) == 1) {
            font.downloadState = DownloadState.SUCCESS;
            callback.onResult(true);
            return;
        }
        // The download is keyed by the font name and saved to the fonts folder; the source
        // argument comes from ParamCodec.decodeParam of the font's asset-style path.
        DownloadManager.getInstance().download(font.name, ParamCodec.decodeParam("font/" + font.file), getFontPath(font),
                (key, current, total, state) -> {
                    if (state == DownloadState.SUCCESS) {
                        font.downloadState = DownloadState.SUCCESS;
                        callback.onResult(true);
                    } else if (state == DownloadState.FAIL) {
                        font.downloadState = DownloadState.FAIL;
                        callback.onResult(false);
                    } else if (total > 0) {
                        callback.onProgress(count, count, current * 1f / total);
                    }
                });
    }

    /** Downloads the named fonts one after another; onComplete(true) only when every one is there. */
    public void downloadFonts(List<String> names, int count, FontDownloadCallback callback) {
        // Works on a copy so the caller's list is untouched while downloadNext removes names from
        // it.
        downloadNext(new ArrayList<>(names), count, true, callback);
    }

    /**
     * Each font's onResult starts the next, so downloads run one at a time and allSuccess is ANDed
     * along the chain. For [A, B]: A runs with remaining 2, B with remaining 1, then onComplete.
     * An unknown name fails at once and the chain goes on.
     */
    private void downloadNext(List<String> names, int count, boolean allSuccess, FontDownloadCallback callback) {
        if (names.isEmpty()) {
            callback.onComplete(allSuccess);
            return;
        }
        String name = names.remove(0);
        // Counts the font now being fetched, so the last font reports remaining 1.
        int remaining = names.size() + 1;
        download(getFontByName(name), count, new FontDownloadCallback() {
            @Override
            public void onProgress(int c, int r, float progress) {
                callback.onProgress(count, remaining, progress);
            }

            @Override
            public void onResult(boolean success) {
                // Reports the finished font as full progress whether or not it succeeded, then
                // moves on.
                callback.onProgress(count, remaining, 1f);
                downloadNext(names, count, allSuccess && success, callback);
            }
        });
    }

    // ---- fonts the user imported ----

    public boolean isLocalFontEnabled() {
        return true;
    }

    public List<TextFontItem> getLocalFonts() {
        synchronized (localFonts) {
            // Returns a copy so callers can iterate while imports are added or removed.
            return new ArrayList<>(localFonts);
        }
    }

    public TextFontItem getLocalFont(String path) {
        if (path == null) {
            return null;
        }
        synchronized (localFonts) {
            for (TextFontItem item : localFonts) {
                if (path.equals(item.importFontLocalPath)) {
                    return item;
                }
            }
        }
        return null;
    }

    /** path: a font file already copied into getLocalFontDir(). */
    public void addLocalFont(String path) {
        // A path already in the list is ignored.
        if (getLocalFont(path) == null) {
            synchronized (localFonts) {
                localFonts.add(0, localItem(new File(path)));
            }
        }
    }

    public void removeLocalFont(TextFontItem item) {
        if (item == null) {
            return;
        }
        synchronized (localFonts) {
            localFonts.remove(item);
        }
        // Deletes the file and drops its cached typeface, so the font is not offered again after
        // the next reload.
        if (item.importFontLocalPath != null) {
            new File(item.importFontLocalPath).delete();
            synchronized (typefaces) {
                typefaces.remove(item.importFontLocalPath);
            }
        }
    }

    private void reloadLocalFonts() {
        List<TextFontItem> items = new ArrayList<>();
        // A missing folder gives null from listFiles, and so an empty list; subfolders are
        // skipped.
        File[] files = new File(getLocalFontDir()).listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isFile()) {
                    items.add(localItem(f));
                }
            }
        }
        // newest import first
        Collections.sort(items, (a, b) -> Long.compare(b.importFontTime, a.importFontTime));
        // The list is built outside the lock and swapped in under it, so readers never see it half
        // filled.
        synchronized (localFonts) {
            localFonts.clear();
            localFonts.addAll(items);
        }
    }

    private static TextFontItem localItem(File file) {
        TextFontItem item = new TextFontItem();
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // The name loses its last extension only when the dot is not first: "Foo.otf" becomes
        // "Foo" and ".ttf" stays ".ttf".
        item.name = dot > 0 ? name.substring(0, dot) : name;
        item.file = name;
        item.importFontFromLocal = true;
        item.importFontLocalPath = file.getAbsolutePath();
        // The file's modification time is the import time that reloadLocalFonts sorts on.
        item.importFontTime = file.lastModified();
        item.downloadState = DownloadState.SUCCESS;
        return item;
    }
}
