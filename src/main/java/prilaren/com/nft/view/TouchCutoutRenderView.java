package prilaren.com.nft.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** Layer of the cutout screen that the magnifier copies (MagnifierCutoutLayout draws it offscreen). */
public class TouchCutoutRenderView extends View {
    public TouchCutoutRenderView(Context context) {
        super(context);
    }

    public TouchCutoutRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
