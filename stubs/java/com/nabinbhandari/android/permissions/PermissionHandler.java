// Stand-in for nabinbhandari's Permissions library (not served): the result callback of Permissions.check.
package com.nabinbhandari.android.permissions;

import android.content.Context;
import android.widget.Toast;

import java.util.ArrayList;

public abstract class PermissionHandler {

    public abstract void onGranted();

    /** Some permissions were refused: tells the user so. */
    public void onDenied(Context context, ArrayList<String> deniedPermissions) {
        Toast.makeText(context, "Permission denied.", Toast.LENGTH_SHORT).show();
    }

    /**
     * Some permissions were refused with "don't ask again". Returning false lets onDenied run
     * as well; true means the handler dealt with it.
     */
    public boolean onBlocked(Context context, ArrayList<String> blockedList) {
        return false;
    }
}
