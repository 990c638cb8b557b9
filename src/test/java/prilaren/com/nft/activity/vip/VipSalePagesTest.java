package prilaren.com.nft.activity.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.dranonix.nft.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class VipSalePagesTest {

    // The sale entry opens each page with a bare intent; its carousel has its items (config/vip_features.json), its
    // back button closes it. (The countdown page closes itself at once: no festival sale is ever on,
    // FestivalSale.isOnSale answers false.)
    @Test
    public void eachSalePageHasItsCarouselAndClosesWithItsBackButton() {
        for (Class<? extends Activity> page : java.util.Arrays.asList(
                VipChristmasActivity.class, VipNewYearActivity.class)) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(page).setup();
            Activity sale = controller.get();
            assertEquals(Integer.MAX_VALUE, ((RecyclerView) sale.findViewById(R.id.arvFeatures)).getAdapter().getItemCount());
            sale.findViewById(R.id.tvUnlock).performClick();
            sale.findViewById(R.id.ivBack).performClick();
            assertTrue(page.getSimpleName(), sale.isFinishing());
            controller.pause().stop().destroy();
        }
    }
}
