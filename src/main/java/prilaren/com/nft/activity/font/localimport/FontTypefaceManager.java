package prilaren.com.nft.activity.font.localimport;

import android.graphics.Typeface;
import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/** Typefaces of imported font files, loaded once per path. */
public class FontTypefaceManager {
    private static final FontTypefaceManager instance = new FontTypefaceManager();
    private final Map<String, Typeface> cache = new HashMap<>();

    public static FontTypefaceManager getInstance() {
        return instance;
    }

    /** The typeface of the font file at path, or null when there is no readable font there. */
    public synchronized Typeface getTypeface(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        Typeface typeface = cache.get(path);
        if (typeface == null && new File(path).isFile()) {
            try {
                typeface = Typeface.createFromFile(path);
                cache.put(path, typeface);
            } catch (RuntimeException e) {
                return null;
            }
        }
        return typeface;
    }
}
