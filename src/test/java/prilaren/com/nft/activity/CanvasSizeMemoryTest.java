package prilaren.com.nft.activity;

import static android.os.Build.VERSION_CODES.UPSIDE_DOWN_CAKE;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dranonix.nft.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

import java.time.Duration;

import prilaren.com.nft.activity.mint.MTMainActivity;
import prilaren.com.nft.activity.mint.MintFlowTest;
import prilaren.com.nft.clickguard.FreshClicks;

/**
 * Create → Create's canvas page and the editor's Resize on phones whose canvas sizes are not the 1920 ones (3 GiB:
 * 2048, 8 GiB: 4096). CanvasSize takes MAX_SIZE from the total memory once, as its class starts, so each phone gets a
 * Robolectric sandbox (class loader) of its own whose ActivityManager reports that memory from the start. Robolectric
 * keys a sandbox by its instrumentation configuration, where a shadow counts only by the class it shadows: so each
 * phone also names a package of its own (none exists). A native library binds to one class loader: run before every
 * test of the default sandbox (a `-Dtest=` list may order it so), these sandboxes get the native stand-ins and the
 * default one cannot load them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class CanvasSizeMemoryTest {

    @Test
    @Config(shadows = ThreeGib.class, instrumentedPackages = "phone.gib3")
    public void aPhoneOf3GibListsThe2048Sizes() throws Exception {
        createCanvasThenResize(2048, 1152);
    }

    @Test
    @Config(shadows = EightGib.class, instrumentedPackages = "phone.gib8")
    public void aPhoneOf8GibListsThe4096Sizes() throws Exception {
        createCanvasThenResize(4096, 2304);
    }

    /** The canvas page lists max x max first and 16:9 (max x h169) fourth; its canvas opens the editor, whose Resize lists them too. */
    private static void createCanvasThenResize(int max, int h169) throws Exception {
        FreshClicks.reset();
        MTMainActivity hub = Robolectric.buildActivity(MTMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        MintFlowTest.tap(hub.findViewById(R.id.rl_btn_create));
        Canvas frame = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 60; i++) { // no frames are drawn here: a few by hand let the pager's scroll onto Create run
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            hub.getWindow().getDecorView().draw(frame);
        }
        MintFlowTest.tap(hub.findViewById(R.id.rl_btn_create_work));
        Intent toNew = shadowOf(hub).getNextStartedActivity();
        NewProjectActivity np = Robolectric.buildActivity(NewProjectActivity.class, toNew).setup().get();
        MintFlowTest.tap(np.findViewById(R.id.tvCanvas));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        np.findViewById(R.id.pageFragment).computeScroll(); // the page's slide ends (drawing would step it)
        shadowOf(Looper.getMainLooper()).idle();

        View page = np.canvasFragment.getView();
        RecyclerView sizes = page.findViewById(R.id.rvSize);
        TextView width = page.findViewById(R.id.tvCanvasWidth), height = page.findViewById(R.id.tvCanvasHeight);
        NewProjectTest.await(() -> sizes.getChildCount() == 5 ? true : null); // four sizes and Custom
        assertEquals(max + " x " + max, width.getText() + " x " + height.getText());
        FreshClicks.reset();
        MintFlowTest.tap(sizes.getChildAt(3));
        assertEquals(max + " x " + h169, width.getText() + " x " + height.getText());

        FreshClicks.reset();
        MintFlowTest.tap(page.findViewById(R.id.ivDone));
        Intent edit = NewProjectTest.await(() -> shadowOf(np).getNextStartedActivity());
        EditActivity editor = Robolectric.buildActivity(EditActivity.class, edit).setup().get();
        FreshClicks.reset();
        MintFlowTest.tap(editor.binding.ivResize);
        RecyclerView resize = editor.binding.rvList;
        assertEquals(5, resize.getAdapter().getItemCount()); // Original and the four
        EditActivityTest.row(resize, 4).performClick();
        assertEquals(max + " x " + h169, editor.project.canvasSize.width + " x " + editor.project.canvasSize.height);
    }

    /** A phone with 3 GiB of memory. */
    @Implements(ActivityManager.class)
    public static class ThreeGib extends ShadowActivityManager {
        @Override
        @Implementation(minSdk = UPSIDE_DOWN_CAKE, methodName = "getMemoryInfo")
        protected void getMemoryInfoU(ActivityManager.MemoryInfo outInfo) {
            outInfo.totalMem = 3L << 30;
        }
    }

    /** A phone with 8 GiB of memory. */
    @Implements(ActivityManager.class)
    public static class EightGib extends ShadowActivityManager {
        @Override
        @Implementation(minSdk = UPSIDE_DOWN_CAKE, methodName = "getMemoryInfo")
        protected void getMemoryInfoU(ActivityManager.MemoryInfo outInfo) {
            outInfo.totalMem = 8L << 30;
        }
    }
}
