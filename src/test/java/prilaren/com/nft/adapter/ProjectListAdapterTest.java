/*
 * Checks saved projects through their list: a real Project is written to cache storage, registered
 * with DataManager and shown by ProjectListAdapter or by the home's projects tab. A long press
 * enters select mode and reports the selection, batch delete removes the project's folder and
 * answers true, and the home's batch bar offers Save and Delete. The last test opens a project
 * whose watercolour must be fetched from MintServer, destroys the home before the fetch callback
 * runs, and expects no activity to start. Projects live in the DataManager singleton, so tests
 * delete what they add.
 */
package prilaren.com.nft.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dranonix.nft.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.ui.dialog.widget.ActionSheet;
import androidx.fragment.app.Fragment;
import com.prilaren.utils.AppContext;
import com.prilaren.utils.FileUtils;
import prilaren.com.nft.App;
import prilaren.com.nft.activity.MainActivity;
import prilaren.com.nft.fragment.ProjectsFragment;
import prilaren.com.nft.membership.BillingTestSupport;
import prilaren.com.nft.bean.Project;
import prilaren.com.nft.bean.Watercolor;
import prilaren.com.nft.utils.download.DownloadState;
import core.lib.server.ServerConfig;
import stubs.server.MintServer;
import prilaren.com.nft.config.DataManager;

