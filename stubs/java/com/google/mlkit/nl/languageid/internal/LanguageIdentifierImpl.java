/** Stand-in for ML Kit's language identifier (not served here): it keeps its options and runs no model. */
package com.google.mlkit.nl.languageid.internal;

import com.google.mlkit.nl.languageid.LanguageIdentifier;
import com.google.mlkit.nl.languageid.LanguageIdentificationOptions;

public class LanguageIdentifierImpl implements LanguageIdentifier {
    private final LanguageIdentificationOptions options;

    private LanguageIdentifierImpl(LanguageIdentificationOptions options) {
        this.options = options;
    }

    /** The factory that the model context hands out. */
    public static class Factory {
        public LanguageIdentifier create(LanguageIdentificationOptions options) {
            return new LanguageIdentifierImpl(options);
        }
    }
}
