// Stand-in for the shared base module of the maker's common library (not served): it keeps the
// application context.
package com.common.base;

import android.content.Context;

public final class BaseModule {
    private static Context context;

    private BaseModule() {
    }

    public static void init(Context context) {
        BaseModule.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
