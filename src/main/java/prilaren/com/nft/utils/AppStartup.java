package prilaren.com.nft.utils;

import android.app.Activity;
import android.view.View;
import android.widget.PopupMenu;

import java.util.function.Consumer;

import prilaren.com.nft.BuildFlags;

/** Start-up steps shared by the home screens. */
public final class AppStartup {
    /** Debug commands that the home screen handles: 4 reloads projects, 10 refreshes purchases. */
    private static final int[] DEBUG_COMMANDS = {4, 10};
    private static volatile boolean started;

    private AppStartup() {
    }

    /** Makes sure the working folders exist before a session loads. */
    public static void init() {
        if (started) return;
        started = true;
        com.prilaren.utils.FileUtils.getDirPath(".temp");
        com.prilaren.utils.FileUtils.getDirPath(".config");
    }

    /** The home screen clears its temp folder itself; nothing else waits on its creation. */
    public static void onHomeCreated(Activity activity, boolean recreated) {
    }

    /** The debug entry is shown in debug builds only; a tap offers the debug commands. */
    public static void setupDebugMenu(Activity activity, View anchor, Consumer<Integer> onCommand) {
        if (anchor == null) return;
        if (!BuildFlags.IS_DEBUG) {
            anchor.setVisibility(View.GONE);
            return;
        }
        anchor.setVisibility(View.VISIBLE);
        anchor.setOnClickListener(v -> {
            PopupMenu menu = new PopupMenu(activity, anchor);
            for (int id : DEBUG_COMMANDS) menu.getMenu().add(0, id, 0, "Debug " + id);
            menu.setOnMenuItemClickListener(item -> {
                onCommand.accept(item.getItemId());
                return true;
            });
            menu.show();
        });
    }
}
