package com.google.firebase.p;

import androidx.annotation.Nullable;

public final class f_2
{
    @Nullable
    public static String a() {
        // Returns null when the Kotlin runtime is missing at run time.
        try {
            return kotlin.KotlinVersion.CURRENT.toString();
        }
        catch (NoClassDefFoundError noClassDefFoundError) {
            return null;
        }
    }
}
