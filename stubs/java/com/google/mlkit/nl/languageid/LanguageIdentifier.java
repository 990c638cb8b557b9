package com.google.mlkit.nl.languageid;

/** Stand-in for ML Kit's language identifier client (not served here); no caller asks it anything yet. */
public interface LanguageIdentifier {
}
