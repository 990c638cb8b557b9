/*
 * A TextView in the regular Jost typeface that always reports itself focused. TextView only runs a
 * marquee while focused or selected, so this override lets marquee scrolling run without the view
 * holding real focus.
 */
package prilaren.com.nft.view.mint;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.prilaren.utils.AppContext;

public class MarqueeView extends AppCompatTextView {
    public MarqueeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        setTypeface(Typeface.createFromAsset(AppContext.context.getAssets(), "font/Jost-Regular.ttf"));
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
