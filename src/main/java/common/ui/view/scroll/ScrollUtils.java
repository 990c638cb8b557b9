package common.ui.view.scroll;

import androidx.recyclerview.widget.RecyclerView;

/** Scrolls a list so the item at position shows, smoothly or at once. */
public final class ScrollUtils {
    private ScrollUtils() {
    }

    public static void scrollToPosition(RecyclerView recyclerView, int position, boolean smooth) {
        if (recyclerView == null || position < 0) return;
        if (smooth) recyclerView.smoothScrollToPosition(position);
        else recyclerView.scrollToPosition(position);
    }
}
