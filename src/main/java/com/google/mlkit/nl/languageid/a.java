package com.google.mlkit.nl.languageid;

import androidx.annotation.NonNull;

import app.task.RemoteModel;

import com.google.mlkit.nl.languageid.internal.LanguageIdentifierImpl;

public class a
{
    @NonNull
    public static LanguageIdentifier a() {
        // Uses b_2.a, whose threshold and executor are both null.
        return RemoteModel.getInstance().get(LanguageIdentifierImpl.a.class).a(b_2.a);
    }
}
