package prilaren.com.nft.activity.pixelate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import com.dranonix.nft.R;
import com.prilaren.utils.AppContext;
import com.prilaren.utils.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import prilaren.com.nft.activity.vip.VipActivity;
import prilaren.com.nft.membership.BillingTestSupport;

@RunWith(RobolectricTestRunner.class)
public class MTSavePreviewActivityTest {

    @Before
    public void setUp() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        BillingTestSupport.forgetPurchases();
    }

    // The coloured picture reaches the save screen as ColoringActivity.openSavePreview sends it; an
    // unpaid user sees the watermark and the remove-watermark button, which leads to the paywall.
    @Test
    public void unpaidUserKeepsTheWatermarkAndIsSentToThePaywall() {
        Bitmap b = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.BLUE);
        String path = FileUtils.getDirPath(".temp") + FileUtils.uniqueName() + ".png";
        FileUtils.saveBitmap(b, path);
        Intent in = new Intent().putExtra("imagePath", path).putExtra("fromType", 101);

        MTSavePreviewActivity a = Robolectric.buildActivity(MTSavePreviewActivity.class, in).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        View remove = a.findViewById(R.id.btnRemoveWatermark);
        assertEquals(View.VISIBLE, remove.getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.previewLayout).getVisibility());

        remove.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(VipActivity.class.getName(), next.getComponent().getClassName());
    }
}
