package prilaren.com.nft.dialog.freelimit;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.dranonix.nft.R;

import prilaren.com.nft.dialog.BaseDialog;

/**
 * The free-limit coupon the user has just been given; closing it claims the coupon (the caller's
 * dismiss listener does the rest).
 */
public class CouponDialog extends BaseDialog<CouponDialog> {

    public CouponDialog(Context context) {
        super(context);
    }

    @Override
    public View createContentView() {
        LinearLayout panel = newPanel();
        addText(panel, getContext().getString(R.string.Succeed_unlock), 18);
        addButton(panel, getContext().getString(R.string.Got_it), true, v -> dismiss());
        return panel;
    }
}
