// Stand-in for nabinbhandari's Permissions library (not served): checks permissions with
// ContextCompat.checkSelfPermission, asks for the missing ones through the activity's
// permission request (ActivityCompat.requestPermissions via its ActivityResultRegistry) and
// hands the outcome to the PermissionHandler.
package com.nabinbhandari.android.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class Permissions {
    private static final AtomicInteger NEXT_KEY = new AtomicInteger();

    /** Options of the rationale and settings dialogs; the stand-in shows neither. */
    public static class Options {
    }

    private Permissions() {
    }

    public static void check(Context context, String[] permissions, String rationale, Options options, PermissionHandler handler) {
        ArrayList<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
            }
        }
        if (missing.isEmpty()) {
            handler.onGranted();
            return;
        }
        ComponentActivity activity = activityOf(context);
        if (activity == null) {
            handler.onDenied(context, missing);
            return;
        }
        ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = activity.getActivityResultRegistry().register("permissions#" + NEXT_KEY.incrementAndGet(),
                new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                    launcher[0].unregister();
                    onResult(activity, result, handler);
                });
        launcher[0].launch(missing.toArray(new String[0]));
    }

    private static void onResult(Activity activity, Map<String, Boolean> result, PermissionHandler handler) {
        ArrayList<String> denied = new ArrayList<>();
        ArrayList<String> blocked = new ArrayList<>();
        for (Map.Entry<String, Boolean> e : result.entrySet()) {
            if (!Boolean.TRUE.equals(e.getValue())) {
                denied.add(e.getKey());
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, e.getKey())) {
                    blocked.add(e.getKey());
                }
            }
        }
        if (result.isEmpty()) {
            handler.onDenied(activity, denied);
        } else if (denied.isEmpty()) {
            handler.onGranted();
        } else if (blocked.isEmpty() || !handler.onBlocked(activity, blocked)) {
            handler.onDenied(activity, denied);
        }
    }

    private static ComponentActivity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof ComponentActivity) {
                return (ComponentActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
