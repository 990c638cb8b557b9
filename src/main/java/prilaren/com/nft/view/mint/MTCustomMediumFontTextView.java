/*
 * A TextView that sets the medium Jost typeface from app assets in both constructors, so it
 * applies whether built in code or inflated from XML; assets are read through the static
 * AppContext.context, and each instance creates its own Typeface.
 */
package prilaren.com.nft.view.mint;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.prilaren.utils.AppContext;

public class MTCustomMediumFontTextView extends AppCompatTextView {

    public MTCustomMediumFontTextView(Context context) {
        super(context);
        setTypeface(Typeface.createFromAsset(AppContext.context.getAssets(), "font/Jost-Medium.ttf"));
    }

    public MTCustomMediumFontTextView(Context context,
                                 @Nullable AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.createFromAsset(AppContext.context.getAssets(), "font/Jost-Medium.ttf"));
    }

}
