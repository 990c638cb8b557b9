package prilaren.com.nft.adapter;

import android.content.Context;

/** The sale paywalls' list of pro features; it shows the tips it is given. */
public class ProTipsSaleAdapter extends ProTipsListAdapter {

    public ProTipsSaleAdapter(Context context) {
        super(context);
    }
}
