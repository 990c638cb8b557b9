// Stand-in for the tools module of the maker's common library (not served): it keeps the debug flag
// and the application context.
package com.common.tools;

import android.content.Context;

public final class ToolsModule {
    private static boolean debug;
    private static Context context;

    private ToolsModule() {
    }

    public static void init(boolean debug, Context context) {
        ToolsModule.debug = debug;
        ToolsModule.context = context.getApplicationContext();
    }
}
