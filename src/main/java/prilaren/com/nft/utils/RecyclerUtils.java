/*
 * Scrolls a RecyclerView through ViewAnimUtils.scrollToPosition, which ignores a null list or a
 * negative position.
 */
package prilaren.com.nft.utils;

import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerUtils {
    private RecyclerUtils() {
    }

    public static void scrollToPosition(RecyclerView rv, int position, boolean smooth) {
        ViewAnimUtils.scrollToPosition(rv, position, smooth);
    }
}
