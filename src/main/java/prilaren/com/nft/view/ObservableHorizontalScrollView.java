/*
 * Adds nothing to HorizontalScrollView beyond its two constructors, so it scrolls and lays out
 * exactly as the base class does.
 */
package prilaren.com.nft.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/** HorizontalScrollView that the list screens scroll by code. */
public class ObservableHorizontalScrollView extends HorizontalScrollView {
    public ObservableHorizontalScrollView(Context context) {
        super(context);
    }

    public ObservableHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
