package prilaren.com.nft.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

/** Tool button of the editor's bottom menu (a radio button checked by DivideRadioGroup). */
public class VipRadioButton extends AppCompatRadioButton {
    public VipRadioButton(Context context) {
        super(context);
    }

    public VipRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
