package com.google.mlkit.nl.languageid;

import androidx.annotation.NonNull;

import app.task.RemoteModel;

import com.google.mlkit.nl.languageid.internal.LanguageIdentifierImpl;

public class LanguageIdentification
{
    @NonNull
    public static LanguageIdentifier getClient() {
        // Uses LanguageIdentificationOptions.DEFAULT_OPTIONS, whose threshold and executor are both null.
        return RemoteModel.getInstance().get(LanguageIdentifierImpl.Factory.class).create(LanguageIdentificationOptions.DEFAULT_OPTIONS);
    }
}
