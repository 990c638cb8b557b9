package com.prilaren.utils;

import android.content.Context;
import android.content.res.AssetManager;

/** The application context, set once at start (see app.context.AppContextHolder). */
public final class AppContext {
    public static volatile Context context;
    public static volatile Context appContext;
    public static volatile Context instance;

    private AppContext() {
    }

    public static void init(Context c) {
        Context app = c.getApplicationContext() != null ? c.getApplicationContext() : c;
        context = app;
        appContext = app;
        instance = app;
    }

    public static AssetManager getAssets() {
        return context.getAssets();
    }
}
