package com.google.firebase.p;

import androidx.annotation.Nullable;

public final class f_2
{
    @Nullable
    public static String a() {
        // Returns null when the runtime class is missing at run time.
        try {
            return runtime.RuntimeVersion.CURRENT.toString();
        }
        catch (NoClassDefFoundError noClassDefFoundError) {
            return null;
        }
    }
}
