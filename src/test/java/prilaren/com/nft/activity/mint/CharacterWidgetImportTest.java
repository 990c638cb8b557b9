/*
 * Opens the widget selector with the intent extras the editor's media picker would send for the
 * body layer of a UniDreamers character. Unigecko's page is shown and unicorn is hidden. The test
 * waits until that page's view has been created, lays out the window, and taps the first part
 * under the body header and then import. The result must be RESULT_OK, with a JSON list holding
 * exactly one widget: Unigecko's body_1.
 */
package prilaren.com.nft.activity.mint;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static prilaren.com.nft.activity.mint.CharacterEditorTest.findAll;
import static prilaren.com.nft.activity.mint.CharacterEditorTest.layout;
import static prilaren.com.nft.activity.mint.CharacterEditorTest.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dranonix.mintlib.utils.JsonUtil;
import com.dranonix.nft.R;
import com.fasterxml.jackson.core.type.TypeReference;
import com.prilaren.utils.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import prilaren.com.nft.bean.charactermaker.CMWidgetBase;
import prilaren.com.nft.membership.BillingTestSupport;
import prilaren.com.nft.view.mint.CharacterWidgetSelectorView;

/**
 * Widget import in the character editor: the widget selector (as the editor's media picker opens it for the
 * body layer of a character in the bundled UniDreamers collection) offers the other bundled collection's parts,
 * and one picked is handed back.
 */
@RunWith(RobolectricTestRunner.class)
public class CharacterWidgetImportTest {

    @Test
    public void partOfTheOtherBundledCollectionIsPickedAndHandedBack() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        BillingTestSupport.forgetPurchases();
        // The extras match what the picker sends: the collection to show, the one to hide, gif
        // support, the default property, 5 slots remaining, 0 already picked, and the body group
        // as both property and name.
        Intent in = new Intent(RuntimeEnvironment.getApplication(), MtCharacterWidgetSelectorActivity.class)
                .putExtra("collectionSymbolIdentifier", "unigecko").putExtra("hideSymbolIdentifier", "unicorn")
                .putExtra("hasGif", true).putExtra("isDefaultProperty", true).putExtra("remainCount", 5)
                .putExtra("selectPicCount", 0).putExtra("cmProperty", "body").putExtra("cmPropertyName", "body");
        MtCharacterWidgetSelectorActivity selector = Robolectric.buildActivity(MtCharacterWidgetSelectorActivity.class, in).setup().get();
        View root = selector.getWindow().getDecorView();
        CharacterWidgetSelectorView[] page = {null};
        // The page for Unigecko is found by its collection item's symbolIdentifier once its view
        // is created.
        waitFor("the Unigecko page", () -> {
            for (CharacterWidgetSelectorView v : findAll(root, CharacterWidgetSelectorView.class)) {
                if ("unigecko".equals(v.getCollectionListItem().symbolIdentifier)) page[0] = v;
            }
            return page[0] != null;
        });
        layout(root);
        RecyclerView parts = findAll(page[0], RecyclerView.class).get(0);
        MintFlowTest.tap(parts.findViewHolderForAdapterPosition(1).itemView); // under the body header
        // Laid out again after the tap, before the import button is tapped.
        layout(root);
        MintFlowTest.tap(selector.findViewById(R.id.btnImport));
        waitFor("the part handed back", selector::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(selector).getResultCode());
        // The result's cmWidgetBaseList extra is JSON, read back with Jackson into a list of
        // CMWidgetBase.
        List<CMWidgetBase> picked = JsonUtil.readValue(shadowOf(selector).getResultIntent().getStringExtra("cmWidgetBaseList"),
                new TypeReference<List<CMWidgetBase>>() {});
        assertEquals(1, picked.size());
        assertEquals("unigecko", picked.get(0).symbolIdentifier);
        assertEquals("body_1", picked.get(0).identifier);
    }
}
