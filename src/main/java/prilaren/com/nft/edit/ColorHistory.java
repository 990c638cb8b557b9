/*
 * Keeps up to MAX colours in a lazily loaded list, written back to the default preferences store
 * as comma-separated decimal ints on every add. Both public methods are synchronized on the single
 * instance, so loading and edits do not interleave.
 */
package prilaren.com.nft.edit;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import prilaren.com.nft.utils.prefs.PrefsManager;

/** The colours the user picked last, newest first, kept in the preferences. */
public class ColorHistory {
    private static final int MAX = 10;
    private static final String KEY = "color_history";
    private static final ColorHistory INSTANCE = new ColorHistory();
    private List<Integer> colors;

    public static ColorHistory getInstance() {
        return INSTANCE;
    }

    public synchronized int[] getColors() {
        load();
        int[] result = new int[colors.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = colors.get(i);
        }
        return result;
    }

    /** Moves the colour to the front (once), dropping the oldest past MAX. */
    public synchronized void addColor(int color) {
        load();
        // Removes by value, not by index, so a repeat moves to the front instead of appearing
        // twice: [A, B, C] plus B gives [B, A, C].
        colors.remove(Integer.valueOf(color));
        colors.add(0, color);
        while (colors.size() > MAX) {
            colors.remove(colors.size() - 1);
        }
        StringBuilder sb = new StringBuilder();
        for (Integer c : colors) {
            if (sb.length() > 0) sb.append(',');
            sb.append(c);
        }
        PrefsManager.getInstance().getDefaultStore().putString(KEY, sb.toString());
    }

    private void load() {
        if (colors != null) {
            return;
        }
        colors = new ArrayList<>();
        // Read only on first use; later calls use the cached list, so changes made to the stored
        // string elsewhere are not seen. Entries that fail to parse are skipped.
        String saved = PrefsManager.getInstance().getDefaultStore().getString(KEY, "");
        if (!TextUtils.isEmpty(saved)) {
            for (String s : saved.split(",")) {
                try {
                    colors.add(Integer.parseInt(s));
                } catch (NumberFormatException ignored) {
                }
            }
        }
    }
}
