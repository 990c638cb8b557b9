package prilaren.com.nft.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static prilaren.com.nft.activity.mint.MintFlowTest.tap;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.prilaren.utils.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import com.dranonix.nft.R;
import prilaren.com.nft.bean.Project;
import prilaren.com.nft.bean.layers.Layer;
import prilaren.com.nft.video.gpuimage.multitexture.AdjustFilter;
import prilaren.com.nft.config.DataManager;
import prilaren.com.nft.dialog.GlitchFiltersShowDialog;

@RunWith(RobolectricTestRunner.class)
public class EditActivityFiltersTest {

    /** A picture opened as the gallery entry does (a project with one image layer), in the editor. */
    private EditActivity open() {
        String png = FileUtils.getDirPath(".temp") + FileUtils.uniqueName() + ".png";
        FileUtils.saveBitmap(Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888), png);
        Project project = DataManager.getInstance().newImageProjectWithOptions(png, true);
        Intent intent = new Intent().putExtra("projectId", project.id);
        return Robolectric.buildActivity(EditActivity.class, intent).setup().get();
    }

    private static View row(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        rv.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 2000, 2000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void drag(SeekBar bar, int progress) {
        bar.setProgress(progress);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    @Test
    public void filterIntensityAndGlitchFromTheFilterMenuAreUndoneAndRedone() {
        EditActivity a = open();
        Layer layer = a.project.getLastLayer();
        assertNotNull(a.videoPlayer);
        assertEquals(View.GONE, a.binding.filterMenu.getVisibility());

        tap(a.binding.btnFilters);
        assertEquals(View.VISIBLE, a.binding.filterMenu.getVisibility());
        row(a.binding.rvGroups, 1).performClick();
        assertEquals("Warm", layer.filter.tag);
        drag(a.binding.intensitySeekBar, 40);
        assertEquals(0.4f, layer.filter.lutPercent, 0.001f);
        tap(a.binding.btnFilterAdaptAll);
        assertEquals("Warm", a.project.adaptAllFilter.tag);

        tap(a.binding.btnGlitch);
        GlitchFiltersShowDialog dialog = (GlitchFiltersShowDialog) ShadowDialog.getLatestDialog();
        // add stands beside back: a tap on it (the editor adds nothing) leaves the list open
        tap(dialog.findViewById(R.id.ivAdd));
        assertTrue(dialog.isShowing());
        tap(((RecyclerView) dialog.findViewById(R.id.rvFileItem)).getChildAt(0));
        assertEquals("Dazzling", layer.glitch.title);
        assertNotNull(layer.glitch.filter);

        tap(a.binding.ivUndo);
        assertNull(layer.glitch);
        tap(a.binding.ivUndo);
        assertNull(a.project.adaptAllFilter);
        // the intensity step is undone to the picked filter's own values
        tap(a.binding.ivUndo);
        assertEquals(1f, layer.filter.lutPercent, 0.001f);
        tap(a.binding.ivUndo);
        assertNull(layer.filter);
        tap(a.binding.ivRedo);
        assertEquals("Warm", layer.filter.tag);
        tap(a.binding.ivRedo);
        assertEquals(0.4f, layer.filter.lutPercent, 0.001f);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp") // a phone's screen: the colours are tapped where they lie
    public void adjustValueFromTheAdjustMenuIsUndoneAndRedone() {
        EditActivity a = open();
        Layer layer = a.project.getLastLayer();
        tap(a.binding.btnAdjust);
        assertEquals(View.VISIBLE, a.binding.adjustMenu.getVisibility());

        tap(a.binding.brightnessBtn);
        assertEquals(View.VISIBLE, a.binding.subMenu.getVisibility());
        drag(a.binding.subSeekBar, 150);
        tap(a.binding.contrastBtn);
        drag(a.binding.subSeekBar, 60);
        assertEquals(0.5f, layer.adjust.values.get("brightness"), 0.001f);
        assertEquals(-0.4f, layer.adjust.values.get("contrast"), 0.001f);

        a.binding.tabAdjust.scrollTo(a.binding.hslBtn.getLeft(), 0); // the strip swiped to its last button
        tap(a.binding.btnSubDone);
        tap(a.binding.hslBtn);
        // a tap on the third colour's circle (not beside it) opens its value bar
        tap(a.binding.rvList.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.ivShow));
        assertEquals(View.VISIBLE, a.binding.subMenu.getVisibility());
        drag(a.binding.subSeekBar, 120);
        assertEquals(0.2f, layer.adjust.values.get("hsl3"), 0.001f);
        // the adjust pass takes it for the third colour's hue range (#FFCC00, 48 degrees)
        AdjustFilter pass = new AdjustFilter();
        pass.setAdjust(layer.adjust);
        assertEquals(0.2f, pass.hslValues[2], 0.001f);
        assertEquals(48f / 360, pass.hslRanges[6], 0.001f);
        // another bottom menu closes the adjust menu with its seek bar and colour list
        tap(a.binding.btnEffects);
        for (View v : new View[]{a.binding.adjustMenu, a.binding.subMenu, a.binding.rvList}) assertEquals(View.GONE, v.getVisibility());

        tap(a.binding.ivUndo);
        assertNull(layer.adjust.values.get("hsl3"));
        tap(a.binding.ivUndo);
        assertNull(layer.adjust.values.get("contrast"));
        // the seek bar opens on the layer's value again, in the adjust menu opened anew
        tap(a.binding.btnAdjust);
        a.binding.tabAdjust.scrollTo(0, 0);
        tap(a.binding.brightnessBtn);
        assertEquals(150, a.binding.subSeekBar.getProgress());
        tap(a.binding.ivUndo);
        assertNull(layer.adjust);
        tap(a.binding.ivRedo);
        assertEquals(0.5f, layer.adjust.values.get("brightness"), 0.001f);
        assertTrue(layer.isChangeTexture);
        // Cancel takes the drags back: the value and the history are as before the menu opened, and redo brings none back
        drag(a.binding.subSeekBar, 180);
        drag(a.binding.subSeekBar, 30);
        tap(a.binding.btnSubCancel);
        assertEquals(0.5f, layer.adjust.values.get("brightness"), 0.001f);
        tap(a.binding.ivUndo);
        assertNull(layer.adjust);
        tap(a.binding.ivRedo);
        tap(a.binding.ivRedo);
        assertEquals(0.5f, layer.adjust.values.get("brightness"), 0.001f);
    }
}
