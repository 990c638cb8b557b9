package prilaren.com.nft.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** One field of a countdown (days, hours, minutes or seconds). */
public class CountdownTextView extends AppCompatTextView {

    public CountdownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows value; animate fades it in, onlyIfChanged leaves an equal value untouched. */
    public void setValue(String value, boolean animate, boolean onlyIfChanged) {
        if (onlyIfChanged && TextUtils.equals(value, getText())) return;
        setText(value);
        if (animate) {
            setAlpha(0f);
            animate().alpha(1f).setDuration(200).start();
        }
    }
}
