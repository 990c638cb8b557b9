package prilaren.com.nft.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** TextView with a line through the middle of its text (an old price). */
public class MidLineTextView extends AppCompatTextView {
    public MidLineTextView(Context context) {
        this(context, null);
    }

    public MidLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPaintFlags(getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }
}
