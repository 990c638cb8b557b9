// Stand-in for the extra module of the maker's common library (not served): it keeps the debug flag
// and the application context.
package com.common.extra;

import android.content.Context;

public final class ExtraModule {
    private static boolean debug;
    private static Context context;

    private ExtraModule() {
    }

    public static void init(boolean debug, Context context) {
        ExtraModule.debug = debug;
        ExtraModule.context = context.getApplicationContext();
    }
}
