/*
 * Seeds the stub server with one collection holding a single asset that has a permalink, a
 * contract address and a last sale. The test opens the collection page by slug, taps the first
 * item row, and builds the detail activity from the intent that tap started. The detail screen's
 * fields are checked against the seeded values, and its link button must start a view intent for
 * the asset's permalink.
 */
package prilaren.com.nft.activity.mint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dranonix.mintlib.model.opensea.MTOpenSeaCollectionModel;
import com.dranonix.nft.R;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.prilaren.utils.AppContext;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.wallet.ChainLinks;
import stubs.server.MintServer;

/** An item of a collection's page opened: the detail screen shows the server's asset and opens its link. */
@RunWith(RobolectricTestRunner.class)
public class MTOpenSeaCollectionItemDetailActivityTest {

    @Before
    public void setUp() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        ChainLinks.init(RuntimeEnvironment.getApplication());
        MintServer.start();
        ObjectMapper json = new ObjectMapper();
        ObjectNode asset = json.createObjectNode().put("name", "Shell #3").put("token_id", "3")
                .put("permalink", "https://opensea.io/assets/matic/0xabc/3");
        asset.putObject("asset_contract").put("address", "0xabc");
        // total_price is a string of base units. For this value the detail screen is expected to
        // show "1.50" followed by the payment token's symbol.
        ObjectNode sale = asset.putObject("last_sale").put("total_price", "1500000000000000000");
        sale.putObject("payment_token").put("symbol", "WETH");
        MintServer.addCollection(json.createObjectNode().put("slug", "shells").put("name", "Shells"),
                Collections.singletonList(asset));
    }

    @After
    public void tearDown() {
        MintServer.stop();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp") // a phone's screen: the item row is tapped where it lies
    public void collectionItemOpensItsDetail() throws Exception {
        // Only the slug is set, so the page has to fetch the collection's items from the server by
        // that slug.
        MTOpenSeaCollectionModel collection = new MTOpenSeaCollectionModel();
        collection.slug = "shells";
        Activity page = Robolectric.buildActivity(MTOpenSeaCollectionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MTOpenSeaCollectionActivity.class)
                        .putExtra("OpenSeaCollectionModel", collection)).setup().get();
        RecyclerView items = page.findViewById(R.id.swipe_target);
        // Blocks until the item list has laid out at least one row, since the items arrive
        // asynchronously.
        MintFlowTest.waitFor(() -> items.getChildCount() > 0);
        MintFlowTest.tap(items.getChildAt(0));
        Intent open = shadowOf(page).getNextStartedActivity();
        assertNotNull(open);

        // Built from the intent the tap produced, so the detail screen reads exactly the extras
        // the list row passes.
        Activity detail = Robolectric.buildActivity(MTOpenSeaCollectionItemDetailActivity.class, open).setup().get();
        assertEquals("Shell #3", ((TextView) detail.findViewById(R.id.tvName)).getText().toString());
        assertEquals("3", ((TextView) detail.findViewById(R.id.tvTokenId)).getText().toString());
        assertEquals("0xabc", ((TextView) detail.findViewById(R.id.tvContractAddress)).getText().toString());
        // Checks the formatted last-sale price: the amount with two decimals, then the symbol.
        assertEquals("1.50 WETH", ((TextView) detail.findViewById(R.id.tvLastSalePrice)).getText().toString());
        assertEquals("Polygon", ((TextView) detail.findViewById(R.id.tvChain)).getText().toString());
        detail.findViewById(R.id.ivOpenLink).performClick();
        Intent browse = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals("https://opensea.io/assets/matic/0xabc/3", browse.getDataString());
    }
}
