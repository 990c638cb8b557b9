package prilaren.com.nft.utils;

import android.text.Layout;
import android.widget.TextView;

public final class ViewUtils {
    private ViewUtils() {
    }

    /** Whether a laid-out TextView cut its text (ellipsis or lines beyond maxLines). */
    public static boolean isEllipsized(TextView tv) {
        Layout layout = tv.getLayout();
        if (layout == null) return false;
        int lines = layout.getLineCount();
        if (lines == 0) return false;
        return layout.getEllipsisCount(lines - 1) > 0 || lines > tv.getMaxLines();
    }
}
