/*
 * Stores the application Context in a volatile static field and then forwards that field to
 * AppContext.init, so the assignment must come first.
 */
package app.context;

import android.content.Context;

public class AppContextHolder {
    public static volatile Context appContext;

    public static void setAppContext(Context appContext) {
        AppContextHolder.appContext = appContext;
        onContextSet();
    }

    private static void onContextSet() {
        com.prilaren.utils.AppContext.init(appContext);
    }
}
