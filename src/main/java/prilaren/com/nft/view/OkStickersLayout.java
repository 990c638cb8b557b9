package prilaren.com.nft.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Layer holding the sticker views placed over the edited picture. */
public class OkStickersLayout extends FrameLayout {
    public OkStickersLayout(Context context) {
        super(context);
    }

    public OkStickersLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
