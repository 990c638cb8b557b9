package prilaren.com.nft.activity.vip;

import android.app.Activity;
import android.content.Intent;

/**
 * Paywall variant B of the onboarding split. It runs the plans, trial and exit flow of
 * {@link VipActivity}; only the launcher differs.
 */
public class VipBActivity extends VipActivity {

    /**
     * A requestCode of 0 or less starts the screen without expecting a result.
     */
    public static void startForResult(Activity activity, int fromMintType, int requestCode) {
        Intent intent = new Intent(activity, VipBActivity.class);
        intent.putExtra("fromMintType", fromMintType);
        if (requestCode > 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }
}