/** A saved project is listed by name; a long press selects it and the batch delete removes its files and reports true. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProjectListAdapterTest {

    @Test
    public void savedProjectIsListedAndBatchDeleteReachesCallback() throws Exception {
        // Both context holders are set because Project and the file helpers read them while
        // saving.
        App.appContext = RuntimeEnvironment.getApplication();
        AppContext.init(RuntimeEnvironment.getApplication());
        File source = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(source)) {
            // A 60 × 40 PNG acts as the picked photo the project is built from.
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Project project = new Project(source.getAbsolutePath());
        project.name = "Holiday";
        DataManager.getInstance().addProject(project);
        // Saving writes the project folder whose removal the batch delete is later checked
        // against.
        project.saveProject(Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888), false);
        File dir = new File(project.getRootPath());
        assertTrue(dir.exists());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter is given a host activity and a RecyclerView with a layout manager, as it has
        // outside the home screen.
        activity.setContentView(list);
        ProjectListAdapter adapter = new ProjectListAdapter(activity);
        AtomicReference<List<Project>> selected = new AtomicReference<>();
        // Only the selection callback is recorded; the other actions are not exercised here.
        adapter.setListener(new ProjectListAdapter.ProjectActionListener() {
            @Override public void onSelectionChanged(List<Project> projects) { selected.set(projects); }
            @Override public void onProjectDeleted(Project p) { }
            @Override public void onProjectEdit(Project p) { }
            @Override public void onProjectDuplicated(Project p) { }
        });
        list.setAdapter(adapter);
        adapter.setProjects(DataManager.getInstance().getProjectList());
        // Without a measure and layout pass the RecyclerView creates no child rows, and
        // getChildAt(0) would be null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        View row = list.getChildAt(0);
        assertEquals("Holiday", ((TextView) row.findViewById(R.id.tvName)).getText().toString());

        row.performLongClick();
        assertTrue(adapter.isSelectMode());
        assertEquals(1, selected.get().size());

        // Row count before deletion, so the check below proves exactly one row left.
        int before = adapter.getItemCount();
        AtomicReference<Boolean> result = new AtomicReference<>();
        adapter.showBatchDeleteDialog(result::set);
        // The batch delete dialog is an ActionSheet; its actions sit in a ListView found by
        // walking the window's view tree.
        ActionSheet sheet = (ActionSheet) ShadowDialog.getLatestDialog();
        ListView actions = findListView(sheet.getWindow().getDecorView());
        // Clicks the sheet's first item, which here confirms the delete.
        actions.performItemClick(null, 0, 0);
        // Waits up to 500 × 10 ms = 5 s for the callback, draining the main looper on each turn so
        // work posted to it can run.
        for (int i = 0; i < 500 && result.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(Boolean.TRUE, result.get());
        assertFalse(dir.exists());
        assertEquals(before - 1, adapter.getItemCount());
        // A finished delete also dismisses the sheet.
        assertFalse(sheet.isShowing());
    }

    // The home's projects tab: a long press selects a project, and the batch bar shows Save and Delete, ready to use.
    @Test
    public void homeBatchBarShowsSaveAndDeleteForTheSelectedProject() throws Exception {
        App.appContext = RuntimeEnvironment.getApplication();
        AppContext.init(RuntimeEnvironment.getApplication());
        // Billing is initialised because MainActivity is built in this test.
        BillingTestSupport.initialize(RuntimeEnvironment.getApplication());
        File source = new File(RuntimeEnvironment.getApplication().getCacheDir(), "home.png");
        try (FileOutputStream out = new FileOutputStream(source)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Project project = new Project(source.getAbsolutePath());
        DataManager.getInstance().addProject(project);
        project.saveProject(Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888), false);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.tvProjects).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View tab = null;
        // The projects tab's root view is taken from the ProjectsFragment among the home's
        // fragments.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) if (f instanceof ProjectsFragment) tab = f.getView();
        // Camera, Photos and Go labels must have text once the tab is shown.
        for (int id : new int[]{R.id.tvCamera, R.id.tvPhotos, R.id.tvGo}) assertFalse(((TextView) tab.findViewById(id)).getText().toString().isEmpty());
        RecyclerView list = tab.findViewById(R.id.rvProjects);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Delete", ((TextView) home.findViewById(R.id.tvDelete)).getText().toString());
        TextView save = home.findViewById(R.id.tvSave);
        assertEquals("Save", save.getText().toString());
        // Save becomes clickable only while a project is checked.
        assertTrue(save.isClickable()); // a project is checked
        // Removes the project so it does not stay in DataManager's list for later tests.
        project.deleteProject();
    }

    // A project whose watercolour is still to be fetched is opened, and the home is left before the fetch ends: nothing starts from the gone screen.
    @Test
    public void leavingTheHomeWhileAProjectsFilesAreFetchedStartsNoEditor() throws Exception {
        App.appContext = RuntimeEnvironment.getApplication();
        AppContext.init(RuntimeEnvironment.getApplication());
        BillingTestSupport.initialize(RuntimeEnvironment.getApplication());
        // A local MintServer serves the watercolour download; the finally block stops it whatever
        // the outcome.
        MintServer.start();
        try {
            File source = new File(RuntimeEnvironment.getApplication().getCacheDir(), "wash.png");
            try (FileOutputStream out = new FileOutputStream(source)) {
                Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            Project project = DataManager.getInstance().newImageProject(source.getAbsolutePath());
            Watercolor wash = new Watercolor(1, "Wash", "wash.png", 0, DownloadState.SUCCESS);
            // The layer gets a watercolour marked as downloaded whose files are then deleted, so
            // opening the project must fetch them again.
            project.layers.get(0).watercolor = wash;
            FileUtils.deleteFile(wash.getFileDir()); // not fetched yet
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            MainActivity home = controller.get();
            home.findViewById(R.id.tvProjects).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView list = null;
            for (Fragment f : home.getSupportFragmentManager().getFragments()) if (f instanceof ProjectsFragment) list = f.getView().findViewById(R.id.rvProjects);
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            // Empties the queue of already started activities, so the final check sees only a
            // start caused by the click.
            while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) { }
            list.getChildAt(0).performClick();
            // Waits up to 5 s for the watercolour folder to appear, the sign that the download has
            // arrived.
            for (int i = 0; i < 500 && !new File(wash.getFileDir()).exists(); i++) Thread.sleep(10);
            Thread.sleep(200); // the fetched zip is unpacked; its callback waits for the main thread
            // The home is destroyed before the main looper is drained, so the fetch's pending
            // callback runs only after the screen is gone.
            controller.pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            project.deleteProject();
        } finally {
            MintServer.stop();
            // Puts the resource base URL back to its default so later tests do not use the stopped
            // local server's address.
            ServerConfig.getInstance().setResBaseUrl(ServerConfig.DEFAULT_RES_BASE_URL);
        }
    }

    /**
     * Depth-first search through the view tree; returns the first ListView met in preorder, or
     * null if none.
     */
    private static ListView findListView(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                ListView found = findListView(g.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
